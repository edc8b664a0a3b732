package com.sylavex.hshttplibrary.json;

public class Req_CreateMeeting {
}
