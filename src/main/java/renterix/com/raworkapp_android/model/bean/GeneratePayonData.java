/*
 * Holds the input for generating charges on one house and user: the pay date, a start and end
 * date, an account number, a contract number, a year-month key and a list of charge items. Each
 * PayOnObjItem describes one charge with its code, name, fee amounts, period, date range, formula
 * ids, unit, quantity, income type and tax ratio. All fields are capitalised and reached through
 * plain getters and setters. No dates are parsed, no amounts are computed and no value is checked.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GeneratePayonData {


    /**
     * Every field name starts with a capital letter, so each setter's lower-case parameter differs
     * only by case and the bare assignment reaches the field. Renaming a parameter to match its
     * field exactly would make the setter assign the parameter to itself.
     */
    private String Conn;
    private String Ck;
    private String IdHouse;
    private String IdUsers;
    /**
     * PayDate, StDate and EnDate are plain strings, never parsed here. Nothing checks their format
     * or that StDate comes before EnDate.
     */
    private String PayDate;
    private String StDate;
    private String EnDate;
    /**
     * A primitive int, so it reads 0 until set, the same as an explicit zero.
     */
    private int AccNum;
    private String ContractNo;
    private String Version;
    private String SortBy;                //所属年月，格式：yyyy-MM 样例：2016-10
    /**
     * Null until setObjItems runs. The setter stores the caller's list itself, so later changes to
     * that list show through getObjItems.
     */
    private List<GeneratePayonData.PayOnObjItem> ObjItems;

    public String getConn() {
        return Conn;
    }

    public void setConn(String conn) {
        Conn = conn;
    }

    public String getCk() {
        return Ck;
    }

    public void setCk(String ck) {
        Ck = ck;
    }

    public String getIdHouse() {
        return IdHouse;
    }

    public void setIdHouse(String idHouse) {
        IdHouse = idHouse;
    }

    public String getIdUsers() {
        return IdUsers;
    }

    public void setIdUsers(String idUsers) {
        IdUsers = idUsers;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

    public String getStDate() {
        return StDate;
    }

    public void setStDate(String stDate) {
        StDate = stDate;
    }

    public String getEnDate() {
        return EnDate;
    }

    public void setEnDate(String enDate) {
        EnDate = enDate;
    }

    public int getAccNum() {
        return AccNum;
    }

    public void setAccNum(int accNum) {
        AccNum = accNum;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public List<GeneratePayonData.PayOnObjItem> getObjItems() {
        return ObjItems;
    }

    public void setObjItems(List<GeneratePayonData.PayOnObjItem> objItems) {
        ObjItems = objItems;
    }

    /**
     * One chargeable item. Its amounts are independent doubles with no derivation among them:
     * setting BasePrice to 2.5 and How to 40 leaves BaseFee at 0.0 until setBaseFee is called, and
     * DayFee and YearFee are not computed from it either.
     */
    public static class PayOnObjItem {

        /**
         * ObjCode : 资源编号
         * ObjName : 资源名称
         * IdChild : 收款项目主键
         * DayFee : 日均金额
         * BaseFee : 基础金额
         * YearFee : 年均金额
         * Period : 收费期内确定的月份
         * StuDate : 收费期开始，样例:2016-12
         * EduDate : 收费期结束，样例:2016-12
         * IdExpress : 计算公式主键
         * IdFormula : 动态公式计算参数主键
         * Notes : 备注
         * BasePrice : 基础单价
         * BaseUnit : 参与基础金额计费单位
         * How : 基础金额所含数量
         * MnyType : 计费项收入类型（对接财务收入码）
         * TaxRatio : 计相关税金比例
         */

        private String ObjCode;
        private String ObjName;
        private String IdChild;
        private double DayFee;
        private double BaseFee;
        private double YearFee;
        /**
         * A primitive int that defaults to 0. Nothing here relates it to the StuDate to EduDate
         * range.
         */
        private int Period;
        /**
         * StuDate and EduDate are strings without parsing or an order check. The same item could
         * carry an end before its start.
         */
        private String StuDate;
        private String EduDate;
        private String IdExpress;
        private String IdFormula;
        private String Notes;
        private double BasePrice;
        private String BaseUnit;
        private double How;
        private String MnyType;
        /**
         * Stored as given. Whether it holds a fraction or a percentage is not fixed here, and no
         * range is enforced.
         */
        private double TaxRatio;

        public String getObjCode() {
            return ObjCode;
        }

        /**
         * The parameter differs from the field ObjCode only by case, so the assignment reaches the
         * field. Every setter in this nested class relies on the same case difference.
         */
        public void setObjCode(String objCode) {
            ObjCode = objCode;
        }

        public String getObjName() {
            return ObjName;
        }

        public void setObjName(String objName) {
            ObjName = objName;
        }

        public String getIdChild() {
            return IdChild;
        }

        public void setIdChild(String idChild) {
            IdChild = idChild;
        }

        public double getDayFee() {
            return DayFee;
        }

        public void setDayFee(double dayFee) {
            DayFee = dayFee;
        }

        public double getBaseFee() {
            return BaseFee;
        }

        public void setBaseFee(double baseFee) {
            BaseFee = baseFee;
        }

        public double getYearFee() {
            return YearFee;
        }

        public void setYearFee(double yearFee) {
            YearFee = yearFee;
        }

        public int getPeriod() {
            return Period;
        }

        public void setPeriod(int period) {
            Period = period;
        }

        public String getStuDate() {
            return StuDate;
        }

        public void setStuDate(String stuDate) {
            StuDate = stuDate;
        }

        public String getEduDate() {
            return EduDate;
        }

        public void setEduDate(String eduDate) {
            EduDate = eduDate;
        }

        public String getIdExpress() {
            return IdExpress;
        }

        public void setIdExpress(String idExpress) {
            IdExpress = idExpress;
        }

        public String getIdFormula() {
            return IdFormula;
        }

        public void setIdFormula(String idFormula) {
            IdFormula = idFormula;
        }

        public String getNotes() {
            return Notes;
        }

        public void setNotes(String notes) {
            Notes = notes;
        }

        public double getBasePrice() {
            return BasePrice;
        }

        public void setBasePrice(double basePrice) {
            BasePrice = basePrice;
        }

        public String getBaseUnit() {
            return BaseUnit;
        }

        public void setBaseUnit(String baseUnit) {
            BaseUnit = baseUnit;
        }

        public double getHow() {
            return How;
        }

        public void setHow(double how) {
            How = how;
        }

        public String getMnyType() {
            return MnyType;
        }

        public void setMnyType(String mnyType) {
            MnyType = mnyType;
        }

        public double getTaxRatio() {
            return TaxRatio;
        }

        public void setTaxRatio(double taxRatio) {
            TaxRatio = taxRatio;
        }
    }
}
