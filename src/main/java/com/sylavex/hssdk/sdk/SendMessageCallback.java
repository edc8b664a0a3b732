package com.sylavex.hssdk.sdk;

import com.sylavex.hshttplibrary.json.SendMsgInfo;
import com.sylavex.hshttplibrary.json.addr.AddrIndexUser;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * Sends the meeting's SMS notice to the mobiles of the users found: the duty notice as well for the
 * duty meeting types.
 */
class SendMessageCallback implements ServerInteractManager.QueryCallback<AddrIndexUser[]> {
    private final CommonController controller;
    private final String meetingType;

    SendMessageCallback(CommonController controller, String meetingType) {
        this.controller = controller;
        this.meetingType = meetingType;
    }

    @Override
    public void onQueryResult(AddrIndexUser[] users) {
        StringBuilder mobiles = new StringBuilder();
        for (int i = 0; users != null && i < users.length; i++) {
            if (users[i] != null && users[i].getMobile() != null && !users[i].getMobile().isEmpty()) {
                mobiles.append(mobiles.length() > 0 ? "," : "").append(users[i].getMobile());
            }
        }
        GBLog.i("CommonCtrl", "sendMessage mobiles=" + mobiles + ",meetingType=" + meetingType);
        if (mobiles.length() == 0) {
            return;
        }
        send(controller.msginfo, mobiles.toString());
        if (meetingType != null && (meetingType.equals("gbel-sg-duty") || meetingType.equals("gbel-duty"))) {
            send(controller.msginfo2, mobiles.toString());
        }
    }

    private static void send(SendMsgInfo info, String mobiles) {
        if (info != null) {
            info.setPhoneNumbers(mobiles);
            ServerInteractManager.getInstance().sendMessage(info);
        }
    }
}
