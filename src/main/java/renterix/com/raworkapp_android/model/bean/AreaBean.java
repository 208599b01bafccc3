/*
 * Flat row pairing one area with one building. It has the same building fields as BuildBean in
 * AreaInfosBean, plus the area name, IdArea1 and a local isSelected flag. Values only pass through
 * getters and setters.
 */
package renterix.com.raworkapp_android.model.bean;

public class AreaBean {
    private String IdArea;//" : "1",//区域ID
    private String AreaName;//" : "A区",//区域名称
    private String IdArea1;//" : "1",//楼宇ID
    private double BuildSize;//" : 36.54,//建筑面积
    private String IdBuild;//" : "1",//楼宇ID
    private String BuildName;//" : "1栋",//楼宇名称

    /**
     * isSelected is not among the sample's keys and starts as false. Its getter is isSelected and
     * its setter is setSelected, following the boolean accessor style, so marking a row means
     * calling setSelected.
     */
    private boolean isSelected = false;

    public String getIdArea() {
        return IdArea;
    }

    public void setIdArea(String idArea) {
        IdArea = idArea;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getIdArea1() {
        return IdArea1;
    }

    public void setIdArea1(String idArea1) {
        IdArea1 = idArea1;
    }

    public double getBuildSize() {
        return BuildSize;
    }

    public void setBuildSize(double buildSize) {
        BuildSize = buildSize;
    }

    public String getIdBuild() {
        return IdBuild;
    }

    public void setIdBuild(String idBuild) {
        IdBuild = idBuild;
    }

    public String getBuildName() {
        return BuildName;
    }

    public void setBuildName(String buildName) {
        BuildName = buildName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
