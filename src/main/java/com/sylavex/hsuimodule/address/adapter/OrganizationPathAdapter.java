package com.sylavex.hsuimodule.address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavex.hshttplibrary.json.addr.RootOrganization;
import com.sylavex.hsuimodule.address.sdk.ScreenSize;

import java.util.List;

/**
 * 组织路径栏: 根部门 > ... > 当前部门
 */
public class OrganizationPathAdapter extends BaseAdapter {
    private Context context;
    private String mode;
    private List<RootOrganization> path;

    public OrganizationPathAdapter(Context context, String mode, List<RootOrganization> path) {
        this.context = context;
        this.mode = mode;
        this.path = path;
    }

    public void setData(List<RootOrganization> path) {
        this.path = path;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return path.size();
    }

    @Override
    public Object getItem(int position) {
        return path.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        int textSize = "horizontal".equals(mode) ? ScreenSize.width / 20 : ScreenSize.width / 40;
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        text.setPadding(textSize / 4, textSize / 2, textSize / 4, textSize / 2);
        boolean last = position == path.size() - 1;
        text.setTextColor(last ? Color.BLACK : Color.BLUE);
        text.setText(path.get(position).getOrganizationName() + (last ? "" : " >"));
        return text;
    }
}
