/*
 * Shows a settings screen with two on/off switches, save mode and video first, whose state is kept
 * as "0"/"1" strings in SystemParams, plus server and password rows that hand navigation to the
 * hosting activity. onCreateView inflates the layout and calls initView, which binds the views,
 * sizes text and switches from the screen metrics in Common, paints each switch from its stored
 * value and then attaches one shared click listener. That listener dispatches on view id. A switch
 * click flips the stored string, repaints its icon and persists the settings at once. The back
 * button pops the activity's fragment back stack.
 */
package com.sylavex.android.videoconference;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.hshttplibrary.tool.GBLog;

public class SettingsFragment extends Fragment {

    private final String TAG = "SettingsFragment";

    private ImageView mImgBack, mImgSwitch,mImgVideoFirst;
    private TextView mTxtTital, mTxtServer, mTxtpwd,mTxtSaveMode,mTxtSaveModeTip;
    private TextView mTxtVideoFirst,mTxtVideoFirstTip;
    private RelativeLayout mRlytServer, mRlytDivServer, mRlytPwd;

    /**
     * One listener serves all five clickable views and picks its action by view id; any other id
     * falls to the default branch and does nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back_frag_settings:
                    GBLog.i(TAG, "user operation: click back");
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.img_switch_frag_settings:
                    GBLog.i(TAG, "user operation: click switch mode");
                    // Only "0" counts as off, so any other stored value is treated as on and a
                    // click writes "0". The stored value and the icon change together so the
                    // switch always shows what was saved.
                    if (SystemParams.getSavemode().equals("0")){
                        SystemParams.setSavemode("1");
                        mImgSwitch.setBackgroundResource(R.drawable.icon_on);
                    }else{
                        SystemParams.setSavemode("0");
                        mImgSwitch.setBackgroundResource(R.drawable.icon_off);
                    }
                    // SystemParams.save runs after every toggle, so each change is persisted right
                    // away rather than when the screen closes.
                    SystemParams.save(getActivity());
                    break;
                case R.id.img_videofirst_frag_settings:
                    GBLog.i(TAG, "user operation: click switch videofirst");
                    if (SystemParams.getVideofirst().equals("0")){
                        SystemParams.setVideofirst("1");
                        mImgVideoFirst.setBackgroundResource(R.drawable.icon_on);
                    }else{
                        SystemParams.setVideofirst("0");
                        mImgVideoFirst.setBackgroundResource(R.drawable.icon_off);
                    }
                    SystemParams.save(getActivity());
                    break;
                case R.id.rlyt_server_frag_settings:
                    GBLog.i(TAG, "user operation: click setserver");
                    // If the host activity does not implement FragmentInteractCallback, the click
                    // is logged but nothing else happens.
                    if (getActivity() instanceof FragmentInteractCallback)
                        ((FragmentInteractCallback) getActivity()).onSetServerFragment();
                    break;
                case R.id.rlyt_pwd_frag_settings:
                    GBLog.i(TAG, "user operation: click setpwd");
                    if (getActivity() instanceof FragmentInteractCallback)
                        ((FragmentInteractCallback) getActivity()).onSetPwdFragment();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_settings, null);
        // initView must run before the view is returned, because it is the only place the click
        // listener gets attached.
        initView(rootView);
         return rootView;
    }


    private void initView(View view) {
        mImgBack = (ImageView) view.findViewById(R.id.img_back_frag_settings);
        mTxtTital = (TextView) view.findViewById(R.id.txt_tital_frag_settings);

        mTxtSaveMode = (TextView) view.findViewById(R.id.txt_savemode_frag_settings);
        mTxtSaveModeTip = (TextView) view.findViewById(R.id.txt_tip_savemode_frag_settings);

        mTxtVideoFirst = (TextView) view.findViewById(R.id.txt_videofirst_frag_settings);
        mTxtVideoFirstTip = (TextView) view.findViewById(R.id.txt_tip_videofirst_frag_settings);

        mImgSwitch = (ImageView) view.findViewById(R.id.img_switch_frag_settings);
        mImgVideoFirst = (ImageView) view.findViewById(R.id.img_videofirst_frag_settings);

        mTxtServer = (TextView) view.findViewById(R.id.txt_setserver_frag_settings);
        mTxtpwd = (TextView) view.findViewById(R.id.txt_setpwd_frag_settings);

        mRlytServer = (RelativeLayout) view.findViewById(R.id.rlyt_server_frag_settings);
        mRlytPwd = (RelativeLayout) view.findViewById(R.id.rlyt_pwd_frag_settings);
        mRlytDivServer = (RelativeLayout)view.findViewById(R.id.rlyt_div_server_frag_settings);

        // Text sizes are in raw pixels scaled from Common.mScreenSize: the title uses /35, labels
        // /40 and tips /50. For example, 2000 gives about 57 px, 50 px and 40 px.
        mTxtSaveMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize/40);
        mTxtSaveModeTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize/50);

        mTxtVideoFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize/40);
        mTxtVideoFirstTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize/50);

        mTxtServer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize/40);
        mTxtpwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize/40);
        mTxtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize/35);


        // Both switches share one LayoutParams, 1/7 of the screen width by 3% of its height. For
        // example, 1080x1920 gives 154 x 57 px after the int cast.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                Common.mScreenWidth/7, (int) (Common.mScreenHeight * 0.03));
        mImgSwitch.setLayoutParams(lp);
        mImgVideoFirst.setLayoutParams(lp);

        // The same rule as the click handler applies here: "0" paints the off icon and any other
        // value paints the on icon.
        if (SystemParams.getSavemode().equals("0")) {
            mImgSwitch.setBackgroundResource(R.drawable.icon_off);
        } else {
            mImgSwitch.setBackgroundResource(R.drawable.icon_on);
        }
        if (SystemParams.getVideofirst().equals("0")) {
            mImgVideoFirst.setBackgroundResource(R.drawable.icon_off);
        } else {
            mImgVideoFirst.setBackgroundResource(R.drawable.icon_on);
        }

        // Only these five views get the listener; the title, tip and divider views stay
        // non-interactive.
        mImgBack.setOnClickListener(mClickListener);
        mImgSwitch.setOnClickListener(mClickListener);
        mImgVideoFirst.setOnClickListener(mClickListener);
        mRlytServer.setOnClickListener(mClickListener);
        mRlytPwd.setOnClickListener(mClickListener);
    }


}
