package com.sylavex.android.videoconference;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.tool.Common;
import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * 修改密码
 */
public class SetPwdFragment extends Fragment {
    private final String TAG = "SetPwdFragment";

    private TextView mTxtBack, mTxtModify;
    private EditText mEditOld, mEditNew;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTxtBack) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else if (v == mTxtModify && getActivity() instanceof FragmentInteractCallback) {
                GBLog.i(TAG, "[user operation]: modify password");
                ((FragmentInteractCallback) getActivity()).onMotifyPwd(mEditOld.getText().toString().trim(),
                        mEditNew.getText().toString().trim());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        mTxtBack = addText(root, new TextView(getActivity()), "< 修改密码");
        mEditOld = (EditText) addText(root, new EditText(getActivity()), "原密码");
        mEditNew = (EditText) addText(root, new EditText(getActivity()), "新密码");
        mTxtModify = addText(root, new TextView(getActivity()), "确定");
        mTxtModify.setTextColor(getResources().getColor(R.color.title_green));
        return root;
    }

    private TextView addText(LinearLayout root, TextView tv, String text) {
        if (tv instanceof EditText) {
            tv.setHint(text);
            tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            tv.setText(text);
            tv.setTextColor(Color.BLACK);
            tv.setOnClickListener(mClickListener);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        tv.setPadding(Common.mScreenSize / 30, Common.mScreenSize / 40, 0, Common.mScreenSize / 40);
        root.addView(tv);
        return tv;
    }
}
