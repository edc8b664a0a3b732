package com.sylavex.hshttplibrary.json.addr;

public class AddrUserStatistic {
    public static class Statistic {
    }
}
