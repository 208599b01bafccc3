/*
 * Holds an update-check reply: two int status codes and a message around a DataBean with a
 * NewVersion flag, the package path and its release notes.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Reply of CheckVersion: whether a newer APK exists, its path and release notes.
 */
public class CheckVersionBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"NewVersion":true,"Url":"/apk/app-release.apk","VInfo":"修复已知问题"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * NewVersion is a primitive boolean, so an unset value reads as false and looks the same as no
     * update.
     */
    public static class DataBean {
        /**
         * NewVersion : true
         * Url : /apk/app-release.apk
         * VInfo : 修复已知问题
         */

        private boolean NewVersion;
        /**
         * Path under ProductService.
         */
        private String Url;
        /**
         * VInfo is plain text with no length or format checks.
         */
        private String VInfo;

        public boolean isNewVersion() {
            return NewVersion;
        }

        public void setNewVersion(boolean NewVersion) {
            this.NewVersion = NewVersion;
        }

        /**
         * Returns the path as stored; the sample begins with "/apk/", so a base address joined to
         * it should not end in a slash or the result gets "//".
         */
        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getVInfo() {
            return VInfo;
        }

        public void setVInfo(String VInfo) {
            this.VInfo = VInfo;
        }
    }
}
