package com.sylavex.hssdk.bean;

public class LiveStatus {
}
