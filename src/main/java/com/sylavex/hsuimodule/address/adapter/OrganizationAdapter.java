package com.sylavex.hsuimodule.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavex.hshttplibrary.json.addr.UserOrganization;

import java.util.List;

/**
 * 按首字母排列的全部用户
 */
public class OrganizationAdapter extends BaseAdapter {
    private Context context;
    private List<UserOrganization> users;
    private boolean selectable;
    private String orientation;

    public OrganizationAdapter(Context context, List<UserOrganization> users, boolean selectable, String orientation) {
        this.context = context;
        this.users = users;
        this.selectable = selectable;
        this.orientation = orientation;
    }

    public void setData(List<UserOrganization> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /** 首字母为 section 的第一个位置，没有返回 -1 */
    public int getPositionForSection(int section) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getfWordString().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberAdapter.Row row = MemberAdapter.Row.of(convertView, context, orientation);
        UserOrganization user = users.get(position);
        row.showUser(user, selectable);
        String letter = user.getfWordString();
        if (position == 0 || !letter.equals(users.get(position - 1).getfWordString())) {
            row.catalog.setText(letter);
            row.catalog.setVisibility(View.VISIBLE);
        } else {
            row.catalog.setVisibility(View.GONE);
        }
        return row.view;
    }
}
