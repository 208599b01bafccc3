/*
 * Holds a response whose Data is a list of activity records, each with a list of image entries
 * nested inside. ServiceActivitiesBean holds Msg, WsCode, Code and the record list. DataBean holds
 * the record's strings, its ispaid flag and its img list, and ImgBean holds one image's img,
 * imgstate and orderno. No method computes or checks anything. Reading an image field therefore
 * means walking getData and then getImg, with a null check at each step.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ServiceActivitiesBean {

    /**
     * Data : [{"orderno":"X18082854","workpagerno":"18082854","ck":"close","lastnode":"1","nextnode":null,"title":"您有一份任务超时提交","curdate":"2018-08-28 10:31","servclass":"示例服务","property":"公共场地","servtype":"开荒保洁","address":"示例地址","partyuser":"张三","outime":"6","curdateto":"2018-08-28 16:31","comments":"101:超时提交 延迟10分钟","donetime":"2018-08-28 16:41","avatar":"http://img.example/avatar/0","client":"13800000000","idcustomer":"4GUTI212PK3A30TZ2G153LXU","accepter":"user01","worker":"user01","ispaid":true,"grade":"","assister":"","inviter":"示例项目一期","invitecate":"项目经理","img":[{"img":"http://img.example/Cleaning/AppUserAccept/5b857b791c47b5d8026b4868/18082854/IMG_20180828_110817.jpg","imgstate":"before","orderno":"IIQ0C61UFW5ND1UWGOTMJM9G3"},{"img":"http://img.example/Cleaning/AppUserAccept/5b857b791c47b5d8026b4868/18082854/IMG_20180828_110825.jpg","imgstate":"before","orderno":"IIQ0C61UFW5ND1UWGOTMJM9G3"}],"idtype":"正常"}]
     * Msg : 100152000:成功
     * WsCode : 1520
     * Code : 200
     */

    private String Msg;
    private int WsCode;
    private int Code;
    /**
     * Stored and returned as the same List reference. No empty list is created, so getData can
     * return null.
     */
    private List<DataBean> Data;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getWsCode() {
        return WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Every field except ispaid and img is a String, so values such as curdate, donetime and
     * outime stay as text. Parse them before comparing them or doing arithmetic.
     */
    public static class DataBean {
        /**
         * orderno : X18082854
         * workpagerno : 18082854
         * ck : close
         * lastnode : 1
         * nextnode : null
         * title : 您有一份任务超时提交
         * curdate : 2018-08-28 10:31
         * servclass : 示例服务
         * property : 公共场地
         * servtype : 开荒保洁
         * address : 示例地址
         * partyuser : 张三
         * outime : 6
         * curdateto : 2018-08-28 16:31
         * comments : 101:超时提交 延迟10分钟
         * donetime : 2018-08-28 16:41
         * avatar : http://img.example/avatar/0
         * client : 13800000000
         * idcustomer : 4GUTI212PK3A30TZ2G153LXU
         * accepter : user01
         * worker : user01
         * ispaid : true
         * grade :
         * assister :
         * inviter : 示例项目一期
         * invitecate : 项目经理
         * img : [{"img":"http://img.example/Cleaning/AppUserAccept/5b857b791c47b5d8026b4868/18082854/IMG_20180828_110817.jpg","imgstate":"before","orderno":"IIQ0C61UFW5ND1UWGOTMJM9G3"},{"img":"http://img.example/Cleaning/AppUserAccept/5b857b791c47b5d8026b4868/18082854/IMG_20180828_110825.jpg","imgstate":"before","orderno":"IIQ0C61UFW5ND1UWGOTMJM9G3"}]
         * idtype : 正常
         */

        private String orderno;
        /**
         * workpagerno and orderno are separate strings. In the example, orderno carries an extra
         * leading letter compared with workpagerno, but nothing here derives one from the other.
         */
        private String workpagerno;
        private String ck;
        private String lastnode;
        /**
         * nextnode may be null, as in the example above, while lastnode holds text; check nextnode
         * for null before use.
         */
        private String nextnode;
        /**
         * version has no matching key in the example above and stays null until setVersion is
         * called.
         */
        private String version;
        private String title;
        private String curdate;
        private String servclass;
        private String property;
        private String servtype;
        private String address;
        private String partyuser;
        private String outime;
        /**
         * curdateto and curdate are independent strings; nothing here checks that one comes after
         * the other.
         */
        private String curdateto;
        /**
         * comments is one String; any code or delay text inside it is not split out here.
         */
        private String comments;
        private String donetime;
        /**
         * avatar holds a URL string that nothing here fetches or validates.
         */
        private String avatar;
        private String client;
        private String idcustomer;
        /**
         * In the example, accepter and worker hold the same value, yet they are separate fields
         * and neither is copied from the other.
         */
        private String accepter;
        private String worker;
        /**
         * ispaid is a primitive boolean, so an instance that never had setIspaid called reports
         * false.
         */
        private boolean ispaid;
        /**
         * grade and assister can be empty strings, as in the example above, which is not the same
         * as null. Test for both empty and null.
         */
        private String grade;
        private String assister;
        private String inviter;
        private String invitecate;
        private String idtype;
        /**
         * img holds this record's image entries and can be null or empty. Its entries keep their
         * own orderno, which need not equal this record's orderno, as the example shows.
         */
        private List<ImgBean> img;

        public String getLastnode() {
            return lastnode;
        }

        public void setLastnode(String lastnode) {
            this.lastnode = lastnode;
        }

        public String getNextnode() {
            return nextnode;
        }

        public void setNextnode(String nextnode) {
            this.nextnode = nextnode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getWorkpagerno() {
            return workpagerno;
        }

        public void setWorkpagerno(String workpagerno) {
            this.workpagerno = workpagerno;
        }

        public String getCk() {
            return ck;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getServclass() {
            return servclass;
        }

        public void setServclass(String servclass) {
            this.servclass = servclass;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getServtype() {
            return servtype;
        }

        public void setServtype(String servtype) {
            this.servtype = servtype;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPartyuser() {
            return partyuser;
        }

        public void setPartyuser(String partyuser) {
            this.partyuser = partyuser;
        }

        public String getOutime() {
            return outime;
        }

        public void setOutime(String outime) {
            this.outime = outime;
        }

        public String getCurdateto() {
            return curdateto;
        }

        public void setCurdateto(String curdateto) {
            this.curdateto = curdateto;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getDonetime() {
            return donetime;
        }

        public void setDonetime(String donetime) {
            this.donetime = donetime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public String getIdcustomer() {
            return idcustomer;
        }

        public void setIdcustomer(String idcustomer) {
            this.idcustomer = idcustomer;
        }

        public String getAccepter() {
            return accepter;
        }

        public void setAccepter(String accepter) {
            this.accepter = accepter;
        }

        public String getWorker() {
            return worker;
        }

        public void setWorker(String worker) {
            this.worker = worker;
        }

        /**
         * Named isIspaid because boolean getters take the is prefix in front of the field name
         * ispaid.
         */
        public boolean isIspaid() {
            return ispaid;
        }

        public void setIspaid(boolean ispaid) {
            this.ispaid = ispaid;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getAssister() {
            return assister;
        }

        public void setAssister(String assister) {
            this.assister = assister;
        }

        public String getInviter() {
            return inviter;
        }

        public void setInviter(String inviter) {
            this.inviter = inviter;
        }

        public String getInvitecate() {
            return invitecate;
        }

        public void setInvitecate(String invitecate) {
            this.invitecate = invitecate;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * record.
         */
        public List<ImgBean> getImg() {
            return img;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        /**
         * One image entry. imgstate is a String compared as text; values like before are not
         * checked against any set list here.
         */
        public static class ImgBean {
            /**
             * img : http://img.example/Cleaning/AppUserAccept/5b857b791c47b5d8026b4868/18082854/IMG_20180828_110817.jpg
             * imgstate : before
             * orderno : IIQ0C61UFW5ND1UWGOTMJM9G3
             */

            private String img;
            private String imgstate;
            private String orderno;

            public String getOrderno() {
                return orderno;
            }

            public void setOrderno(String orderno) {
                this.orderno = orderno;
            }

            public String getImgstate() {
                return imgstate;
            }

            public void setImgstate(String imgstate) {
                this.imgstate = imgstate;
            }

            /**
             * This getImg returns one image's String, while DataBean.getImg returns the list of
             * these entries. The shared name refers to different types at the two levels.
             */
            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
