package com.sylavex.hssdk.sdk;

import android.os.Handler;
import android.os.Looper;

import app.address.AddressCache;
import app.callback.api.AddrCallback;
import app.callback.live.ControlCallback;

import com.sylavex.hshttplibrary.json.OnlineUser;
import com.sylavex.hshttplibrary.json.addr.AddrIndexUser;
import com.sylavex.hshttplibrary.json.addr.AddrOrg;
import com.sylavex.hshttplibrary.json.addr.AddrQueryUserResult;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.Organization;
import com.sylavex.hshttplibrary.json.addr.Req_AddToGroup;
import com.sylavex.hshttplibrary.json.addr.Req_DeleFrmGroup;
import com.sylavex.hshttplibrary.json.addr.Req_FrequentContacts;
import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hshttplibrary.json.addr.UserInfo;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.sdk.listener.SearchResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录: 选人、群组、收藏，数据存放在 AddressCache
 */
public class SdkCallbacks {
    private static final String TAG = "SdkCallbacks";
    private static SdkCallbacks instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ControlCallback controlCallback;
    private boolean dutyMode;
    private UserOrganization[] indexUsers = new UserOrganization[0];
    // 等待回复的群组成员操作: true 添加, false 删除(两者都回复 onMoveResult)
    private final List<Boolean> memberOps = new ArrayList<>();

    public interface UsersCallBack {
        void onUsers(UserOrganization[] users);
    }

    private SdkCallbacks() {
        ServerInteractManager.getInstance().setAddrCallback(addrCallback);
    }

    protected static void registerInstance() {
        GBLog.i(TAG, "registerInstance");
        if (instance == null) {
            instance = new SdkCallbacks();
        }
        HeyShareSdk.setCallCtrl(instance);
    }

    protected static void unregisterInstance() {
        GBLog.i(TAG, "unregisterInstance");
        instance = null;
    }

    /**
     * 登录后加载通讯录
     */
    /**
     * 登录后加载通讯录(请求排在登录之后): 顶层部门、全部用户、在线状态、常用联系人、群组
     */
    public static void onLogin() {
        GBLog.i(TAG, "onLogin, load address book");
        final SdkCallbacks ctrl = HeyShareSdk.getCallCtrl();
        ServerInteractManager sim = ServerInteractManager.getInstance();
        sim.getSubOrganizations(null, null, null, 1);
        sim.queryUsers(null, new ServerInteractManager.QueryCallback<AddrIndexUser[]>() {
            @Override
            public void onQueryResult(final AddrIndexUser[] response) {
                ctrl.post(new Runnable() {
                    @Override
                    public void run() {
                        List<UserOrganization> users = new ArrayList<>();
                        if (response != null) {
                            for (AddrIndexUser indexUser : response) {
                                users.add(ctrl.toUser(indexUser));
                            }
                        }
                        ctrl.indexUsers = users.toArray(new UserOrganization[0]);
                    }
                });
            }
        });
        sim.getOnlineUsers();
        sim.getFavorites();
        sim.getGroups();
    }

    public static void onLogout() {
        GBLog.i(TAG, "onLogout");
        AddressCache.getInstance().reset();
        if (instance != null) {
            instance.indexUsers = new UserOrganization[0];
            if (instance.controlCallback != null) {
                instance.controlCallback.onStop();
            }
        }
    }

    public void enableDutyMode() {
        dutyMode = true;
    }

    public boolean isDepartmentMode() {
        return dutyMode;
    }

    public void setControlCallback(ControlCallback callback) {
        this.controlCallback = callback;
    }

    public int getUserStatus(String userName) {
        return AddressCache.getInstance().isUserOnline(userName);
    }

    public RootOrganization getRootOrganization() {
        return AddressCache.getInstance().getTopOrganization();
    }

    public void requestOrganization(String organizationId) {
        AddressCache.getInstance().selectOrganization(organizationId);
    }

    public void refreshOnlineUsers() {
        ServerInteractManager.getInstance().getOnlineUsers();
    }

    /** 全部用户(按字母排列的通讯录) */
    public UserOrganization[] getUserOrganizations() {
        return indexUsers;
    }

    /** 常用联系人 */
    public UserOrganization[] getFavoriteUsers() {
        return AddressCache.getInstance().getFavorites();
    }

    public UserOrganization[] getOrganizations() {
        return getFavoriteUsers();
    }

    public UserOrganization[] getContacts() {
        return getFavoriteUsers();
    }

    public Group[] getGroups() {
        return AddressCache.getInstance().getGroups();
    }

    public UserOrganization[] getGroupMembers(String groupName) {
        return AddressCache.getInstance().getGroupMembers(groupName);
    }

    public boolean isGroupNameExists(String groupName) {
        return AddressCache.getInstance().hasGroup(groupName);
    }

    public void createGroup(String name, String[] members) {
        ServerInteractManager.getInstance().createGroup(name, members);
    }

    public void renameGroup(String groupId, String name) {
        ServerInteractManager.getInstance().renameGroup(groupId, name);
    }

