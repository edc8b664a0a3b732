package com.sylavex.hsuimodule.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.adapter.HorizontalListView;
import com.sylavex.hsuimodule.address.adapter.SideBar;
import com.sylavex.hsuimodule.address.callback.ExternalCallBack;
import com.sylavex.hsuimodule.address.sdk.AddressSDK;
import com.sylavex.hsuimodule.sdk.HSSDKMeetingListener;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.stub.server.HeyShareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.address.AddressCache;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    private final List<String> calls = new ArrayList<>();
    private Activity host;
    private boolean inMeeting;
    private String url;

    private final ExternalCallBack recorder = new ExternalCallBack() {
        @Override
        public void invite(User[] users, boolean isImmediate, boolean enhance, boolean sendMMS) {
            calls.add("invite:" + names(users));
            // as the hosts do: VideoActivity adds them to the meeting, MainActivity starts an instant meeting
            if (inMeeting) {
                HSVideoSDK.getInstance().inviteUsers(users);
            } else {
                HSVideoSDK.getInstance().startInstantMeeting("zhangsan", names(users).split(","), 0, true, null);
            }
        }

        @Override
        public void onDesFragment() {
        }

        @Override
        public void onStartVideo(String meetingNumber, String password, String title, String userRealName) {
            calls.add("video:" + meetingNumber);
        }

        @Override
        public void onReserveUsers(User[] users) {
            calls.add("reserve:" + names(users));
        }
    };

    @Before
    public void setUp() throws Exception {
        url = HeyShareServer.start(0);
        HSVideoSDK.getInstance().Init(RuntimeEnvironment.getApplication(), url);
        HSVideoSDK.getInstance().connect("zhangsan", "123456");
        waitFor(() -> AddressCache.getInstance().getTopOrganization() != null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressSDK.getInstance().setWindowsSize(1080, 1920);
        AddressSDK.getInstance().init(host, 0, 0, "zhangsan");
        AddressSDK.getInstance().setExCallBack(recorder);
    }

    @After
    public void tearDown() {
        AddressSDK.getInstance().setExCallBack(null);
        AddressSDK.getInstance().init(null, 0, 0, null);
        HSVideoSDK.getInstance().Finalize();
        HeyShareServer.stop();
    }

    private static String names(User[] users) {
        StringBuilder b = new StringBuilder();
        for (User u : users) {
            b.append(u.getUserName()).append(',');
        }
        return b.toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private ContactActivity open(boolean userList, String orientation) {
        return open(userList, orientation, false, null);
    }

    private ContactActivity open(boolean userList, String orientation, boolean invoke, ArrayList<User> chosen) {
        AddressSDK.getInstance().startAddressList(userList, orientation, invoke, chosen, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            Object item = adapter(list).getItem(i);
            names.add(item instanceof RootOrganization ? ((RootOrganization) item).getOrganizationName()
                    : item instanceof UserOrganization ? ((UserOrganization) item).getDisplayName() : null);
        }
        return names;
    }

    private static int indexOf(ListView list, String name) {
        int i = rows(list).indexOf(name);
        assertTrue(name + " in " + rows(list), i >= 0);
        return i;
    }

    private static List<View> find(View view, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), test));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Activity activity, int id) {
        List<View> found = find(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
        assertEquals(1, found.size());
        return (T) found.get(0);
    }

    private static void click(Activity activity, String text) {
        List<View> found = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(Activity activity, String text) {
        ((EditText) find(activity.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String rowText(ListView list, int position) {
        StringBuilder b = new StringBuilder();
        for (View v : find(adapter(list).getView(position, null, list), v -> v instanceof TextView && v.getVisibility() == View.VISIBLE)) {
            b.append(((TextView) v).getText()).append('|');
        }
        return b.toString();
    }

    private static int image(ListView list, int position, int child) {
        ViewGroup row = (ViewGroup) adapter(list).getView(position, null, list);
        ImageView image = (ImageView) ((ViewGroup) row.getChildAt(1)).getChildAt(child);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseOrganisationTreeDownAndBackUp() {
        ContactActivity activity = open(false, "vertical");
        ListView list = shown(activity, R.id.organization_listview);
        waitFor(() -> rows(list).containsAll(List.of("技术部", "市场部")));
        list.performItemClick(null, indexOf(list, "技术部"), 0);
        waitFor(() -> rows(list).containsAll(List.of("李四", "研发一组")));
        list.performItemClick(null, indexOf(list, "研发一组"), 0);
        waitFor(() -> rows(list).containsAll(List.of("张三", "赵六")));

        HorizontalListView path = shown(activity, R.id.recycle);
        assertEquals(3, path.getChildCount());
        assertEquals("星河集团 >", ((TextView) path.getChildAt(0)).getText().toString());
        View department = path.getChildAt(1);
        tap(path, department.getLeft() + department.getWidth() / 2f, department.getHeight() / 2f);
        assertEquals(2, path.getChildCount());
        assertEquals(List.of("李四", "研发一组"), rows(list));
        tap(path, 5, path.getChildAt(0).getHeight() / 2f);
        assertEquals(1, path.getChildCount());
        assertEquals(List.of("技术部", "市场部"), rows(list));
    }

    @Test
    public void organisationTreeIsBuiltAgainWhenTheScreenIsRecreated() {
        AddressSDK.getInstance().startAddressList(false, "vertical", false, null, null);
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        screen.recreate();
        ListView list = shown(screen.get(), R.id.organization_listview);
        waitFor(() -> rows(list).containsAll(List.of("技术部", "市场部")));
    }

    @Test
    public void letterListWithSideBarAndSearch() {
        ContactActivity activity = open(false, "vertical");
        click(activity, "通讯录");
        ListView list = shown(activity, R.id.organization_listview);
        assertEquals("[李四, 王五, 张三, 赵六]", rows(list).toString());
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("L|李四|"));

        SideBar sideBar = shown(activity, R.id.address_sidrbar);
        float letterW = sideBar.getHeight() * 22.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, letterW, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView letter = shown(activity, R.id.dialog);
        assertEquals("W", letter.getText().toString());
        assertEquals(1, list.getSelectedItemPosition());

        search(activity, "李");
        ListView results = shown(activity, R.id.organization_listview);
        waitFor(() -> rows(results).equals(List.of("李四")));
        search(activity, "无此人");
        waitFor(() -> adapter(results).getCount() == 1 && rowText(results, 0).contains("没有找到匹配的联系人"));
    }

    @Test
    public void seeWhoIsOnline() throws Exception {
        // lisi logs in on another device, after this app has loaded the address book
        byte[] data = "{\"userName\":\"lisi\",\"password\":\"123456\"}".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            for (byte k : "heyshare".getBytes(StandardCharsets.UTF_8)) {
                data[i] ^= k;
            }
        }
        HttpURLConnection login = (HttpURLConnection) new URL(url + "/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("{\"data\":\"" + Base64.getEncoder().encodeToString(data) + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, login.getResponseCode());

        ContactActivity activity = open(false, "vertical");
        click(activity, "通讯录");
        ListView list = shown(activity, R.id.organization_listview);
        waitFor(() -> image(list, indexOf(list, "李四"), 0) == R.drawable.icon_online);
        assertEquals(R.drawable.icon_online, image(list, indexOf(list, "张三"), 0));
        assertEquals(R.drawable.icon_offline, image(list, indexOf(list, "王五"), 0));
    }

    @Test
    public void openUserCardAndAddThenRemoveFavourite() {
        ContactActivity activity = open(false, "vertical");
        ListView list = shown(activity, R.id.organization_listview);
        waitFor(() -> rows(list).contains("技术部"));
        list.performItemClick(null, indexOf(list, "技术部"), 0);
        waitFor(() -> rows(list).contains("李四"));
        list.performItemClick(null, indexOf(list, "李四"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四", ((TextView) shown(activity, R.id.personal_addresslist_name)).getText().toString());
        waitFor(() -> "技术部".equals(((TextView) shown(activity, R.id.personal_addresslist_department)).getText().toString()));
        assertEquals("13800000002", ((TextView) shown(activity, R.id.personal_addresslist_phone)).getText().toString());

        shown(activity, R.id.img_collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> HeyShareSdk.getCallCtrl().getFavoriteUsers().length == 1);
        click(activity, "返回");
        list.performItemClick(null, indexOf(list, "李四"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消收藏", ((TextView) shown(activity, R.id.collect_status)).getText().toString());
        shown(activity, R.id.img_collect).performClick();
        waitFor(() -> HeyShareSdk.getCallCtrl().getFavoriteUsers().length == 0);
        shown(activity, R.id.btn_personal_addresslist).performClick();
        assertEquals("invite:lisi,", calls.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createGroupAddAndRemoveMemberThenDeleteIt() {
        ContactActivity activity = open(false, "vertical");
        click(activity, "群组");
        shown(activity, R.id.btn_creategroup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_groupoperation)).setText("项目组");
        dialog.findViewById(R.id.txt_goset_dialog_groupoperation).performClick();
        ListView groups = shown(activity, R.id.organization_listview);
        waitFor(() -> adapter(groups).getCount() == 2 && rowText(groups, 1).contains("项目组(0/0)"));

        groups.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shown(activity, R.id.adduser_frag_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView pick = shown(activity, R.id.organization_listview);
        pick.performItemClick(null, indexOf(pick, "李四"), 0);
        click(activity, "确定");
        ListView members = shown(activity, R.id.list_frag_group);
        waitFor(() -> members.isShown() && rows(members).equals(List.of("李四")));

        shown(activity, R.id.adduser_frag_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> confirm = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && "确定".equals(((TextView) v).getText().toString()));
        ImageView selectAll = (ImageView) ((ViewGroup) confirm.get(0).getParent()).getChildAt(0);
        selectAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.select_no, shadowOf(selectAll.getDrawable()).getCreatedFromResId());
        assertTrue(HeyShareSdk.getCallCtrl().getSelectedUsers().isEmpty());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        members.getOnItemLongClickListener().onItemLongClick(members, null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_dialog_clickmember).performClick();
        View noMember = ((View) members.getParent()).findViewById(R.id.nomember_layout);
        waitFor(() -> noMember.isShown() && !members.isShown());

        shown(activity, R.id.img_back_frag_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_dialog_clickgroup).performClick();
        waitFor(() -> adapter(groups).getCount() == 1);
    }

    @Test
    public void selectUsersAndStartACall() {
        ContactActivity activity = open(true, "vertical");
        click(activity, "通讯录");
        click(activity, "组织架构");
        ListView list = shown(activity, R.id.organization_listview);
        waitFor(() -> rows(list).contains("技术部"));
        list.performItemClick(null, indexOf(list, "技术部"), 0);
        waitFor(() -> rows(list).containsAll(List.of("李四", "研发一组")));
        list.performItemClick(null, indexOf(list, "李四"), 0);
        list.performItemClick(null, indexOf(list, "研发一组"), 0);
        waitFor(() -> rows(list).contains("赵六"));
        list.performItemClick(null, indexOf(list, "赵六"), 0);
        list.performItemClick(null, indexOf(list, "张三"), 0);
        assertEquals("不能选择自己", ShadowToast.getTextOfLatestToast());
        click(activity, "通讯录");
        ListView letters = shown(activity, R.id.organization_listview);
        assertEquals(R.drawable.select_all, image(letters, indexOf(letters, "赵六"), 2));
        assertEquals(R.drawable.select_no, image(letters, indexOf(letters, "王五"), 2));
        click(activity, "确定");
        assertTrue(activity.isFinishing());
        waitFor(() -> calls.size() == 2);
        assertEquals("invite:lisi,zhaoliu,", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).matches("video:\\d+"));
    }

    @Test
    public void searchAndInviteIntoRunningMeeting() {
        inMeeting = true;
        List<String> invited = new ArrayList<>();
        HSVideoSDK.getInstance().setMeetingListener((HSSDKMeetingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HSSDKMeetingListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onInviteUsers")) {
                        invited.addAll(Arrays.asList((String[]) args[0]));
                    }
                    return null;
                }));
        ContactActivity activity = open(true, "horizontal");
        search(activity, "王");
        ListView results = shown(activity, R.id.organization_listview);
        waitFor(() -> rows(results).equals(List.of("王五")));
        results.performItemClick(null, 0, 0);
        click(activity, "确定");
        assertEquals(List.of("invite:wangwu,"), calls);
        assertEquals(List.of("wangwu"), invited);
    }

    @Test
    public void reservationKeepsChosenUsersAndAddsSelected() {
        User chosen = new User();
        chosen.setUserName("lisi");
        ContactActivity activity = open(true, "vertical", true, new ArrayList<>(List.of(chosen)));
        click(activity, "通讯录");
        ListView list = shown(activity, R.id.organization_listview);
        assertEquals(R.drawable.select_all, image(list, indexOf(list, "李四"), 2));
        search(activity, "王");
        ListView results = shown(activity, R.id.organization_listview);
        waitFor(() -> rows(results).equals(List.of("王五")));
        results.performItemClick(null, 0, 0);
        search(activity, "");
        assertEquals(R.drawable.select_all, image(list, indexOf(list, "王五"), 2));
        click(activity, "确定");
        assertEquals(List.of("reserve:lisi,wangwu,"), calls);
    }

}
