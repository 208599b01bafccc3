/*
 * Holds the identifiers idissue, idhouse and idusers, an object code and name, and a double
 * amount. It also holds the platform, accesstokens, UserCode, Code, ck, devicecode, name, Auth and
 * idrole fields. It has only getters and setters, so any check of the amount or identifiers
 * happens wherever the bean is filled.
 */
package renterix.com.raworkapp_android.model.bean;

public class TempFeeRecordData {

	private String idissue;
	private String idhouse;
	private String idusers;
	private String objcode;
	private String objname;
	/**
	 * A primitive double, so an unset amount reads as 0.0 rather than null, and a never-set amount
	 * cannot be told apart from an explicit zero.
	 */
	private double amount;
	private String platform;
	private String	accesstokens;
	private String	UserCode;
	private String	Code;
	private String	ck;
	private String	devicecode;
	private String	name;
	private String	Auth;
	private String idrole;

	public String getIdissue() {
		return idissue;
	}

	public void setIdissue(String idissue) {
		this.idissue = idissue;
	}

	public String getIdhouse() {
		return idhouse;
	}

	public void setIdhouse(String idhouse) {
		this.idhouse = idhouse;
	}

	public String getIdusers() {
		return idusers;
	}

	public void setIdusers(String idusers) {
		this.idusers = idusers;
	}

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

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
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
	 * The bare assignment works because the parameter differs from the field UserCode only in
	 * case.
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
