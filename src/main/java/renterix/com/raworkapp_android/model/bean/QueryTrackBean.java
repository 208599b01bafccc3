/*
 * Models a top level with an int Code, an int WsCode, a text Msg and a list of DataBean. Each
 * DataBean names a staff id, an int IdRoadline and a RoadName, with a list of TracksBean points.
 * Each point holds place text, coordinates and time values, all as strings. Every class in the
 * tree implements Serializable, so the whole object graph can be written and read with Java
 * serialization. Accessors store and return the lists themselves, without copying.
 */
package renterix.com.raworkapp_android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the runtime derives one from
 * each class's structure. Adding, removing or retyping a field makes objects serialized earlier
 * fail to deserialize.
 */
public class QueryTrackBean implements Serializable {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Serialization also needs the list object itself to be serializable at runtime, as ArrayList
     * is. Otherwise writing the bean throws NotSerializableException.
     */
    private List<DataBean> Data;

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

    public static class DataBean implements Serializable{

        /**
         * IdStaff and IdRoadline appear both here and on each TracksBean. Nothing in these classes
         * keeps the two copies consistent.
         */
        private String IdStaff;
        private int IdRoadline;
        private String RoadName;
        private List<TracksBean> Tracks;

        public String getIdStaff() {
            return IdStaff;
        }

        public void setIdStaff(String IdStaff) {
            this.IdStaff = IdStaff;
        }

        public int getIdRoadline() {
            return IdRoadline;
        }

        public void setIdRoadline(int IdRoadline) {
            this.IdRoadline = IdRoadline;
        }

        public String getRoadName() {
            return RoadName;
        }

        public void setRoadName(String RoadName) {
            this.RoadName = RoadName;
        }

        public List<TracksBean> getTracks() {
            return Tracks;
        }

        public void setTracks(List<TracksBean> Tracks) {
            this.Tracks = Tracks;
        }

        public static class TracksBean implements Serializable{

            private String IdStaff;
            private int IdRoadline;
            private String PlaceDesc;
            /**
             * Longitude, Latitude, Interval and UploadTime are stored as text. They must be parsed
             * before any numeric or time comparison, and nothing here checks their format.
             */
            private String Longitude;
            private String Latitude;
            private String Interval;
            private String UploadTime;

            public String getIdStaff() {
                return IdStaff;
            }

            public void setIdStaff(String IdStaff) {
                this.IdStaff = IdStaff;
            }

            public int getIdRoadline() {
                return IdRoadline;
            }

            public void setIdRoadline(int IdRoadline) {
                this.IdRoadline = IdRoadline;
            }

            public String getPlaceDesc() {
                return PlaceDesc;
            }

            public void setPlaceDesc(String PlaceDesc) {
                this.PlaceDesc = PlaceDesc;
            }

            public String getLongitude() {
                return Longitude;
            }

            public void setLongitude(String Longitude) {
                this.Longitude = Longitude;
            }

            public String getLatitude() {
                return Latitude;
            }

            public void setLatitude(String Latitude) {
                this.Latitude = Latitude;
            }

            public String getInterval() {
                return Interval;
            }

            public void setInterval(String Interval) {
                this.Interval = Interval;
            }

            public String getUploadTime() {
                return UploadTime;
            }

            public void setUploadTime(String UploadTime) {
                this.UploadTime = UploadTime;
            }
        }
    }
}
