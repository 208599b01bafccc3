/*
 * Builds a request for one temporary charge spread over several fee items: the outer object holds
 * the household, payer, notes, the caller's identity and session fields and a total Amount, and
 * Items holds one TmpChargeItem per fee with its own code, name and amount. Nothing keeps Amount
 * equal to the items' sum, so the caller sets both, e.g. one item of 200.0 and Amount 200.0 as in
 * the sample. All setters store values with no checks, so unset strings stay null and Amount stays
 * 0.0.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Request body of a temporary charge over several fee items.
 */
public class AppTmpChargeMutilData {

    /**
     * Idhouse : H001
     * Idusers : U100
     * Authorize : 1
     * Payman : 王五
     * Notes : 
     * Amount : 200.0
     * Items : [{"Objcode":"WYF","Objname":"物业费","Amount":200.0}]
     * Idrole : R01
     * Rolename : 收费员
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Code : C001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private String Idhouse;
    /**
     * Spelled Idusers here, unlike Iduser in AppPostRefuse, so values don't copy across between
     * the two beans by name.
     */
    private String Idusers;
    /**
     * Authorize is a String, "1" in the sample, not a boolean, so it is compared as text.
     */
    private String Authorize;
    private String Payman;
    private String Notes;
    /**
     * Sum of the items' amounts.
     */
    private double Amount;
    /**
     * Items stays null until setItems; neither a null nor an empty list is rejected here.
     */
    private List<TmpChargeItem> Items;
    private String Idrole;
    private String Rolename;
    private String Platform;
    /**
     * Accesstokens has a lower-case t here but AccessTokens in AppLogin's data, so copying the
     * login token means calling getAccessTokens and then setAccesstokens.
     */
    private String Accesstokens;
    private String UserCode;
    private String Code;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getIdhouse() {
        return Idhouse;
    }

    public void setIdhouse(String Idhouse) {
        this.Idhouse = Idhouse;
    }

    public String getIdusers() {
        return Idusers;
    }

    public void setIdusers(String Idusers) {
        this.Idusers = Idusers;
    }

    public String getAuthorize() {
        return Authorize;
    }

    public void setAuthorize(String Authorize) {
        this.Authorize = Authorize;
    }

    public String getPayman() {
        return Payman;
    }

    public void setPayman(String Payman) {
        this.Payman = Payman;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public List<TmpChargeItem> getItems() {
        return Items;
    }

    public void setItems(List<TmpChargeItem> Items) {
        this.Items = Items;
    }

    public String getIdrole() {
        return Idrole;
    }

    public void setIdrole(String Idrole) {
        this.Idrole = Idrole;
    }

    public String getRolename() {
        return Rolename;
    }

    public void setRolename(String Rolename) {
        this.Rolename = Rolename;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public String getAccesstokens() {
        return Accesstokens;
    }

    public void setAccesstokens(String Accesstokens) {
        this.Accesstokens = Accesstokens;
    }

    public String getUserCode() {
        return UserCode;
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
        return Ck;
    }

    public void setCk(String Ck) {
        this.Ck = Ck;
    }

    public String getDevicecode() {
        return Devicecode;
    }

    public void setDevicecode(String Devicecode) {
        this.Devicecode = Devicecode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    /**
     * One fee line; its Amount is this item's share, 200.0 for the sample's single item, and adds
     * into the outer Amount.
     */
    public static class TmpChargeItem {
        /**
         * Objcode : WYF
         * Objname : 物业费
         * Amount : 200.0
         */

        private String Objcode;
        private String Objname;
        private double Amount;

        public String getObjcode() {
            return Objcode;
        }

        public void setObjcode(String Objcode) {
            this.Objcode = Objcode;
        }

        public String getObjname() {
            return Objname;
        }

        public void setObjname(String Objname) {
            this.Objname = Objname;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }
    }
}
