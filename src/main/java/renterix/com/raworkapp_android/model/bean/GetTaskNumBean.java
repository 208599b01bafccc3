/*
 * Mirrors a JSON envelope of Code, WsCode and Msg whose Data is a list of count rows, each with a
 * state name, a state code and a number. No total is kept here; a total is the sum of the rows'
 * Statenum values, so rows of 3 and 2 give 5. Nothing checks for repeated Statecodes.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Number of tasks or orders in each state.
 */
public class GetTaskNumBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"State":"待执行","Statecode":"00","Statenum":3}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * State : 待执行
         * Statecode : 00
         * Statenum : 3
         */

        private String State;
        /**
         * Statecode is a String, so a code like "00" keeps its leading zero and matches the form
         * of the State code sent in the task list request.
         */
        private String Statecode;
        /**
         * Statenum is a primitive int and reads 0 on a new instance.
         */
        private int Statenum;

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getStatecode() {
            return Statecode;
        }

        public void setStatecode(String Statecode) {
            this.Statecode = Statecode;
        }

        public int getStatenum() {
            return Statenum;
        }

        public void setStatenum(int Statenum) {
            this.Statenum = Statenum;
        }
    }
}
