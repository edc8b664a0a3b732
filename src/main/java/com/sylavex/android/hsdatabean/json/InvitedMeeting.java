package com.sylavex.android.hsdatabean.json;

public class InvitedMeeting {
}
