/*
 * Wraps a list of DataBean entries, each made of three Strings (idtype, servtype and servicetype),
 * with the Code, WsCode and Msg trio. The same three names appear on SertypeBean in
 * GetEquipQueryBean, but the classes share no type, so values move between them only by copying
 * each field.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetMaterialsTypeBean {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData runs, so iterate it only after a null check.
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

        private String idtype;
        private String servtype;
        private String servicetype;

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getServtype() {
            return servtype;
        }

        public void setServtype(String servtype) {
            this.servtype = servtype;
        }

        public String getServicetype() {
            return servicetype;
        }

        public void setServicetype(String servicetype) {
            this.servicetype = servicetype;
        }
    }
}
