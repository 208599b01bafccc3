/*
 * Wraps a response envelope of two int codes and a message around a single ProjectSetting object,
 * which holds one boolean; the accessors only read or write fields.
 */
package renterix.com.raworkapp_android.model.bean;

public class ResultOfProjectSetting {

    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * Null until setData is called, so getData().isOnlineincash() throws NullPointerException if
     * used before then.
     */
    private ProjectSetting Data;

    public ProjectSetting getData() {
        return Data;
    }

    public void setData(ProjectSetting Data) {
        this.Data = Data;
    }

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

    public static class ProjectSetting {
        /**
         * Defaults to false when never set.
         */
        private boolean onlineincash;

        public boolean isOnlineincash() {
            return onlineincash;
        }

        public void setOnlineincash(boolean onlineincash) {
            this.onlineincash = onlineincash;
        }
    }
}
