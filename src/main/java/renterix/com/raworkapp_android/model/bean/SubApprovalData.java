/*
 * Carries fourteen string fields through plain getters and setters, with no logic, validation or
 * defaults beyond null. Besides notes, isagree, idfile, workrole, idrole and conn, it holds
 * platform, accesstokens, UserCode, Code, ck, devicecode, name and Auth. SyncPhoneListBean and
 * TempFeeRecordData also declare that same group of eight fields.
 */
package renterix.com.raworkapp_android.model.bean;

public class SubApprovalData {

	private String notes;
	private String workrole;
	private String conn;
	private String platform;
	private String accesstokens;
	private String UserCode;
	private String Code;
	private String ck;
	private String devicecode;
	private String name;
	private String Auth;
	private String idfile;
	private String isagree;
	private String idrole;



	public String getIdfile() {
		return idfile;
	}

	public void setIdfile(String idfile) {
		this.idfile = idfile;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * isagree is a String, not a boolean, so it stays null and implies no value until the setter
	 * runs.
	 */
	public String getIsagree() {
		return isagree;
	}

	public void setIsagree(String isagree) {
		this.isagree = isagree;
	}

	public String getWorkrole() {
		return workrole;
	}

	public void setWorkrole(String workrole) {
		this.workrole = workrole;
	}

	public String getConn() {
		return conn;
	}

	public void setConn(String conn) {
		this.conn = conn;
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
	 * The parameter is lowercase userCode so that the bare assignment reaches the capitalized
	 * field. Renaming the parameter to UserCode would shadow the field and make this line assign
	 * the parameter to itself.
	 */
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

	public String getIdrole() {
		return idrole;
	}

	public void setIdrole(String idrole) {
		this.idrole = idrole;
	}
}
