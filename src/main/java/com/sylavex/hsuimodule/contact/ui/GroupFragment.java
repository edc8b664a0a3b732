/*
 * Shows a list of users in a fragment, either the members of a Group or the SDK's contact list,
 * and lets the user open one, select several into a shared selection, or remove members.
 * setupArguments must run before onCreateView, because onCreateView and bindViews read layoutType,
 * multiSelect, group and groupId. refreshMembers asks the SDK for full user records with
 * queryUsers; the callback fills memberList or contactList and installs a new MemberAdapter. Taps
 * and long presses go through three listeners that branch on deleteMode, multiSelect and pickMode.
 * Removals are sent to the SDK, and the results come back through groupListener, which posts
 * message 5 (refresh) or 257 (leave result) to uiHandler.
 */
package com.sylavex.hsuimodule.contact.ui;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.live.ControlCallback;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hssdk.sdk.SdkCallbacks;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.adapter.MemberAdapter;
import com.sylavex.hsuimodule.address.callback.ExternalCallBack;
import com.sylavex.hsuimodule.address.callback.MemberCallBack;
import com.sylavex.hsuimodule.address.sdk.ScreenSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mode is fixed by setupArguments and changed by the long-press menu: multiSelect shows the
 * selection bar and hides the add-member controls, deleteMode turns taps into toggles of delete
 * candidates, and pickMode sends taps to pickList and contactAdapter.
 */
public class GroupFragment extends Fragment {
    private static final String TAG = "GroupFragment";
    private Favorite favorite;
    private ImageView backImage;
    private TextView backText;
    private TextView titleText;
    private LinearLayout partitionLayout;
    private LinearLayout addUserLayout;
    private ListView listView;
    private LinearLayout operationLayout;
    private TextView exitText;
    private TextView deleteText;
    /**
     * Null means the item handlers index memberList and the title shows the group name; non-null
     * means they index contactList and the title shows the contact heading.
     */
    private String groupId;
    /**
     * Users resolved from group.getMembers(); it is cleared and refilled on each load, and it
     * shrinks after a successful removal in message 257.
     */
    private List<UserOrganization> memberList;
    private MemberAdapter adapter;
    /**
     * Set by the "select operation" item of the long-press menu; while true, taps toggle rows in
     * selectedList until delete or exit is pressed.
     */
    private boolean deleteMode;
    private PopupWindow popupWindow;
    private LinearLayout noMemberLayout;
    private Group group;
    private boolean multiSelect;
    /**
     * The caller's list of chosen users, held by reference from setupArguments; taps add to it
     * directly, and onJoinResult replaces it with the SDK's selection.
     */
    private List<UserOrganization> selectedUsers;
    /**
     * Delete candidates, built by a long press or by taps in delete mode; message 257 reads it
     * again to prune the lists once the SDK reports the leave result.
     */
    private List<UserOrganization> selectedList;
    private LinearLayout selectedLayout;
    private TextView selectedPerson;
    private TextView selectedTitle;
    private ImageView selectAllImage;
    private TextView confirmButton;
    private ExternalCallBack externalCallBack;
    private MemberAdapter contactAdapter;
    /**
     * Starts as an empty list, so refreshMembers can log its size before any load has finished.
     */
    private List<UserOrganization> contactList = new ArrayList<>();
    private List<UserOrganization> pickList;
    /**
     * "horizontal" picks the horizontal layout, and any other value picks the vertical one; it
     * must be set before onCreateView, which calls equals on it.
     */
    private String layoutType;
    /**
     * In multi-select, a tap on the row with this user name is refused with a toast instead of
     * being selected.
     */
    private String currentUserName;
    private boolean pickMode;

