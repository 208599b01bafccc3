/*
 * Holds a result made of two int codes, a message, and a nested DataDto with five identifier
 * Strings. Code and WsCode default to 0, while Msg and Data stay null until set. A chained call
 * such as getData().getIdevent() throws NullPointerException unless setData has run.
 */
package renterix.com.raworkapp_android.model.bean;

public class CommitBean {

    private int Code;
    private int WsCode;
    /**
     * Typed as Object, so it can hold a String or any other value. A caller that casts it to the
     * wrong type gets a ClassCastException, so the type needs checking first.
     */
    private Object Msg;
    private DataDto Data;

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

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object Msg) {
        this.Msg = Msg;
    }

    public DataDto getData() {
        return Data;
    }

    public void setData(DataDto Data) {
        this.Data = Data;
    }

    /**
     * Nested holder for idactivity, idproccess, idequip, idevent and idroute. Each is a String
     * that starts null and is returned as stored.
     */
    public static class DataDto {

        private String idactivity;
        private String idproccess;
        private String idequip;
        private String idevent;
        private String idroute;

        public String getIdactivity() {
            return idactivity;
        }

        public void setIdactivity(String idactivity) {
            this.idactivity = idactivity;
        }

        public String getIdproccess() {
            return idproccess;
        }

        public void setIdproccess(String idproccess) {
            this.idproccess = idproccess;
        }

        public String getIdequip() {
            return idequip;
        }

        public void setIdequip(String idequip) {
            this.idequip = idequip;
        }

        public String getIdevent() {
            return idevent;
        }

        public void setIdevent(String idevent) {
            this.idevent = idevent;
        }

        public String getIdroute() {
            return idroute;
        }

        public void setIdroute(String idroute) {
            this.idroute = idroute;
        }
    }
}
