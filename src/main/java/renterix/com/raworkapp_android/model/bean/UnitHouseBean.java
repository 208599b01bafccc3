/*
 * Holds an int Code, an int WsCode, a Msg string and a list of DataBean groups, each naming a
 * PartName and holding RoomsBean entries. DataBean and RoomsBean each add an isSelected flag that
 * starts false and changes only through setSelected, so these objects can also record which groups
 * and rooms are chosen. toString at each level prints the nested levels in turn.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class UnitHouseBean {


	/**
	 * Code is an int here, so an unset value reads as 0, unlike the String Code fields in the
	 * other beans.
	 */
	private int Code;
	private int WsCode;
	private String Msg;
	private List<DataBean> Data;

	/**
	 * For a standard List, Data prints through List.toString, which calls DataBean.toString and
	 * then RoomsBean.toString for each nested room.
	 */
	@Override
	public String toString() {
		return "UnitHouseBean{" +
				"Code=" + Code +
				", WsCode=" + WsCode +
				", Msg='" + Msg + '\'' +
				", Data=" + Data +
				'}';
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	public int getWsCode() {
		return WsCode;
	}

	public void setWsCode(int WsCode) {
		this.WsCode = WsCode;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	public List<DataBean> getData() {
		return Data;
	}

	public void setData(List<DataBean> Data) {
		this.Data = Data;
	}

	public static class DataBean {

		private String PartName;
		private List<RoomsBean> Rooms;
		/**
		 * Starts false for every new DataBean; setSelected changes this flag alone and does not
		 * touch the isSelected flags of its Rooms.
		 */
		private boolean  isSelected = false;

		@Override
		public String toString() {
			return "DataBean{" +
					"isSelected=" + isSelected +
					", PartName='" + PartName + '\'' +
					", Rooms=" + Rooms +
					'}';
		}

		/**
		 * Named isSelected and setSelected, so JavaBeans-style tools see a boolean property called
		 * selected rather than isSelected.
		 */
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}

		public String getPartName() {
			return PartName;
		}

		public void setPartName(String PartName) {
			this.PartName = PartName;
		}

		public List<RoomsBean> getRooms() {
			return Rooms;
		}

		public void setRooms(List<RoomsBean> Rooms) {
			this.Rooms = Rooms;
		}

		/**
		 * PartName appears both here and on the enclosing DataBean; nothing keeps the two values
		 * equal.
		 */
		public static class RoomsBean {

			private String IDHouse;
			private String IDArea;
			private String Area;
			private String IDBuiling;
			private String Builing;
			private String PartName;
			private String RoomNo;
			/**
			 * Delay is a double and RefuseNum an int, so both read as zero until set.
			 */
			private double Delay;
			private String UserName;
			private String Address;
			private int RefuseNum;
			/**
			 * A per-room flag, independent of the group's flag; selecting every room does not set
			 * DataBean.isSelected.
			 */
			private boolean isSelected = false;

			@Override
			public String toString() {
				return "RoomsBean{" +
						"IDHouse='" + IDHouse + '\'' +
						", IDArea='" + IDArea + '\'' +
						", Area='" + Area + '\'' +
						", IDBuiling='" + IDBuiling + '\'' +
						", Builing='" + Builing + '\'' +
						", PartName='" + PartName + '\'' +
						", RoomNo='" + RoomNo + '\'' +
						", Delay=" + Delay +
						", UserName='" + UserName + '\'' +
						", Address='" + Address + '\'' +
						", RefuseNum=" + RefuseNum +
						", isSelected=" + isSelected +
						'}';
			}

			public double getDelay() {
				return Delay;
			}

			public void setDelay(double delay) {
				Delay = delay;
			}
			public String getIDHouse() {
				return IDHouse;
			}

			public void setIDHouse(String IDHouse) {
				this.IDHouse = IDHouse;
			}

			public String getIDArea() {
				return IDArea;
			}

			public void setIDArea(String IDArea) {
				this.IDArea = IDArea;
			}

			public String getArea() {
				return Area;
			}

			public void setArea(String Area) {
				this.Area = Area;
			}

			public String getIDBuiling() {
				return IDBuiling;
			}

			public void setIDBuiling(String IDBuiling) {
				this.IDBuiling = IDBuiling;
			}

			public String getBuiling() {
				return Builing;
			}

			public void setBuiling(String Builing) {
				this.Builing = Builing;
			}

			public String getPartName() {
				return PartName;
			}

			public void setPartName(String PartName) {
				this.PartName = PartName;
			}

			public String getRoomNo() {
				return RoomNo;
			}

			public void setRoomNo(String RoomNo) {
				this.RoomNo = RoomNo;
			}

			public String getAddress() {
				return Address;
			}

			public void setAddress(String Address) {
				this.Address = Address;
			}

			public int getRefuseNum() {
				return RefuseNum;
			}

			public void setRefuseNum(int RefuseNum) {
				this.RefuseNum = RefuseNum;
			}
			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean selected) {
				isSelected = selected;
			}

			public String getUserName() {
				return UserName;
			}

			public void setUserName(String userName) {
				UserName = userName;
			}
		}
	}
}
