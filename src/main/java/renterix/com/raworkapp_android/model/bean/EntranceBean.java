/*
 * Carries the fields of an order-entry request: the order and its next step, the service type,
 * photo file names, voice clips, and the client and login details that go with them. Every value
 * is set through a setter and read back unchanged, and nothing is validated, defaulted or derived.
 * The two lists are stored by reference, so whoever fills them still owns them.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of entering an order (arriving on site), with photos and voice clips.
 */
public class EntranceBean {

    /**
     * Orderno : X18082854
     * Nextnode : BEGIN
     * Servtype : 维修
     * Img : []
     * Voice : []
     * Terminal : android
     * Version : 20180831
     * Idrole : R01
     * Conn : 1001
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private String Orderno;
    /**
     * Next step of the order as text; the sample sends BEGIN, and no set of allowed values is
     * checked or listed here.
     */
    private String Nextnode;
    private String Servtype;
    /**
     * File names returned by ImageApi.
     */
    private ArrayList<String> Img;
    /**
     * Voice clips, their files named by VoiceApi.
     */
    private List<OneselfRepairsBean.VoiceBean> Voice;
    /**
     * These client description fields are each plain text passed through as set. The sample leaves
     * Accesstokens, Devicecode and Auth empty, and an empty string is kept as is, which differs
     * from the null of a field that was never set.
     */
    private String Terminal;
    private String Version;
    private String Idrole;
    private String Conn;
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getOrderno() {
        return Orderno;
    }

    public void setOrderno(String Orderno) {
        this.Orderno = Orderno;
    }

    public String getNextnode() {
        return Nextnode;
    }

    public void setNextnode(String Nextnode) {
        this.Nextnode = Nextnode;
    }

    public String getServtype() {
        return Servtype;
    }

    public void setServtype(String Servtype) {
        this.Servtype = Servtype;
    }

    /**
     * Returns the same list object that was set, not a copy, so adding to it changes this request;
     * it is null until setImg is called, not empty.
     */
    public ArrayList<String> getImg() {
        return Img;
    }

    public void setImg(ArrayList<String> Img) {
        this.Img = Img;
    }

    public List<OneselfRepairsBean.VoiceBean> getVoice() {
        return Voice;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setVoice(List<OneselfRepairsBean.VoiceBean> Voice) {
        this.Voice = Voice;
    }

    public String getTerminal() {
        return Terminal;
    }

    public void setTerminal(String Terminal) {
        this.Terminal = Terminal;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getIdrole() {
        return Idrole;
    }

    public void setIdrole(String Idrole) {
        this.Idrole = Idrole;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String Conn) {
        this.Conn = Conn;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public String getAccesstokens() {
        return Accesstokens;
    }

    public void setAccesstokens(String Accesstokens) {
        this.Accesstokens = Accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getCk() {
        return Ck;
    }

    public void setCk(String Ck) {
        this.Ck = Ck;
    }

    public String getDevicecode() {
        return Devicecode;
    }

    public void setDevicecode(String Devicecode) {
        this.Devicecode = Devicecode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
}
