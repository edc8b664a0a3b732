/*
 * Keeps the address book in memory as one shared instance: the organization tree, favorites,
 * groups, online users, pinned organization ids and the users picked for a multi-user selection.
 * Server data enters through setOrganizationTree, setFavorites, setGroups and setOnlineUsers,
 * which rebuild RootOrganization and UserOrganization objects, copy online status onto them and
 * then notify the AddressCallback listener. selectOrganization asks ServerInteractManager for
 * users or sub-organizations that are not cached yet, using the stored account and token, so those
 * must be set first. Selection methods keep each user's select flag and the selectedUsers list in
 * step and always skip the logged-in user. setPinnedIds must run before the tree is built for
 * pinned ordering to take effect.
 */
package app.address;

import android.os.Message;
import android.text.TextUtils;

import app.listener.AddressCallback;
import com.sylavex.hshttplibrary.json.OnlineUser;
import com.sylavex.hshttplibrary.json.addr.AddrUserStatistic;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.Organization;
import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hshttplibrary.json.addr.UserInfo;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hshttplibrary.tool.GBLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AddressCache {

	/**
	 * Created lazily by getInstance and dropped by reset.
	 */
	private static AddressCache instance;
	/**
	 * Null until the first setOnlineUsers call; that call stores an empty array in place of null.
	 */
	private OnlineUser[] onlineUsers = null;
	private AddressCallback listener;
	/**
	 * Organization whose direct children receive statistics; set to the first root while roots are
	 * built, and replaced by selectOrganization.
	 */
	private RootOrganization selectedOrganization = null;
	/**
	 * Element 0 is treated as the top of the tree by getTopOrganization, clearAllSelections and
	 * getGroupMembers.
	 */
	private ArrayList<RootOrganization> rootOrganizations = new ArrayList<>();
	private ArrayList<UserOrganization> favorites = new ArrayList<>();
	private ArrayList<UserOrganization> userList = new ArrayList<>();
	private ArrayList<Group> groups = new ArrayList<>();
	/**
	 * Stored newest-first, because setPinnedIds inserts at index 0; buildChildOrganizations reads
	 * only index 1.
	 */
	private ArrayList<String> pinnedIds = new ArrayList<>();
	private String userAccount;
	private String accessToken;
	/**
	 * One entry per user name, collected from the tree, favorites and groups; selectUser and
	 * deselectUser keep it matching the select flags.
	 */
	private ArrayList<UserOrganization> selectedUsers = new ArrayList<>();

	/**
	 * Builds a new cache on the first call and again after reset has cleared the instance.
	 */
	public static AddressCache getInstance(){
		if (instance == null){
			instance = new AddressCache();
		}
		return instance;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setAccessToken(String accessToken){
		this.accessToken = accessToken;
	}

	public String getAccessToken(){
		return accessToken;
	}

	public String getUserAccount() {
		return userAccount;
	}

	/**
	 * Orders organizations by ascending sort number, so the lowest number is shown first.
	 */
	public static class  OrganizationSortComparator implements Comparator<Organization> {

		@Override
		public int compare(Organization lhs, Organization rhs) {
			return lhs.getSort() - rhs.getSort();
		}

	}

	/**
	 * Compares sort strings by length first, then by character order, so digit strings order by
	 * value: "9" comes before "10" because length 1 < 2, and "10" comes before "12" by compareTo.
	 */
	public class UserInfoComparator implements Comparator<UserInfo> {

		@Override
		public int compare(UserInfo lhs, UserInfo rhs) {
			if (rhs.getSort().length() != lhs.getSort().length())
				return lhs.getSort().length() - rhs.getSort().length();
			else
				return lhs.getSort().compareTo(rhs.getSort());
		}

	}

	/**
	 * Returns null when no tree has been built or after reset.
	 */
	public RootOrganization getTopOrganization() {
		if (rootOrganizations != null && rootOrganizations.size() > 0) {
			return rootOrganizations.get(0);
		}
		return null;
	}

	/**
	 * toArray copies the list into a new array, but the elements are the same objects the cache
	 * holds.
	 */
	public UserOrganization[] getFavorites(){
		return favorites.toArray(new UserOrganization[0]);
	}

	/**
	 * Returns the live list, so changes made by the caller change the cache's selection.
	 */
	public ArrayList<UserOrganization> getSelectedUsers() {
		return selectedUsers;
	}

	public List<String> getPinnedIds() {
		return pinnedIds;
	}

	public void clearAllSelections() {
		if (rootOrganizations != null && rootOrganizations.size() > 0) {
			clearSelectionRecursive(rootOrganizations.get(0));
		}
	}

	/**
	 * Checks recursively that every user in this organization and in all descendants is selected.
	 * A null organization, or one without users, counts as fully selected; for example, a node
	 * holding only the logged-in user returns true.
	 */
	public boolean checkAllSelected(RootOrganization organization) {
		if (organization != null) {
			if (organization.getUserOrganizations() != null) {
				// The logged-in user is skipped because selectUser never selects it; without this,
				// any organization containing that user could never report all selected.
				String userName = ServerInteractManager.getInstance().getUserName();
				for (UserOrganization userOrganization : organization.getUserOrganizations()) {
					if (!userOrganization.getUserName().equals(userName) && !userOrganization.isSelect()) {
						return false;
					}
				}
			}

			if (organization.getRootOrganizations() != null) {
				for (RootOrganization rootOrganization : organization.getRootOrganizations()) {
					if (!checkAllSelected(rootOrganization)) {
						return false;
					}
				}
			}
			return true;
		}
		return true;
	}

	public void clearSelectedUsers() {
		selectedUsers.clear();
	}

	/**
	 * The next getInstance builds a new cache with empty lists, so the account, token, pinned ids
	 * and listener must be set again on it.
	 */
	public void reset() {
		onlineUsers = null;
		rootOrganizations = null;
		favorites = null;
		userList = null;
		groups = null;
		pinnedIds = null;
		listener = null;
		instance = null;
	}

	/**
	 * Returns 1 if the name appears in the online list at all, whatever its status string, and 0
	 * otherwise, including before any online list has arrived.
	 */
	public int isUserOnline(String userName) {
		if (userName != null && !userName.equals("") && onlineUsers != null && !onlineUsers.equals("")) {
			for (OnlineUser onlineUser : onlineUsers) {
				if (onlineUser.getUserName().equals(userName)) {
					return 1;
				}
			}
		}
		return 0;
	}

	public Group[] getGroups() {
		return groups.toArray(new Group[0]);
	}

	public UserOrganization[] getUserList() {
		return userList.toArray(new UserOrganization[0]);
	}

	/**
	 * Clears only the select flags in the subtree; selectedUsers is untouched, which is why
	 * clearSelectedUsers is a separate call.
	 */
	private void clearSelectionRecursive(RootOrganization organization) {
		if (organization == null) {
			return;
		}

		if (organization.getUserOrganizations() != null) {
			for (int i = 0; i < organization.getUserOrganizations().size(); i++) {
				organization.getUserOrganizations().get(i).setSelect(false);
			}
		}

		if (organization.getRootOrganizations() != null) {
			for (int i = 0; i < organization.getRootOrganizations().size(); i++) {
				clearSelectionRecursive(organization.getRootOrganizations().get(i));
			}
		}
	}

	/**
	 * Exact, case-sensitive match on the group name.
	 */
	public boolean hasGroup(String groupName) {
		if (groups != null && groups.size() > 0) {
			for (Group group : groups) {
				if (group.getName().equals(groupName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Updates only the direct users of the given organization, not its descendants. Each user is
	 * first set to offline and then overwritten by every matching online entry, so with duplicate
	 * names the last entry wins.
	 */
	private void updateOnlineStatus(RootOrganization queryRootOrg) {
		if (queryRootOrg == null) {
			return;
		}
		if (queryRootOrg.getUserOrganizations() != null) {
			for (int i = 0; i < queryRootOrg.getUserOrganizations().size(); i++) {
				queryRootOrg.getUserOrganizations().get(i).setStatus("offline");
				for (OnlineUser onlineUser : onlineUsers) {
					if (onlineUser.getUserName().equals(queryRootOrg.getUserOrganizations().get(i).getUserName())) {
						queryRootOrg.getUserOrganizations().get(i).setStatus(onlineUser.getStatus());
					}
				}
			}
		}
	}

	/**
	 * Searches the online list linearly for each favorite; an index equal to the length means no
	 * match, which gives "offline". With an empty online list the whole pass is skipped and
	 * favorites keep their earlier status.
	 */
	private void refreshFavoriteStatus() {
		if (favorites != null && favorites.size() != 0 && onlineUsers != null && onlineUsers.length != 0) {
			for (int i = 0; i < favorites.size(); i++) {
				String userName = favorites.get(i).getUserName();
				int index = 0;
				while(index < onlineUsers.length && !userName.equals(onlineUsers[index].getUserName())) {
					index++;
				}
				if (index == onlineUsers.length) {
					favorites.get(i).setStatus("offline");
				} else {
					favorites.get(i).setStatus(onlineUsers[index].getStatus());
				}
			}
		}
	}

	/**
	 * Favorites are refreshed only once an organization tree exists.
	 */
	private void refreshStatuses() {
		if (rootOrganizations != null && rootOrganizations.size() > 0 && favorites != null) {
			refreshFavoriteStatus();
		}
	}

	public void setListener(AddressCallback listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the whole group list, then notifies the listener with a null message.
	 */
	public void setGroups(Group[] groups) {
		if (this.groups == null) {
			this.groups = new ArrayList<>();
		} else {
			this.groups.clear();
		}
		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				this.groups.add(groups[i]);
			}
		}
		if (listener != null) {
			listener.handleMessage(null);
		}
	}

	/**
	 * Uses the first group with this name and resolves each member against the tree under element
	 * 0, so returned users are the same objects shown in the tree and share their select flags.
	 * Names not found there get a new UserOrganization carrying only the name and online status.
	 * With no tree yet, or an unknown group, the result is empty.
	 */
	public UserOrganization[] getGroupMembers(String groupName) {
		ArrayList<UserOrganization> members = new ArrayList<>();
		Group groupInfo = null;
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getName().equals(groupName)) {
				groupInfo = groups.get(i);
				break;
			}
		}
		if (groupInfo != null && groupInfo.getMembers() != null) {
			if (rootOrganizations != null && rootOrganizations.size() > 0) {
				for (int i = 0; i < groupInfo.getMembers().length; i++) {
					UserOrganization userOrganization = findUserOrganization(groupInfo.getMembers()[i], rootOrganizations.get(0));
					if (userOrganization == null) {
						userOrganization = new UserOrganization();
						userOrganization.setUserName(groupInfo.getMembers()[i]);
						applyOnlineStatus(userOrganization);
					}
					members.add(userOrganization);
				}
			}
			return members.toArray(new UserOrganization[0]);
		}
		return members.toArray(new UserOrganization[0]);
	}

	/**
	 * Leaves the status unchanged when the user is not online; applyOnlineStatus, by contrast,
	 * sets offline first.
	 */
	public void refreshUserStatus(UserOrganization userOrganization) {
		if (onlineUsers != null) {
			for (OnlineUser onlineUser : onlineUsers) {
				if (onlineUser.getUserName().equals(userOrganization.getUserName())) {
					userOrganization.setStatus(onlineUser.getStatus());
					break;
				}
			}
		}
	}

	/**
	 * A user found outside the tree (a search result) takes the selection and online state the cache holds for it.
	 */
	public void checkInOrganizationList(UserOrganization userOrganization) {
		// Matching is by user name, because the search result is a different object from the one
		// held in selectedUsers.
		refreshUserStatus(userOrganization);
		userOrganization.setSelect(false);
		for (UserOrganization iter : selectedUsers) {
			if (iter.getUserName().equals(userOrganization.getUserName())) {
				userOrganization.setSelect(true);
				break;
			}
		}
	}

	/**
	 * Runs deselectUser on each entry, so the logged-in user is skipped here too.
	 */
	public void deselectUsers(List<UserOrganization> userOrganizations) {
		if (userOrganizations != null && userOrganizations.size() > 0) {
			for (UserOrganization userOrganization : userOrganizations) {
				deselectUser(userOrganization);
			}
		}
	}

	/**
	 * Favorites are rebuilt from the server records and marked as collected, but get no status
	 * here; setOnlineUsers fills it in later.
	 */
	public void setFavorites(Favorite[] favorites) {
		if (this.favorites == null) {
			this.favorites = new ArrayList<>();
		} else {
			this.favorites.clear();
		}
		if (favorites != null) {
			for (Favorite favorite : favorites) {
				UserOrganization collectUser = new UserOrganization();
				collectUser.setDepartment(favorite.getDepartment());
				collectUser.setUid(favorite.getUid());
				collectUser.setCollect(true);
				collectUser.setUserName(favorite.getUserName());
				collectUser.setDisplayName(favorite.getName());
				collectUser.setMobilePhone(favorite.getMobilePhone());
				this.favorites.add(collectUser);
			}
		}
		if (listener != null) {
			listener.handleMessage(null);
		}
	}

	/**
	 * The logged-in user is never deselected. Only the first entry with the same name is removed,
	 * and the loop stops right away because removing from a list during a for-each would throw
	 * ConcurrentModificationException on the next step.
	 */
	public void deselectUser(UserOrganization userOrganization) {
		String userName = ServerInteractManager.getInstance().getUserName();
		if (userOrganization != null && !userOrganization.getUserName().equals(userName)) {
			userOrganization.setSelect(false);
			for (UserOrganization iter : selectedUsers) {
				if (iter.getUserName().equals(userOrganization.getUserName())) {
					selectedUsers.remove(iter);
					break;
				}
			}
		}
	}

	/**
	 * Storing an empty array in place of null makes later loops treat everyone as offline. Only
	 * the given organization's direct users and the favorites are updated; other users keep their
	 * old status. The listener gets a message with what set to 256 even when no tree exists yet.
	 */
	public void setOnlineUsers(OnlineUser[] onlineUsers, RootOrganization queryRootOrg) {
		GBLog.i("AddressCeche", "setOnlineUsers,user.length=" + (onlineUsers == null ? 0 : onlineUsers.length));
		GBLog.i("AddressCeche", "setOnlineUsers,queryRootOrg=" + (queryRootOrg == null ? "" : queryRootOrg.getOrganizationName()));
		this.onlineUsers = onlineUsers == null ? new OnlineUser[0] : onlineUsers;
		if (rootOrganizations != null && rootOrganizations.size() > 0) {
			updateOnlineStatus(queryRootOrg);
			refreshStatuses();
		}

		if (listener != null) {
			Message msg = Message.obtain();
			msg.what = 256;
			listener.handleMessage(msg);
		}
	}

	/**
	 * Runs selectUser on each entry, so an already selected name is not added to selectedUsers
	 * twice.
	 */
	public void selectUsers(List<UserOrganization> userOrganizations) {
		if (userOrganizations != null && userOrganizations.size() > 0) {
			for (UserOrganization userOrganization : userOrganizations) {
				selectUser(userOrganization);
			}
		}
	}

	/**
	 * Adds to the existing ids rather than replacing them, and each insert goes at the front, so
	 * the order reverses: ["a","b","c"] into an empty list gives ["c","b","a"].
	 */
	public void setPinnedIds(String[] ids) {
		if (ids != null) {
			for (String id : ids) {
				pinnedIds.add(0, id);
			}
		}
	}

	/**
	 * An empty or null id means the organizations form the whole flat list and new roots are
	 * built; otherwise the children and users are attached under the matching node. The listener
	 * then gets what 0 with the id as obj.
	 */
	public void setOrganizationTree(String organizationId, Organization[] organizations, UserInfo[] users) {
		if (organizations != null) {
			buildSubOrganizations(organizationId, organizations);
		}

		if (users != null) {
			buildSubUsers(organizationId, users);
		}

		if (listener != null) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = organizationId;
			listener.handleMessage(msg);
		}
	}

	/**
	 * Replaces the children of the first node matching the id across all root trees. Arrays.asList
	 * is backed by the caller's array, so sorting it reorders that array. Pinned children are
	 * inserted at 0 in sort order, so among pinned ones the higher sort ends up first; for
	 * example, sorts 1 and 2 give 2 then 1.
	 */
	private void buildSubOrganizations(String organizationId, Organization[] subOrganizations) {
		if (subOrganizations == null) {
			return;
		}
		if (!TextUtils.isEmpty(organizationId)) {
			for (RootOrganization rootOrganization : rootOrganizations) {
				RootOrganization queryOrganization = findOrganizationById(rootOrganization, organizationId);
				if (queryOrganization != null) {
					if (queryOrganization.getRootOrganizations() == null) {
						queryOrganization.setRootOrganizations(new ArrayList<RootOrganization>());
					} else {
						queryOrganization.getRootOrganizations().clear();
					}
					Collections.sort(Arrays.asList(subOrganizations), new OrganizationSortComparator());
					for (Organization subOrganization : subOrganizations) {
						RootOrganization organization = new RootOrganization();
						organization.setOrganizationId(subOrganization.getOrganizationId());
						organization.setOrganizationName(subOrganization.getOrganizationName());
						organization.setParent(queryOrganization);
						organization.setIsLeaf(subOrganization.getIsLeaf());
						if (pinnedIds.contains(organization.getOrganizationId())) {
							queryOrganization.getRootOrganizations().add(0, organization);
						} else {
							queryOrganization.getRootOrganizations().add(organization);
						}
					}
					break;
				}
			}
		} else {
			buildRootOrganizations(subOrganizations);
		}
	}

	/**
	 * Replaces the users of the first node matching the id, sorting the caller's array in place.
	 * Each user's department is one string of organization names from this node up through its
	 * parents, each followed by a comma, for example "Team,Dept,Company,".
	 */
	private void buildSubUsers(String organizationId, UserInfo[] users) {
		if (rootOrganizations != null) {
			for (RootOrganization rootOrganization : rootOrganizations) {
				RootOrganization queryRootOrg = findOrganizationById(rootOrganization, organizationId);
				if (queryRootOrg != null) {
					if (queryRootOrg.getUserOrganizations() == null) {
						queryRootOrg.setUserOrganizations(new ArrayList<UserOrganization>());
					} else {
						queryRootOrg.getUserOrganizations().clear();
					}
					Collections.sort(Arrays.asList(users), new UserInfoComparator());
					for (UserInfo user : users) {
						if (user != null) {
							UserOrganization userOrganization = new UserOrganization();
							userOrganization.setUid(user.getUid());
							userOrganization.setUserName(user.getUserName());
							userOrganization.setDisplayName(user.getDisplayName());
							userOrganization.setFirstWord(user.getFirstWord());
							userOrganization.setMobilePhone(user.getMobilePhone());
							userOrganization.setCollect(false);
							userOrganization.setSelect(false);
							applyOnlineStatus(userOrganization);
							StringBuffer organizationName = new StringBuffer();
							organizationName.append(queryRootOrg.getOrganizationName()).append(",");
							RootOrganization parent = queryRootOrg.getParent();
							while (parent != null) {
								organizationName.append(parent.getOrganizationName()).append(",");
								parent = parent.getParent();
							}
							userOrganization.setDepartment(new String[] {organizationName.toString()});
							queryRootOrg.getUserOrganizations().add(userOrganization);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Depth-first search that checks a node's own users before its children and returns the first
	 * match; an empty name finds nothing.
	 */
	private UserOrganization findUserOrganization(String userName, RootOrganization root) {
		if (userName == null || userName.equals("")) {
			return null;
		}
		if (root == null) {
			return null;
		}
		if (root.getUserOrganizations() != null) {
			for (int i = 0; i < root.getUserOrganizations().size(); i++) {
				if (userName.equals(root.getUserOrganizations().get(i).getUserName())) {
					return root.getUserOrganizations().get(i);
				}
			}
		}

		if (root.getRootOrganizations() != null) {
			for (int i = 0; i < root.getRootOrganizations().size(); i++) {
				UserOrganization current = findUserOrganization(userName, root.getRootOrganizations().get(i));
				if (current != null) {
					return current;
				}
			}
		}

		return null;
	}

	/**
	 * A root is an entry whose parent is null or the text "null". After its subtree is built, a
	 * root with exactly one child is replaced in the list by that child, while
	 * selectedOrganization still refers to the first root object itself.
	 */
	private void buildRootOrganizations(Organization[] allOrganizations) {
		selectedOrganization = null;
		if (rootOrganizations != null) {
			rootOrganizations.clear();
		}
		for (Organization orgi : allOrganizations) {
			if (orgi != null && (orgi.getParent() == null || orgi.getParent().equals("null"))) {
				RootOrganization rootOrganization = new RootOrganization();
				rootOrganization.setOrganizationId(orgi.getOrganizationId());
				rootOrganization.setOrganizationName(orgi.getOrganizationName());
				if (selectedOrganization == null) {
					selectedOrganization = rootOrganization;
				}
				buildChildOrganizations(allOrganizations, rootOrganization);
				if (rootOrganization.getRootOrganizations().size() == 1) {
					rootOrganizations.add(rootOrganization.getRootOrganizations().get(0));
				} else {
					rootOrganizations.add(rootOrganization);
				}
			}
		}
	}

	/**
	 * Pre-order search: the node itself, then each child subtree in list order; the first match is
	 * returned.
	 */
	public static RootOrganization findOrganizationById(RootOrganization root, String organizationId) {
		if (root == null || organizationId == null) {
			return null;
		}
		if (root.getOrganizationId() != null) {
			if (root.getOrganizationId().equals(organizationId)) {
				return root;
			}
		}
		if (root.getRootOrganizations() != null) {
			for (RootOrganization organization : root.getRootOrganizations()) {
				RootOrganization findOrganization = findOrganizationById(organization, organizationId);
				if (findOrganization != null) {
					return findOrganization;
				}
			}
		}
		return null;
	}

	/**
	 * Scans the whole flat list for each node, so building takes time quadratic in the list
	 * length. A child is moved to the front only when it equals the second pinned id, which needs
	 * at least two pinned ids.
	 */
	private void buildChildOrganizations(Organization[] allOrganizations, RootOrganization root) {
		for (Organization iter : allOrganizations) {
			if (root.getOrganizationId().equals(iter.getParent())) {
				RootOrganization organization = new RootOrganization();
				organization.setOrganizationId(iter.getOrganizationId());
				organization.setOrganizationName(iter.getOrganizationName());
				if (pinnedIds.size() >= 2 && iter.getOrganizationId().equals(pinnedIds.get(1))) {
					root.getRootOrganizations().add(0, organization);
				} else {
					root.getRootOrganizations().add(organization);
				}
				buildChildOrganizations(allOrganizations, organization);
			}
		}
	}

	/**
	 * The logged-in user is never selected. The flag is set even when the name is already listed,
	 * and the list gains an entry only if no entry has the same name, so the same user reached
	 * from the tree and from favorites appears once.
	 */
	public void selectUser(UserOrganization userOrganization) {
		String userName = ServerInteractManager.getInstance().getUserName();
		if (userOrganization != null && !userOrganization.getUserName().equals(userName)) {
			userOrganization.setSelect(true);
			for (UserOrganization iter : selectedUsers) {
				if (iter.getUserName().equals(userOrganization.getUserName())) {
					return;
				}
			}
			selectedUsers.add(userOrganization);
		}
	}

	/**
	 * Members not found in the tree are new objects on each call, so their flag is not kept
	 * between calls, though selectedUsers still holds them.
	 */
	public void selectGroupMembers(String groupName, boolean isSelected) {
		if (groupName != null && groupName.length() > 0) {
			UserOrganization[] members = getGroupMembers(groupName);
			if (isSelected) {
				for (UserOrganization userOrganization : members) {
					selectUser(userOrganization);
				}
			} else {
				for (UserOrganization userOrganization : members) {
					deselectUser(userOrganization);
				}
			}
		}
	}

	/**
	 * Affects only the direct users of the organization, not those in sub-organizations.
	 */
	public void selectOrganizationUsers(RootOrganization organization, boolean isSelected) {
		if (organization == null) {
			return;
		}
		if (organization.getUserOrganizations() != null) {
			if (isSelected) {
				for (UserOrganization iterUser : organization.getUserOrganizations()) {
					selectUser(iterUser);
				}
			} else {
				for (UserOrganization iterUser : organization.getUserOrganizations()) {
					deselectUser(iterUser);
				}
			}
		}
	}

	public void selectAllFavorites(boolean isSelected) {
		if (favorites != null && favorites.size() != 0) {
			for (UserOrganization favorite : favorites) {
				if (isSelected) {
					selectUser(favorite);
				} else {
					deselectUser(favorite);
				}
			}
		}
	}

	/**
	 * A null or empty list gives false, unlike checkAllSelected, which gives true for an empty
	 * organization.
	 */
	public boolean areAllSelected(List<UserOrganization> userOrganizations) {
		if (userOrganizations != null && userOrganizations.size() > 0) {
			String userName = ServerInteractManager.getInstance().getUserName();
			for (int i = 0; i < userOrganizations.size(); i++) {
				if (!userOrganizations.get(i).getUserName().equals(userName) && !userOrganizations.get(i).isSelect()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Searches only under the top organization and only when it has children. Users and
	 * sub-organizations are each fetched from the server when none are cached; otherwise the
	 * listener is told at once, so when both are cached it receives two what-0 messages.
	 */
	public void selectOrganization(String organizationId) {
		RootOrganization root = getTopOrganization();
		if (root != null && root.getRootOrganizations() != null) {
			RootOrganization selected = findOrganizationById(root, organizationId);
			if (selected != null) {
				selectedOrganization = selected;
				if (selected.getUserOrganizations() == null || selected.getUserOrganizations().size() == 0) {
					ServerInteractManager.getInstance().getOrganizationUsers(userAccount, accessToken, organizationId);
				} else if (listener != null) {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = organizationId;
					listener.handleMessage(msg);
				}
				if (selected.getRootOrganizations() == null || selected.getRootOrganizations().size() == 0) {
					ServerInteractManager.getInstance().getSubOrganizations(userAccount, accessToken, organizationId, 1);
				} else if (listener != null) {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = organizationId;
					listener.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * Defaults to offline and takes the status of the first online entry with the same name.
	 */
	private void applyOnlineStatus(UserOrganization userOrganization) {
		userOrganization.setStatus("offline");
		if (onlineUsers != null) {
			for (OnlineUser onlineUser : onlineUsers) {
				if (onlineUser.getUserName().equals(userOrganization.getUserName())) {
					userOrganization.setStatus(onlineUser.getStatus());
					return;
				}
			}
		}
	}

	/**
	 * Applies the counts to the direct children of selectedOrganization, looked up by organization
	 * id; empty strings leave the earlier values in place. The listener is notified only when that
	 * organization has children.
	 */
	public void updateOrganizationStatistics(Map<String, AddrUserStatistic.Statistic> statistics) {
		if (statistics == null) {
			return;
		}

		RootOrganization topOrganization = selectedOrganization;
		if (topOrganization != null && topOrganization.getRootOrganizations() != null) {
			for (RootOrganization organization : topOrganization.getRootOrganizations()) {
				AddrUserStatistic.Statistic statistic = statistics.get(organization.getOrganizationId());
				if (statistic != null) {
					if (!TextUtils.isEmpty(statistic.getCurrent())) {
						organization.setOnLineUsers(statistic.getCurrent());
					}
					if (!TextUtils.isEmpty(statistic.getTotal())) {
						organization.setTotalUsers(statistic.getTotal());
					}
				}
			}

			if (listener != null) {
				listener.handleMessage(null);
			}
		}
	}
}
