/*
 * Holds one repair order reply as plain mutable objects. An outer wrapper carries two int codes, a
 * message and a DataBean. The DataBean holds the order's text fields, flags and fee amounts, lists
 * of images, voice clips, progress entries and invitations, and cost details with quotation lines.
 * Nothing here computes or checks a value: each setter stores exactly what it gets and each getter
 * returns that same value or reference. Unset references stay null, ints and doubles 0 and 0.0,
 * and booleans false, so readers must handle null lists and nested beans. Only DataBean,
 * InviteInfosBean and QuotationBean override toString.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * The outer wrapper has no toString, equals or hashCode of its own, so printing or comparing it
 * falls back to Object's identity-based versions.
 */
public class RepairsInfo {

    /**
     * Payload object; null until setData is called.
     */
    private DataBean Data;
    /**
     * Code and WsCode are separate ints with no check tying them together; both read 0 when never
     * set, which a caller cannot tell apart from an explicit 0.
     */
    private int Code;
    private int WsCode;
    /**
     * Free text; null when never set.
     */
    private String Msg;

    /**
     * Returns the stored DataBean itself, not a copy, so changes made through it change what this
     * wrapper holds.
     */
    public DataBean getData() {
        return Data;
    }

    /**
     * Accepts null, which puts the wrapper back to the state where getData returns null.
     */
    public void setData(DataBean Data) {
        this.Data = Data;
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

    /**
     * Static nested, so it can be built without a RepairsInfo and attached later through setData;
     * like every class in this file it inherits identity-based equals and hashCode.
     */
    public static class DataBean {

        /**
         * Every text field, including the date and time ones such as curdate, finaltime and
         * donetime, is a raw string with no parsing or format check, so comparing two of them
         * orders by characters rather than by time.
         */
        private String lastnode;
        private String nextnode;
        private String version;
        private String orderno;
        private String idusers;
        private String idhouse;
        private String title;
        private String ck;
        /**
         * idtype and typedesc are stored independently; setting one never updates the other.
         */
        private String idtype;
        private String typedesc;
        private String servtype;
        private String idworkflow;
        /**
         * statecode and state are likewise independent strings with no mapping kept between them.
         */
        private String statecode;
        private String state;
        private String partyuser;
        private String sex;
        /**
         * Phone text is kept as given; nothing strips spaces or checks digits.
         */
        private String telcode;
        private String address;
        private String curdate;
        private String content;
        private String depart;
        private String finaltime;
        private String finalres;
        private String donetime;
        private String result;
        private String isComment;
        /**
         * ispaid here and payok in CostdetailBean are separate flags; changing one leaves the
         * other as it was, and both start false.
         */
        private boolean ispaid;
        /**
         * Null unless set, so check it before reading its quotation list or total.
         */
        private CostdetailBean costdetail;
        private String apptype;
        private boolean disPhone;
        private String clientos;
        private String accepter;
        /**
         * workers is one string and workerInfo a separate object; nothing keeps the two in
         * agreement.
         */
        private String workers;
        private WorkerInfoBean workerInfo;

        /**
         * signimg is a single string while the other image fields are lists of strings.
         */
        private String signimg;
        /**
         * Each list field holds the caller's list as given, without a copy, and its getter returns
         * that same list; adding to a returned list changes this bean, and a list never set is
         * null rather than empty.
         */
        private List<String> curimg;
        private List<String> entryimg;
        /**
         * Voice clips use two distinct types, CurvoiceBean and FinvoiceBean, with identical
         * fields; a list of one cannot be passed to the other's setter, so values must be copied
         * across entry by entry.
         */
        private List<CurvoiceBean> curvoice;
        private List<String> finishimg;
        private List<FinvoiceBean> finvoice;
        /**
         * plist and inviteInfos keep entries in the order the setter's list has them; nothing
         * sorts or removes duplicates.
         */
        private List<PlistBean> plist;
        private List<InviteInfosBean> inviteInfos;
        /**
         * The four amounts are doubles defaulting to 0.0. total is stored on its own: setting
         * costfee 10.0, servfee 5.0 and otherfee 2.0 leaves total at 0.0 until setTotal is called
         * with 17.0 or any other value.
         */
        private double costfee;
        private double servfee;
        private double otherfee;
        private double total;

        /**
         * Builds a one-line dump by string concatenation. A null string shows as title='null',
         * booleans print bare, nested beans use their own toString, and lists use List.toString on
         * each element. The dump leaves out idworkflow and the four fee amounts. CostdetailBean,
         * WorkerInfoBean, CurvoiceBean, FinvoiceBean and PlistBean do not override toString, so
         * those parts print as class name and hash code.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "lastnode='" + lastnode + '\'' +
                    ", nextnode='" + nextnode + '\'' +
                    ", version='" + version + '\'' +
                    ", orderno='" + orderno + '\'' +
                    ", idusers='" + idusers + '\'' +
                    ", idhouse='" + idhouse + '\'' +
                    ", title='" + title + '\'' +
                    ", ck='" + ck + '\'' +
                    ", idtype='" + idtype + '\'' +
                    ", typedesc='" + typedesc + '\'' +
                    ", servtype='" + servtype + '\'' +
                    ", statecode='" + statecode + '\'' +
                    ", state='" + state + '\'' +
                    ", partyuser='" + partyuser + '\'' +
                    ", sex='" + sex + '\'' +
                    ", telcode='" + telcode + '\'' +
                    ", address='" + address + '\'' +
                    ", curdate='" + curdate + '\'' +
                    ", content='" + content + '\'' +
                    ", depart='" + depart + '\'' +
                    ", finaltime='" + finaltime + '\'' +
                    ", finalres='" + finalres + '\'' +
                    ", donetime='" + donetime + '\'' +
                    ", result='" + result + '\'' +
                    ", isComment='" + isComment + '\'' +
                    ", ispaid=" + ispaid +
                    ", costdetail=" + costdetail +
                    ", apptype='" + apptype + '\'' +
                    ", disPhone=" + disPhone +
                    ", clientos='" + clientos + '\'' +
                    ", accepter='" + accepter + '\'' +
                    ", workers='" + workers + '\'' +
                    ", workerInfo=" + workerInfo +
                    ", signimg='" + signimg + '\'' +
                    ", curimg=" + curimg +
                    ", entryimg=" + entryimg +
                    ", curvoice=" + curvoice +
                    ", finishimg=" + finishimg +
                    ", finvoice=" + finvoice +
                    ", plist=" + plist +
                    ", inviteInfos=" + inviteInfos +
                    '}';
        }

        /**
         * Accessors from here on are plain reads and writes with no trimming, validation or null
         * check; any string, including null or empty, is stored as is.
         */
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

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCk() {
            return ck;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getTypedesc() {
            return typedesc;
        }

        public void setTypedesc(String typedesc) {
            this.typedesc = typedesc;
        }

        public String getServtype() {
            return servtype;
        }

        public void setServtype(String servtype) {
            this.servtype = servtype;
        }

        public String getIdworkflow() {
            return idworkflow;
        }

        public void setIdworkflow(String idworkflow) {
            this.idworkflow = idworkflow;
        }

        public String getStatecode() {
            return statecode;
        }

        public void setStatecode(String statecode) {
            this.statecode = statecode;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPartyuser() {
            return partyuser;
        }

        public void setPartyuser(String partyuser) {
            this.partyuser = partyuser;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getTelcode() {
            return telcode;
        }

        public void setTelcode(String telcode) {
            this.telcode = telcode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDepart() {
            return depart;
        }

        public void setDepart(String depart) {
            this.depart = depart;
        }

        public String getFinaltime() {
            return finaltime;
        }

        public void setFinaltime(String finaltime) {
            this.finaltime = finaltime;
        }

        public String getFinalres() {
            return finalres;
        }

        public void setFinalres(String finalres) {
            this.finalres = finalres;
        }

        public String getDonetime() {
            return donetime;
        }

        public void setDonetime(String donetime) {
            this.donetime = donetime;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getIsComment() {
            return isComment;
        }

        public void setIsComment(String isComment) {
            this.isComment = isComment;
        }

        /**
         * Boolean accessors put is before the field name as it stands, so this one reads isIspaid
         * and the phone flag reads isDisPhone.
         */
        public boolean isIspaid() {
            return ispaid;
        }

        public void setIspaid(boolean ispaid) {
            this.ispaid = ispaid;
        }

        /**
         * Returns the stored CostdetailBean itself; edits to its fields show through this
         * DataBean.
         */
        public CostdetailBean getCostdetail() {
            return costdetail;
        }

        public void setCostdetail(CostdetailBean costdetail) {
            this.costdetail = costdetail;
        }

        public String getApptype() {
            return apptype;
        }

        public void setApptype(String apptype) {
            this.apptype = apptype;
        }

        public boolean isDisPhone() {
            return disPhone;
        }

        /**
         * Default is false until set.
         */
        public void setDisPhone(boolean disPhone) {
            this.disPhone = disPhone;
        }

        public String getClientos() {
            return clientos;
        }

        public void setClientos(String clientos) {
            this.clientos = clientos;
        }

        public String getAccepter() {
            return accepter;
        }

        public void setAccepter(String accepter) {
            this.accepter = accepter;
        }

        public String getWorkers() {
            return workers;
        }

        public void setWorkers(String workers) {
            this.workers = workers;
        }

        public WorkerInfoBean getWorkerInfo() {
            return workerInfo;
        }

        public void setWorkerInfo(WorkerInfoBean workerInfo) {
            this.workerInfo = workerInfo;
        }

        public String getSignimg() {
            return signimg;
        }

        public void setSignimg(String signimg) {
            this.signimg = signimg;
        }

        /**
         * Returns the live list or null; check for null before iterating.
         */
        public List<String> getCurimg() {
            return curimg;
        }

        /**
         * Stores the given list reference; later changes the caller makes to that list show up
         * here.
         */
        public void setCurimg(List<String> curimg) {
            this.curimg = curimg;
        }

        public List<String> getEntryimg() {
            return entryimg;
        }

        public void setEntryimg(List<String> entryimg) {
            this.entryimg = entryimg;
        }

        public List<CurvoiceBean> getCurvoice() {
            return curvoice;
        }

        /**
         * Takes only CurvoiceBean elements; FinvoiceBean lists go to setFinvoice.
         */
        public void setCurvoice(List<CurvoiceBean> curvoice) {
            this.curvoice = curvoice;
        }

        public List<String> getFinishimg() {
            return finishimg;
        }

        public void setFinishimg(List<String> finishimg) {
            this.finishimg = finishimg;
        }

        public List<FinvoiceBean> getFinvoice() {
            return finvoice;
        }

        public void setFinvoice(List<FinvoiceBean> finvoice) {
            this.finvoice = finvoice;
        }

        public List<PlistBean> getPlist() {
            return plist;
        }

        public void setPlist(List<PlistBean> plist) {
            this.plist = plist;
        }

        public List<InviteInfosBean> getInviteInfos() {
            return inviteInfos;
        }

        /**
         * Replaces the whole list; there is no method that adds or removes one invitation.
         */
        public void setInviteInfos(List<InviteInfosBean> inviteInfos) {
            this.inviteInfos = inviteInfos;
        }

        /**
         * Returns the stored amount exactly, with no rounding, so a value such as 0.1 keeps
         * double's binary approximation.
         */
        public double getCostfee() {
            return costfee;
        }

        public void setCostfee(double costfee) {
            this.costfee = costfee;
        }

        public double getServfee() {
            return servfee;
        }

        public void setServfee(double servfee) {
            this.servfee = servfee;
        }

        public double getOtherfee() {
            return otherfee;
        }

        public void setOtherfee(double otherfee) {
            this.otherfee = otherfee;
        }

        /**
         * Returns only what setTotal stored; it is never derived from costfee, servfee or
         * otherfee.
         */
        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        /**
         * One invitation entry. It repeats the staff fields found in WorkerInfoBean (idstaff,
         * staffname, contacttel, avatar, orgcode, organize) but is a separate type, so moving data
         * between the two means copying field by field.
         */
        public static class InviteInfosBean {

            /**
             * This orderno is separate from DataBean's; nothing checks that an entry's number
             * matches the order that holds it.
             */
            private String orderno;
            private String idinviter;
            private String inviter;
            private String invitation;
            private String idstaff;
            private String staffname;
            private String contacttel;
            private String avatar;
            private String orgcode;
            private String organize;
            private String reasonof;
            private String response;
            private String request;
            /**
             * workhour is an int, so it cannot hold fractional hours; unset it reads 0.
             */
            private int workhour;
            /**
             * isagree and closed both start false, so a freshly built entry reads as neither
             * agreed nor closed.
             */
            private boolean isagree;
            private boolean closed;

            public String getOrderno() {
                return orderno;
            }

            public void setOrderno(String orderno) {
                this.orderno = orderno;
            }

            public String getIdinviter() {
                return idinviter;
            }

            public void setIdinviter(String idinviter) {
                this.idinviter = idinviter;
            }

            public String getInviter() {
                return inviter;
            }

            public void setInviter(String inviter) {
                this.inviter = inviter;
            }

            public String getInvitation() {
                return invitation;
            }

            public void setInvitation(String invitation) {
                this.invitation = invitation;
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

            public void setStaffname(String staffname) {
                this.staffname = staffname;
            }

            public String getContacttel() {
                return contacttel;
            }

            public void setContacttel(String contacttel) {
                this.contacttel = contacttel;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getOrgcode() {
                return orgcode;
            }

            public void setOrgcode(String orgcode) {
                this.orgcode = orgcode;
            }

            public String getOrganize() {
                return organize;
            }

            public void setOrganize(String organize) {
                this.organize = organize;
            }

            public String getReasonof() {
                return reasonof;
            }

            public void setReasonof(String reasonof) {
                this.reasonof = reasonof;
            }

            public String getResponse() {
                return response;
            }

            public void setResponse(String response) {
                this.response = response;
            }

            public String getRequest() {
                return request;
            }

            public void setRequest(String request) {
                this.request = request;
            }

            /**
             * Unlike DataBean's dump, this one lists all sixteen fields of the entry, with strings
             * quoted and the int and booleans bare.
             */
            @Override
            public String toString() {
                return "InviteInfosBean{" +
                        "orderno='" + orderno + '\'' +
                        ", idinviter='" + idinviter + '\'' +
                        ", inviter='" + inviter + '\'' +
                        ", invitation='" + invitation + '\'' +
                        ", idstaff='" + idstaff + '\'' +
                        ", staffname='" + staffname + '\'' +
                        ", contacttel='" + contacttel + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", orgcode='" + orgcode + '\'' +
                        ", organize='" + organize + '\'' +
                        ", reasonof='" + reasonof + '\'' +
                        ", response='" + response + '\'' +
                        ", request='" + request + '\'' +
                        ", workhour=" + workhour +
                        ", isagree=" + isagree +
                        ", closed=" + closed +
                        '}';
            }

            public int getWorkhour() {
                return workhour;
            }

            public void setWorkhour(int workhour) {
                this.workhour = workhour;
            }

            /**
             * Accessor name is the is prefix plus the field name, giving isIsagree.
             */
            public boolean isIsagree() {
                return isagree;
            }

            public void setIsagree(boolean isagree) {
                this.isagree = isagree;
            }

            public boolean isClosed() {
                return closed;
            }

            public void setClosed(boolean closed) {
                this.closed = closed;
            }
        }

        /**
         * The accessors come in a different order than the fields, but each pair maps one to one
         * to its field. There is no toString, so entries print as class name and hash code inside
         * DataBean's dump.
         */
        public static class PlistBean {

            private String alarmtime;
            private String coursepro;
            private String idcourse;
            private String manager;
            private String orderno;
            /**
             * postil is the only list in the entry; it is null until set and is stored without a
             * copy.
             */
            private List<String> postil;
            private String workpagerno;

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

            public String getAlarmtime() {
                return alarmtime;
            }

            public void setAlarmtime(String alarmtime) {
                this.alarmtime = alarmtime;
            }

            public String getIdcourse() {
                return idcourse;
            }

            public void setIdcourse(String idcourse) {
                this.idcourse = idcourse;
            }

            public String getCoursepro() {
                return coursepro;
            }

            public void setCoursepro(String coursepro) {
                this.coursepro = coursepro;
            }

            public String getManager() {
                return manager;
            }

            public void setManager(String manager) {
                this.manager = manager;
            }

            /**
             * Returns the live list, so changes made through it show in this entry.
             */
            public List<String> getPostil() {
                return postil;
            }

            public void setPostil(List<String> postil) {
                this.postil = postil;
            }
        }

        /**
         * duration is text, not a number, so totalling clip lengths means parsing each value
         * first.
         */
        public static class FinvoiceBean {

            private String filename;
            private String duration;

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }

        /**
         * Same two fields as FinvoiceBean but a different type; see the note on the curvoice list.
         */
        public static class CurvoiceBean {

            private String filename;
            private String duration;

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }

        /**
         * Single staff record attached to the order, with no toString; all six fields are strings
         * defaulting to null.
         */
        public static class WorkerInfoBean {

            private String idstaff;
            private String staffname;
            private String contacttel;
            private String avatar;
            private String orgcode;
            private String organize;

            public String getIdstaff() {
                return idstaff;
            }

            public void setIdstaff(String idstaff) {
                this.idstaff = idstaff;
            }

            public String getStaffname() {
                return staffname;
            }

            public void setStaffname(String staffname) {
                this.staffname = staffname;
            }

            public String getContacttel() {
                return contacttel;
            }

            public void setContacttel(String contacttel) {
                this.contacttel = contacttel;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getOrgcode() {
                return orgcode;
            }

            public void setOrgcode(String orgcode) {
                this.orgcode = orgcode;
            }

            public String getOrganize() {
                return organize;
            }

            public void setOrganize(String organize) {
                this.organize = organize;
            }
        }

        /**
         * Its total is stored apart from DataBean's total and from the quotation lines; nothing
         * sums either into it.
         */
        public static class CostdetailBean {

            private String idreceipt;
            private String payway;
            /**
             * Starts false and is never set from ispaid or any other field.
             */
            private boolean payok;
            private double total;
            /**
             * Null until set; the getter returns the same list the setter received.
             */
            private List<QuotationBean> quotation;

            public String getIdreceipt() {
                return idreceipt;
            }

            public void setIdreceipt(String idreceipt) {
                this.idreceipt = idreceipt;
            }

            public String getPayway() {
                return payway;
            }

            public void setPayway(String payway) {
                this.payway = payway;
            }

            public boolean isPayok() {
                return payok;
            }

            public void setPayok(boolean payok) {
                this.payok = payok;
            }

            /**
             * As with the outer total, this returns exactly what setTotal stored.
             */
            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public List<QuotationBean> getQuotation() {
                return quotation;
            }

            public void setQuotation(List<QuotationBean> quotation) {
                this.quotation = quotation;
            }

            /**
             * One quoted line with several double amounts. No method combines these numbers; each
             * is stored and returned as given.
             */
            public static class QuotationBean {

                private String idmerc;
                private String mercimg;
                private String idservice;
                private String name;
                private double how;
                private double startprice;
                private double servprice;
                private double sprice;
                private double costprice;
                private double cprice;
                private String baseunit;
                /**
                 * Starts false until set.
                 */
                private boolean personally;

                /**
                 * Lists all twelve fields. Doubles print through Double.toString, so 3.0 shows as
                 * 3.0, not 3.
                 */
                @Override
                public String toString() {
                    return "QuotationBean{" +
                            "idmerc='" + idmerc + '\'' +
                            ", mercimg='" + mercimg + '\'' +
                            ", idservice='" + idservice + '\'' +
                            ", name='" + name + '\'' +
                            ", how=" + how +
                            ", startprice=" + startprice +
                            ", servprice=" + servprice +
                            ", sprice=" + sprice +
                            ", costprice=" + costprice +
                            ", cprice=" + cprice +
                            ", baseunit='" + baseunit + '\'' +
                            ", personally=" + personally +
                            '}';
                }

                public String getIdmerc() {
                    return idmerc;
                }

                public void setIdmerc(String idmerc) {
                    this.idmerc = idmerc;
                }

                public String getMercimg() {
                    return mercimg;
                }

                public void setMercimg(String mercimg) {
                    this.mercimg = mercimg;
                }

                public String getIdservice() {
                    return idservice;
                }

                public void setIdservice(String idservice) {
                    this.idservice = idservice;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getHow() {
                    return how;
                }

                public void setHow(double how) {
                    this.how = how;
                }

                public double getStartprice() {
                    return startprice;
                }

                public void setStartprice(double startprice) {
                    this.startprice = startprice;
                }

                public double getServprice() {
                    return servprice;
                }

                public void setServprice(double servprice) {
                    this.servprice = servprice;
                }

                public double getSprice() {
                    return sprice;
                }

                public void setSprice(double sprice) {
                    this.sprice = sprice;
                }

                public double getCostprice() {
                    return costprice;
                }

                public void setCostprice(double costprice) {
                    this.costprice = costprice;
                }

                public double getCprice() {
                    return cprice;
                }

                public void setCprice(double cprice) {
                    this.cprice = cprice;
                }

                public String getBaseunit() {
                    return baseunit;
                }

                public void setBaseunit(String baseunit) {
                    this.baseunit = baseunit;
                }

                /**
                 * Accessor name is the is prefix plus the field name.
                 */
                public boolean isPersonally() {
                    return personally;
                }

                public void setPersonally(boolean personally) {
                    this.personally = personally;
                }
            }
        }
    }
}
