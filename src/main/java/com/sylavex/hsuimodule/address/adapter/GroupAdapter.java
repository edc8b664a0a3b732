/*
 * Backs a selection list whose first row stands for the contacts list and each later row for one
 * group, so a group sits at its position minus one. getView labels each row from the SDK's
 * per-user select state and fetches group members through the SDK call control. It picks an all,
 * half or no selection icon by matching those members against the selectedUsers list by user name.
 * Tapping a row's select square sends the group name, or null for the contacts row, and the wanted
 * state to the GroupSelectListener. setData swaps all three lists and refreshes the list.
 */
package com.sylavex.hsuimodule.address.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.sdk.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

    /**
     * Receives the group name, or null for the contacts row, with true to select or false to
     * deselect.
     */
    public interface GroupSelectListener{
        void onSelectChanged(String groupName, boolean select);
    }

    /**
     * Caches a row's views and its last selection state; kept as the row view's tag so recycled
     * rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        enum SELECT_STAT {
            SELECT_NO,
            SELECT_ALL,
            SELECT_HALF
        }

        private  ImageView iconImage;
        private TextView nameText;
        private LinearLayout squareLayout;
        private ImageView selectImage;
        /**
         * Read by the click handler to decide whether a tap selects or deselects.
         */
        private SELECT_STAT selectStat;

        public ViewHolder(View rowView) {
            squareLayout = (LinearLayout) rowView.findViewById(R.id.group_square_layout);
            selectImage = (ImageView) rowView.findViewById(R.id.image_groupselect);
            nameText = (TextView) rowView.findViewById(R.id.addresslist_groupid);
            iconImage = (ImageView) rowView.findViewById(R.id.group_png);
        }
    }

    private GroupSelectListener selectListener;

    private Context context;
    private String layoutType;
    private List<Group> groups;
    private List<UserOrganization> contacts;

    /**
     * Matched by user name against a row's members to pick the icon; it must be non-null when a
     * row is drawn, because updateSelectionCounts iterates it.
     */
    private List<UserOrganization> selectedUsers;
    private LayoutInflater inflater;

    /**
     * Scratch counters shared by getView and updateSelectionCounts, reset to zero before each row
     * is evaluated.
     */
    private int totalCount = 0;
    private int selectedCount = 0;

    public GroupAdapter(Context context, String layoutType, List<Group> groups, List<UserOrganization> contacts, boolean flag, List<UserOrganization> selectedUsers) {
        this.context = context;
        this.layoutType = layoutType;
        this.groups = groups;
        this.contacts = contacts;
        this.selectedUsers = selectedUsers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no groups only the contacts row is shown, since getRowType(0) yields 1.
        if(groups == null) {
            return getRowType(0);
        }
        return groups.size()+1;
    }

    @Override
    public Object getItem(int position) {
        if(position == 0) {
            // The contacts row returns the whole contacts list rather than a single element.
            return contacts;
        }

        // row 0 is the contacts row, so group rows are shifted by one
        return groups.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates once for each new row and reuses the cached holder for recycled views.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_groupname, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //适配手机和平板
        if(layoutType.equals("horizontal")) {
            // Text size is a fraction of the screen width in pixels: a width of 1080 gives 54 px
            // in the horizontal layout and 27 px otherwise.
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 20);
        } else {
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        }

        holder.squareLayout.setVisibility(View.GONE);

        /* 获取部门或联系人数据 */
        List<UserOrganization> members = new ArrayList<>();

        // Group members come from the SDK by group name; the contacts row and groups without a
        // name leave members empty.
        if(groups!=null && position != 0 && groups.get(position-1).getName() != null){
            UserOrganization[] userOgs = HeyShareSdk.getCallCtrl().getGroupMembers(groups.get(position-1).getName());

            if (userOgs != null && userOgs.length != 0) {
                for (int i = 0; i < userOgs.length; i++) {
                        members.add(userOgs[i]);
                }

            }
        }


        int rowType = getRowType(position);
        switch (rowType) {
            case 1:
                holder.iconImage.setImageResource(R.drawable.group_contact);
                String name1 = context.getString(R.string.txt_group_contact);
                String member1 = "";
                if(contacts != null) {
                    // Counts users whose SDK select state is nonzero, so 2 selected of 5 contacts
                    // gives the suffix (2/5).
                    int count = countSelectedUsers(contacts);
                    member1 = "("+ count +"/"+contacts.size()+")";
                }

                holder.nameText.setText(name1+member1);
                break;
            case 2:
                holder.iconImage.setImageResource(R.drawable.group_organization);
                String name2 = groups.get(position - 1).getName();
                int count = countSelectedUsers(members);
                // The total is the group's own member array length, while the selected count uses
                // the members fetched from the SDK.
                String member2 = "("+ count +"/"+groups.get(position-1).getMembers().length+")";
                holder.nameText.setText(name2+member2);
                break;
        }

        /* 根据选择数量获取状态 */
        totalCount = 0;
        selectedCount = 0;

        if (position == 0) {
            updateSelectionCounts(contacts);
        } else {
            updateSelectionCounts(members);
        }
        // For example, 0 of 0 gives no selection, 5 of 5 gives all and 2 of 5 gives half.
        if (selectedCount == totalCount) {
            //全选或全不选
            if (selectedCount == 0 && totalCount == 0) {
                holder.selectImage.setImageResource(R.drawable.select_no);
                holder.selectStat = ViewHolder.SELECT_STAT.SELECT_NO;
            } else {
                holder.selectImage.setImageResource(R.drawable.select_all);
                holder.selectStat = ViewHolder.SELECT_STAT.SELECT_ALL;
            }
        } else {
            //部分选择
            if (selectedCount == 0) {
                holder.selectImage.setImageResource(R.drawable.select_no);
                holder.selectStat = ViewHolder.SELECT_STAT.SELECT_NO;
            } else if (selectedCount > 0 && selectedCount < totalCount) {
                holder.selectImage.setImageResource(R.drawable.select_half);
                holder.selectStat = ViewHolder.SELECT_STAT.SELECT_HALF;
            }
        }

        holder.squareLayout.setTag(holder.selectStat);


        // This final copy lets the listener read the holder's selection state at click time.
        final ViewHolder clickHolder = holder;
        holder.squareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fully selected row is deselected on a tap; a half-selected or unselected row
                // is selected.
                boolean b = true;
                if (clickHolder.selectStat == ViewHolder.SELECT_STAT.SELECT_ALL) {
                    b = false;
                }

                if (position == 0) {
                    if (contacts != null) {
                        // selectListener must already be set through setSelectListener, since it
                        // is called here without a check.
                        selectListener.onSelectChanged(null, b);
                    }
                } else {
                    if (members != null) {
                        String gid = groups.get(position - 1).getName();
                        selectListener.onSelectChanged(gid, b);
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Counts users whose SDK select state for their user name is nonzero; a null list counts as
     * zero.
     */
    private int countSelectedUsers(List<UserOrganization> userList){
        int size = 0;
        if (userList == null){
            return size;
        }

        for (int i=0;i<userList.size();i++){
           int isSelected =  HeyShareSdk.getCallCtrl().getUserSelectState(userList.get(i).getUserName());
           if (isSelected!=0){
               size++;
           }
        }

        return size;
    }

    /**
     * Replaces all three lists by reference and asks the list to redraw.
     */
    public void setData(List<Group> groups, List<UserOrganization> contacts, List<UserOrganization> selectedUsers) {
        this.groups = groups;
        this.contacts = contacts;
        this.selectedUsers = selectedUsers;
        notifyDataSetChanged();
    }

    public void setSelectListener(GroupSelectListener listener) {
        this.selectListener = listener;
    }


    /**
     * Updates totalCount and selectedCount for the given list.
     * @param members 联系人/选定的部门
     * */
    private void updateSelectionCounts(List<UserOrganization> members) {
        if (members == null) {
            return;
        }
        // Every pair of matching user names adds one, so a user listed twice in selectedUsers is
        // counted twice.
        totalCount = members.size();
        for (int i=0; i<selectedUsers.size(); i++) {
            for (int j = 0; j < members.size(); j++) {
                if (selectedUsers.get(i).getUserName().equals((members.get(j).getUserName()))) {
                    selectedCount++;
                }
            }
        }
    }

    /**
     * Type 1 is the contacts row at position 0; every other position is type 2, a group row.
     */
    private int getRowType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
