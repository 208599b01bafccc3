/*
 * Holds one staff contact, with its name exposed through the CN interface, its department through
 * chinesedep, and a mutable selection flag. The two constructors cover two phone layouts: one
 * fills the three tel fields, the other only special_phone. Phone fields that the chosen
 * constructor does not set stay null unless assigned later.
 */
package renterix.com.raworkapp_android.view.search;

import renterix.com.raworkapp_android.third_party_api.cn.CN;

public class Contact implements CN {

    public final String idstaff;
    public final String name;
    public final String imgUrl;
    public final String department;
    public final String rolename;
    public final String email;
    public final String address;
    /**
     * Starts false with both constructors; only setIscheck changes it.
     */
    private boolean ischeck;
    public String contact_tel1;
    public String contact_tel2;
    public String special_tel;

    public String special_phone;


    public Contact(String idstaff, String name, String imgUrl, String department, String rolename, String contact_tel1,
                   String contact_tel2, String special_tel, String Email, String Address) {
        this.idstaff = idstaff;
        this.name = name;
        this.imgUrl = imgUrl;
        this.department = department;
        this.rolename = rolename;
        this.contact_tel1 = contact_tel1;
        this.contact_tel2 = contact_tel2;
        this.special_tel = special_tel;
        this.email = Email;
        this.address = Address;

    }

    /**
     * This form leaves contact_tel1, contact_tel2 and special_tel null.
     */
    public Contact(String idstaff, String name, String imgUrl, String department, String rolename, String special_phone, String Email, String Address) {
        this.idstaff = idstaff;
        this.name = name;
        this.imgUrl = imgUrl;
        this.department = department;
        this.rolename = rolename;
        this.special_phone = special_phone;
        this.email = Email;
        this.address = Address;

    }
    @Override
    public String chinese() {
        return name;
    }

    public String chinesedep() {
        return department;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
