/*
 * Carries a response listing fee settings. Each setting stores its category as a raw int and turns
 * it into a ServiceFee constant only when it is read.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Function: 费用设置列表
 */
public class ResultOfListOfServiceFeeSetting {

    private int Code;
    private int WsCode;
    private String Msg;
    private List<ServiceFeeSetting> Data;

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

    public List<ServiceFeeSetting> getData() {
        return Data;
    }

    public void setData(List<ServiceFeeSetting> Data) {
        this.Data = Data;
    }

    public enum ServiceFee {
        /**
         * The codes 0, 1 and 2 are distinct, so fromCode finds at most one match.
         */
        CostFee(0),
        /**
         * 服务费
         */
        ServFee(1),
        /**
         * 其他费
         */
        OtherFee(2);

        private final int code;

        ServiceFee(int costType) {
            this.code = costType;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans values() in order and returns the first constant whose code equals the argument.
         * fromCode(2) gives OtherFee, while fromCode(3) or any negative value throws
         * IllegalArgumentException instead of returning null.
         */
        public static ServiceFee fromCode(int costType) {
            for (ServiceFee type : values()) {
                if (type.getCode() == costType) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown serviceFee code: " + costType);
        }
    }
    public static class ServiceFeeSetting {

        private String objcode;
        private String objname;
        /**
         * Starts at 0, so a setting whose cate was never set reads as CostFee.
         */
        private int cate;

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

        /**
         * Converts on every call, so setCate(5) is accepted silently but the next getCate throws.
         * The getter returns ServiceFee while the setter takes int.
         */
        public ServiceFee getCate() {
            return ServiceFee.fromCode(cate);
        }

        public void setCate(int cate) {
            this.cate = cate;
        }
    }
}
