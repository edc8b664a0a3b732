package com.sylavex.hsuimodule.address.callback;

import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;

public interface MemberCallBack {
    void onCall(User[] users, boolean immediate);

    void onFavoriteChanged(Favorite added, Favorite removed);

    void onConfirm();

    void onAddMember(Group group);

    void onUserClick(UserOrganization user);

    void onDetached();

    void onSelectFinish();
}
