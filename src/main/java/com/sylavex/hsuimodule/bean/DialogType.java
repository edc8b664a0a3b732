/*
 * Lists dialog kinds as plain enum constants; DialogCallback passes one back with each onOk or
 * onCancel so a shared handler can tell which dialog answered.
 */
package com.sylavex.hsuimodule.bean;

public enum DialogType {
    Normal,

    Invite,

    Meeting,

    Hangup,

    /**
     * 版本更新弹框
     */
    Version,

    /**
     * 退出
     */
    Exit,

    /**
     * 发送日志
     */
    Log,

    Delete,

    /**
     * 崩溃log
     */
    UncatchError,

    /**
     * 应用被挤下线
     */
    Dis,

    /**
     * 邀请方式
     */
    InviteWay,

    /**
     * 错误提示
     */
    Error,

    Request,

    /**
     * 快速加入
     */
    LiveJoinMeeting,

    /**
     * 云直播是否退出
     */
    LiveExit,
}
