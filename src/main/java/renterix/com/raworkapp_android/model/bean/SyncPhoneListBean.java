/*
 * Holds a set of string fields plus a list of StafflistBean entries. Each entry is a flat record
 * of one staff member's name, organisation, role, phone numbers, email, address and state. Nothing
 * here fills or checks values: callers set fields through the setters and read them back. toString
 * renders the whole object, including each list entry through StafflistBean's own toString.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class SyncPhoneListBean {

	private String platform;
	private String accesstokens;
	private String UserCode;
	private String Code;
	private String ck;
	/**
	 * Unlike conn in SubApprovalData, this field is spelled Conn with a capital C, while the
	 * accessors are still getConn and setConn.
	 */
	private String Conn;
	private String devicecode;
	private String name;
	private String Auth;
	/**
	 * Stored and returned as the same List reference, so changes a caller makes through
	 * getStafflist show up in this bean. It stays null until setStafflist is called.
	 */
	private List<StafflistBean> stafflist;

	public String getConn() {
		return Conn;
	}

	public void setConn(String conn) {
		Conn = conn;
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

	public List<StafflistBean> getStafflist() {
		return stafflist;
	}

	public void setStafflist(List<StafflistBean> stafflist) {
		this.stafflist = stafflist;
	}


	/**
	 * Concatenates every field, including accesstokens, ck and Auth, as they are. stafflist prints
	 * as null, or for a standard List as [e1, e2] built from each StafflistBean.toString.
	 */
	@Override
	public String toString() {
		return "SyncPhoneListBean{" +
				"platform='" + platform + '\'' +
				", accesstokens='" + accesstokens + '\'' +
				", UserCode='" + UserCode + '\'' +
				", Code='" + Code + '\'' +
				", ck='" + ck + '\'' +
				", Conn='" + Conn + '\'' +
				", devicecode='" + devicecode + '\'' +
				", name='" + name + '\'' +
				", Auth='" + Auth + '\'' +
				", stafflist=" + stafflist +
				'}';
	}

	/**
	 * Staff record with twelve string fields and no logic; every field is null until its setter
	 * runs.
	 */
	public static class StafflistBean {

		private String idstaff;
		private String staffname;
		private String organize;
		private String	telphone;
		private String rolename;
		private String avatar;
		private String contact_tel1;
		private String contact_tel2;
		private String special_tel;
		private String email;
		private String address;
		private String state;


		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
		public String getIdstaff() {
			return idstaff;
		}

		public void setIdstaff(String idstaff) {
			this.idstaff = idstaff;
		}

		public String getStaffname() {
			return staffname;
		}

		/**
		 * telphone is separate from contact_tel1, contact_tel2 and special_tel; no accessor falls
		 * back from one to another.
		 */
		public String getTelphone() {
			return telphone;
		}

		public void setTelphone(String telphone) {
			this.telphone = telphone;
		}

		public void setStaffname(String staffname) {
			this.staffname = staffname;
		}

		public String getOrganize() {
			return organize;
		}

		public void setOrganize(String organize) {
			this.organize = organize;
		}

		public String getRolename() {
			return rolename;
		}

		public void setRolename(String rolename) {
			this.rolename = rolename;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getContact_tel1() {
			return contact_tel1;
		}

		public void setContact_tel1(String contact_tel1) {
			this.contact_tel1 = contact_tel1;
		}

		public String getContact_tel2() {
			return contact_tel2;
		}

		public void setContact_tel2(String contact_tel2) {
			this.contact_tel2 = contact_tel2;
		}

		public String getSpecial_tel() {
			return special_tel;
		}



		/**
		 * Prints all twelve fields, ending with telphone, which is declared fourth but appended
		 * last. The avatar value appears under the label mAvatar.
		 */
		@Override
		public String toString() {
			return "StafflistBean{" +
					"idstaff='" + idstaff + '\'' +
					", staffname='" + staffname + '\'' +
					", organize='" + organize + '\'' +
					", rolename='" + rolename + '\'' +
					", mAvatar='" + avatar + '\'' +
					", contact_tel1='" + contact_tel1 + '\'' +
					", contact_tel2='" + contact_tel2 + '\'' +
					", special_tel='" + special_tel + '\'' +
					", email='" + email + '\'' +
					", address='" + address + '\'' +
					", state='" + state + '\'' +
					", telphone='" + telphone + '\'' +
					'}';
		}

		public void setSpecial_tel(String special_tel) {
			this.special_tel = special_tel;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