    private MemberCallBack callBack;
    /**
     * Shared by the header, selection-bar and operation-bar views; each branch matches the view
     * ids of both layout variants.
     */
    private TextView.OnClickListener clickListener = new TextView.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back: discard the delete candidates and clear the select flags in memberList, then
            // pop this fragment off the activity's back stack.
            if (v.getId() == R.id.img_back_frag_group || v.getId() == R.id.img_back_frag_hor_group || v.getId() == R.id.back_frag_hor_group || v.getId() == R.id.back_frag_group) {
                if (selectedList != null) {
                    selectedList.clear();
                    selectedList = null;
                }
                //先清选中态
                clearSelection();
                //返回上一级
                getActivity().getSupportFragmentManager().popBackStack();
            } else if (v.getId() == R.id.img_sel_all) {
                // The select-all image works as a toggle, and the SDK decides whether every row of
                // the active list is already selected.
                if (isAllSelected()) {
                    deselectAll();
                } else {
                    selectAll();
                }
            } else if (v.getId() == R.id.btn_confirm) {
                if (callBack != null) {
                    callBack.onConfirm();
                }
            } else if (v.getId() == R.id.adduser_frag_group || v.getId() == R.id.adduser_frag_hor_group) {
                // Adding members is offered only in group mode (groupId null), and the current
                // Group goes to the callback.
                if (groupId == null) {
                    callBack.onAddMember(group);
                }

            } else if (v.getId() == R.id.delete_frag_group || v.getId() == R.id.delete_frag_hor_group) {
                // Sends the removal request for selectedList and leaves delete mode. The rows
                // disappear only when message 257 arrives, so selectedList is left non-null here
                // for that handler to read.
                deleteMode = false;
                removeMembers(selectedList);
                clearSelection();
                operationLayout.setVisibility(View.GONE);
                deleteText.setText(getActivity().getResources().getString(R.string.txt_group_delete));
                // Message 5 reloads only when groupId is non-null.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(5);
                }
                // A new adapter whose third argument is false replaces the delete-mode adapter,
                // which was built with true in the long-press menu.
                adapter = new MemberAdapter(getActivity(), memberList, false, layoutType);
                listView.setAdapter(adapter);
            } else if (v.getId() == R.id.exit_frag_group || v.getId() == R.id.exit_frag_hor_group) {
                // Exit without deleting: hide the operation bar, discard the candidates, restore
                // the delete label without a count, and put back the normal adapter.
                operationLayout.setVisibility(View.GONE);
                deleteMode = false;
                if (selectedList != null) {
                    selectedList.clear();
                    selectedList = null;
                }
                deleteText.setText(getActivity().getResources().getString(R.string.txt_group_delete));
                clearSelection();
                adapter = new MemberAdapter(getActivity(), memberList, false, layoutType);
                listView.setAdapter(adapter);
            }
        }
    };
    /**
     * Acts only outside multi-select and pick mode: the pressed row becomes the single delete
     * candidate and the menu opens. Returning true in every case consumes the long press, so no
     * item click follows it.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (!multiSelect && !pickMode) {
                if (selectedList == null) {
                    selectedList = new ArrayList<>();
                } else {
                    selectedList.clear();
                }
                // The row is taken from memberList or contactList according to groupId, the same
                // choice the item-click handler makes.
                if (groupId == null) {
                    selectedList.add(memberList.get(position));
                    showMemberMenu(memberList.get(position));
                } else {
                    selectedList.add(contactList.get(position));
                    showMemberMenu(contactList.get(position));
                }
            }
            return true;
        }
    };
    /**
     * Branches in the order delete mode, multi-select, pick mode; with none of these set, a tap
     * reports the row's user through onUserClick.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (deleteMode || multiSelect || pickMode) {
                // Toggles the row's flag and mirrors it in selectedList; contains() keeps a row
                // from being added twice. The label shows the count, so two selected rows give the
                // delete text followed by "(2)".
                if (deleteMode && !multiSelect && !pickMode) {
                    if (selectedList == null) {
                        selectedList = new ArrayList<>();
                    }
                    UserOrganization user = memberList.get(position);
                    if (user.isSelect()) {
                        user.setSelect(false);
                        selectedList.remove(user);
                    } else {
                        user.setSelect(true);
                        if (!selectedList.contains(user)) {
                            selectedList.add(user);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    deleteText.setText(getActivity().getResources().getString(R.string.txt_group_delete) + "(" + selectedList.size() + ")");
                } else if (!deleteMode && multiSelect && !pickMode) {
                    if (selectedUsers == null) {
                        return;
                    } else {
                        if (groupId == null) {
                            // Ignores a position past the end of memberList, for example a tap
                            // that lands while the list is being reloaded.
                            if (memberList == null || memberList.size() <= position) return;
                            if (memberList.get(position).getUserName().equals(currentUserName)) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_200), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (memberList.get(position).isSelect()) {
                                memberList.get(position).setSelect(false);
                                HeyShareSdk.getCallCtrl().deselectUser(memberList.get(position));
                            } else {
                                memberList.get(position).setSelect(true);
                                selectedUsers.add(memberList.get(position));
                            }
                            adapter.notifyDataSetChanged();
                        } else if (contactList != null && contactList.size() > 0) {
                            if (contactList.get(position).getUserName().equals(currentUserName)) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_200), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (contactList.get(position).isSelect()) {
                                contactList.get(position).setSelect(false);
                                HeyShareSdk.getCallCtrl().deselectUser(contactList.get(position));
                            } else {
                                contactList.get(position).setSelect(true);
                                selectedUsers.add(contactList.get(position));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs after every multi-select tap, including taps that changed nothing
                    // because the list was empty.
                    updateSelectedCount();
                } else if (pickMode) {//挑选联系人
                    if (!multiSelect) {//单选
                        // In single-select pick mode the tapped row is handed straight to the
                        // callback and no flag changes.
                        callBack.onUserClick(pickList.get(position));
                    } else {
                        // 标记已选联系人
                        if (selectedUsers != null) {
                            // Re-derives every row's flag from selectedUsers before the toggle, so
                            // the isSelect() check below reflects the shared selection.
                            markSelectedUsers(pickList);
                        }
                        if (selectedUsers == null) {
                            return;
                        } else {
                            //取消
                            if (pickList.get(position).isSelect()) {
                                pickList.get(position).setSelect(false);
                                // Removes the first selectedUsers entry that has the same user
                                // name, because that entry need not be the same object as the
                                // pickList row.
                                for (int i = 0; i < selectedUsers.size(); i++) {
                                    if (pickList.get(position).getUserName().equals(selectedUsers.get(i).getUserName())) {
                                        selectedUsers.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                //选中
                                pickList.get(position).setSelect(true);
                                selectedUsers.add(pickList.get(position));
                            }
                            // Pick mode redraws through contactAdapter, not adapter.
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (groupId == null) {
                    callBack.onUserClick(memberList.get(position));
                } else {
                    callBack.onUserClick(contactList.get(position));
                }
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * SDK callbacks below post here and the view changes run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refresh request from groupListener or the delete button; in group mode (groupId
                // null) it does nothing.
                case 5:
                    if (groupId != null) {
                        refreshMembers();
                    }
                    break;
                case 257:
                    // arg1 is 0 when onLeaveResult reported success and 1 when it reported
                    // failure.
                    if (msg.arg1 == 0) {
                        if (groupId != null) {
                            // Contacts mode: drop the removed users and give the surviving list to
                            // the adapter.
                            if (contactList != null && selectedList != null && selectedList.size() > 0) {
                                contactList.removeAll(selectedList);
                                adapter.setData(contactList);
                            }
                        } else {
                            if (memberList != null && selectedList != null && selectedList.size() > 0) {
                                memberList.removeAll(selectedList);
                                adapter.setData(memberList);
                                // If the last member was removed, the empty view replaces the
                                // list.
                                if (memberList.size() == 0) {
                                    noMemberLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                                // The removed names are also stripped from group.getMembers, so
                                // the next loadGroupMembers does not query them; for example,
                                // members {a, b, c} with b removed become {a, c}.
                                String[] nameList = new String[selectedList.size()];
                                for (int i = 0; i < nameList.length; i++) {
                                    nameList[i] = selectedList.get(i).getUserName();
                                }
                                List<String> nameListTemp = new ArrayList<>();
                                nameListTemp.addAll(Arrays.asList(group.getMembers()));
                                nameListTemp.removeAll(Arrays.asList(nameList));
                                group.setMembers(nameListTemp.toArray(new String[0]));
                            }
                        }
                    } else {
                        // On failure, the SDK's message text stored in obj is shown as a toast.
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Picks the list the view is showing, memberList in group mode and contactList otherwise, and
     * asks the SDK about it.
     */
    private boolean isAllSelected() {
        List<UserOrganization> dataList = null;
        if (groupId == null) {
            dataList = memberList;
        } else {
            dataList = contactList;
        }
        return HeyShareSdk.getCallCtrl().isAllSelected(dataList);
    }

    /**
     * Needs the caller's selectedUsers; without it the method only logs. The SDK updates the
     * select flags of the active list, and then the view and the count are redrawn.
     */
    private void selectAll() {
        if (selectedUsers == null) {
            GBLog.e(TAG, "UData is null");
            return;
        }
        if (groupId == null) {
            List<UserOrganization> uList = memberList;
            if (uList != null && uList.size() > 0) {
                HeyShareSdk.getCallCtrl().selectAll(uList);
                if (adapter != null) adapter.notifyDataSetChanged();
                updateSelectedCount();
            }
        } else {
            List<UserOrganization> uList = contactList;
            if (uList != null && uList.size() > 0) {
                HeyShareSdk.getCallCtrl().selectAll(uList);
                if (adapter != null) adapter.notifyDataSetChanged();
                updateSelectedCount();
            }
        }
    }

    /**
     * Returns at once when nothing is selected; otherwise the SDK clears the flags of the active
     * list.
     */
    private void deselectAll() {
        if (selectedUsers == null || selectedUsers.size() <= 0) {
            return;
        }
        List<UserOrganization> uList = null;
        if (groupId == null) {
            uList = memberList;
        } else {
            uList = contactList;
        }
        if (uList != null && uList.size() > 0) {
            HeyShareSdk.getCallCtrl().deselectAll(uList);
            if (adapter != null) adapter.notifyDataSetChanged();
            updateSelectedCount();
        }
    }

    /**
     * Works in two steps: it takes the user names from the SDK's cached contacts, then
     * asynchronously queries their full records.
     */
    private void loadContacts() {
        UserOrganization[] cList = HeyShareSdk.getCallCtrl().getContacts();
        // With no cached contacts, no query is sent and the list and adapter stay as they were.
        if (cList != null && cList.length != 0) {
            String[] contacts = new String[cList.length];
            for (int i = 0; i < cList.length; i++) {
                contacts[i] = cList[i].getUserName();
            }
            HeyShareSdk.getCallCtrl().queryUsers(contacts, new SdkCallbacks.UsersCallBack() {
                @Override
                public void onUsers(UserOrganization[] users) {
                    // contactList is replaced only when the query returns users; an empty answer
                    // keeps the previous contents, but a new adapter is still installed.
                    if (users != null && users.length > 0) {
                        contactList.clear();
                        contactList.addAll(Arrays.asList(users));
                    }
                    // The adapter is rebuilt in every callback, and the select flags are marked
                    // after setAdapter.
                    adapter = new MemberAdapter(getActivity(), contactList, multiSelect, layoutType);
                    listView.setAdapter(adapter);
                    if (selectedUsers != null) {
                        // 标记已选联系人
                        markSelectedUsers(contactList);
                    }
                }
            });
        }
    }

    /**
     * Members are looked up by the names stored in the Group, so the list is only as current as
     * group.getMembers().
     */
    private void loadGroupMembers() {
        // With no group or no member names, the empty view is shown at once and no query is sent.
        if (group == null || group.getMembers() == null || group.getMembers().length == 0) {
            noMemberLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        HeyShareSdk.getCallCtrl().queryUsers(group.getMembers(), new SdkCallbacks.UsersCallBack() {
            @Override
            public void onUsers(UserOrganization[] users) {
                // The existing list object is reused when there is one, and it is cleared before
                // refilling.
                if (memberList == null) {
                    memberList = new ArrayList<>();
                } else {
                    memberList.clear();
                }
                if (users != null && users.length > 0) {
                    for (int i = 0; i < users.length; i++) {
                        memberList.add(users[i]);
                    }
                }
                if (memberList.size() > 0) {
                    noMemberLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Flags are marked before the adapter is built, so the first draw already
                    // shows the selection.
                    if (multiSelect && selectedUsers != null) {
                        markSelectedUsers(memberList);
                    }
                    adapter = new MemberAdapter(getActivity(), memberList, multiSelect, layoutType);
                    listView.setAdapter(adapter);
                } else {
                    noMemberLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears flags only in memberList; contactList, selectedList and selectedUsers are left
     * untouched.
     */
    private void clearSelection() {
        if (memberList == null) {
            return;
        }
        for (int i = 0; i < memberList.size(); i++) {
            if (memberList.get(i).isSelect()) {
                memberList.get(i).setSelect(false);
            }
        }
    }

    /**
     * Joins the display names of selectedUsers with a separator: (char) 10 is a line feed, and the
     * vertical layout uses '、' instead. The trailing separator is cut off, so Ann and Bo give
     * "Ann、Bo" in the vertical layout.
     */
    private void updateSelectedCount() {
        if (!multiSelect) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        int dp = 10;
        if (layoutType.equals("vertical")) {
            dp = '、';
        }
        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (int i = 0; i < selectedUsers.size(); i++) {
                buffer.append(selectedUsers.get(i).getDisplayName());
                buffer.append((char) dp);
            }
            if (selectedPerson != null)
                selectedPerson.setText(buffer.substring(0, buffer.length() - 1));
            // The count goes to the selection title when it exists and to the confirm button
            // otherwise, for example OK "(2)"; the horizontal layout binds neither, so there only
            // the name label changes.
            if (selectedTitle != null) {
                selectedTitle.setText(getResources().getString(R.string.txt_selected_user) + "(" + selectedUsers.size() + ")");
            } else {
                if (confirmButton != null) {
                    confirmButton.setText(getActivity().getResources().getString(R.string.txt_OK) + "(" + selectedUsers.size() + ")");
                }
            }
        } else {
            if (selectedPerson != null) selectedPerson.setText("");
            if (selectedTitle != null) {
                selectedTitle.setText(getResources().getString(R.string.txt_selected_user) + "(0)");
            } else {
                if (confirmButton != null) {
                    confirmButton.setText(getActivity().getResources().getString(R.string.txt_OK) + "(0)");
                }
            }
        }
    }

    /**
     * selectedLayout is bound only in the vertical layout, so in the horizontal layout the
     * select-all and confirm views are never bound or wired.
     */
    private void initSelectedViews() {
        if (selectedLayout != null) {
            selectedPerson = selectedLayout.findViewById(R.id.selected_person);
            selectedTitle = selectedLayout.findViewById(R.id.selected_title);
            // The text sizes are in pixels, set to a forty-eighth and a forty-fifth of
            // ScreenSize.width.
            selectedPerson.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 48);
            selectedTitle.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 45);
            selectAllImage = selectedLayout.findViewById(R.id.img_sel_all);
            selectAllImage.setOnClickListener(clickListener);
            confirmButton = selectedLayout.findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onAttach(android.app.Activity context) {
        super.onAttach(context);
    }

    /**
     * Needs setupArguments to have run, because layoutType is read here. Registers groupListener
     * as the SDK's control callback, then starts a load whose result arrives asynchronously.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        View view;
        if (layoutType.equals("horizontal")) {
            view = inflater.inflate(R.layout.fragment_horizontal_group, null);
        } else {
            view = inflater.inflate(R.layout.fragment_group, null);
        }
        this.bindViews(view);
        HeyShareSdk.getCallCtrl().setControlCallback(groupListener);
        this.refreshMembers();
        return view;
    }

    /**
     * Cancels pending refresh messages and nulls the handler; the groupListener methods that post
     * messages check for null, so their later results are dropped.
     */
    @Override
    public void onDetach() {
        if (uiHandler != null) {
            uiHandler.removeMessages(5);
            uiHandler = null;
        }
        // In multi-select, the callback hears about the detach and the end of selection only when
        // delete mode is off; outside multi-select it only gets onDetached.
        if (multiSelect) {
            if (!deleteMode) {
                callBack.onDetached();
                callBack.onSelectFinish();
            }
        } else {
            callBack.onDetached();
        }
        super.onDetach();
    }

    /**
     * Coming back from hidden re-registers the listener and reloads, because the member list may
     * have changed while the fragment was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            GBLog.e(TAG, "GroupFragment showed!");
            HeyShareSdk.getCallCtrl().setControlCallback(groupListener);
            this.refreshMembers();
        }
    }
    @Override
    public void onResume() {
        GBLog.e(TAG, "onResume");
        setExternalCallBack(externalCallBack);
        setCallBack(callBack);

        // groupListener is registered again on every resume, in addition to onCreateView and
        // onHiddenChanged.
        HeyShareSdk.getCallCtrl().setControlCallback(groupListener);
        super.onResume();
    }

    public void setCallBack(MemberCallBack callBack) {
        this.callBack = callBack;
    }

    public void setExternalCallBack(ExternalCallBack externalCallBack) {
        this.externalCallBack = externalCallBack;
    }

    /**
     * Must run before the view is created. selectUList is stored by reference, so taps in
     * multi-select add to the caller's own list.
     */
    public void setupArguments(String groupId, Group group, boolean isMulti, List<UserOrganization> selectUList, String fragLayout, String user) {
        this.groupId = groupId;
        this.group = group;
        this.multiSelect = isMulti;
        this.selectedUsers = selectUList;
        this.layoutType = fragLayout;
        this.currentUserName = user;
    }

    /**
     * 标记已选联系人
     */
    private void markSelectedUsers(List<UserOrganization> mList) {
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
            for (int j = 0; j < selectedUsers.size(); j++) {
                if (selectedUsers.get(j) == null || selectedUsers.get(j).getUserName() == null) continue;
                if (selectedUsers.get(j).getUserName().equals(mList.get(i).getUserName())) {
                    mList.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * Binds one of two id sets. The horizontal set has a name label but no selection bar, and its
     * text is a twentieth of the screen width against a fortieth in the vertical set.
     */
    private void bindViews(View view) {
        if (layoutType.equals("horizontal")) {
            backImage = view.findViewById(R.id.img_back_frag_hor_group);
            backText = view.findViewById(R.id.back_frag_hor_group);
            titleText = view.findViewById(R.id.tital_frag_hor_group);
            partitionLayout = view.findViewById(R.id.partition_frag_hor_group);
            addUserLayout = view.findViewById(R.id.adduser_frag_hor_group);
            listView = view.findViewById(R.id.list_frag_hor_group);
            operationLayout = view.findViewById(R.id.operation_frag_hor_group);
            exitText = view.findViewById(R.id.exit_frag_hor_group);
            deleteText = view.findViewById(R.id.delete_frag_hor_group);
            noMemberLayout = view.findViewById(R.id.nomember_hor_layout);
            backText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 20);
            titleText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 20);
            exitText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 20);
            deleteText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 20);
            selectedPerson = view.findViewById(R.id.horizontal_selected_person);
            selectedPerson.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 20);
        } else {
            backImage = view.findViewById(R.id.img_back_frag_group);
            backText = view.findViewById(R.id.back_frag_group);
            titleText = view.findViewById(R.id.tital_frag_group);
            partitionLayout = view.findViewById(R.id.partition_frag_group);
            addUserLayout = view.findViewById(R.id.adduser_frag_group);
            listView = view.findViewById(R.id.list_frag_group);
            operationLayout = view.findViewById(R.id.operation_frag_group);
            exitText = view.findViewById(R.id.exit_frag_group);
            deleteText = view.findViewById(R.id.delete_frag_group);
            noMemberLayout = view.findViewById(R.id.nomember_layout);
            selectedLayout = view.findViewById(R.id.selected_layout);
            // The selection bar and its listeners exist only when multi-select is on.
            if (!multiSelect) {
                selectedLayout.setVisibility(View.GONE);
            } else {
                selectedLayout.setVisibility(View.VISIBLE);
                initSelectedViews();
            }
            backText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 40);
            titleText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 40);
            exitText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 40);
            deleteText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 40);
        }
        // Every new view starts outside delete mode, with the operation bar hidden.
        operationLayout.setVisibility(View.GONE);
        deleteMode = false;
        // Multi-select hides the add-member and partition views and shows the starting count,
        // usually "(0)" or the size of the caller's list.
        if (multiSelect) {
            addUserLayout.setVisibility(View.GONE);
            partitionLayout.setVisibility(View.GONE);
            updateSelectedCount();
        } else {
            addUserLayout.setVisibility(View.VISIBLE);
            partitionLayout.setVisibility(View.VISIBLE);
        }
        // In group mode the title is the group name, so there group must be non-null by the time
        // the view is created.
        if (groupId != null) {
            titleText.setText(getActivity().getResources().getString(R.string.txt_group_contact));
        } else {
            titleText.setText(group.getName());
        }
        exitText.setOnClickListener(clickListener);
        deleteText.setOnClickListener(clickListener);

        backImage.setOnClickListener(clickListener);
        addUserLayout.setOnClickListener(clickListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        backText.setOnClickListener(clickListener);
    }

    /**
     * In group mode (groupId null) it shows a two-item menu that either removes the pressed member
     * at once or enters delete mode. Otherwise it shows one item that un-favorites the user. The
     * popup size comes from the shorter screen side: 1080 by 1920 gives a width of 1080/4*3 = 810
     * and a height of 216, or 108 for the single item.
     */
    private void showMemberMenu(final UserOrganization member) {
        if (groupId == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_longclickmumber, null);
            popupWindow = new PopupWindow(view, (ScreenSize.width > ScreenSize.height ? ScreenSize.height : ScreenSize.width) / 4 * 3,
                    (ScreenSize.width > ScreenSize.height ? ScreenSize.height : ScreenSize.width) / 5);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            TextView deleteText = view.findViewById(R.id.delete_dialog_clickmember);
            TextView chooseText = view.findViewById(R.id.choice_dialog_clickmember);
            deleteText.setText(getActivity().getResources().getString(R.string.txt_delete_member));
            chooseText.setText(getActivity().getResources().getString(R.string.txt_select_operation));
            deleteText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 35);
            chooseText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 35);
            deleteText.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedList holds only the pressed member, set by the long-press handler;
                    // the row leaves the list when message 257 arrives.
                    removeMembers(selectedList);
                    popupWindow.dismiss();
                }
            });
            chooseText.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enters delete mode with the adapter's third argument set to true, and clears
                    // the candidates so the pressed member is not preselected.
                    adapter = new MemberAdapter(getActivity(), memberList, true, layoutType);
                    listView.setAdapter(adapter);
                    operationLayout.setVisibility(View.VISIBLE);
                    deleteMode = true;
                    if (selectedList != null) {
                        selectedList.clear();
                    }
                    popupWindow.dismiss();
                }
            });
            this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // Dims the activity window to half opacity while the popup is open; the dismiss
            // listener set below restores full opacity.
            setWindowAlpha(0.5f);
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);
            popupWindow = new PopupWindow(view, (ScreenSize.width > ScreenSize.height ? ScreenSize.height : ScreenSize.width) / 4 * 3,
                    (ScreenSize.width > ScreenSize.height ? ScreenSize.height : ScreenSize.width) / 10);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            TextView deleteText = view.findViewById(R.id.tv_delete);
            deleteText.setText(getActivity().getResources().getString(R.string.txt_delete_member));
            deleteText.setTextSize(COMPLEX_UNIT_PX, ScreenSize.width / 35);
            deleteText.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the user as not collected and passes the callback a Favorite that
                    // carries only the user name, with null as the first argument.
                    member.setCollect(false);
                    favorite = new Favorite();
                    favorite.setUserName(member.getUserName());
                    callBack.onFavoriteChanged(null, favorite);
                    popupWindow.dismiss();
                }
            });
            this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            setWindowAlpha(0.5f);
        }
        // The listener is attached after showAtLocation and covers both menu variants.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window. FLAG_DIM_BEHIND is added on both the dim and
     * the restore call, and this method never clears it.
     */
    public void setWindowAlpha(float alpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Sends only the group id and the user names to the SDK; nothing changes locally until
     * onLeaveResult posts message 257. Null or empty input does nothing, and group must be
     * non-null.
     */
    public void removeMembers(List<UserOrganization> deleteList) {
        if (deleteList == null || deleteList.size() == 0) {
            return;
        }
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < deleteList.size(); i++) {
            nameList.add(deleteList.get(i).getUserName());
        }
        HeyShareSdk.getCallCtrl().removeGroupMembers(group.get_id(), nameList.toArray(new String[0]));
    }

    /**
     * Does nothing in pick mode. Without a group it reads the SDK's cached contacts and hides the
     * add-member controls before checking whether there are any; with a group it loads that
     * group's members.
     */
    public void refreshMembers() {
        if (!pickMode) {
            if (group == null) {
                UserOrganization[] cList = HeyShareSdk.getCallCtrl().getContacts();
                GBLog.i(TAG, "@@@:" + contactList.size());
                addUserLayout.setVisibility(View.GONE);
                partitionLayout.setVisibility(View.GONE);
                if (cList == null || cList.length == 0) {
                    noMemberLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                } else {
                    noMemberLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    loadContacts();
                    return;
                }
            } else {
                loadGroupMembers();
                return;
            }
        }
    }

    /**
     * Start, update, create and delete results each post a refresh (message 5). A leave result
     * becomes message 257, carrying the outcome and the SDK text. A join result is handled
     * directly in the callback, without going through uiHandler.
     */
    ControlCallback groupListener = new ControlCallback() {
        @Override
        public void onStart() {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onNotice(String data) {

        }

        @Override
        public void onStatus(boolean success, String data) {

        }

        @Override
        public void onLeaveResult(boolean success, String data) {
            GBLog.e(TAG, "onDeleFrmGroup" + success);
            if (uiHandler != null) {
                // Message.obtain reuses a pooled message; arg1 carries the outcome and obj carries
                // the SDK text shown when the leave failed.
                Message message = Message.obtain();
                message.what = 257;
                if (success) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = 1;
                }
                message.obj = data;
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onUpdateResult(boolean success, String data) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onCreateResult(boolean success, String data) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onDeleteResult(boolean success, String info) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(5);
            }
        }

        // Appends the SDK's selected user names to group.getMembers and reloads, so members {a}
        // with selection {b} become {a, b}. The success flag is only logged, and the SDK selection
        // is cleared at the end even when there is no group.
        @Override
        public void onJoinResult(boolean success, String data) {
            GBLog.e(TAG, "onAddToGroup" + success);
            if (group != null) {
                selectedUsers = HeyShareSdk.getCallCtrl().getSelectedUsers();
                String[] maList = group.getMembers();
                List<String> allContacts = new ArrayList<>();
                if (maList != null) {
                    allContacts.addAll(Arrays.asList(maList));
                }
                if (selectedUsers != null) {
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        allContacts.add(selectedUsers.get(i).getUserName());
                    }
                    group.setMembers(allContacts.toArray(new String[0]));
                }
                refreshMembers();
            }
            HeyShareSdk.getCallCtrl().clearSelectedUsers();
        }

    };

}
