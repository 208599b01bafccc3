/*
 * Response listing areas, each with its buildings: Code and WsCode carry status, Msg a message,
 * and Data the areas. Each DataBean holds an area id and name and a Build list of BuildBean
 * entries with building id, name and size. The classes only get and set values, and no lookups or
 * totals are computed.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AreaInfosBean {

    /**
     * Code : 0
     * WsCode : 0
     * Msg : string
     * Data : [{"IdArea":"0","AreaName":"全部","Build":[]},{"IdArea":"1","AreaName":"A区","Build":[{"IdArea":"1","BuildSize":36.54,"IdBuild":"1","BuildName":"1栋"}]},{"IdArea":"2","AreaName":"B区","Build":[{"IdArea":"2","BuildSize":344,"IdBuild":"2","BuildName":"2栋"},{"IdArea":"2","BuildSize":34.43,"IdBuild":"3","BuildName":"3栋"},{"IdArea":"2","BuildSize":35.43,"IdBuild":"4","BuildName":"4栋"}]},{"IdArea":"3","AreaName":"C区","Build":[{"IdArea":"3","BuildSize":2352,"IdBuild":"5","BuildName":"5栋"}]},{"IdArea":"4","AreaName":"D区","Build":[]}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is null until set. In the sample it holds five areas, the first with IdArea "0".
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * IdArea : 0
         * AreaName : 全部
         * Build : []
         */

        private String IdArea;
        private String AreaName;
        /**
         * Build may be empty, as for the sample's areas "0" and "4", and is null when never set,
         * so loops over it must handle both cases.
         */
        private List<BuildBean> Build;

        public String getIdArea() {
            return IdArea;
        }

        public void setIdArea(String IdArea) {
            this.IdArea = IdArea;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public List<BuildBean> getBuild() {
            return Build;
        }

        public void setBuild(List<BuildBean> Build) {
            this.Build = Build;
        }

        /**
         * Each building repeats its area's IdArea. In the sample, area "2" lists buildings "2",
         * "3" and "4", each with IdArea "2", but nothing here checks that they match.
         */
        public static class BuildBean {
            /**
             * IdArea : 1
             * BuildSize : 36.54
             * IdBuild : 1
             * BuildName : 1栋
             */

            private String IdArea;
            /**
             * BuildSize is a double, so a whole sample value such as 344 becomes 344.0. Any
             * per-area total must be summed by the caller.
             */
            private double BuildSize;
            private String IdBuild;
            private String BuildName;

            public String getIdArea() {
                return IdArea;
            }

            public void setIdArea(String IdArea) {
                this.IdArea = IdArea;
            }

            public double getBuildSize() {
                return BuildSize;
            }

            public void setBuildSize(double BuildSize) {
                this.BuildSize = BuildSize;
            }

            public String getIdBuild() {
                return IdBuild;
            }

            public void setIdBuild(String IdBuild) {
                this.IdBuild = IdBuild;
            }

            public String getBuildName() {
                return BuildName;
            }

            public void setBuildName(String BuildName) {
                this.BuildName = BuildName;
            }
        }
    }
}