    public void deleteGroup(String groupId) {
        ServerInteractManager.getInstance().deleteGroup(groupId);
    }

    public void addGroupMembers(String groupId, String[] userNames) {
        Req_AddToGroup req = new Req_AddToGroup();
        req.setId(groupId);
        req.setMembers(userNames);
        memberOps.add(true);
        ServerInteractManager.getInstance().addToGroup(req);
    }

    public void removeGroupMembers(String groupId, String[] userNames) {
        Req_DeleFrmGroup req = new Req_DeleFrmGroup();
        req.setId(groupId);
        req.setMembers(userNames);
        memberOps.add(false);
        ServerInteractManager.getInstance().deleteFromGroup(req);
    }

    /** 收藏或取消收藏一个联系人，服务器保存新的收藏列表 */
    public void setFavorite(Favorite added, Favorite removed) {
        List<Favorite> list = new ArrayList<>();
        for (UserOrganization user : getFavoriteUsers()) {
            if (removed != null && user.getUserName().equals(removed.getUserName())) {
                continue;
            }
            Favorite favorite = new Favorite();
            favorite.setUserName(user.getUserName());
            favorite.setName(user.getDisplayName());
            favorite.setUid(user.getUid());
            favorite.setMobilePhone(user.getMobilePhone());
            favorite.setDepartment(user.getDepartment());
            list.add(favorite);
        }
        if (added != null) {
            list.add(added);
        }
        Req_FrequentContacts req = new Req_FrequentContacts();
        req.setFavorites(list.toArray(new Favorite[0]));
        ServerInteractManager.getInstance().setFavorites(req);
    }

    public void searchUsers(String keyword, int page, int size, final SearchResultListener listener) {
        ServerInteractManager.getInstance().searchUsers(keyword, page, size, new ServerInteractManager.QueryCallback<AddrQueryUserResult>() {
            @Override
            public void onQueryResult(AddrQueryUserResult result) {
                listener.onSearchResult(result);
            }
        });
    }

    /** 按用户名从通讯录取用户(每次新建对象，选中状态由调用者标记) */
    public void queryUsers(String[] userNames, UsersCallBack callBack) {
        List<UserOrganization> users = new ArrayList<>();
        for (String name : userNames) {
            UserOrganization user = new UserOrganization();
            user.setUserName(name);
            for (UserOrganization item : indexUsers) {
                if (name.equals(item.getUserName())) {
                    user.setUid(item.getUid());
                    user.setDisplayName(item.getDisplayName());
                    user.setMobilePhone(item.getMobilePhone());
                    user.setDepartment(item.getDepartment());
                    break;
                }
            }
            AddressCache.getInstance().refreshUserStatus(user);
            users.add(user);
        }
        callBack.onUsers(users.toArray(new UserOrganization[0]));
    }

    public List<UserOrganization> getSelectedUsers() {
        return AddressCache.getInstance().getSelectedUsers();
    }

    public void clearSelectedUsers() {
        AddressCache.getInstance().clearSelectedUsers();
    }

    public void cancelSelection() {
        AddressCache cache = AddressCache.getInstance();
        cache.clearAllSelections();
        cache.clearSelectedUsers();
        for (UserOrganization user : indexUsers) {
            user.setSelect(false);
        }
        for (UserOrganization user : cache.getFavorites()) {
            user.setSelect(false);
        }
    }

    public int getUserSelectState(String userName) {
        for (UserOrganization user : getSelectedUsers()) {
            if (user.getUserName().equals(userName)) {
                return 1;
            }
        }
        return 0;
    }

    public void selectUser(UserOrganization user) {
        AddressCache.getInstance().selectUser(user);
    }

    public void deselectUser(UserOrganization user) {
        AddressCache.getInstance().deselectUser(user);
    }

    public void selectUsers(List<UserOrganization> users) {
        AddressCache.getInstance().selectUsers(users);
    }

    public void deselectUsers(List<UserOrganization> users) {
        AddressCache.getInstance().deselectUsers(users);
    }

    public void selectAll(List<UserOrganization> users) {
        selectUsers(users);
    }

    public void deselectAll(List<UserOrganization> users) {
        deselectUsers(users);
    }

    public boolean areAllSelected(List<UserOrganization> users) {
        return AddressCache.getInstance().areAllSelected(users);
    }

    public boolean isAllSelected(List<UserOrganization> users) {
        return areAllSelected(users);
    }

    public boolean isOrganizationSelected(RootOrganization organization) {
        return areAllSelected(organization.getUserOrganizations());
    }

    public void setOrganizationSelected(RootOrganization organization, boolean selected) {
        AddressCache.getInstance().selectOrganizationUsers(organization, selected);
    }

    /** 选中或取消全部常用联系人 */
    public void setOrganizationSelected(boolean selected) {
        AddressCache.getInstance().selectAllFavorites(selected);
    }

    public void setGroupSelected(String groupName, boolean selected) {
        AddressCache.getInstance().selectGroupMembers(groupName, selected);
    }

