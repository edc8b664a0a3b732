package com.sylavex.hshttplibrary.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hssdk.sdk.Calls;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hssdk.sdk.Peer;
import com.sylavex.stub.server.HeyShareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

import app.address.AddressCache;
import app.callback.live.MeetingListener;

/** The server jobs of ServerInteractManager, called as CommonController and the address book call it. */
@RunWith(RobolectricTestRunner.class)
public class ServerInteractManagerTest {

    private final Calls calls = new Calls();
    private String url;

    @Before
    public void setUp() throws Exception {
        url = HeyShareServer.start(0);
        HeyShareSdk.init(RuntimeEnvironment.getApplication(), url, "2.1.0.4271", "heyshare");
        HeyShareSdk.getMeetingCtrl().setCallback(calls.of(MeetingListener.class));
    }

    @After
    public void tearDown() {
        HeyShareSdk.release();
        HeyShareServer.stop();
    }

    private void login(String userName) throws InterruptedException {
        HeyShareSdk.getMeetingCtrl().login(userName, "123456");
        assertTrue((Boolean) calls.await("onUserResult")[0]);
    }

    @Test
    public void createdMeetingIsListedOnItsDay() throws Exception {
        login("zhangsan");
        HeyShareSdk.getMeetingCtrl().createInstantMeeting("zhangsan", new String[]{"lisi"}, 0);
        Object[] created = calls.await("onInstantMeeting");
        assertTrue(String.valueOf(created[1]), (Boolean) created[0]);
        Meeting meeting = (Meeting) created[2];
        HeyShareSdk.getMeetingCtrl().getAllMeetings();
        calls.await("onRefresh");
        Calendar today = Calendar.getInstance();
        Meeting[] listed = HeyShareSdk.getMeetingCtrl().queryMeetings(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        Meeting found = null;
        for (Meeting m : listed) {
            found = m.getMeetingId().equals(meeting.getMeetingId()) ? m : found;
        }
        assertEquals("zhangsan", found.getCreatedUser().getUserName());
        assertEquals("lisi", found.getUsers()[1].getUserName());
        assertEquals("inviting", found.getUsers()[1].getStatus());
    }

    @Test
    public void invitationReachesTheInvitedUserOverMqtt() throws Exception {
        login("lisi");
        // the event channel subscribes just after it has connected
        Thread.sleep(500);
        JsonObject created = new Peer(url, "zhangsan").post("/meeting/create", Map.of("invitedUsers", new String[]{"lisi"}));
        InvitedMeeting invited = (InvitedMeeting) calls.await("onInvitedMeeting")[0];
        assertEquals(created.getAsJsonObject("meeting").get("meetingId").getAsString(), invited.getMeetingId());
        assertEquals("zhangsan", invited.getInviter());
        assertNotNull(invited.getPassword());
    }

    @Test
    public void addressBookIsLoadedIntoTheCacheAfterLogin() throws Exception {
        login("zhangsan");
        RootOrganization top = Calls.await(() -> {
            RootOrganization t = AddressCache.getInstance().getTopOrganization();
            return t != null && t.getRootOrganizations().size() == 2 ? t : null;
        });
        assertEquals("星河集团", top.getOrganizationName());
        assertEquals("技术部", top.getRootOrganizations().get(0).getOrganizationName());
        HeyShareSdk.getCallCtrl().requestOrganization("110");
        RootOrganization tech = Calls.await(() -> {
            RootOrganization t = AddressCache.findOrganizationById(AddressCache.getInstance().getTopOrganization(), "110");
            return t.getUserOrganizations() != null && t.getRootOrganizations().size() == 1 ? t : null;
        });
        assertEquals("研发一组", tech.getRootOrganizations().get(0).getOrganizationName());
        assertEquals(1, tech.getUserOrganizations().size());
        assertEquals("lisi", tech.getUserOrganizations().get(0).getUserName());
        assertEquals(1, AddressCache.getInstance().isUserOnline("zhangsan"));
        assertEquals(0, AddressCache.getInstance().isUserOnline("lisi"));
        assertEquals(4, HeyShareSdk.getCallCtrl().getUserOrganizations().length);
    }
}
