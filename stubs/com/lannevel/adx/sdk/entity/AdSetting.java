// Stand-in for the maker's adx SDK delivered settings, which no registry serves: the waterfall entry types this library reads.
package com.lannevel.adx.sdk.entity;

public class AdSetting {
    public static class Data {
        public static class As {
            public static class Wf {
                public static class So {
                    public String cpm;

                    public So(String cpm) {
                        this.cpm = cpm;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }

                public static class Bso {
                }
            }
        }
    }
}
