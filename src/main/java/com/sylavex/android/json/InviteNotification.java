package com.sylavex.android.json;

import com.sylavex.android.hsdatabean.json.InvitedMeeting;

import java.util.ArrayList;

public class InviteNotification {
    /**
     * inviterName : 主席：3333
     * meetings : []
     */

    private String inviterName;
    private ArrayList<InvitedMeeting> meetings;

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public ArrayList<InvitedMeeting> getMeetings() {
        return meetings;
    }

    public void setMeetings(ArrayList<InvitedMeeting> meetings) {
        this.meetings = meetings;
    }
}
