/*
 * Holds one order's data as mutable fields. These are request context strings such as platform,
 * accesstokens, UserCode, Code, Conn, ck, devicecode, name and Auth; order details such as
 * orderno, title, address and statenamee; and completion details such as result, quotation, fees,
 * images, voice and work hours. Every field is private and is read or written only through a plain
 * getter and setter pair that neither validates nor copies, so callers may set values in any order
 * and get them back unchanged. Its list fields reuse nested types from FinishBean, RepairsInfo and
 * OneselfRepairsBean, and toString renders every field.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:订单实体的(集合)
 */
public class EntranceBeanList {


    /**
     * No string field here is checked or defaulted, so each one stays null until its setter is
     * called.
     */
    private String orderno;

    private String platform;
    private String accesstokens;
    private String UserCode;

    /**
     * 物业待响应下一节点
     */
    private String nextnode;
    private String version;
    private String Code;
    private String Conn;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    /**
     * Like every list field below, img starts as null rather than empty, so a caller that loops
     * over it before the setter has run gets a NullPointerException.
     */
    private List<String> img;
    /**
     * The element type is nested in RepairsInfo.DataBean, so a change to that class changes what
     * this list can hold.
     */
    private List<RepairsInfo.DataBean.InviteInfosBean> invites;

    /**
     * 维修完成
     */
    private String result;
    //报价清单
    private ArrayList<FinishBean.QuotationBean> quotation;
    //现场图片数量
    private int imgnum;
    /**
     * costfee : 25
     * servfee : 10
     */

    private double costfee;
    /**
     * Like costfee, servfee and otherfee are primitive doubles that read 0.0 until set, so an
     * unset fee cannot be told apart from a zero fee. No total is kept or derived from them in
     * this class.
     */
    private double servfee;
    private double otherfee;
    //订单标题
    private String title;
    //订单状态
    private String statenamee;
    //地址
    private String address;
    //物业名称
    private String partyuser;
    //公司名称
    private String propertyy;
    //驳回的回复时间
    private String outime;
    /**
     * postion is a boxed Integer, unlike imgnum, so it can be null. Assigning a null postion to an
     * int unboxes it and throws a NullPointerException.
     */
    private Integer postion;
    //工种
    private String servtype;
    //工时
    private List<FinishBean.WorkHour> workHours;
    //语音
    private List<OneselfRepairsBean.VoiceBean> voice;


    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
    public ArrayList<FinishBean.QuotationBean> getQuotation() {
        return quotation;
    }

    /**
     * This setter takes an ArrayList, while FinishBean.getQuotation returns a List. A list taken
     * from there must be wrapped first, for example new ArrayList<>(finish.getQuotation()), before
     * it can be passed here.
     */
    public void setQuotation(ArrayList<FinishBean.QuotationBean> quotation) {
        this.quotation = quotation;
    }

    /**
     * imgnum is stored apart from img, and nothing here keeps it equal to img.size(). Setting img
     * to three paths leaves imgnum at 0 until setImgnum(3) is called.
     */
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

    public String getStatenamee() {
        return statenamee;
    }

    public void setStatenamee(String statenamee) {
        this.statenamee = statenamee;
    }

    public String getPartyuser() {
        return partyuser;
    }

    public void setPartyuser(String partyuser) {
        this.partyuser = partyuser;
    }

    public String getPropertyy() {
        return propertyy;
    }

    public void setPropertyy(String propertyy) {
        this.propertyy = propertyy;
    }

    public String getOutime() {
        return outime;
    }

    public void setOutime(String outime) {
        this.outime = outime;
    }

    /**
     * The result may be null, as explained at the field.
     */
    public Integer getPostion() {
        return postion;
    }

    public void setPostion(Integer postion) {
        this.postion = postion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConn() {
        return Conn;
    }

    /**
     * The parameter conn differs from the field Conn only by case, so the bare assignment reaches
     * the field. If the parameter were renamed Conn, the line would assign the parameter to
     * itself. setUserCode, setCode and setAuth rely on the same case difference.
     */
    public void setConn(String conn) {
        Conn = conn;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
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

    public String getServtype() {
        return servtype;
    }

    public void setServtype(String servtype) {
        this.servtype = servtype;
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

    /**
     * The caller's list object itself is stored, so later changes to that list show through
     * getImg. The same holds for every list setter in this class.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<RepairsInfo.DataBean.InviteInfosBean> getInvites() {
        return invites;
    }

    public void setInvites(List<RepairsInfo.DataBean.InviteInfosBean> invites) {
        this.invites = invites;
    }

    public List<FinishBean.WorkHour> getWorkHours() {
        return workHours;
    }

    public void setWorkHours(List<FinishBean.WorkHour> workHours) {
        this.workHours = workHours;
    }
    public List<OneselfRepairsBean.VoiceBean> getVoice() {
        return voice;
    }

    public void setVoice(List<OneselfRepairsBean.VoiceBean> voice) {
        this.voice = voice;
    }
    /**
     * Builds the text by concatenation in a fixed order that differs from the declaration order.
     * String fields are wrapped in single quotes, and numbers and lists are printed bare. For
     * example, with only orderno set to A1, the output begins EntranceBeanList{orderno='A1',
     * platform='null', and later shows imgnum=0, costfee=0.0 and postion=null.
     */
    @Override
    public String toString() {
        // Every one of the thirty fields appears here, so a field added to the class must be added
        // to this chain by hand to show up.
        return "EntranceBeanList{" +
                "orderno='" + orderno + '\'' +
                ", platform='" + platform + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", Code='" + Code + '\'' +
                ", Conn='" + Conn + '\'' +
                ", ck='" + ck + '\'' +
                ", nextnode='" + nextnode + '\'' +
                ", version='" + version + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", name='" + name + '\'' +
                ", Auth='" + Auth + '\'' +
                ", img=" + img +
                ", result='" + result + '\'' +
                ", quotation=" + quotation +
                ", imgnum=" + imgnum +
                ", costfee=" + costfee +
                ", servfee=" + servfee +
                ", otherfee=" + otherfee +
                ", title='" + title + '\'' +
                ", statenamee='" + statenamee + '\'' +
                ", address='" + address + '\'' +
                ", partyuser='" + partyuser + '\'' +
                ", propertyy='" + propertyy + '\'' +
                ", outime='" + outime + '\'' +
                ", postion=" + postion +
                ", servtype='" + servtype + '\'' +
                ", invites=" + invites +
                ", workHours=" + workHours +
                ", voice=" + voice +
                '}';
    }
}
