package com.sylavex.hsuimodule.contact.ui;

import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hssdk.sdk.HeyShareSdk;

/**
 * OrganizationFragment 的宿主状态: 是否选人、横竖屏、当前用户、点击用户的处理
 */
public class ContactController {
    boolean userList;
    String mode;
    String systemUserName;
    ContactActivity.SelectionCallback selectionHandler;

    private final ContactActivity activity;

    ContactController(ContactActivity activity) {
        this.activity = activity;
    }

    /** 当前部门的用户是否已全选，更新全选按钮 */
    void checkAllSelected(RootOrganization organization) {
        activity.setAllSelected(HeyShareSdk.getCallCtrl().isOrganizationSelected(organization));
    }

    RootOrganization getTopOrganization() {
        return HeyShareSdk.getCallCtrl().getRootOrganization();
    }
}
