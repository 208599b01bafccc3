/*
 * Wraps an int Code, an int WsCode, a text Msg and a single TimeLimit object, which holds two
 * strings and a boolean. Every value is reached through a plain getter and setter, with no checks.
 */
package renterix.com.raworkapp_android.model.bean;

public class PayTimeLimit {
    private int Code;
    private int WsCode;
    private String Msg;
    private TimeLimit Data;

    public TimeLimit getData() {
        return Data;
    }

    public void setData(TimeLimit data) {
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
     * TimeLimit is an inner, non-static class, so creating one directly needs an enclosing
     * instance, as in outer.new TimeLimit(). Its specifydate defaults to false when it is never
     * set.
     */
    public class TimeLimit {
        private String sdoption;
        private String forwardtime;
        private boolean  specifydate;

        public String getSdoption() {
            return sdoption;
        }

        public void setSdoption(String sdoption) {
            this.sdoption = sdoption;
        }

        public String getForwardtime() {
            return forwardtime;
        }

        public void setForwardtime(String forwardtime) {
            this.forwardtime = forwardtime;
        }

        public boolean isSpecifydate() {
            return specifydate;
        }

        public void setSpecifydate(boolean specifydate) {
            this.specifydate = specifydate;
        }
    }
}
