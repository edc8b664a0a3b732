/*
 * Lets the user edit the service address kept by SystemParams. On confirm, the text is stripped of
 * spaces and accepted only if it begins with "http". It is then saved, the fragment pops itself
 * off the back stack, and the activity is told through onExit(2). The default link only fills the
 * field with the built-in address, which is not stored until confirmed, and the field opens with
 * the currently stored address.
 */
package com.sylavex.android.videoconference;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * <p>
 *     服务地址设置界面
 * </p>
 */
public class SetServerFragment extends Fragment{
    private final String TAG = "SetServerFragment";

    private final int COUNTS = 5;
    private final long DURATION = 1000L;
    private long[] mHits = new long[COUNTS];

    private TextView mTxtTital,mTxtDefault,mTxtTip;
    private ImageView mImgBack;
    private Button mBtnModify;
    private EditText mEditText;

    /**
     * <p>
     *     布局文件中所有控件的点击事件监听
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_modify_frag_setserver://确认修改
                    GBLog.i(TAG, "user operation: modify server");
                    String server = mEditText.getText().toString().replace(" ","");
                    if (!server.equals("") && server.startsWith("http")) {
                        SystemParams.setService(server);
                        // The new value is set and persisted before the fragment leaves and the
                        // activity is notified.
                        SystemParams.save(getActivity());
                        getActivity().getSupportFragmentManager().popBackStack();
                        if (getActivity() instanceof FragmentInteractCallback) {
                            ((FragmentInteractCallback) getActivity()).onExit(2);
                        }
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.tip_17), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.txt_default_frag_setserver://恢复默认服务地址
                    mEditText.setText(getString(R.string.service));
                    break;
                case R.id.img_back_frag_setserver://返回
                    // Back pops without saving, so any edit in the field is dropped.
                    getActivity().getSupportFragmentManager().popBackStack();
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
        View root = inflater.inflate(R.layout.fragment_serversetting,null);
        initView(root);//初始化控件
        return  root;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * <p>
     *     初始化界面所有控件
     * @param view
     */
    private void initView(View view) {
        mImgBack = (ImageView) view.findViewById(R.id.img_back_frag_setserver);
        mTxtTital = (TextView) view.findViewById(R.id.txt_tital_frag_setserver);
        mTxtDefault = (TextView) view.findViewById(R.id.txt_default_frag_setserver);
        mEditText = (EditText) view.findViewById(R.id.edit_service_frag_setserver);
        mTxtTip = (TextView) view.findViewById(R.id.txt_tip_frag_setserver);
        mBtnModify = (Button) view.findViewById(R.id.btn_modify_frag_setserver);

        mTxtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/35);
        // These are pixel fractions of Common.mScreenSize: with 1000 the field and button get 25
        // px, and the default link and tip 20 px.
        mTxtDefault.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/50);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);
        mTxtTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/50);
        mBtnModify.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);

        mImgBack.setOnClickListener(mClickListener);
        mTxtDefault.setOnClickListener(mClickListener);
        mBtnModify.setOnClickListener(mClickListener);
        // The field opens with the stored address, so confirming without edits saves the same
        // value again.
        mEditText.setText(SystemParams.getService());
    }
}
