/*
 * Holds a cashier's record-list response: status codes Code and WsCode, a message, and a Data list
 * of receipts, each with its own list of line items. The three classes nest in that order and only
 * store and return values through getters and setters, with no checks or conversions. Every field
 * starts at 0, 0.0 or null until it is set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AppRecordByCashierBean {
    /**
     * Code : 0
     * WsCode : 0
     * Msg : 成功
     */

    private int Code;
    /**
     * Code and WsCode are primitive ints, so a response that omits either one reads as 0, which
     * looks the same as an explicit 0.
     */
    private int WsCode;
    private String Msg;
    /**
     * Data stays null until it is set, so code that iterates it needs a null check. An empty list
     * means no records.
     */
    private List<DataBean> Data;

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
     * Returns the stored list itself rather than a copy, so adding or removing entries changes
     * this bean.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One receipt: header fields plus the Items list. Address, IdHouse, UserName, TelCode1 and
     * idreceipt do not appear in the sample above, and TelCode2 is null there, so any of these
     * String fields may be null.
     */
    public static class DataBean {
        /**
         * TelCode2 : null
         * SerialNo : ths95635.0525
         * ReceiptNo : R0013993
         * IsReceipt : 1
         * CreateDate : 2018-08-20T15:31:21
         * Total : 72.0
         * Items : [{"SerialNo":"ths95635.0525","ReceiptNo":"R0013993","CreateDate":"2018-08-20T00:00:00","StartDate":"2018-08-12T00:00:00","EndDate":"2018-08-12T00:00:00","ObjCode":"TH0000006","ObjName":"软件费","Cate":"交物业费","IDChild":"0","TaxValue":"6","Notes":"备注4","Amount":72}]
         */

        private String Address;
        private String IdHouse;
        private String UserName;
        private String TelCode1;
        private String TelCode2;
        private String SerialNo;
        private String ReceiptNo;
        /**
         * IsReceipt is an int rather than a boolean. The sample value is 1, and a missing value
         * reads as 0.
         */
        private int IsReceipt;
        /**
         * CreateDate is kept as raw text, so sorting or date arithmetic needs parsing first.
         */
        private String CreateDate;
        /**
         * Total is stored on its own, and nothing here sums Items. It is therefore not kept equal
         * to their Amount values, even though in the sample the single item's 72 matches a Total
         * of 72.0.
         */
        private double Total;
        /**
         * idreceipt is the only lowercase field name in this class, and its accessors are
         * getIdreceipt and setIdreceipt.
         */
        private String idreceipt;
        private List<ItemsBean> Items;

        public String getIdreceipt() {
            return idreceipt;
        }

        public void setIdreceipt(String idreceipt) {
            this.idreceipt = idreceipt;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getIdHouse() {
            return IdHouse;
        }

        public void setIdHouse(String IdHouse) {
            this.IdHouse = IdHouse;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getTelCode1() {
            return TelCode1;
        }

        public void setTelCode1(String TelCode1) {
            this.TelCode1 = TelCode1;
        }

        public String getTelCode2() {
            return TelCode2;
        }

        public void setTelCode2(String TelCode2) {
            this.TelCode2 = TelCode2;
        }

        public String getSerialNo() {
            return SerialNo;
        }

        public void setSerialNo(String SerialNo) {
            this.SerialNo = SerialNo;
        }

        public String getReceiptNo() {
            return ReceiptNo;
        }

        public void setReceiptNo(String ReceiptNo) {
            this.ReceiptNo = ReceiptNo;
        }

        public int getIsReceipt() {
            return IsReceipt;
        }

        public void setIsReceipt(int IsReceipt) {
            this.IsReceipt = IsReceipt;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public double getTotal() {
            return Total;
        }

        public void setTotal(double Total) {
            this.Total = Total;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        /**
         * One line item of a receipt. It repeats SerialNo and ReceiptNo, which in the sample match
         * the parent receipt's own values, so an item can be traced to its receipt without the
         * parent object.
         */
        public static class ItemsBean {
            /**
             * SerialNo : ths95635.0525
             * ReceiptNo : R0013993
             * CreateDate : 2018-08-20T00:00:00
             * StartDate : 2018-08-12T00:00:00
             * EndDate : 2018-08-12T00:00:00
             * ObjCode : TH0000006
             * ObjName : 软件费
             * Cate : 交物业费
             * IDChild : 0
             * TaxValue : 6
             * Notes : 备注4
             * Amount : 72.0
             */

            private String SerialNo;
            private String ReceiptNo;
            private String CreateDate;
            /**
             * StartDate and EndDate are raw strings like CreateDate. In the sample they are equal,
             * so a one-day span has the same start and end text.
             */
            private String StartDate;
            private String EndDate;
            private String ObjCode;
            private String ObjName;
            private String Cate;
            /**
             * IDChild and TaxValue are strings even where the sample holds digits, so numeric use
             * needs parsing, for example "6" to 6.
             */
            private String IDChild;
            private String TaxValue;
            private String Notes;
            /**
             * Amount is the only numeric field of an item, and the sample's integer 72 is held as
             * 72.0.
             */
            private double Amount;

            public String getSerialNo() {
                return SerialNo;
            }

            public void setSerialNo(String SerialNo) {
                this.SerialNo = SerialNo;
            }

            public String getReceiptNo() {
                return ReceiptNo;
            }

            public void setReceiptNo(String ReceiptNo) {
                this.ReceiptNo = ReceiptNo;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public String getStartDate() {
                return StartDate;
            }

            public void setStartDate(String StartDate) {
                this.StartDate = StartDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public String getObjCode() {
                return ObjCode;
            }

            public void setObjCode(String ObjCode) {
                this.ObjCode = ObjCode;
            }

            public String getObjName() {
                return ObjName;
            }

            public void setObjName(String ObjName) {
                this.ObjName = ObjName;
            }

            public String getCate() {
                return Cate;
            }

            public void setCate(String Cate) {
                this.Cate = Cate;
            }

            public String getIDChild() {
                return IDChild;
            }

            public void setIDChild(String IDChild) {
                this.IDChild = IDChild;
            }

            public String getTaxValue() {
                return TaxValue;
            }

            public void setTaxValue(String TaxValue) {
                this.TaxValue = TaxValue;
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
        }
    }
}
