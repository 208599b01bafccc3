/*
 * Maps a reply of status codes, a message and a list of file rows, each giving a file's name, type
 * and location as text, with no parsing or checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Files attached to a record.
 */
public class GetAttachBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Filename":"合同.pdf","Filetype":"pdf","Fileurl":"/files/合同.pdf"}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * The getter hands back this same list, so any change a caller makes is seen by every later
     * reader of this bean.
     */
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
         * Filename : 合同.pdf
         * Filetype : pdf
         * Fileurl : /files/合同.pdf
         */

        private String Filename;
        private String Filetype;
        /**
         * In the sample this is a path starting with a slash rather than a full address, and the
         * file name inside it may contain non-ASCII characters.
         */
        private String Fileurl;

        public String getFilename() {
            return Filename;
        }

        public void setFilename(String Filename) {
            this.Filename = Filename;
        }

        public String getFiletype() {
            return Filetype;
        }

        public void setFiletype(String Filetype) {
            this.Filetype = Filetype;
        }

        public String getFileurl() {
            return Fileurl;
        }

        public void setFileurl(String Fileurl) {
            this.Fileurl = Fileurl;
        }
    }
}
