/*
 * Shows the message list taken from the MessageData singleton through a MessageAdapter. It
 * switches between the list with its delete icon and an empty-state layout, depending on whether
 * there are messages. Clicks on the delete icon, the status icon and list items are not handled
 * here but forwarded to the hosting activity when it implements FragmentInteractCallback. The
 * activity pushes new data through setMessage and refreshes the status icon through setStatus.
 * Both touch view fields, so they need onCreateView to have run first.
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
import android.widget.ListView;
import android.widget.TextView;

import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.MessageData;
import com.sylavex.android.tool.VCUtils;
import com.sylavex.android.widget.MessageAdapter;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.bean.MessageInfo;

import java.util.ArrayList;

/**
 * <p>
 *     消息列表界面Fragment
 * </p>
 */
public class MessageFragment extends Fragment {
    private final String TAG = "MessageFragment";

    private ListView mListView;
    private LinearLayout mLlytTital,mLlytNoMessage;
    private TextView mTxtTital,mTxtNoMsg;
    private ImageView mImgStatus,mImgDel;

    /**
     * Starts as the list reference held by MessageData and is replaced by whatever list setMessage
     * receives.
     */
    private ArrayList<MessageInfo> mDatas;
    private MessageAdapter mAdapter;


    /**
     * <p>
     * 消息列表界面Fragment中所有控件的点击事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {//所有需要响应点击事件的控件在此处做对应动作
            // Dispatches by view id; each branch does nothing when the host activity does not
            // implement FragmentInteractCallback.
            switch (view.getId()) {
                case R.id.img_del_frag_message://删除消息
                    GBLog.i(TAG, "[user operation]: delete all message");
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onDeleteMessage();
                    }
                    break;
                case R.id.img_status_frag_message://更改用户状态
                    GBLog.i(TAG, "[user operation]: click status");
                    // The title layout mLlytTital is handed to the activity together with the
                    // status request.
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onSwitchStatus(mLlytTital);
                    }
                    break;
            }
        }
    };

    /**
     * <p>
     * MessageAdapter中消息条目中的所有控件的点击事件的监听
     */
    private MessageAdapter.OnMessageClickListener mMessageClickListener = new MessageAdapter.OnMessageClickListener() {
        @Override
        public void onItemClicked(MessageInfo entity) {//点击事件
            // Item clicks pass the whole MessageInfo, while long clicks pass only the row position
            // in the adapter's list.
            if (getActivity() instanceof FragmentInteractCallback){
                ((FragmentInteractCallback)getActivity()).onMessage(entity);
            }
        }

        @Override
        public void onItemLongClicked(int position) {//长点击事件
            if (getActivity() instanceof FragmentInteractCallback){
                ((FragmentInteractCallback)getActivity()).onMessageLong(position);
            }
        }
    };

    /**
     * <p>
     *     创建Fragment界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, null);
        // initView must run before setStatus, which sets an image on the mImgStatus view found
        // there.
        initView(root);//初始化视图控件
        setStatus();
        return root;
    }

    /**
     * <p>
     *     初始化界面视图控件
     * @param view
     */
    private void initView(View view) {
        mLlytTital = (LinearLayout) view.findViewById(R.id.llyt_tital_frag_message);
        mTxtTital = (TextView) view.findViewById(R.id.txt_tital_frag_message);
        mLlytNoMessage = (LinearLayout) view.findViewById(R.id.llyt_no_frag_message);
        mTxtNoMsg = (TextView) view.findViewById(R.id.txt_nomsg_frag_message);
        mListView = (ListView) view.findViewById(R.id.list_frag_message);
        mImgStatus = (ImageView) view.findViewById(R.id.img_status_frag_message);
        mImgDel = (ImageView) view.findViewById(R.id.img_del_frag_message);

        // Text sizes are pixel fractions of Common.mScreenSize; for a value of 1400 the title gets
        // 40 px and the empty hint 35 px.
        mTxtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/35);
        mTxtNoMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);
        // The status icon stays hidden, although setStatus still assigns its image.
        mImgStatus.setVisibility(View.INVISIBLE);
        mDatas = MessageData.getInstance().getDatas();
        // The adapter is built over the same list reference that mDatas holds.
        mAdapter = new MessageAdapter(getActivity(), mDatas);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnMessageClickListener(mMessageClickListener);//设置条目控件的点击事件的监听
        mImgDel.setOnClickListener(mClickListener);//设置删除消息列表控件的监听

        // A null or empty list shows the no-message layout and hides both the list and the delete
        // icon; any message reverses all three.
        if (null != mDatas && mDatas.size() > 0){
            mLlytNoMessage.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mImgDel.setVisibility(View.VISIBLE);
        }else {
            mLlytNoMessage.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mImgDel.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     *     设置用户状态
     */
    public void setStatus(){
        // Only the online and busy values choose an icon; any other status leaves the current
        // image as it is.
        if (Common.mMyStatus == Common.STATUS_ONLINE)
            mImgStatus.setImageResource(R.drawable.btn_online);
        else if (Common.mMyStatus == Common.STATUS_BUSY)
            mImgStatus.setImageResource(R.drawable.btn_busy);
    }

    /**
     * <p>
     *     更新消息列表
     */
    public void setMessage(ArrayList<MessageInfo> datas){
        // Any Throwable is logged, so a call made before the views exist ends in a log entry
        // instead of a crash.
        try {
            this.mDatas = datas;
            if (null != mDatas && mDatas.size() > 0){
                // The adapter is refreshed only for a non-empty list; a null or empty list just
                // switches to the no-message layout.
                if (null != mAdapter)
                    mAdapter.refreshData(mDatas);
                mLlytNoMessage.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mImgDel.setVisibility(View.VISIBLE);
            }else {
                mLlytNoMessage.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mImgDel.setVisibility(View.GONE);
            }
        }catch (Throwable t){
            GBLog.e(TAG, "setMessage Throwable:" + VCUtils.CaughtException(t));
        }
    }

}
