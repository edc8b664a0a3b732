/*
 * Shows an organization tree as a drill-down list. A stack of organizations, starting at the SDK's
 * root organization, drives both a horizontal breadcrumb path and a list of the top organization's
 * users and child organizations. Tapping a child pushes it onto the stack, or asks the SDK for it
 * when nothing under it is loaded yet. Tapping a breadcrumb cuts the stack back to that entry, and
 * the back key pops one level while visibleToUser is true. Taps on users either go to the host's
 * selection handler or toggle selection in the SDK call controller, and each user's select flag is
 * re-derived from the SDK's selected-user list. onCreateView must run first, since it builds the
 * stack, items and adapters that the handlers read.
 */
package com.sylavex.hsuimodule.contact.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.adapter.HorizontalListView;
import com.sylavex.hsuimodule.address.adapter.OrganizationPathAdapter;
import com.sylavex.hsuimodule.address.adapter.UserListAdapter;

import app.address.AddressCache;

import java.util.ArrayList;
import java.util.List;

public class OrganizationFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = OrganizationFragment.class.getSimpleName();
    private ListView organizationListView;
    private OrganizationPathAdapter pathAdapter;

    private HorizontalListView horizontalListView;

    /**
     * Breadcrumb path from the root at index 0 to the organization being listed, which is always
     * the last element; this same list object is handed to the path adapter.
     */
    private List<RootOrganization> organizationStack;
    /**
     * Tree root fetched from the SDK; refreshUserList resolves the current organization by id
     * under this root, so the list follows whatever tree this field holds.
     */
    private RootOrganization rootOrganization;

    private UserListAdapter listAdapter;
    /**
     * Rows for the current organization, users first and then child organizations; the adapter is
     * built over this same list, so clearing or filling it followed by notifyDataSetChanged
     * redraws the list.
     */
    private List<Object> items;

    private boolean visibleToUser = true;//用户是否可见

    /**
     * Supplies the mode string, the userList flag, the system user name, the selection handler and
     * checkAllSelected; onCreateView reads host.mode directly.
     */
    ContactController host;

    public OrganizationFragment() {
    }

    public OrganizationFragment(ContactController host) {
        this.host = host;
    }

    @Override
    public void onBackStackChanged() {
        // Outside user-list mode, any back-stack entry above this fragment marks it as not
        // visible, and the flag comes back only when the stack is empty and the fragment is
        // visible; in user-list mode, or with no host, the flag simply mirrors isVisible().
        if (host != null && !host.userList) {
            int count;
            // With no activity the count is taken as 0, so the flag can only become true (if
            // visible) or stay as it is.
            if (getActivity() != null) {
                count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
            } else {
                count = 0;
            }
            GBLog.e(TAG, "onBackStackChanged:" + count + ",isVisible" + isVisible());
            if (count > 0) {
                visibleToUser = false;
            } else {
                if (isVisible()) {
                    visibleToUser = true;
                }
            }
        } else {
            visibleToUser = isVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // Only the exact string "horizontal" picks the alternate layout; the same mode is passed
        // on to both adapters.
        if (host.mode.equals("horizontal")) {
            v = inflater.inflate(R.layout.fragment_organization_horizontal, null);
        } else {
            v = inflater.inflate(R.layout.fragment_organization, null);
        }
        // Order matters: views must be bound before initAdapters attaches adapters to them, and
        // initAdapters creates the stack and items that the two refresh calls read.
        bindViews(v);
        initAdapters();
        refreshRootOrganization();
        refreshUserList();

        // The view takes focus so its key listener receives the back key; onHiddenChanged asks for
        // focus again when the fragment is shown.
        v.setFocusableInTouchMode(true);
        v.setFocusable(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                // 4 is KeyEvent.KEYCODE_BACK and 0 is ACTION_DOWN, so each press is handled once
                // and the key-up falls through to return false.
                if(keyCode == 4 && event.getAction() == 0)
                {
                    GBLog.e(TAG, "back key pressed");
                    if (visibleToUser) {
                        // Back first climbs one organization level; only at the root in user-list
                        // mode does it cancel the SDK selection and pop this fragment. Any other
                        // case returns false, leaving the key to the activity.
                        if (organizationStack != null && organizationStack.size() > 1) {
                            popOrganization();
                            return true;
                        } else if (host != null && host.userList) {
                            HeyShareSdk.getCallCtrl().cancelSelection();
                            getActivity().getSupportFragmentManager().popBackStack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Registered so that onBackStackChanged can keep visibleToUser in step with fragments
        // stacked on top.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        GBLog.e(TAG, "onHiddenChanged:" + hidden);
        // Selection may have changed while hidden, so the current organization's users are
        // re-marked against the SDK's selected list before redrawing.
        if (!hidden) {
            getView().requestFocus();
            if (organizationStack != null && organizationStack.size() > 0) {
                RootOrganization org = organizationStack.get(organizationStack.size() - 1);
                markSelectedUsers(org.getUserOrganizations());
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always clears the flag; onResume restores it only when the user-visible hint is
        // still true.
        visibleToUser = false;
        GBLog.i(TAG, "onPause setUserVisibleHint :" + visibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            visibleToUser = true;
        GBLog.i(TAG, "onResume setUserVisibleHint :" + visibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        GBLog.i(TAG, "setUserVisibleHint :" + isVisibleToUser);
    }

    private void bindViews(View v) {
        LinearLayout mLinearHorizontalListView = v.findViewById(R.id.HorizontalListView_layout);
        organizationListView = v.findViewById(R.id.organization_listview);
        horizontalListView = v.findViewById(R.id.recycle);

        // One listener serves both lists; onItemClick tells them apart by the parent view's id.
        organizationListView.setOnItemClickListener(itemClickListener);
        horizontalListView.setOnItemClickListener(itemClickListener);

    }

    private void initAdapters() {
        organizationStack = new ArrayList<>();
        items = new ArrayList<>();
        // The root can be null, in which case the stack stays empty and no path adapter is
        // created.
        rootOrganization = HeyShareSdk.getCallCtrl().getRootOrganization();
        listAdapter = new UserListAdapter(getActivity(), items, host.userList, host.mode, host.systemUserName);
        // Toggles the tapped organization's selection in the SDK; the redraw lets the adapter show
        // the new state.
        listAdapter.setOrganizationSelectListener(new UserListAdapter.OrganizationSelectListener() {
            @Override
            public void onOrganizationSelect(RootOrganization info) {
                if (HeyShareSdk.getCallCtrl().isOrganizationSelected(info)) {
                    HeyShareSdk.getCallCtrl().setOrganizationSelected(info, false);
                } else {
                    HeyShareSdk.getCallCtrl().setOrganizationSelected(info, true);
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        organizationListView.setAdapter(listAdapter);
        if (rootOrganization != null) {
            organizationStack.add(rootOrganization);
            if (rootOrganization.getRootOrganizations() != null && rootOrganization.getRootOrganizations().size() > 0) {
                // Only the root's first child organization is passed to the host's all-selected
                // check.
                host.checkAllSelected(rootOrganization.getRootOrganizations().get(0));
            }
            pathAdapter = new OrganizationPathAdapter(getActivity(), host.mode, organizationStack);
            horizontalListView.setAdapter(pathAdapter);
        }
    }

    private void popOrganization() {
        // The guard keeps the root in place, so the stack never drops below one entry; the path
        // and list are redrawn either way.
        if (organizationStack != null && organizationStack.size() > 1)
            organizationStack.remove(organizationStack.size() - 1);
        pathAdapter.setData(organizationStack);
        horizontalListView.setSelection(organizationStack.size() - 1);
        refreshUserList();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            host.getTopOrganization();
            if (parent.getId() == R.id.recycle || parent.getId() == R.id.meeting_recycle || parent.getId() == R.id.horizontalconferencing_HorizontalListView) {
                GBLog.i("", "[user operation]: click HorizontalListView");
                // Removes every entry above the tapped one. Example: stack [A,B,C,D] and position
                // 1 removes indices 3 and 2, leaving [A,B] with B listed.
                for (int i = organizationStack.size() - 1; i > position; --i) {
                    organizationStack.remove(i);
                }
                pathAdapter.setData(organizationStack);
                horizontalListView.setSelection(organizationStack.size() - 1);
                refreshUserList();

            } else if (parent.getId() == R.id.organization_listview || parent.getId() == R.id.meeting_listview || parent.getId() == R.id.horizontalconferencing_listview) {
                if (items.get(position) instanceof RootOrganization) {
                    RootOrganization rootOrganization = (RootOrganization) items.get(position);
                    // The stack is compared with equals, so an organization already on the path is
                    // not pushed a second time.
                    if (!organizationStack.contains(rootOrganization)) {
                        organizationStack.add(rootOrganization);
                        pathAdapter.setData(organizationStack);
                        horizontalListView.setSelection(organizationStack.size() - 1);
                    }
                    // This is the tapped organization when it was just pushed; when it was already
                    // on the path, the existing top of the stack is used.
                    RootOrganization current = organizationStack.get(organizationStack.size() - 1);
                    // With users or children already loaded the list is rebuilt from the cache;
                    // otherwise the SDK is asked to fetch that organization by id and the list is
                    // shown empty meanwhile.
                    if ((current.getUserOrganizations() != null && current.getUserOrganizations().size() > 0)
                            || (current.getRootOrganizations() != null && current.getRootOrganizations().size() > 0)) {
                        refreshUserList();

                    } else {
                        HeyShareSdk.getCallCtrl().requestOrganization(rootOrganization.getOrganizationId());
                        items.clear();
                        listAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Non-organization rows are cast to UserOrganization, which holds because
                    // refreshUserList adds only those two types.
                    if (!host.userList) {
                        host.selectionHandler.onUserSelected((UserOrganization) items.get(position));
                    } else {
                        String name = ((UserOrganization) items.get(position)).getUserName();
                        GBLog.e("ContactActivity", "selectUser:" + name + ",SystemName:" + host.systemUserName);
                        // The system user cannot be picked: a tip is shown and the selection is
                        // left untouched.
                        if (name.equals(host.systemUserName)) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_200), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The item's select flag, last set by markSelectedUsers, decides whether
                        // this tap selects or deselects in the SDK.
                        if (((UserOrganization) items.get(position)).isSelect()) {
                            HeyShareSdk.getCallCtrl().deselectUser((UserOrganization) items.get(position));
                        } else {
                            HeyShareSdk.getCallCtrl().selectUser((UserOrganization) items.get(position));
                        }
                        listAdapter.notifyDataSetChanged();
                    }

                }
            }
        }

    };



    private void refreshRootOrganization() {
        if (rootOrganization != null) {
            // Replaces each stack entry with the node of the same id in the current root tree;
            // entries not found keep their old object.
            for (int i = 0; i < organizationStack.size(); ++i) {
                RootOrganization organization = organizationStack.get(i);
                RootOrganization result = findOrganization(organization.getOrganizationId(), rootOrganization);
                if (result != null) {
                    organizationStack.set(i, result);
                }
            }
            pathAdapter.setData(organizationStack);
        }
    }

    /**
     * Toggles selection of the organization currently listed, just as a per-row toggle would; with
     * an empty stack it does nothing.
     */
    public void toggleCurrentSelection() {
        if (organizationStack != null && organizationStack.size() > 0) {
            RootOrganization info = organizationStack.get(organizationStack.size() - 1);
            if (HeyShareSdk.getCallCtrl().isOrganizationSelected(info)) {
                HeyShareSdk.getCallCtrl().setOrganizationSelected(info, false);
            } else {
                HeyShareSdk.getCallCtrl().setOrganizationSelected(info, true);
            }
            listAdapter.notifyDataSetChanged();
        }

    }

    public void refreshUserList() {
        // Rebuilds the rows for the top of the stack: users, with their select flags refreshed,
        // then child organizations, then the host's all-selected check. With an empty stack or an
        // unknown id the list is left empty.
        items.clear();
        if (organizationStack != null && organizationStack.size() > 0 && organizationStack.get(organizationStack.size() - 1) != null) {
            String id = organizationStack.get(organizationStack.size() - 1).getOrganizationId();
            // The node is looked up by id through AddressCache under rootOrganization rather than
            // taken from the stacked object.
            RootOrganization org = AddressCache.findOrganizationById(rootOrganization, id);
            if (org != null && org.getUserOrganizations() != null) {
                markSelectedUsers(org.getUserOrganizations());
                for (UserOrganization userOrganization : org.getUserOrganizations()) {
                    items.add(userOrganization);
                }
            }

            if (org != null && org.getRootOrganizations() != null) {
                for (RootOrganization rootOrganization : org.getRootOrganizations()) {
                    items.add(rootOrganization);
                }
            }
            if (org != null)
                host.checkAllSelected(org);
        }
        listAdapter.notifyDataSetChanged();

    }

    /**
     * Resets navigation to a freshly fetched root; the rows stay empty until refreshUserList runs
     * again.
     */
    public void reload() {
        if (organizationStack != null)
            organizationStack.clear();
        if (items != null)
            items.clear();
        rootOrganization = HeyShareSdk.getCallCtrl().getRootOrganization();
        if (rootOrganization != null) {
            organizationStack.add(rootOrganization);
            if (rootOrganization.getRootOrganizations() != null && rootOrganization.getRootOrganizations().size() > 0) {
                host.checkAllSelected(rootOrganization.getRootOrganizations().get(0));
            }
            // A new path adapter is built over the cleared and refilled stack on each reload.
            pathAdapter = new OrganizationPathAdapter(getActivity(), host.mode, organizationStack);
            horizontalListView.setAdapter(pathAdapter);
        }
    }

    // Marks each user as selected if the SDK's selected-user list contains the same user name
    private void markSelectedUsers(List<UserOrganization> users) {
        // A null list is ignored. Otherwise every user's flag is cleared before matching, so users
        // dropped from the SDK selection show as unselected; entries with no user name are
        // skipped.
        if (users == null)
            return;
        List<UserOrganization> list = HeyShareSdk.getCallCtrl().getSelectedUsers();

        for (int i = 0; i < users.size(); ++i) {
            users.get(i).setSelect(false);
            for (int j = 0; j < list.size(); ++j) {
                if (list.get(j) == null || list.get(j).getUserName() == null)
                    continue;

                if (list.get(j).getUserName().equals(users.get(i).getUserName())) {
                    users.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    // Depth-first search of the organization tree by id
    private RootOrganization findOrganization(String organizationId, RootOrganization root) {
        // organizationId must be non-null, since equals is called on it; the search returns the
        // first match in pre-order, or null when nothing matches.
        if (root == null) return null;
        if (organizationId.equals(root.getOrganizationId())) {
            return root;
        } else {
            if (root.getRootOrganizations() != null) {
                for (RootOrganization rootOrganization : root.getRootOrganizations()) {
                    RootOrganization result = findOrganization(organizationId, rootOrganization);
                    if (result != null) return result;
                }
            }
        }
        return null;
    }
}
