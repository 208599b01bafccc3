/*
 * Collects twenty-three String values of one request, including idhouse, idusers, username,
 * address, causeof, notes, stdate, endate, applicant, signature, typecode, nextnode, idworkflow,
 * idapplyfor and idrole, plus platform, accesstokens, UserCode, Code, ck, devicecode, name and
 * Auth. Every field starts null and is only set and read back. There is no validation, no toString
 * and no constructor other than the default one. CreateLeaveOAData creates an instance of this
 * class eagerly as its leaveinfo.
 */
package renterix.com.raworkapp_android.model.bean;

public class CreateLeaveData {

    private String idhouse;
    private String idusers;
    private String username;
    private String causeof;
    private String notes;
    /**
     * stdate and endate are kept as text; nothing here parses them or checks that the start comes
     * before the end.
     */
    private String stdate;
    private String endate;
    private String applicant;
    private String signature;
    private String nextnode;
    private String idworkflow;
    private String idapplyfor;
    private String platform;
    private String accesstokens;
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    private String idrole;

    /**
     * The accessors for typecode come before its declaration. Java resolves fields by class rather
     * than by source order, so this pair behaves like every other pair.
     */
    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    /**
     * Declared between methods rather than with the other fields, it still starts null like them.
     */
    private String typecode;

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Also declared among the methods, this is an ordinary String field that starts null.
     */
    private String address;

    public String getIdusers() {
        return idusers;
    }

    public void setIdusers(String idusers) {
        this.idusers = idusers;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCauseof() {
        return causeof;
    }

    public void setCauseof(String causeof) {
        this.causeof = causeof;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStdate() {
        return stdate;
    }

    public void setStdate(String stdate) {
        this.stdate = stdate;
    }

    public String getEndate() {
        return endate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    public String getIdworkflow() {
        return idworkflow;
    }

    public void setIdworkflow(String idworkflow) {
        this.idworkflow = idworkflow;
    }

    public String getIdapplyfor() {
        return idapplyfor;
    }

    public void setIdapplyfor(String idapplyfor) {
        this.idapplyfor = idapplyfor;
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

    /**
     * Here the parameter has the field's exact name UserCode, so this. is required. Without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getCode() {
        return Code;
    }

    /**
     * As in setUserCode, this. separates the field Code from the parameter of the same name.
     */
    public void setCode(String Code) {
        this.Code = Code;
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

    /**
     * As in setUserCode, this. separates the field Auth from the parameter of the same name.
     */
    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
    /**
     * The idrole pair sits at the end of the class, but it works like the other accessors: it
     * stores and returns the field unchanged.
     */
    public void setIdrole(String idrole){
        this.idrole = idrole;
    }
    public String getIdrole(){
        return this.idrole;
    }

}
