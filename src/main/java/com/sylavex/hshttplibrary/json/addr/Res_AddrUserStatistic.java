package com.sylavex.hshttplibrary.json.addr;

import java.util.Map;

public class Res_AddrUserStatistic extends BaseResponseAddr<Map<String, AddrUserStatistic.Statistic>> {
    /*{
          "rsCode": 0,
          "msg": "获取组织成员人数成功",
          "data": {
            "100": {
              "sum": 15,
              "sex1": 1,
              "sex2": 2,
              "sex0": 12,
              "ps": 0
            },
            "210": {
              "sum": 0,
              "sex1": 0,
              "sex2": 0,
              "sex0": 0,
              "ps": 0
            }
          }
        }*/
}
