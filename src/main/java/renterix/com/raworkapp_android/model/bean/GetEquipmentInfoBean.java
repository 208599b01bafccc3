/*
 * Holds an equipment detail record inside the Code, WsCode and Msg trio, as one DataBean with
 * twenty-eight String fields and a getter and setter for each. There is no logic beyond storing
 * and returning values: every field comes back exactly as set, and each reads null until its
 * setter runs. The names idequip, equipment, useplace, equipnumber and idvariety also appear in
 * GetEquipListBean.EquiplistBean, yet the two are unrelated types. A list row therefore cannot be
 * passed where this DataBean is expected; its fields must be copied across.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Description      获取设备详情
 */

public class GetEquipmentInfoBean {

    /**
     * Null until setData runs. getData returns the same instance, so setting a field on it changes
     * what every holder of this bean sees.
     */
    private DataBean Data;
    private int Code;
    private int WsCode;
    private String Msg;

    public DataBean getData() {
        return Data;
    }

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
     * DataBean declares no constructor, equals, hashCode or toString, so it inherits Object's
     * versions. Two instances with identical fields are unequal under equals, and printing one
     * shows only the class name and identity hash.
     */
    public static class DataBean {

        /**
         * All twenty-eight fields are Strings, so any value a caller treats as a number or a time
         * must be parsed by that caller, which must also handle null. Comparing two values with ==
         * tests identity, not content. The declaration order differs from the accessor order
         * below, and neither order affects behaviour.
         */
        private String equipcode;
        private String lstcheck;
        private String operater;
        private String idvariety;
        private String equipment;
        private String keepcomp;
        private String keeper;
        private String fixcomptel;
        private String nxtcheck;
        private String sfmpdate;
        private String equiptype;
        private String safetyman;
        private String checkorg;
        private String useplace;
        private String equipspec;
        private String checkrepid;
        private String registerorg;
        private String keeptel;
        private String registerid;
        private String produceid;
        private String equipnumber;
        private String rundate;
        private String fixcomp;
        private String idequip;
        private String checkout;
        private String efmpdate;
        private String property;
        private String principal;

        /**
         * Accessors come in get/set pairs named after the field with its first letter upper-cased,
         * so keeptel maps to getKeeptel and setKeeptel. No setter rejects null or empty input.
         */
        public String getIdvariety() {
            return idvariety;
        }

        public void setIdvariety(String idvariety) {
            this.idvariety = idvariety;
        }

        public String getIdequip() {
            return idequip;
        }

        public void setIdequip(String idequip) {
            this.idequip = idequip;
        }

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        public String getEquipnumber() {
            return equipnumber;
        }

        public void setEquipnumber(String equipnumber) {
            this.equipnumber = equipnumber;
        }

        public String getUseplace() {
            return useplace;
        }

        public void setUseplace(String useplace) {
            this.useplace = useplace;
        }

        public String getEquipspec() {
            return equipspec;
        }

        public void setEquipspec(String equipspec) {
            this.equipspec = equipspec;
        }

        public String getEquiptype() {
            return equiptype;
        }

        public void setEquiptype(String equiptype) {
            this.equiptype = equiptype;
        }

        public String getKeepcomp() {
            return keepcomp;
        }

        public void setKeepcomp(String keepcomp) {
            this.keepcomp = keepcomp;
        }

        public String getKeeptel() {
            return keeptel;
        }

        public void setKeeptel(String keeptel) {
            this.keeptel = keeptel;
        }

        public String getKeeper() {
            return keeper;
        }

        public void setKeeper(String keeper) {
            this.keeper = keeper;
        }

        public String getEquipcode() {
            return equipcode;
        }

        public void setEquipcode(String equipcode) {
            this.equipcode = equipcode;
        }

        /**
         * registerid, registerorg, checkorg and checkrepid are independent fields. No code keeps
         * one in step with another, so updating one leaves the rest unchanged.
         */
        public String getRegisterid() {
            return registerid;
        }

        public void setRegisterid(String registerid) {
            this.registerid = registerid;
        }

        public String getRegisterorg() {
            return registerorg;
        }

        public void setRegisterorg(String registerorg) {
            this.registerorg = registerorg;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getProduceid() {
            return produceid;
        }

        public void setProduceid(String produceid) {
            this.produceid = produceid;
        }

        public String getFixcomp() {
            return fixcomp;
        }

        public void setFixcomp(String fixcomp) {
            this.fixcomp = fixcomp;
        }

        public String getFixcomptel() {
            return fixcomptel;
        }

        public void setFixcomptel(String fixcomptel) {
            this.fixcomptel = fixcomptel;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getCheckorg() {
            return checkorg;
        }

        public void setCheckorg(String checkorg) {
            this.checkorg = checkorg;
        }

        public String getCheckrepid() {
            return checkrepid;
        }

        public void setCheckrepid(String checkrepid) {
            this.checkrepid = checkrepid;
        }

        public String getSafetyman() {
            return safetyman;
        }

        public void setSafetyman(String safetyman) {
            this.safetyman = safetyman;
        }

        public String getOperater() {
            return operater;
        }

        public void setOperater(String operater) {
            this.operater = operater;
        }

        public String getSfmpdate() {
            return sfmpdate;
        }

        public void setSfmpdate(String sfmpdate) {
            this.sfmpdate = sfmpdate;
        }

        public String getEfmpdate() {
            return efmpdate;
        }

        public void setEfmpdate(String efmpdate) {
            this.efmpdate = efmpdate;
        }

        public String getRundate() {
            return rundate;
        }

        public void setRundate(String rundate) {
            this.rundate = rundate;
        }

        public String getCheckout() {
            return checkout;
        }

        public void setCheckout(String checkout) {
            this.checkout = checkout;
        }

        public String getLstcheck() {
            return lstcheck;
        }

        public void setLstcheck(String lstcheck) {
            this.lstcheck = lstcheck;
        }

        public String getNxtcheck() {
            return nxtcheck;
        }

        public void setNxtcheck(String nxtcheck) {
            this.nxtcheck = nxtcheck;
        }
    }
}
