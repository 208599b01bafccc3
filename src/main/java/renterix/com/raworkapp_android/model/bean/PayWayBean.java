/*
 * Wraps an int Code, an int WsCode, a text Msg and a list of PayWay entries, each holding four
 * strings. The entries are read and written only through plain accessors.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class PayWayBean {

    private int Code;
    private int WsCode;
    private String Msg;
    private List<PayWay> Data;

    /**
     * Returns the stored list as is. The list is null until setData is called.
     */
    public List<PayWay> getData() {
        return Data;
    }

    public void setData(List<PayWay> data) {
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
     * PayWay is an inner, non-static class, so code that builds entries by hand needs an enclosing
     * PayWayBean, as in bean.new PayWay(). Each entry also keeps a hidden reference to that outer
     * object.
     */
    public class PayWay {

        private String idway;
// 支付方式编号

        private String channel;//通道编码

        private String payway;//支付方式名称

        private String showico;//图标编号


        public String getIdway() {
            return idway;
        }

        public void setIdway(String idway) {
            this.idway = idway;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getPayway() {
            return payway;
        }

        public void setPayway(String payway) {
            this.payway = payway;
        }

        public String getShowico() {
            return showico;
        }

        public void setShowico(String showico) {
            this.showico = showico;
        }
    }

}
