/*
 * Wraps an int Code, an int WsCode, a text Msg and a list of PreStoreAccountItem rows, all with
 * plain accessors. Each row carries four text fields, two double values and a boolean chosen flag.
 * The flag defaults to false and can be flipped through setChosen after the row is filled.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class PreStoreAccount {
    private int Code;
    private int WsCode;
    private String Msg;
    private List<PreStoreAccountItem> Data;

    public List<PreStoreAccountItem> getData() {
        return Data;
    }

    public void setData(List<PreStoreAccountItem> data) {
        Data = data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getWsCode() {
        return WsCode;
    }

    public void setWsCode(int wsCode) {
        WsCode = wsCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * An inner, non-static class, so creating a row directly needs an enclosing PreStoreAccount,
     * as in outer.new PreStoreAccountItem().
     */
    public class PreStoreAccountItem {
        private String objcode;
        private String objname;
        private String mnytype;
        /**
         * account and amount are binary doubles, so totals built by adding them can drift from
         * decimal values. For example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double account;
        private String notes;
        private double amount;
        /**
         * chosen is a primitive boolean, so rows start unchosen until setChosen(true) is called.
         */
        private boolean chosen;

        public String getObjcode() {
            return objcode;
        }

        public void setObjcode(String objcode) {
            this.objcode = objcode;
        }

        public String getObjname() {
            return objname;
        }

        public void setObjname(String objname) {
            this.objname = objname;
        }

        public String getMnytype() {
            return mnytype;
        }

        public void setMnytype(String mnytype) {
            this.mnytype = mnytype;
        }

        public double getAccount() {
            return account;
        }

        public void setAccount(double account) {
            this.account = account;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public boolean isChosen() {
            return chosen;
        }

        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }
    }
}
