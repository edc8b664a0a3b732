package com.sylavex.hsuimodule.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;

import java.util.List;

/**
 * 组织架构列表: 当前部门的用户和下级部门
 */
public class UserListAdapter extends BaseAdapter {

    public interface OrganizationSelectListener {
        void onOrganizationSelect(RootOrganization info);
    }

    private Context context;
    private List<Object> items;
    private boolean userList;
    private String mode;
    private String systemUserName;
    private OrganizationSelectListener selectListener;

    public UserListAdapter(Context context, List<Object> items, boolean userList, String mode, String systemUserName) {
        this.context = context;
        this.items = items;
        this.userList = userList;
        this.mode = mode;
        this.systemUserName = systemUserName;
    }

    public void setOrganizationSelectListener(OrganizationSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberAdapter.Row row = MemberAdapter.Row.of(convertView, context, mode);
        Object item = items.get(position);
        if (item instanceof UserOrganization) {
            UserOrganization user = (UserOrganization) item;
            row.showUser(user, userList && !user.getUserName().equals(systemUserName));
            row.select.setOnClickListener(null);
            row.select.setClickable(false);
        } else {
            final RootOrganization organization = (RootOrganization) item;
            row.icon.setImageResource(R.drawable.group_organization);
            row.name.setText(organization.getOrganizationName());
            row.info.setVisibility(View.GONE);
            row.select.setVisibility(userList ? View.VISIBLE : View.GONE);
            row.select.setImageResource(HeyShareSdk.getCallCtrl().isOrganizationSelected(organization)
                    ? R.drawable.select_all : R.drawable.select_no);
            row.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onOrganizationSelect(organization);
                    }
                }
            });
        }
        return row.view;
    }
}
