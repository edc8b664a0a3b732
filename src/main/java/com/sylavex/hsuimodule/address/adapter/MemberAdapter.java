package com.sylavex.hsuimodule.address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.sdk.ScreenSize;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

    /**
     * 通讯录列表的一行: 分类字母、状态图标、名字、部门、选择框
     */
    static class Row {
        final LinearLayout view;
        final TextView catalog;
        final ImageView icon;
        final TextView name;
        final TextView info;
        final ImageView select;

        Row(Context context, String layoutType) {
            int textSize = "horizontal".equals(layoutType) ? ScreenSize.width / 20 : ScreenSize.width / 40;
            int padding = textSize / 2;
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            catalog = new TextView(context);
            catalog.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            catalog.setBackgroundColor(Color.LTGRAY);
            catalog.setPadding(padding, 0, padding, 0);
            catalog.setVisibility(View.GONE);
            view.addView(catalog);

            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(padding, padding, padding, padding);
            icon = new ImageView(context);
            line.addView(icon);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            info = new TextView(context);
            info.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 3 / 4);
            texts.addView(name);
            texts.addView(info);
            line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            select = new ImageView(context);
            line.addView(select);
            view.addView(line);
            view.setTag(this);
        }

        void showUser(UserOrganization user, boolean selectable) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(HeyShareSdk.getCallCtrl().getUserStatus(user.getUserName()) == 0
                    ? R.drawable.icon_offline : R.drawable.icon_online);
            name.setText(user.getDisplayName() != null ? user.getDisplayName() : user.getUserName());
            String[] department = user.getDepartment();
            info.setText(department != null && department.length > 0 ? department[0] : "");
            info.setVisibility(info.getText().length() > 0 ? View.VISIBLE : View.GONE);
            select.setVisibility(selectable ? View.VISIBLE : View.GONE);
            select.setImageResource(user.isSelect() ? R.drawable.select_all : R.drawable.select_no);
        }

        static Row of(View convertView, Context context, String layoutType) {
            return convertView == null ? new Row(context, layoutType) : (Row) convertView.getTag();
        }
    }

    private Context context;
    private List<UserOrganization> members;
    private boolean selectable;
    private String layoutType;

    public MemberAdapter(Context context, List<UserOrganization> members, boolean selectable, String layoutType) {
        this.context = context;
        this.members = members;
        this.selectable = selectable;
        this.layoutType = layoutType;
    }

    public void setData(List<UserOrganization> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = Row.of(convertView, context, layoutType);
        row.showUser(members.get(position), selectable);
        return row.view;
    }
}
