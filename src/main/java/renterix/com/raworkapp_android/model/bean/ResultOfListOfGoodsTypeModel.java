/*
 * Carries a response whose Data lists goods types. Each type may hold subtypes of the same class,
 * forming a tree of any depth.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Function：物品类型
 */
public class ResultOfListOfGoodsTypeModel {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData runs; the stored list is returned as the same reference.
     */
    private List<GoodsTypeModel> Data;

    public List<GoodsTypeModel> getData() {
        return Data;
    }

    public void setData(List<GoodsTypeModel> Data) {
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

    public static class GoodsTypeModel {

        private String idtype;
        private String material;
        /**
         * Null and an empty list both mark a leaf, and no default list is created here, so
         * tree-walking code must handle both. There is no depth limit or cycle check, so a
         * recursive walker relies on the data being a tree.
         */
        private List<GoodsTypeModel> subcates;

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public List<GoodsTypeModel> getSubcates() {
            return subcates;
        }

        public void setSubcates(List<GoodsTypeModel> subcates) {
            this.subcates = subcates;
        }
    }
}
