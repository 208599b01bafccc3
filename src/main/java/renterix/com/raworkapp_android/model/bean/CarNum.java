/*
 * Holds three Strings, Data, Name and Ck. Each setter needs this to reach its field because the
 * parameter has the identical name.
 */
package renterix.com.raworkapp_android.model.bean;

public class CarNum {
    private String Data;

    private String Name;

    private String Ck;

    public void setData(String Data){
        this.Data = Data;
    }
    public String getData(){
        return this.Data;
    }
    public void setName(String Name){
        this.Name = Name;
    }
    public String getName(){
        return this.Name;
    }
    public void setCk(String Ck){
        this.Ck = Ck;
    }
    public String getCk(){
        return this.Ck;
    }

}
