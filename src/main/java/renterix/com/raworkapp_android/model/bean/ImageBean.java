/*
 * Mirrors a JSON envelope of Code, WsCode and Msg whose Data holds one String, File, the stored
 * file's name as sent. In the sample, File includes a folder part before a slash. Data is null
 * until set, so check it before reading File.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Reply of ImageApi: the stored file's name.
 */
public class ImageBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"File":"20240501/IMG_20240501_100000.jpg"}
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

    public static class DataBean {
        /**
         * File : 20240501/IMG_20240501_100000.jpg
         */

        private String File;

        public String getFile() {
            return File;
        }

        public void setFile(String File) {
            this.File = File;
        }
    }
}
