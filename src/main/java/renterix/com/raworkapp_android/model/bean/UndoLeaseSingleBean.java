/*
 * Holds idhouse, idusers, address, username, an unleasedate string, content, idarchive, connkey
 * and the platform, token, code, device and auth fields. Its two lists reuse element types from
 * sibling beans. objitems takes LeaseSingleData.LeaseSingleObj, like
 * TransferSingleData.to_objectitems. keyitems takes TransferSingleData.TransferSingleFromPayon, so
 * edits to those nested classes change what this bean carries. All members are plain accessors
 * with no logic.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class UndoLeaseSingleBean {

	private String	idhouse;
	private String	idusers;
	private String address;
	private String	content;
	private String	idarchive;
	private List<LeaseSingleData.LeaseSingleObj> objitems;
	/**
	 * The name keyitems differs from TransferSingleData's from_payonitems, although both lists
	 * hold TransferSingleFromPayon elements, so the two line up by type, not by name.
	 */
	private List<TransferSingleData.TransferSingleFromPayon> keyitems;
	/**
	 * A plain string, with no format or ordering check against any other date.
	 */
	private String	unleasedate;
	private String	username;
	private String	connkey;
	private String	platform;
	private String	accesstokens;
	private String	devicecode;
	private String	Code;
	private String	UserCode;
	/**
	 * Lowercase auth, as in TransferSingleData.
	 */
	private String	auth;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIdarchive() {
		return idarchive;
	}

	public void setIdarchive(String idarchive) {
		this.idarchive = idarchive;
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

	public List<LeaseSingleData.LeaseSingleObj> getObjitems() {
		return objitems;
	}

	public void setObjitems(List<LeaseSingleData.LeaseSingleObj> objitems) {
		this.objitems = objitems;
	}

	public List<TransferSingleData.TransferSingleFromPayon> getKeyitems() {
		return keyitems;
	}

	public void setKeyitems(List<TransferSingleData.TransferSingleFromPayon> keyitems) {
		this.keyitems = keyitems;
	}

	public String getUnleasedate() {
		return unleasedate;
	}

	public void setUnleasedate(String unleasedate) {
		this.unleasedate = unleasedate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getConnkey() {
		return connkey;
	}

	public void setConnkey(String connkey) {
		this.connkey = connkey;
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

	public String getDevicecode() {
		return devicecode;
	}

	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}
}
