package com.sylavex.hsuimodule.address.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hssdk.sdk.SdkCallbacks;
import com.sylavex.hsuimodule.address.callback.ExternalCallBack;
import com.sylavex.hsuimodule.contact.ui.ContactActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通讯录入口: 打开 ContactActivity，选人结果通过 ExternalCallBack 交给调用者
 */
public class AddressSDK {
    private static final String TAG = "AddressSDK";
    private static AddressSDK instance;

    private Activity activity;
    private String userName;
    private ExternalCallBack exCallBack;
    private ExternalCallBack listCallBack;

    public static synchronized AddressSDK getInstance() {
        if (instance == null) {
            instance = new AddressSDK();
        }
        return instance;
    }

    /**
     * @param activity 打开通讯录的界面；通讯录是单独的 ContactActivity，不占用两个 fragment 容器
     */
    public void init(Activity activity, int containerId, int detailContainerId, String userName) {
        GBLog.i(TAG, "init userName=" + userName);
        this.activity = activity;
        this.userName = userName;
    }

    public void setExCallBack(ExternalCallBack callBack) {
        this.exCallBack = callBack;
    }

    public void setWindowsSize(int width, int height) {
        ScreenSize.width = width;
        ScreenSize.height = height;
    }

    /** 当前打开的通讯录使用的回调(打开时的 ExternalCallBack) */
    public ExternalCallBack getListCallBack() {
        return listCallBack;
    }

    /**
     * 打开通讯录
     *
     * @param userList    true 为选人(多选)，false 为浏览
     * @param orientation "vertical" 或 "horizontal"
     * @param invoke      true 时选人结果给 onReserveUsers(预约会议)，否则给 invite
     * @param chosen      已选的用户
     * @param callBack    为空时使用 setExCallBack 设置的回调
     */
    public void startAddressList(boolean userList, String orientation, Boolean invoke, ArrayList<User> chosen, ExternalCallBack callBack) {
        GBLog.i(TAG, "startAddressList userList=" + userList + ",orientation=" + orientation + ",invoke=" + invoke);
        listCallBack = callBack != null ? callBack : exCallBack;
        final SdkCallbacks ctrl = HeyShareSdk.getCallCtrl();
        ctrl.cancelSelection();
        if (chosen != null) {
            List<String> names = new ArrayList<>();
            for (User user : chosen) {
                if (!TextUtils.isEmpty(user.getUserName())) {
                    names.add(user.getUserName());
                }
            }
            ctrl.queryUsers(names.toArray(new String[0]), new SdkCallbacks.UsersCallBack() {
                @Override
                public void onUsers(UserOrganization[] users) {
                    ctrl.selectUsers(Arrays.asList(users));
                }
            });
        }
        Intent intent = new Intent(activity, ContactActivity.class);
        intent.putExtra(ContactActivity.EXTRA_USER_LIST, userList);
        intent.putExtra(ContactActivity.EXTRA_ORIENTATION, orientation);
        intent.putExtra(ContactActivity.EXTRA_INVOKE, invoke != null && invoke);
        intent.putExtra(ContactActivity.EXTRA_USER_NAME, userName);
        activity.startActivity(intent);
    }

    /**
     * 通讯录发起的即时会议已创建: 交给回调入会
     *
     * @return true 表示已处理
     */
    public boolean setInstantMeeting(Meeting meeting) {
        ExternalCallBack callBack = listCallBack != null ? listCallBack : exCallBack;
        if (meeting == null || callBack == null) {
            return false;
        }
        GBLog.i(TAG, "setInstantMeeting meetingId=" + meeting.getMeetingId());
        callBack.onStartVideo(meeting.getMeetingId(), meeting.getPassword(), meeting.getMeetingName(), userName);
        return true;
    }

    /** 被邀请人拒绝或邀请超时 */
    public void setPersonalUserStateChanged(RefuseInfo[] refuseInfos, TimeoutInfo[] timeoutInfos) {
        final StringBuilder text = new StringBuilder();
        if (refuseInfos != null) {
            for (RefuseInfo info : refuseInfos) {
                text.append(info.getDiaplayName()).append(" 拒绝了邀请\n");
            }
        }
        if (timeoutInfos != null) {
            for (TimeoutInfo info : timeoutInfos) {
                text.append(info.getInviterDisplayName()).append(" 的邀请已超时\n");
            }
        }
        GBLog.i(TAG, "setPersonalUserStateChanged:" + text);
        if (activity == null || text.length() == 0) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text.toString().trim(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
