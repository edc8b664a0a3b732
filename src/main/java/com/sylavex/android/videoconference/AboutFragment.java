package com.sylavex.android.videoconference;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.tool.Common;
import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * 关于我们：版本号、检查更新、帮助
 */
public class AboutFragment extends Fragment {
    private final String TAG = "AboutFragment";

    private TextView mTxtBack, mTxtUpdate, mTxtHelp;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTxtBack) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else if (v == mTxtUpdate && getActivity() instanceof FragmentInteractCallback) {
                GBLog.i(TAG, "[user operation]: check update");
                ((FragmentInteractCallback) getActivity()).onUpdateVersion();
            } else if (v == mTxtHelp && getActivity() instanceof FragmentInteractCallback) {
                GBLog.i(TAG, "[user operation]: help");
                ((FragmentInteractCallback) getActivity()).onHelp();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        mTxtBack = addText(root, "< 关于我们");
        addText(root, getString(R.string.app_name) + " V" + Common.versionName);
        mTxtUpdate = addText(root, "检查更新");
        mTxtHelp = addText(root, "帮助");
        return root;
    }

    private TextView addText(LinearLayout root, String text) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        tv.setPadding(Common.mScreenSize / 30, Common.mScreenSize / 40, 0, Common.mScreenSize / 40);
        tv.setOnClickListener(mClickListener);
        root.addView(tv);
        return tv;
    }
}
