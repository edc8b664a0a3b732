package com.sylavex.hsuimodule.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavex.hshttplibrary.json.addr.UserOrganization;

import java.util.List;

/**
 * 搜索结果；没有结果时显示一行提示
 */
public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<UserOrganization> results;
    private boolean selectable;
    private String orientation;
    private boolean showEmptyTip;

    public SearchResultAdapter(Context context, List<UserOrganization> results, boolean selectable, String orientation, boolean showEmptyTip) {
        this.context = context;
        this.results = results;
        this.selectable = selectable;
        this.orientation = orientation;
        this.showEmptyTip = showEmptyTip;
    }

    private boolean isEmptyTip() {
        return showEmptyTip && results.isEmpty();
    }

    @Override
    public int getCount() {
        return isEmptyTip() ? 1 : results.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return !isEmptyTip();
    }

    @Override
    public Object getItem(int position) {
        return isEmptyTip() ? null : results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberAdapter.Row row = MemberAdapter.Row.of(convertView, context, orientation);
        if (isEmptyTip()) {
            row.icon.setVisibility(View.GONE);
            row.select.setVisibility(View.GONE);
            row.info.setVisibility(View.GONE);
            row.name.setText("没有找到匹配的联系人");
        } else {
            row.showUser(results.get(position), selectable);
        }
        return row.view;
    }
}
