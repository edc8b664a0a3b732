/*
 * Shows the user's organization entries and groups, read from HeyShareSdk's call controller, in a
 * list. It reports row taps to the hosting ContactActivity and offers create, rename and delete
 * actions for groups. onAttach or the one-argument constructor stores the activity. onCreateView
 * then binds the views, builds the adapter around two lists that this fragment owns, and fills
 * those lists. The listeners treat list position 0 as the user's own entry, so group rows map to
 * groups index position - 1. The popup and the dialog half-dim the activity window while shown and
 * restore it when dismissed.
 */
package com.sylavex.hsuimodule.contact.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.adapter.GroupAdapter;
import com.sylavex.hsuimodule.address.sdk.ScreenSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupFragment2 extends Fragment implements View.OnClickListener{

    private static final String TAG = GroupFragment2.class.getSimpleName();
    /**
     * Held weakly so the fragment does not keep the activity reachable. Most methods read
     * isSplitScreen, orientation, getSelectionState() and inCallback through it, so it must be set
     * before onCreateView.
     */
    WeakReference<ContactActivity> parentRef;
    private ListView listView;
    private GroupAdapter groupAdapter;
    /**
     * The list instances are created once in initAdapter and handed to the adapter. refreshData
     * clears and refills these same objects instead of replacing them.
     */
    private List<UserOrganization> organizations;
    private ArrayList<Group> groups;
    private LinearLayout createGroupButton;
    /**
     * At most one group dialog is tracked; showGroupDialog dismisses any earlier one before
     * building a new one.
     */
    private Dialog dialog;
    private TextView createGroupText;
    /**
     * Kept as a field so the rename and delete handlers created in showLongClickMenu can dismiss
     * it.
     */
    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Three list ids are accepted, but this class attaches the listener only to
            // organization_listview in initViews.
            if (parent.getId() == R.id.organization_listview || parent.getId() == R.id.meeting_listview ||
                    parent.getId() == R.id.horizontalconferencing_listview){
                if (parentRef.get() == null || parentRef.get().inCallback == null) {//如果父activity或者回调接口为空，不做判断
                    GBLog.e(TAG, "parent Activity is null or InCallback is null");
                    return;
                }
                parentRef.get().hideSidePanel();//右侧滑动消失
                // Row 0 passes a null group. Other rows shift by one: position 3 selects
                // groups.get(2).
                if (position == 0) {//position == 0为自己
                    parentRef.get().inCallback.onGroupClick(null, parentRef.get().isSplitScreen, parentRef.get().getSelectionState(), parentRef.get().orientation);
                } else {
                    parentRef.get().inCallback.onGroupClick(groups.get(position - 1), parentRef.get().isSplitScreen, parentRef.get().getSelectionState(), parentRef.get().orientation);
                }
            }
        }
    };
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 and split-screen mode get no menu. Returning true consumes the long press so
            // no click is delivered for it.
            if (position != 0 && !parentRef.get().isSplitScreen) {//position == 0为自己
                showLongClickMenu(groups.get(position - 1));
            }
            return true;
        }
    };

    @Override
    public void onAttach(android.app.Activity context) {
        super.onAttach(context);
        if (context instanceof ContactActivity) {
            parentRef = new WeakReference<ContactActivity>((ContactActivity) context);
        }
    }

    public GroupFragment2() {
    }

    /**
     * The order matters: initViews assigns listView, initAdapter needs listView and creates the
     * lists, and refreshData needs both the lists and the adapter. Both layouts must contain the
     * ids that initViews looks up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null ;
        if (parentRef.get().isSplitScreen) {
            view = inflater.inflate(R.layout.fragment_my_group_horizontal, null);
        } else {
            view = inflater.inflate(R.layout.fragment_my_group, null);
        }
        initViews(view);
        initAdapter();
        refreshData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from the SDK each time the fragment is shown again after being hidden, so rows
        // reflect changes made meanwhile.
        if (hidden == false) {
            refreshData();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initAdapter() {
        organizations = new ArrayList<>();
        groups = new ArrayList<>();
        // The adapter receives the same list objects that refreshData later fills, plus the host's
        // current orientation, split-screen flag and selection state.
        groupAdapter = new GroupAdapter(getActivity(), parentRef.get().orientation, groups, organizations, parentRef.get().isSplitScreen, parentRef.get().getSelectionState());
        listView.setAdapter(groupAdapter);
        groupAdapter.setSelectListener(new GroupAdapter.GroupSelectListener() {
            @Override
            public void onSelectChanged(String groupNumber, boolean b) {
                if (groupNumber == null) {
                    HeyShareSdk.getCallCtrl().setOrganizationSelected(b);
                }else {
                    HeyShareSdk.getCallCtrl().setGroupSelected(groupNumber, b);
                }
                groupAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initViews(View view) {
        createGroupButton = (LinearLayout)view.findViewById(R.id.btn_creategroup);
        createGroupButton.setOnClickListener(this);
        createGroupText = (TextView)view.findViewById(R.id.text_create);
        listView = (ListView) view.findViewById(R.id.organization_listview);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Split-screen mode hides group creation; the long-press menu is also blocked there.
        if (parentRef.get().isSplitScreen) {//双分屏处理
            createGroupButton.setVisibility(View.GONE);
        }
        // Text size is in pixels derived from screen width with integer division. For a width of
        // 1080, horizontal gives 54 px and other orientations give 27 px.
        if ("horizontal".equals(parentRef.get().orientation)) {
            createGroupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 20);
        } else {
            createGroupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_creategroup is registered with this listener in this class. The two meeting ids
        // only show a tip.
        if (v.getId() == R.id.btn_creategroup) {
            showGroupDialog("create",null);
        }else if (v.getId() == R.id.btn_meeting_creategroup || v.getId() == R.id.btn_hormeeting_creategroup) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_211), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds both lists from the SDK and collects user names from the organizations and from
     * every group's members. Names are not deduplicated, so a user in two groups appears twice.
     * updateMembers is called only when at least one name was found.
     */
    public void refreshData (){
        organizations.clear();
        groups.clear();
        ArrayList<String> allMember = new ArrayList<>();
        UserOrganization [] tempOrgs = HeyShareSdk.getCallCtrl().getOrganizations();
        if (tempOrgs != null && tempOrgs.length > 0 ){
            for (UserOrganization tempOrg : tempOrgs) {
                organizations.add(tempOrg);
                allMember.add(tempOrg.getUserName());
            }
        }
        Group[] tempGroups = HeyShareSdk.getCallCtrl().getGroups();
        if (tempGroups != null && tempGroups.length > 0){
            groups.addAll(Arrays.asList(tempGroups));
            for (Group group : tempGroups) {
                if (group.getMembers() != null) {
                    allMember.addAll(Arrays.asList(group.getMembers()));
                }
            }

        }
        groupAdapter.setData(groups, organizations,parentRef.get().getSelectionState());
        if (allMember.size() > 0) {
            parentRef.get().updateMembers(allMember.toArray(new String[0]));
        }

    }

    private void showLongClickMenu(Group group) {
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_longclickgroup, null);
        // Both dimensions come from the shorter screen side. With 1080 as the shorter side, the
        // width is 1080 / 4 * 3 = 810 and the height is 1080 / 5 = 216.
        popupWindow = new PopupWindow(menuView, (ScreenSize.width <= ScreenSize.height ? ScreenSize.width : ScreenSize.height) / 4 * 3, (ScreenSize.width <= ScreenSize.height ? ScreenSize.width : ScreenSize.height) / 5);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // and the back key to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView renameDialog = (TextView) menuView.findViewById(R.id.rename_dialog_clickgroup);
        TextView deleteDialog = (TextView) menuView.findViewById(R.id.delete_dialog_clickgroup);

        renameDialog.setText(getActivity().getResources().getString(R.string.txt_rename_group));
        deleteDialog.setText(getActivity().getResources().getString(R.string.txt_delete_group));
        renameDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        deleteDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);

        renameDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showGroupDialog("rename",group);
            }
        });
        deleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes straight to the SDK without a confirmation step.
                HeyShareSdk.getCallCtrl().deleteGroup(group.get_id());
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(menuView, Gravity.CENTER, 0, 0);
        // Dims after showing; the dismiss listener registered below restores full opacity however
        // the popup closes.
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * A type of "create" creates a group; any other value renames groupInfo, which is read only in
     * that branch.
     */
    private void showGroupDialog(String type, Group groupInfo) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(getActivity(), R.style.Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_groupoperation, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The dialog is 3/4 of the shorter screen side wide and half of it high, for example 810
        // by 540 when the shorter side is 1080.
        layoutParams.width = (ScreenSize.width <= ScreenSize.height ? ScreenSize.width : ScreenSize.height) / 4 * 3;
        layoutParams.height = (ScreenSize.width <= ScreenSize.height ? ScreenSize.width : ScreenSize.height) / 2;
        window.setAttributes(layoutParams);

        TextView txtTital = (TextView) view.findViewById(R.id.txt_tital_dialog_groupoperation);
        final EditText etName = (EditText) view.findViewById(R.id.edit_dialog_groupoperation);
        TextView txtExit = (TextView) view.findViewById(R.id.txt_exit_dialog_groupoperation);
        TextView txtConfirm = (TextView) view.findViewById(R.id.txt_goset_dialog_groupoperation);

        txtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        etName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 45);
        txtExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 45);
        txtConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 45);

        //输入内容判断
        InputFilter filter = new InputFilter() {
            @Override

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destChinese = 0, sourceChinese = 0;
                int destIndex = 0;
                for (; destIndex < dest.length() && destChinese <= 20; destIndex++) {
                    char c = dest.charAt(destIndex);
                    if (c < 0x80) {    //英文
                        destChinese++;
                    } else {              //中文
                        destChinese += 2;
                    }
                }
                if (destChinese > 20) {
                    return dest.subSequence(0, destIndex - 1);
                }
                int sourceIndex = 0;
                for (; sourceIndex < source.length() && sourceChinese + destChinese <= 20; sourceIndex++) {
                    char c = source.charAt(sourceIndex);
                    if (c < 0x80) {    //英文
                        sourceChinese++;
                    } else {              //中文
                        sourceChinese += 2;
                    }
                }
                if ((sourceChinese + destChinese) > 20) {
                    return source.subSequence(0, sourceIndex - 1);
                } else {
                    return source.subSequence(0, sourceIndex);
                }
            }
        };
        // This replaces any filters already set on the EditText, including a maxLength from the
        // layout.
        etName.setFilters(new InputFilter[]{filter});

        if (type.equals("create")) {
            txtTital.setText(getActivity().getResources().getString(R.string.txt_create_group));
        }else{
            txtTital.setText(getActivity().getResources().getString(R.string.txt_modify_group));
        }
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);

                // The keyboard is hidden first, while etName still has a window token.
                if (dialog != null) {
                    setWindowAlpha(1f);
                    dialog.dismiss();
                }
            }
        });
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so a name of only spaces counts as empty. The same
                // empty-name and duplicate-name checks apply to both create and rename.
                String groupName = etName.getText().toString().trim();
                if (type.equals("create")) {
                if (TextUtils.isEmpty(groupName)){
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_218), Toast.LENGTH_SHORT).show();
                }else if (HeyShareSdk.getCallCtrl().isGroupNameExists(groupName)) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_219), Toast.LENGTH_SHORT).show();
                } else {
                    // A new group is created with a null second argument; only the name is
                    // supplied here.
                    HeyShareSdk.getCallCtrl().createGroup(groupName, null);
                    if (dialog != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                    setWindowAlpha(1f);
                }

            }else {
                    if (TextUtils.isEmpty(groupName)){
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_218), Toast.LENGTH_SHORT).show();
                    }else if (HeyShareSdk.getCallCtrl().isGroupNameExists(groupName)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_219), Toast.LENGTH_SHORT).show();
                    } else {
                        // Renaming uses the id of the group chosen in the long-press menu.
                        HeyShareSdk.getCallCtrl().renameGroup(groupInfo.get_id(), groupName);
                        if (dialog != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                        setWindowAlpha(1f);
                    }
                }

            }
        });

        // Covers dismissal by the back key or an outside tap, which bypass the buttons' own
        // setWindowAlpha calls.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setWindowAlpha(1f);
            }

        });
        // Dims before showing; every dismissal path then returns the window to full opacity.
        setWindowAlpha(0.5f);
        dialog.show();

    }

    /**
     * Sets parentRef directly. If the host is a ContactActivity, onAttach later replaces the
     * reference with one to that activity.
     */
    public GroupFragment2(ContactActivity context) {
        this.parentRef = new WeakReference<ContactActivity>(context);
    }

    /**
     * Changes the alpha of the hosting activity's window, so 0.5 makes the whole screen behind the
     * popup or dialog half transparent. FLAG_DIM_BEHIND is added on every call, including when
     * restoring to 1.
     */
    public void setWindowAlpha(float f) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
