/*
 * Declares callbacks an implementer receives for request results and pushed events: version
 * checks, login from another place, temporary-account queries, resource-service connect and
 * disconnect, meeting invitations and their cancellation, live signup and quick-join links, and
 * password changes. Most results arrive as a success flag plus a message, some with a payload such
 * as a Version, Login, User or URL string.
 */
package com.sylavex.hsuimodule.sdk;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;

public interface HSSDKListener {
    //版本信息
    void onVersion(boolean result, String message, Version versionBean);

    //异地登录
    void onEventDifferentPlaceLogin(String message);

    //查询是否为临时帐号
    void onAccountTemp(boolean result,String message,Login loginBean);

    //连接资源服务返回
    void onConnectState(boolean result, String message, User serverAddr);

    //断开资源服务连接
    void onDisconnectState(boolean result, String message);

    //被邀请进入会议
    void onEventInvitedMeeting(InvitedMeeting event);

    //取消邀请
    void onEventInvitingCancle(InviteCancledInfo inviteCanceledBean);

    //获取直播报名链接
    void onLiveSignupLink(boolean result, String message, String url);

    //获取快速加入直播链接
    void onQuickJoinLink(boolean result, String message, String url);

    //修改密码返回
    void onMotifyPwd(boolean result, String message);
}
