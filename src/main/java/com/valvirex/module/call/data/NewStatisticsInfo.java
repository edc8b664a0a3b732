package com.valvirex.module.call.data;

import java.util.List;
import java.util.Map;

public class NewStatisticsInfo {

    public Map<String, List<Map<String, Object>>> people;

    public NewStatisticsInfo(Map<String, List<Map<String, Object>>> people) {
        this.people = people;
    }

    @Override
    public String toString() {
        return "NewStatisticsInfo{people=" + people + '}';
    }
}
