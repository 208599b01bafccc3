/*
 * Splits its values into from_ fields and to_ fields. The from_ side carries object items and
 * payment items in the nested TransferSingleFromObj and TransferSingleFromPayon lists. The to_
 * side's object items use LeaseSingleData.LeaseSingleObj. Shared values such as address,
 * buildsize, idhouse, idarchive and the token, code and device fields sit beside them. Every
 * member is a plain accessor, so callers fill the bean field by field and nothing checks that the
 * two sides agree.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class TransferSingleData {


	private String accesstokens;
	private String Code;
	private String UserCode;
	private String operator;
	private String	platform;
	private String	address;
	/**
	 * A double defaults to 0.0, so an unset build size cannot be told apart from zero.
	 */
	private double buildsize;
	private String connkey;
	private String	content;
	private String	from_idusers;

	/**
	 * The element type is the nested TransferSingleFromObj, while to_objectitems uses a different
	 * type, so items cannot move between the two lists without conversion.
	 */
	private List<TransferSingleFromObj> from_objectitems;
	/**
	 * TransferSingleFromPayon is also the element type of UndoLeaseSingleBean.keyitems, so
	 * changing this nested class changes what that bean carries too.
	 */
	private List<TransferSingleFromPayon> from_payonitems;

	private String	from_terminal;
	private String from_username;
	/**
	 * filename and filedesc are two independent lists; nothing here keeps them the same length or
	 * aligned by index.
	 */
	private List<String> filename;
	private List<String> filedesc;
	private String mappro;
	private String notes;
	private String idhouse;
	private String idarchive;
	private String to_auxiliary;
	private String to_company;
	/**
	 * Dates are held as plain strings with no format check; comparing or parsing them is left to
	 * callers.
	 */
	private String to_stdate;
	private String to_endate;
	/**
	 * An int, so it reads as 0 until setTo_how is called; no range of allowed values is enforced
	 * here.
	 */
	private int	to_how;
	private String	to_idusers;
	private String to_indate;
	private String to_telcode;
	private String	to_username;
	private String to_period;
	/**
	 * Shares its element type with UndoLeaseSingleBean.objitems.
	 */
	private List<LeaseSingleData.LeaseSingleObj> to_objectitems;
	private String devicecode;
	/**
	 * Lowercase auth here, unlike the capitalized Auth field of SubApprovalData, SyncPhoneListBean
	 * and TempFeeRecordData; the accessors are getAuth and setAuth either way.
	 */
	private String auth;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getBuildsize() {
		return buildsize;
	}

	public void setBuildsize(double buildsize) {
		this.buildsize = buildsize;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom_idusers() {
		return from_idusers;
	}

	public void setFrom_idusers(String from_idusers) {
		this.from_idusers = from_idusers;
	}

	public List<TransferSingleFromObj> getFrom_objectitems() {
		return from_objectitems;
	}

	/**
	 * The setter stores the caller's list reference, so later edits to that list are visible
	 * through this bean.
	 */
	public void setFrom_objectitems(List<TransferSingleFromObj> from_objectitems) {
		this.from_objectitems = from_objectitems;
	}

	public List<TransferSingleFromPayon> getFrom_payonitems() {
		return from_payonitems;
	}

	public void setFrom_payonitems(List<TransferSingleFromPayon> from_payonitems) {
		this.from_payonitems = from_payonitems;
	}

	public String getFrom_terminal() {
		return from_terminal;
	}

	public void setFrom_terminal(String from_terminal) {
		this.from_terminal = from_terminal;
	}

	public String getFrom_username() {
		return from_username;
	}

	public void setFrom_username(String from_username) {
		this.from_username = from_username;
	}

	public List<String> getFilename() {
		return filename;
	}

	public void setFilename(List<String> filename) {
		this.filename = filename;
	}

	public List<String> getFiledesc() {
		return filedesc;
	}

	public void setFiledesc(List<String> filedesc) {
		this.filedesc = filedesc;
	}

	public String getMappro() {
		return mappro;
	}

	public void setMappro(String mappro) {
		this.mappro = mappro;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getIdhouse() {
		return idhouse;
	}

	public void setIdhouse(String idhouse) {
		this.idhouse = idhouse;
	}

	public String getTo_auxiliary() {
		return to_auxiliary;
	}

	public void setTo_auxiliary(String to_auxiliary) {
		this.to_auxiliary = to_auxiliary;
	}

	public String getTo_company() {
		return to_company;
	}

	public void setTo_company(String to_company) {
		this.to_company = to_company;
	}

	public String getTo_stdate() {
		return to_stdate;
	}

	public void setTo_stdate(String to_stdate) {
		this.to_stdate = to_stdate;
	}

	public String getTo_endate() {
		return to_endate;
	}

	public void setTo_endate(String to_endate) {
		this.to_endate = to_endate;
	}

	public int getTo_how() {
		return to_how;
	}

	public void setTo_how(int to_how) {
		this.to_how = to_how;
	}

	public String getTo_idusers() {
		return to_idusers;
	}

	public void setTo_idusers(String to_idusers) {
		this.to_idusers = to_idusers;
	}

	public String getTo_indate() {
		return to_indate;
	}

	public void setTo_indate(String to_indate) {
		this.to_indate = to_indate;
	}

	public String getTo_telcode() {
		return to_telcode;
	}

	public void setTo_telcode(String to_telcode) {
		this.to_telcode = to_telcode;
	}

	public String getTo_username() {
		return to_username;
	}

	public void setTo_username(String to_username) {
		this.to_username = to_username;
	}

	public String getTo_period() {
		return to_period;
	}

	public void setTo_period(String to_period) {
		this.to_period = to_period;
	}

	public List<LeaseSingleData.LeaseSingleObj> getTo_objectitems() {
		return to_objectitems;
	}

	public void setTo_objectitems(List<LeaseSingleData.LeaseSingleObj> to_objectitems) {
		this.to_objectitems = to_objectitems;
	}

	public String getIdarchive() {
		return idarchive;
	}

	public void setIdarchive(String idarchive) {
		this.idarchive = idarchive;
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

	/**
	 * Code is a String here, whereas UnitHouseBean declares its Code as an int.
	 */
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

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * One from-side object item: idchild, objcode and the date strings studate and edudate, all
	 * nullable and unchecked.
	 */
	public static class TransferSingleFromObj {

		private String idchild;
		private String studate;
		private String edudate;
		private String objcode;

		public String getObjcode() {
			return objcode;
		}

		public void setObjcode(String objcode) {
			this.objcode = objcode;
		}

		public String getIdchild() {
			return idchild;
		}

		public void setIdchild(String idchild) {
			this.idchild = idchild;
		}

		public String getStudate() {
			return studate;
		}

		public void setStudate(String studate) {
			this.studate = studate;
		}

		public String getEdudate() {
			return edudate;
		}

		public void setEdudate(String edudate) {
			this.edudate = edudate;
		}
	}

	/**
	 * One from-side payment item. The four month and year fields are ints defaulting to 0 with no
	 * range check, so a month such as 13 is stored as given. payon is a double defaulting to 0.0.
	 */
	public static class TransferSingleFromPayon {

		private int	curmonth;
		private int curyear;
		private int	payyear;
		private int	paymonth;
		private String idchild;
		private String objcode;
		private String endtime;
		private double payon;

		public int getCurmonth() {
			return curmonth;
		}

		public void setCurmonth(int curmonth) {
			this.curmonth = curmonth;
		}

		public int getCuryear() {
			return curyear;
		}

		public void setCuryear(int curyear) {
			this.curyear = curyear;
		}

		public int getPayyear() {
			return payyear;
		}

		public void setPayyear(int payyear) {
			this.payyear = payyear;
		}

		public int getPaymonth() {
			return paymonth;
		}

		public void setPaymonth(int paymonth) {
			this.paymonth = paymonth;
		}

		public String getIdchild() {
			return idchild;
		}

		public void setIdchild(String idchild) {
			this.idchild = idchild;
		}

		public String getObjcode() {
			return objcode;
		}

		public void setObjcode(String objcode) {
			this.objcode = objcode;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public double getPayon() {
			return payon;
		}

		public void setPayon(double payon) {
			this.payon = payon;
		}
	}

}
