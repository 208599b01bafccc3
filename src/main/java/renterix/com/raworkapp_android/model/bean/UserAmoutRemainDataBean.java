/*
 * Holds a reply whose Data is a list directly, not an object, with one entry per fee item code and
 * its balance as text.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Advance payment balances of a household, per fee item.
 */
public class UserAmoutRemainDataBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Objcode":"WYF","Account":"300.00"}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data stays null until set, and getData returns this same list, not a copy.
     */
    private List<UserAmountRemainItem> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<UserAmountRemainItem> getData() {
        return Data;
    }

    public void setData(List<UserAmountRemainItem> Data) {
        this.Data = Data;
    }

    public static class UserAmountRemainItem {
        /**
         * Objcode : WYF
         * Account : 300.00
         */

        private String Objcode;
        /**
         * Account is text with two decimals in the sample, so each amount keeps its exact written
         * form, and any sum needs a parse first.
         */
        private String Account;

        public String getObjcode() {
            return Objcode;
        }

        public void setObjcode(String Objcode) {
            this.Objcode = Objcode;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }
    }
}
