package com.sylavex.android.hsdatabean.json;

public class Login {
}
