package com.sylavex.hshttplibrary.json.addr;

public class UserInfo {
}
