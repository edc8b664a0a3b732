package com.sylavex.hsuimodule.address.callback;

import com.sylavex.android.hsdatabean.json.User;

public interface ExternalCallBack {
    void invite(User[] users, boolean isImmediate, boolean enhance, boolean sendMMS);

    void onDesFragment();

    void onStartVideo(String meetingNumber, String password, String title, String userRealName);

    void onReserveUsers(User[] users);
}
