/*
 * Holds the completion data for one order: the result, a count of site images, accessory, service
 * and other fees, a total, quotation lines, voice clips, per-staff work hours, a signature image
 * and request context strings. Three nested types describe the list entries: QuotationBean for
 * priced lines, VoiceBean for clips and WorkHour for staff hours. Every field is reached through a
 * plain getter and setter that neither validates nor derives anything, so the fee fields and total
 * are independent values that the caller must keep consistent. EntranceBeanList reuses
 * QuotationBean and WorkHour.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class FinishBean {

    /**
     * platform : android
     * accesstokens : 23234
     * UserCode : 1
     * Code : 1
     * Conn : aa[]
     * devicecode : 1
     * name : 1
     * Auth : 1
     * img : [740,"register_bg.jpg"]
     * quotation : [{"idgoods":"商品名称","idtype":"商品型号","material":"BUF尚未标记","mtype":"材料类别","how":100,"price":45,"unitname":"单位","payon":4500,"reduce":100,"total":100,"notes":"备注"}]
     * voice : [{"filename":"/Upfiles/voic/99EB344947ABC/C30242F5AF9B44.amr","duration":403},{"filename":"/Upfiles/voic/99EB344947ABC/C30242F5AF9B44.amr","duration":552}]
     * invitehours : [{"idstaff":"","workhour":""}]
     */
    private String orderno;
    //维修结果
    private String result;
    // 现场图片
    private int imgnum;
    // 配件费
    private double costfee;
    // 上楼费
    private double servfee;
    //其他费用
    private double otherfee;
    //总费用
    private double total;
    private String version;
    private String platform;
    private String accesstokens;
    private String UserCode;
    private String Code;
    private String Conn;
    private String ck;
    private String devicecode;
    /**
     * Kept as an opaque string; no value is checked here.
     */
    private String nextnode;
    private String name;
    private String Auth;
    private List<String> img;
    private List<FinishBean.QuotationBean> quotation;
    /**
     * This is FinishBean.VoiceBean, a separate type from EquipBehalfBean.VoiceBean even though
     * their fields match.
     */
    private List<VoiceBean> voice;
    /**
     * Each entry pairs a staff id with an int work hour. EntranceBeanList holds the same element
     * type under the name workHours.
     */
    private List<WorkHour> invitehours;
    /**
     * A single string, unlike the img list; nothing here links the two.
     */
    private String signimg;
    /**
     * This method reads servtype, which is declared below it. Java allows a method to use a field
     * declared later in the class body, so the order does not matter.
     */
    public String getServtype() {
        return servtype;
    }

    public void setServtype(String servtype) {
        this.servtype = servtype;
    }

    private String servtype;
    /**
     * 终端编号
     */
    private String terminal;
    /**
     * Stored as given with no check.
     */
    private String idrole;
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    /**
     * Returns the stored value only; it is not computed from the fees, and the fee setters do not
     * update it. With costfee 25 and servfee 10, total stays 0.0 until setTotal(35) is called.
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getConn() {
        return Conn;
    }

    public String getSignimg() {
        return signimg;
    }

    public void setSignimg(String signimg) {
        this.signimg = signimg;
    }

    public String getIdrole() {
        return idrole;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
    }

    public void setConn(String conn) {
        Conn = conn;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getImgnum() {
        return imgnum;
    }

    public void setImgnum(int imgnum) {
        this.imgnum = imgnum;
    }

    public double getCostfee() {
        return costfee;
    }

    public void setCostfee(double costfee) {
        this.costfee = costfee;
    }

    public double getServfee() {
        return servfee;
    }

    public void setServfee(double servfee) {
        this.servfee = servfee;
    }

    public double getOtherfee() {
        return otherfee;
    }

    public void setOtherfee(double otherfee) {
        this.otherfee = otherfee;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<FinishBean.QuotationBean> getQuotation() {
        return quotation;
    }

    /**
     * Takes any List, unlike EntranceBeanList's ArrayList setter. The caller's list is stored
     * without copying.
     */
    public void setQuotation(List<FinishBean.QuotationBean> quotation) {
        this.quotation = quotation;
    }

    public List<VoiceBean> getVoice() {
        return voice;
    }

    public void setVoice(List<VoiceBean> voice) {
        this.voice = voice;
    }

    public List<WorkHour> getInvitehours() {
        return invitehours;
    }

    public void setInvitehours(List<WorkHour> invitehours) {
        this.invitehours = invitehours;
    }

    /**
     * One priced line of a quotation. No field is derived from another: setting how to 100 and
     * price to 45 leaves payon at 0.0 until setPayon is called, and total is likewise set
     * independently of payon and reduce.
     */
    public static class QuotationBean {
        /**
         * idgoods : 商品名称
         * idtype : 商品型号
         * material : BUF尚未标记
         * mtype : 材料类别
         * how : 100
         * price : 45
         * unitname : 单位
         * payon : 4500
         * reduce : 100
         * total : 100
         * notes : 备注
         */

        /**
         * 商品id
         */
        private String idgoods;
        /**
         * 商品型号
         */
        private String idtype;
        private String material;
        private String mtype;
        /**
         * A double, so fractional quantities are allowed. Nothing rejects zero or negative values.
         */
        private double how;
        /**
         * 单价
         */
        private double price;
        private String unitname;
        /**
         * Set by the caller and not computed from how and price.
         */
        private double payon;
        /**
         * 折扣
         */
        private double reduce;
        /**
         * 最终总价
         */
        private double total;
        private String notes;
        /**
         * 厂家个人报价标记
         */
        private boolean personally;
        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getIdgoods() {
            return idgoods;
        }

        public void setIdgoods(String idgoods) {
            this.idgoods = idgoods;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public double getHow() {
            return how;
        }

        public void setHow(double how) {
            this.how = how;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public double getPayon() {
            return payon;
        }

        public void setPayon(double payon) {
            this.payon = payon;
        }

        public double getReduce() {
            return reduce;
        }

        public void setReduce(double reduce) {
            this.reduce = reduce;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        /**
         * Reads false until setPersonally(true), because a primitive boolean defaults to false.
         */
        public boolean isPersonally() {
            return personally;
        }

        public void setPersonally(boolean personally) {
            this.personally = personally;
        }
    }

    /**
     * The explicit no-argument constructor lets a VoiceBean be created empty and then filled by
     * the setters.
     */
    public static class VoiceBean {
        public VoiceBean() {
        }

        /**
         * filename : /Upfiles/voic/99EB344947ABC/C30242F5AF9B44.amr
         * duration : 403
         */

        private String filename;
        /**
         * The duration is held as text, as in EquipBehalfBean.VoiceBean, so numeric use needs a
         * parse.
         */
        private String duration;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

    /**
     * Because this two-argument constructor is declared, Java supplies no no-argument constructor.
     * A call to new WorkHour() does not compile, and every instance starts with both values given.
     */
    public static class WorkHour {
        /**
         * idstaff :
         * workhour :
         */
        public WorkHour(String idstaff, int work_hour) {
            this.idstaff = idstaff;
            // Stores the work_hour argument into workhour. Because it is an int, fractional hours
            // cannot be held, and a caller passing a double must cast, which drops the fraction,
            // so 1.5 becomes 1.
            this.workhour = work_hour;
        }

        private String idstaff;
        private int workhour;

        public String getIdstaff() {
            return idstaff;
        }

        public void setIdstaff(String idstaff) {
            this.idstaff = idstaff;
        }

        public int getWorkhour() {
            return workhour;
        }

        /**
         * No range check, so zero or negative values are stored as given.
         */
        public void setWorkhour(int workhour) {
            this.workhour = workhour;
        }
    }
}
