package com.sylavex.hshttplibrary.json.addr;

public class AddrUserStatistic {

    public static class Statistic {
        private String current;
        private String total;

        public String getCurrent() {
            return current;
        }

        public String getTotal() {
            return total;
        }
    }
}
