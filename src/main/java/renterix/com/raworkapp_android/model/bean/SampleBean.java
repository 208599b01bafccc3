/*
 * Holds one reply page of work orders: a result Code, a WsCode and a message at the top, and Data
 * with a Total and the list of RepairsListBean rows. Each row keeps its values in its own
 * capitalised fields and is also a ServiceActivitiesBean.DataBean, so code written for that type
 * can take these rows. Photos are stored as private Photo objects. Each getImg call turns them
 * into the base type's ImgBean, and setImg turns ImgBean back into Photo.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of work orders.
 */
public class SampleBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Total":1,"RepairsList":[{"Orderno":"X18082854","Title":"厨房漏水","Ck":"CK01","Lastnode":"1","Nextnode":"BEGIN","Statename":"待进场","Servtype":"维修","Property":"户内","Address":"1栋101","Partyuser":"王五","Avatar":"/avatar/U100.png","Curdate":"2024-05-01 10:00","Curdateto":"2024-05-01 16:00","Outime":"6","Assister":"","Version":"20180831","Ispaid":false,"Ispostil":false,"Isrob":false,"Img":[{"Img":"20240501/IMG_20240501_100000.jpg","Imgstate":"before"}]}]}
     */

    private int Code;
    /**
     * Code (above) and WsCode are int, so when unset they read 0, Java's default; a 0 can't be
     * told apart from a missing value. The sample has 1 in both.
     */
    private int WsCode;
    private String Msg;
    /**
     * Data is null until set, so reading through getData() needs a null check.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The payload of one page: Total and the rows of this page. Total is stored as given and is
     * not compared with the size of RepairsList.
     */
    public static class DataBean {
        /**
         * Total : 1
         * RepairsList : [{"Orderno":"X18082854","Title":"厨房漏水","Ck":"CK01","Lastnode":"1","Nextnode":"BEGIN","Statename":"待进场","Servtype":"维修","Property":"户内","Address":"1栋101","Partyuser":"王五","Avatar":"/avatar/U100.png","Curdate":"2024-05-01 10:00","Curdateto":"2024-05-01 16:00","Outime":"6","Assister":"","Version":"20180831","Ispaid":false,"Ispostil":false,"Isrob":false,"Img":[{"Img":"20240501/IMG_20240501_100000.jpg","Imgstate":"before"}]}]
         */

        private int Total;
        /**
         * The getter and setter keep the list by reference; it may be null or empty.
         */
        private List<RepairsListBean> RepairsList;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<RepairsListBean> getRepairsList() {
            return RepairsList;
        }

        public void setRepairsList(List<RepairsListBean> RepairsList) {
            this.RepairsList = RepairsList;
        }

        /**
         * A row is also the feed's order (ServiceActivitiesBean.DataBean), as the shared row
         * adapter (TaskAllPageFgAdapter) reads it: the getters below override the feed's, so
         * they read these capitalised fields; ImgBean is the feed's photo.
         */
        public static class RepairsListBean extends ServiceActivitiesBean.DataBean {
            /**
             * Orderno : X18082854
             * Title : 厨房漏水
             * Ck : CK01
             * Lastnode : 1
             * Nextnode : BEGIN
             * Statename : 待进场
             * Servtype : 维修
             * Property : 户内
             * Address : 1栋101
             * Partyuser : 王五
             * Avatar : /avatar/U100.png
             * Curdate : 2024-05-01 10:00
             * Curdateto : 2024-05-01 16:00
             * Outime : 6
             * Assister : 
             * Version : 20180831
             * Ispaid : false
             * Ispostil : false
             * Isrob : false
             * Invitecate : ASSIGN
             * Inviter : 李维修
             * Img : [{"Img":"20240501/IMG_20240501_100000.jpg","Imgstate":"before"}]
             */

            private String Orderno;
            /**
             * This class's private fields, from Orderno down, belong to it alone. Even where the
             * base class has a field of the same name, the getters and setters here read and write
             * only these.
             */
            private String Title;
            private String Ck;
            private String Lastnode;
            private String Nextnode;
            private String Statename;
            private String Servtype;
            private String Property;
            private String Address;
            private String Partyuser;
            private String Avatar;
            private String Curdate;
            private String Curdateto;
            private String Outime;
            private String Assister;
            private String Version;
            /**
             * The three flags are primitive boolean, so they read false until set. Their getters
             * use the is-prefix: isIspaid, isIspostil and isIsrob.
             */
            private boolean Ispaid;
            private boolean Ispostil;
            private boolean Isrob;
            private String Invitecate;
            private String Inviter;
            /**
             * Photos are kept as Photo objects, not as the base type's ImgBean. getImg and setImg
             * convert between the two, so this list itself is never handed out.
             */
            private List<Photo> Img;

            public String getOrderno() {
                return Orderno;
            }

            public void setOrderno(String Orderno) {
                this.Orderno = Orderno;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getCk() {
                return Ck;
            }

            public void setCk(String Ck) {
                this.Ck = Ck;
            }

            public String getLastnode() {
                return Lastnode;
            }

            public void setLastnode(String Lastnode) {
                this.Lastnode = Lastnode;
            }

            public String getNextnode() {
                return Nextnode;
            }

            public void setNextnode(String Nextnode) {
                this.Nextnode = Nextnode;
            }

            public String getStatename() {
                return Statename;
            }

            public void setStatename(String Statename) {
                this.Statename = Statename;
            }

            public String getServtype() {
                return Servtype;
            }

            public void setServtype(String Servtype) {
                this.Servtype = Servtype;
            }

            public String getProperty() {
                return Property;
            }

            public void setProperty(String Property) {
                this.Property = Property;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getPartyuser() {
                return Partyuser;
            }

            public void setPartyuser(String Partyuser) {
                this.Partyuser = Partyuser;
            }

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String Avatar) {
                this.Avatar = Avatar;
            }

            public String getCurdate() {
                return Curdate;
            }

            public void setCurdate(String Curdate) {
                this.Curdate = Curdate;
            }

            public String getCurdateto() {
                return Curdateto;
            }

            public void setCurdateto(String Curdateto) {
                this.Curdateto = Curdateto;
            }

            public String getOutime() {
                return Outime;
            }

            public void setOutime(String Outime) {
                this.Outime = Outime;
            }

            public String getAssister() {
                return Assister;
            }

            public void setAssister(String Assister) {
                this.Assister = Assister;
            }

            public String getVersion() {
                return Version;
            }

            public void setVersion(String Version) {
                this.Version = Version;
            }

            public boolean isIspaid() {
                return Ispaid;
            }

            public void setIspaid(boolean Ispaid) {
                this.Ispaid = Ispaid;
            }

            public boolean isIspostil() {
                return Ispostil;
            }

            public void setIspostil(boolean Ispostil) {
                this.Ispostil = Ispostil;
            }

            public boolean isIsrob() {
                return Isrob;
            }

            public void setIsrob(boolean Isrob) {
                this.Isrob = Isrob;
            }

            @Override
            public String getInvitecate() {
                return Invitecate;
            }

            @Override
            public void setInvitecate(String Invitecate) {
                this.Invitecate = Invitecate;
            }

            /**
             * Inviter works the same way as Invitecate: the override makes base-typed callers read
             * and write this class's field.
             */
            @Override
            public String getInviter() {
                return Inviter;
            }

            @Override
            public void setInviter(String Inviter) {
                this.Inviter = Inviter;
            }

            /**
             * The photos as the feed's ImgBean; a new list on each call.
             */
            @Override
            public List<ImgBean> getImg() {
                // A null photo list gives null, not an empty list, so callers can tell photos that
                // were never set from an empty set.
                if (Img == null) {
                    return null;
                }
                // Because the items are fresh too, editing the result or any item in it leaves
                // this row unchanged; pass the edited list to setImg to keep it. For example, one
                // Photo with Img a.jpg and Imgstate before gives a list of one ImgBean with those
                // same two values.
                List<ImgBean> out = new ArrayList<>();
                for (Photo p : Img) {
                    ImgBean i = new ImgBean();
                    // Photo's fields are private, but Java lets this enclosing class read them
                    // directly.
                    i.setImg(p.Img);
                    i.setImgstate(p.Imgstate);
                    out.add(i);
                }
                return out;
            }

            @Override
            public void setImg(List<ImgBean> imgs) {
                // Clears the list first, so setImg(null) leaves no photos and getImg then returns
                // null.
                Img = null;
                if (imgs != null) {
                    // Builds a new list of new Photo objects that copy each ImgBean's two values,
                    // so later changes to the passed list or its items don't reach this row. An
                    // empty input gives an empty list, not null. A null element in the input
                    // throws NullPointerException at i.getImg(), leaving Img holding only the
                    // entries copied before it.
                    Img = new ArrayList<>();
                    for (ImgBean i : imgs) {
                        Photo p = new Photo();
                        p.Img = i.getImg();
                        p.Imgstate = i.getImgstate();
                        Img.add(p);
                    }
                }
            }

            /**
             * One photo as the list sends it.
             * Img : 20240501/IMG_20240501_100000.jpg
             * Imgstate : before
             */
            private static class Photo {
                /**
                 * Img and Imgstate keep the spelling of the keys in the sample above.
                 */
                private String Img;
                private String Imgstate;
            }
        }
    }
}
