/*
 * Holds one goods application as mutable fields. These are workflow, department and description
 * strings, four person strings, and a list of GoodsApplyData lines for the items. No totals are
 * computed; each line's prices, quantity and fees are stored as given. The line list is kept by
 * reference and is null until setInfos runs.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AddGoodsApplyData {
    private String conn;
    private String ck;
    private String idworkflow;
    private String iddepart;
    private String classdesc;
    private String causedesc;
    private String operator1;  // 经手人
    private String cashier; // 出纳
    private String approver; // 批准人
    private String auditor; // 审核人
    /**
     * Null on a new object. After setInfos, getInfos returns the caller's own list, so later edits
     * to that list show up here.
     */
    private List<GoodsApplyData> infos;

    public String getClassdesc() {
        return classdesc;
    }

    public void setClassdesc(String classdesc) {
        this.classdesc = classdesc;
    }

    public String getCausedesc() {
        return causedesc;
    }

    public void setCausedesc(String causedesc) {
        this.causedesc = causedesc;
    }

    public String getOperator1() {
        return operator1;
    }

    public void setOperator1(String operator1) {
        this.operator1 = operator1;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getIdworkflow() {
        return idworkflow;
    }

    public void setIdworkflow(String idworkflow) {
        this.idworkflow = idworkflow;
    }

    public String getIddepart() {
        return iddepart;
    }

    public void setIddepart(String iddepart) {
        this.iddepart = iddepart;
    }

    public List<GoodsApplyData> getInfos() {
        return infos;
    }

    public void setInfos(List<GoodsApplyData> infos) {
        this.infos = infos;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    /**
     * A static nested line type with no link to the outer object, so lines can be built before the
     * application and added through the list.
     */
    public static class GoodsApplyData {
        private String idgoods;
        private String material;
        private String idtype;
        private String mtype;
        /**
         * price, ioprice and fees are independent doubles that default to 0.0. Setting ioprice to
         * 2.5 and iohow to 4 still leaves fees at 0.0 until setFees(10.0) is called, because
         * nothing here recomputes it.
         */
        private double price;
        private double ioprice;
        private String unitname;
        /**
         * An int, so fractional quantities cannot be stored. It defaults to 0 when never set.
         */
        private int iohow;
        private double fees;
        private String iduseto;
        private String notes;

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getIdgoods() {
            return idgoods;
        }

        public void setIdgoods(String idgoods) {
            this.idgoods = idgoods;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getIoprice() {
            return ioprice;
        }

        public void setIoprice(double ioprice) {
            this.ioprice = ioprice;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public int getIohow() {
            return iohow;
        }

        public void setIohow(int iohow) {
            this.iohow = iohow;
        }

        public double getFees() {
            return fees;
        }

        public void setFees(double fees) {
            this.fees = fees;
        }

        public String getIduseto() {
            return iduseto;
        }

        public void setIduseto(String iduseto) {
            this.iduseto = iduseto;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }
}
