package renterix.com.raworkapp_android.model.bean;

/**
 * Reply of a QR-code charge: the pay code as a base64 PNG, its order and expiry time.
 */
public class AppQRChargeResultBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"QrCode":"iVBORw0KGgo=","OrderNo":"P2024050100001","ExpTime":"2024-05-01 10:15"}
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
         * QrCode : iVBORw0KGgo=
         * OrderNo : P2024050100001
         * ExpTime : 2024-05-01 10:15
         */

        /**
         * Base64 of the code image.
         */
        private String QrCode;
        private String OrderNo;
        private String ExpTime;

        public String getQrCode() {
            return QrCode;
        }

        public void setQrCode(String QrCode) {
            this.QrCode = QrCode;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getExpTime() {
            return ExpTime;
        }

        public void setExpTime(String ExpTime) {
            this.ExpTime = ExpTime;
        }
    }
}
