/*
 * Declares the listener that receives address-book results: organization, user, favorite and group
 * lists, and boolean-plus-message outcomes for add, update, remove, move, set and request calls.
 * Results arrive only as method arguments; the interface holds no state and sets no call order.
 */
package app.callback.api;

import com.sylavex.hshttplibrary.json.OnlineUser;
import com.sylavex.hshttplibrary.json.addr.AddrIndexUser;
import com.sylavex.hshttplibrary.json.addr.AddrOrg;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.Organization;
import com.sylavex.hshttplibrary.json.addr.UserInfo;

import java.util.ArrayList;
import java.util.Map;

public interface AddrCallback {
    /**
     * Receives a raw Map with no key or value types, so implementers must cast entries themselves.
     */
    void onMapResult(Map map);
    void onAddrOrgList(ArrayList<AddrOrg[]> arrayList);
    void onOnlineUsers(OnlineUser[] array);
    void onIndexUsers(AddrIndexUser[] array);
    void onAddrOrgs(AddrOrg[] array);
    void onOrganizationUsers(String orgId, Organization[] organizationArray, UserInfo[] userInfoArray);
    void onFavorites(Favorite[] array);
    void onGroups(Group[] array);
    void onAddResult(boolean result, String msg);
    void onUpdateResult(boolean result, String msg);
    void onRemoveResult(boolean result, String msg);
    void onMoveResult(boolean result, String msg);
    void onSetResult(boolean result, String msg);
    void onRequestResult(boolean result, String msg);
    void onOrganizationResult(String orgId, Organization[] organizationArray, String msg);
}
