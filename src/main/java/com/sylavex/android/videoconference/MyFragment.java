/*
 * Builds the "my" tab, which shows the user's display name and rows for settings, log upload,
 * about and exit, with text sizes scaled to the screen. Every click is forwarded to the hosting
 * activity through FragmentInteractCallback. The fragment keeps no state beyond its views and does
 * nothing when the host lacks that interface. onCreateView inflates the layout and runs initView,
 * which binds the views, fills in the name and registers the listener.
 */
package com.sylavex.android.videoconference;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * <p>
 *     我的Tab界面
 * </p>
 */
public class MyFragment extends Fragment {
    private final String TAG = "MyFragment";

    private TextView mTxtTital,mTxtName,mTxtSettings,mTxtLog,mTxtAbout,mTxtExit;
    private ImageView mImgMessage;
    private RelativeLayout mRlytSettings,mRlytLog,mRlytAbout;

    /**
     * <p>
     *     Fragment中所有控件的点击事件监听
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch logs the user action, then asks the activity to open the matching screen
            // or to start the upload.
            switch (view.getId()){
                case R.id.rlyt_settings_frag_my://设置
                    GBLog.i(TAG,"[user operation]: settings");
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onSettingsFragment();
                    }
                    break;
                case R.id.rlyt_log_frag_my://上传日志
                    GBLog.i(TAG, "[user operation]: click upload log");
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onUpload();
                    }
                    break;
                case R.id.rlyt_aboutus_frag_my://关于我们
                    GBLog.i(TAG, "[user operation]: click aboutus");
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onAboutFragment();
                    }
                    break;
                // The argument 1 marks this as logout, distinct from the onExit(2) that
                // SetServerFragment sends after the server address changes.
                case R.id.txt_exit_frag_my://退出程序(注销)
                    GBLog.i(TAG, "[user operation]: logout");
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onExit(1);
                    }
                    break;
            }
        }
    };

    /**
     * <p>
     *     创建Fragment界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my, null);
        initView(root);//初始化视图控件
        return root;
    }

    /**
     * <p>
     *     初始化界面视图控件
     * @param view
     */
    private void initView(View view) {
        mTxtTital = (TextView) view.findViewById(R.id.txt_tital_frag_my);//我的
        mTxtName = (TextView) view.findViewById(R.id.txt_name_frag_my);
        mTxtSettings = (TextView) view.findViewById(R.id.txt_settings_frag_my);
        mTxtLog = (TextView) view.findViewById(R.id.txt_log_frag_my);
        mTxtAbout = (TextView) view.findViewById(R.id.txt_aboutus_frag_my);
        mTxtExit = (TextView) view.findViewById(R.id.txt_exit_frag_my);

        mRlytSettings = (RelativeLayout) view.findViewById(R.id.rlyt_settings_frag_my);
        mRlytLog = (RelativeLayout) view.findViewById(R.id.rlyt_log_frag_my);
        mRlytAbout = (RelativeLayout) view.findViewById(R.id.rlyt_aboutus_frag_my);

        // The name is read once when the view is created, so a later change to the display name
        // shows only after the view is rebuilt.
        mTxtName.setText(SystemParams.getDisplayName());
        // Sizes are pixel fractions of Common.mScreenSize: with 1200 the name gets 40 px and the
        // four row labels 30 px each.
        mTxtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/30);
        mTxtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/35);
        mTxtSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);
        mTxtLog.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);
        mTxtAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);
        mTxtExit.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);

        // The listener goes on the row containers rather than their labels, so the whole row is
        // the touch target; only exit is a bare text view.
        mRlytSettings.setOnClickListener(mClickListener);
        mRlytLog.setOnClickListener(mClickListener);
        mRlytAbout.setOnClickListener(mClickListener);
        mTxtExit.setOnClickListener(mClickListener);
    }
}