    private UserOrganization toUser(AddrIndexUser indexUser) {
        UserOrganization user = new UserOrganization();
        user.setUid(indexUser.getUid());
        user.setUserName(indexUser.getName());
        user.setDisplayName(indexUser.getTrueName());
        user.setMobilePhone(indexUser.getMobile());
        user.setDepartment(new String[]{indexUser.getCName()});
        AddressCache.getInstance().refreshUserStatus(user);
        return user;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // 服务器的通讯录回复: 在主线程写入 AddressCache，再通知界面
    private AddrCallback addrCallback = new AddrCallback() {
        @Override
        public void onMapResult(final Map map) {
            post(new Runnable() {
                @Override
                public void run() {
                    AddressCache.getInstance().updateOrganizationStatistics(map);
                }
            });
        }

        @Override
        public void onAddrOrgList(ArrayList<AddrOrg[]> arrayList) {
            GBLog.i(TAG, "onAddrOrgList:" + (arrayList == null ? 0 : arrayList.size()));
        }

        @Override
        public void onOnlineUsers(final OnlineUser[] array) {
            post(new Runnable() {
                @Override
                public void run() {
                    AddressCache.getInstance().setOnlineUsers(array, AddressCache.getInstance().getTopOrganization());
                }
            });
        }

        @Override
        public void onIndexUsers(AddrIndexUser[] array) {
            GBLog.i(TAG, "onIndexUsers:" + (array == null ? 0 : array.length));
        }

        @Override
        public void onAddrOrgs(AddrOrg[] array) {
            GBLog.i(TAG, "onAddrOrgs:" + (array == null ? 0 : array.length));
        }

        @Override
        public void onOrganizationUsers(final String orgId, final Organization[] organizationArray, final UserInfo[] userInfoArray) {
            post(new Runnable() {
                @Override
                public void run() {
                    AddressCache.getInstance().setOrganizationTree(orgId, organizationArray, userInfoArray);
                }
            });
        }

        @Override
        public void onOrganizationResult(final String orgId, final Organization[] organizationArray, String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    AddressCache cache = AddressCache.getInstance();
                    cache.setOrganizationTree(orgId, organizationArray, null);
                    if (orgId == null && cache.getTopOrganization() != null) {
                        // 顶层部门到了: 记下账号，再取顶层部门的用户和下级部门
                        cache.setUserAccount(ServerInteractManager.getInstance().getUserName());
                        cache.setAccessToken(ServerInteractManager.getInstance().getAccessToken());
                        cache.selectOrganization(cache.getTopOrganization().getOrganizationId());
                    }
                }
            });
        }

        @Override
        public void onFavorites(final Favorite[] array) {
            post(new Runnable() {
                @Override
                public void run() {
                    AddressCache.getInstance().setFavorites(array);
                    if (controlCallback != null) {
                        controlCallback.onStart();
                    }
                }
            });
        }

        @Override
        public void onGroups(final Group[] array) {
            post(new Runnable() {
                @Override
                public void run() {
                    AddressCache.getInstance().setGroups(array);
                    if (controlCallback != null) {
                        controlCallback.onStart();
                    }
                }
            });
        }

        // 新建群组
        @Override
        public void onAddResult(boolean result, String msg) {
            onGroupResult(0, result, msg);
        }

        // 群组改名
        @Override
        public void onUpdateResult(boolean result, String msg) {
            onGroupResult(1, result, msg);
        }

        // 删除群组
        @Override
        public void onRemoveResult(boolean result, String msg) {
            onGroupResult(2, result, msg);
        }

        // 添加或删除群组成员
        @Override
        public void onMoveResult(boolean result, String msg) {
            onGroupResult(3, result, msg);
        }

        // 保存常用联系人
        @Override
        public void onSetResult(final boolean result, final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (controlCallback != null) {
                        controlCallback.onStatus(result, msg);
                    }
                }
            });
            if (result) {
                ServerInteractManager.getInstance().getFavorites();
            }
        }

        // 读取失败
        @Override
        public void onRequestResult(boolean result, final String msg) {
            GBLog.e(TAG, "onRequestResult:" + msg);
            post(new Runnable() {
                @Override
                public void run() {
                    if (controlCallback != null) {
                        controlCallback.onNotice(msg);
                    }
                }
            });
        }
    };

    private void onGroupResult(final int type, final boolean result, final String msg) {
        GBLog.i(TAG, "onGroupResult type=" + type + ",result=" + result + ",msg=" + msg);
        post(new Runnable() {
            @Override
            public void run() {
                boolean adding = type == 3 && (memberOps.isEmpty() || memberOps.remove(0));
                if (controlCallback == null) {
                    return;
                }
                switch (type) {
                    case 0:
                        controlCallback.onCreateResult(result, msg);
                        break;
                    case 1:
                        controlCallback.onUpdateResult(result, msg);
                        break;
                    case 2:
                        controlCallback.onDeleteResult(result, msg);
                        break;
                    default:
                        if (adding) {
                            controlCallback.onJoinResult(result, msg);
                        } else {
                            controlCallback.onLeaveResult(result, msg);
                        }
                        break;
                }
            }
        });
        if (result) {
            ServerInteractManager.getInstance().getGroups();
        }
    }
}
