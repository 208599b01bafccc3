/*
 * Holds an attendance summary result: the usual Code, WsCode and Msg, plus one DataBean with three
 * int counts and two lists of day records. The counts and the lists are set independently, so
 * normal_num, late_num and absence_num need not equal any list size, and nothing here keeps them
 * in step. Every value starts at 0 or null until its setter is called.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AttendanceBean {

    /**
     * Data is a single object here, not a list, so a missing summary shows as null rather than as
     * an empty collection.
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

    public static class DataBean {

        private int normal_num;
        private int late_num;
        private int absence_num;
        /**
         * lateday and absenceday hold list references as given, without copying, and both stay
         * null until set.
         */
        private List<LatedayBean> lateday;
        private List<AbsencedayBean> absenceday;

        public int getNormal_num() {
            return normal_num;
        }

        public void setNormal_num(int normal_num) {
            this.normal_num = normal_num;
        }

        public int getLate_num() {
            return late_num;
        }

        public void setLate_num(int late_num) {
            this.late_num = late_num;
        }

        public int getAbsence_num() {
            return absence_num;
        }

        public void setAbsence_num(int absence_num) {
            this.absence_num = absence_num;
        }

        public List<LatedayBean> getLateday() {
            return lateday;
        }

        public void setLateday(List<LatedayBean> lateday) {
            this.lateday = lateday;
        }

        public List<AbsencedayBean> getAbsenceday() {
            return absenceday;
        }

        public void setAbsenceday(List<AbsencedayBean> absenceday) {
            this.absenceday = absenceday;
        }

        public static class LatedayBean {

            private String day;
            private String late;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getLate() {
                return late;
            }

            public void setLate(String late) {
                this.late = late;
            }
        }

        /**
         * AbsencedayBean has the same two string fields, day and late, as LatedayBean, yet it is a
         * separate type, so a LatedayBean cannot be added to the absenceday list.
         */
        public static class AbsencedayBean {

            private String day;
            private String late;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getLate() {
                return late;
            }

            public void setLate(String late) {
                this.late = late;
            }
        }
    }
}
