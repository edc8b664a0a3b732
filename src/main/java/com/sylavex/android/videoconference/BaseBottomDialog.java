package com.sylavex.android.videoconference;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.tool.Common;

/**
 * 底部弹出对话框：标题栏(返回、标题、分享)、内容(getContentLayout)、确认按钮
 */
public abstract class BaseBottomDialog extends Dialog implements View.OnClickListener {

    private TextView mTvBack, mTvTitle, mTvMenu, mTvConfirm;

    public BaseBottomDialog(Context context) {
        super(context, R.style.LiveRequestDialog);
    }

    public abstract int getContentLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTvBack = addText(titleBar, "返回", 0);
        mTvTitle = addText(titleBar, "", 1);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvMenu = addText(titleBar, "分享", 0);
        root.addView(titleBar);

        if (getContentLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(getContentLayout(), root, true);
        }
        mTvConfirm = addText(root, "", 0);
        mTvConfirm.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mTvConfirm.setGravity(Gravity.CENTER);
        mTvConfirm.setTextColor(Color.WHITE);
        mTvConfirm.setBackgroundColor(getContext().getResources().getColor(R.color.title_green));
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private TextView addText(ViewGroup parent, String text, float weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        int pad = Common.mScreenSize / 40;
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(this);
        parent.addView(tv, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setConfirmText(String text) {
        mTvConfirm.setText(text);
    }

    public void hideRightMenu() {
        mTvMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBack) {
            onBackClick();
        } else if (v == mTvMenu) {
            onMenuClick();
        } else if (v == mTvConfirm) {
            onConfirmBtnClick();
        }
    }

    public void onBackClick() {
        dismiss();
    }

    public void onMenuClick() {
    }

    public void onConfirmBtnClick() {
    }
}
