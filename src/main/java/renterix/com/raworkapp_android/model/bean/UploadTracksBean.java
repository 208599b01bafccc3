/*
 * Holds one track upload request: user and device identifiers plus a list of TracksBean points.
 * Each point carries a place description, longitude, latitude, interval, collection time and a
 * start flag. Apart from the list and the boolean, every value is a String, so coordinates and
 * times are kept as text with no parsing or checks. Unset fields stay null, and toString prints
 * them as "null". toString joins every field, including the nested points, for logging.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * 用于上传轨迹的Bean
 */

public class UploadTracksBean {

    /**
     * Sits outside the documented field block but works like the others: it is set and read
     * through its own accessors and printed first by toString.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * accesstokens :
     * UserCode : 用户账户
     * Code : 用户编码
     * ck : 传递的内容：使用3DES加密
     * devicecode : 设备ID
     * name : 用户名称
     * Auth : 权限ID
     * Tracks : 轨迹点列表
     */

    private String accesstokens;
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    /**
     * setTracks stores the caller's list object itself. Later changes to that list, such as adding
     * points, show up here and in toString output. The field stays null until it is set.
     */
    private List<TracksBean> Tracks;

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    @Override
    public String toString() {
        // Each String value is wrapped in single quotes, but Tracks is not, because List.toString
        // already brackets its elements. Two points print as "Tracks=[TracksBean{...},
        // TracksBean{...}]".
        return "UploadTracksBean{" +
                "platform='" + platform + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", Code='" + Code + '\'' +
                ", ck='" + ck + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", name='" + name + '\'' +
                ", Auth='" + Auth + '\'' +
                ", Tracks=" + Tracks +
                '}';
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getCode() {
        return Code;
    }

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

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public List<TracksBean> getTracks() {
        return Tracks;
    }

    public void setTracks(List<TracksBean> Tracks) {
        this.Tracks = Tracks;
    }

    /**
     * A static nested class, so a point can be created without an UploadTracksBean instance and
     * then added to the list passed to setTracks.
     */
    public static class TracksBean {

        private String PlaceDesc;
        private String Longitude;
        private String Latitude;
        //间隔
        private String Interval;
        //采集时间
        private String CollectTime;

        /**
         * Defaults to false until setIsStart is called. Its getter is named isIsStart because the
         * boolean "is" prefix is put in front of the field name.
         */
        private boolean IsStart;

        public String getCollectTime() {
            return CollectTime;
        }

        /**
         * The parameter name differs from the field only in case, so the bare assignment reaches
         * the field without this.
         */
        public void setCollectTime(String collectTime) {
            CollectTime = collectTime;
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

        @Override
        public String toString() {
            // In this output the CollectTime value is labelled CurrentTime, so log searches for a
            // point's collection time should look for that label.
            return "TracksBean{" +
                    "PlaceDesc='" + PlaceDesc + '\'' +
                    ", Longitude='" + Longitude + '\'' +
                    ", Latitude='" + Latitude + '\'' +
                    ", Interval='" + Interval + '\'' +
                    ", CurrentTime='" + CollectTime + '\'' +
                    ", IsStart=" + IsStart +
                    '}';
        }

        public void setInterval(String Interval) {
            this.Interval = Interval;
        }

        public boolean isIsStart() {
            return IsStart;
        }

        public void setIsStart(boolean isStart) {
            IsStart = isStart;
        }
    }
}
