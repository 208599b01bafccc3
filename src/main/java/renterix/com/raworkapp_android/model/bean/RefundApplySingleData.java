/*
 * Carries one refund application as a mutable record: top-level strings and amounts sit beside a
 * list of AccountInfo entries and a list of Detail entries, and each nested class is itself a
 * plain holder. Values go in only through setters and come out only through getters. No method
 * derives one field from another or checks the amounts against the lists. Strings and lists that
 * were never set stay null and numbers stay zero, so a reader cannot tell an unset value from an
 * explicit null or 0.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class RefundApplySingleData {

    /**
     * account, payment and total are independent doubles, and setting the lists never updates
     * them. For example, details whose amounts sum to 150.0 can sit beside a total of 0.0 unless
     * the caller sets total itself.
     */
    private double account;
    private String accesstokens;
    /**
     * In this class auth is lower case and Name is capitalised, while QueryTracksBean and
     * RefundData use Auth and name. Code that copies between these classes must map each pair by
     * hand.
     */
    private String auth;
    private String Name;
    private String devicecode;
    private String billtype;
    private String channel;
    private String payway;
    private String connkey;
    private String platform;
    private String curdate;
    private String echotext;
    private String idhouse;
    private String idusers;
    private String idreceipt;
    private String invoice;
    private String mgcode;
    private String charger;
    private String notes;
    private String payman;
    /**
     * payment and total are doubles, so decimal amounts carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004. Compare such amounts with a tolerance, not with ==.
     */
    private double payment;
    private String causedesc;
    private String classdesc;
    private double total;
    private String UserCode;
    /**
     * Each setter stores the list reference it receives, and each getter returns that same
     * reference. A list changed through either path is therefore seen through the other. Both
     * lists start as null, not empty.
     */
    private List<AccountInfo> accounts;
    private List<Detail> details;

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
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

    public String getCurdate() {
        return curdate;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }

    public String getEchotext() {
        return echotext;
    }

    public void setEchotext(String echotext) {
        this.echotext = echotext;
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

    public String getIdreceipt() {
        return idreceipt;
    }

    public void setIdreceipt(String idreceipt) {
        this.idreceipt = idreceipt;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getMgcode() {
        return mgcode;
    }

    public void setMgcode(String mgcode) {
        this.mgcode = mgcode;
    }

    public String getCharger() {
        return charger;
    }

    public void setCharger(String charger) {
        this.charger = charger;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPayman() {
        return payman;
    }

    public void setPayman(String payman) {
        this.payman = payman;
    }

    public double getPayment() {
        return payment;
    }

    public void setPayment(double payment) {
        this.payment = payment;
    }

    public String getCausedesc() {
        return causedesc;
    }

    public void setCausedesc(String causedesc) {
        this.causedesc = causedesc;
    }

    public String getClassdesc() {
        return classdesc;
    }

    public void setClassdesc(String classdesc) {
        this.classdesc = classdesc;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public List<AccountInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public String getUserCode() {
        return UserCode;
    }

    /**
     * The assignment can omit "this" because the parameter userCode differs in case from the field
     * UserCode. If the parameter were named UserCode, the same line would assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    /**
     * Holds one objcode and objname pair with an amount. Its fields have no access modifier, so
     * any code in this package can read and write them directly, bypassing these accessors.
     */
    public static class AccountInfo {

        String objcode;
        String objname;
        double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getObjcode() {
            return objcode;
        }

        public void setObjcode(String objcode) {
            this.objcode = objcode;
        }

        public String getObjname() {
            return objname;
        }

        public void setObjname(String objname) {
            this.objname = objname;
        }
    }

    /**
     * Holds one line item. curmonth, curyear, paymonth and payyear are ints that default to 0 and
     * are not range-checked, so values such as 0 or 13 are stored as given.
     */
    public static class Detail {

        /**
         * Like the fields of AccountInfo, these fields are package-private, so code in the same
         * package can write them directly without going through the setters.
         */
        double amount;
        int curmonth;
        int curyear;
        String idchild;
        String objcode;
        String objname;
        int paymonth;
        int payyear;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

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

        public String getObjname() {
            return objname;
        }

        public void setObjname(String objname) {
            this.objname = objname;
        }

        public int getPaymonth() {
            return paymonth;
        }

        public void setPaymonth(int paymonth) {
            this.paymonth = paymonth;
        }

        public int getPayyear() {
            return payyear;
        }

        public void setPayyear(int payyear) {
            this.payyear = payyear;
        }
    }
}
