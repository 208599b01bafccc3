/*
 * Holds one record of flat fields: text fields as String, loosely typed fields as Object, and two
 * lists. Each field has a plain getter and setter, and toString renders the fields for logging. No
 * method validates, copies or converts anything, so a setter stores the given reference as is and
 * a getter hands back that same reference. A caller that changes a returned list therefore changes
 * the bean's own state. The Object-typed fields accept any value type, so a reader has to check
 * the runtime type before casting.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class OneJpushBean {

    /**
     * Builds one line from every field except apptype, so apptype never appears in logged output.
     * String fields are wrapped in single quotes, while Object and List fields are not, and a null
     * prints as the word null. For example, a bean with only orderno set to A1 prints
     * address='null' for a String field, depart=null for an Object field and orderno='A1'. Lists
     * print through their own toString, as in curimg=[a.jpg, b.jpg].
     */
    @Override
    public String toString() {
        return "OneJpushBean{" +
                "address='" + address + '\'' +
                ", ck='" + ck + '\'' +
                ", content='" + content + '\'' +
                ", curdate='" + curdate + '\'' +
                ", depart=" + depart +
                ", donetime=" + donetime +
                ", finalres=" + finalres +
                ", finaltime=" + finaltime +
                ", finishimg=" + finishimg +
                ", finvoice=" + finvoice +
                ", isComment=" + isComment +
                ", orderno='" + orderno + '\'' +
                ", partyuser='" + partyuser + '\'' +
                ", result=" + result +
                ", servtype='" + servtype + '\'' +
                ", sex=" + sex +
                ", state='" + state + '\'' +
                ", statecode='" + statecode + '\'' +
                ", telcode='" + telcode + '\'' +
                ", title='" + title + '\'' +
                ", curimg=" + curimg +
                ", curvoice=" + curvoice +
                '}';
    }

    private String address;
    private String ck;
    private String content;
    private String curdate;
    /**
     * From here on, the fields typed Object keep whatever value was assigned. Nothing converts
     * them, so a number, a string or a map can each end up in the same field.
     */
    private Object depart;
    private Object donetime;
    private Object finalres;
    private Object finaltime;
    private Object finishimg;
    private Object finvoice;
    /**
     * isComment is an Object rather than a boolean, so null means it was never set. Casting it to
     * Boolean and unboxing it without a null check throws NullPointerException.
     */
    private Object isComment;
    private String orderno;
    private String partyuser;
    private Object result;
    private String servtype;
    private String state;
    private String statecode;
    private String telcode;
    private String title;
    /**
     * Only curimg promises String elements. curvoice leaves its element type open, so its elements
     * read back as Object.
     */
    private List<String> curimg;
    private List<?> curvoice;
    /**
     * sex is declared after the lists but printed by toString between result and servtype. The
     * order of declarations has no effect on behavior.
     */
    private Object sex;
    private Object apptype;

    public Object getApptype() {
        return apptype;
    }

    public void setApptype(Object apptype) {
        this.apptype = apptype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCurdate() {
        return curdate;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }

    public Object getDepart() {
        return depart;
    }

    public void setDepart(Object depart) {
        this.depart = depart;
    }

    public Object getDonetime() {
        return donetime;
    }

    public void setDonetime(Object donetime) {
        this.donetime = donetime;
    }

    public Object getFinalres() {
        return finalres;
    }

    public void setFinalres(Object finalres) {
        this.finalres = finalres;
    }

    public Object getFinaltime() {
        return finaltime;
    }

    public void setFinaltime(Object finaltime) {
        this.finaltime = finaltime;
    }

    public Object getFinishimg() {
        return finishimg;
    }

    public void setFinishimg(Object finishimg) {
        this.finishimg = finishimg;
    }

    public Object getFinvoice() {
        return finvoice;
    }

    public void setFinvoice(Object finvoice) {
        this.finvoice = finvoice;
    }

    public Object getIsComment() {
        return isComment;
    }

    public void setIsComment(Object isComment) {
        this.isComment = isComment;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPartyuser() {
        return partyuser;
    }

    public void setPartyuser(String partyuser) {
        this.partyuser = partyuser;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getServtype() {
        return servtype;
    }

    public void setServtype(String servtype) {
        this.servtype = servtype;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatecode() {
        return statecode;
    }

    public void setStatecode(String statecode) {
        this.statecode = statecode;
    }

    public String getTelcode() {
        return telcode;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, which stays null until setCurimg is called.
     */
    public List<String> getCurimg() {
        return curimg;
    }

    public void setCurimg(List<String> curimg) {
        this.curimg = curimg;
    }

    public List<?> getCurvoice() {
        return curvoice;
    }

    public void setCurvoice(List<?> curvoice) {
        this.curvoice = curvoice;
    }
}
