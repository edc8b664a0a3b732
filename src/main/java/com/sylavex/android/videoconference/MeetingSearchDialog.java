/*
 * Bottom dialog that, depending on the Type given at construction, collects either a numeric
 * invitation code for a live search or a meeting ID and password for a quick join. onCreate and
 * getContentLayout both branch on mType, so only the views of that type are bound: mEtInput and
 * mLlytHint, or the two meeting fields and the eye icon. The confirm button goes through
 * onConfirmBtnClick to searchLive or joinMeeting, which pass the input to the listener set by
 * setOnInteractionListener. The soft keyboard is hidden both in dismiss and in the dismiss
 * listener.
 */
package com.sylavex.android.videoconference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.SoftKeyboardUtils;

/**
 *  直播搜索和报名
 */
public class MeetingSearchDialog extends BaseBottomDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public enum Type {
        LiveSearch, LiveSignup, QuickJoin
    }

    /**
     * Fixed at construction; it picks the layout, which views get bound and what the confirm
     * button does.
     */
    private Type mType;
    Context mContext;
    EditText mEtInput;
    LinearLayout mLlytHint;
    private OnFragmentInteractionListener mListener;

    private int mRequestCode;
    private String mMeetingName;
    private String mStartTime;
    private String mMeetingHost;

    private EditText mEdtMeetingId;
    private EditText mEdtMeetingPwd;
    private ImageView mImgEye;
    /**
     * True while the password shows as plain text; it starts false, so the first eye tap reveals
     * it.
     */
    private boolean isOpen;
    ImageView mIvBack;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast requires the dialog to be built with an Activity context.
        SoftKeyboardUtils.hideSoftInput((Activity) mContext);
    }

    public interface OnFragmentInteractionListener {
        void search(int invitationCode);

        void join(String meetingId, String pwd);

        void commit();
    }

    /**
     * The request code and meeting details keep their default values with this constructor.
     */
    public MeetingSearchDialog(Context context, Type type) {
        super(context);
        mContext = context;
        mType = type;
    }

    public MeetingSearchDialog(Context context, Type type, int requestCode, String meetingName, String startTime, String meetingHost) {
        super(context);
        mContext = context;
        mType = type;
        mRequestCode = requestCode;
        mMeetingName = meetingName;
        mStartTime = startTime;
        mMeetingHost =meetingHost;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers itself so that onDismiss hides the keyboard after every dismissal.
        setOnDismissListener(this);

        // Only these two types bind views; for any other type every view field stays null.
        if (mType == Type.LiveSearch) {
            initSearchView();
        }else if(mType==Type.QuickJoin){
            initQuickJoinView();
        }
    }

    @Override
    public int getContentLayout() {
        if (mType == Type.LiveSearch) {
            return R.layout.dialog_live_request_search;
        } else if (mType == Type.QuickJoin) {
            return R.layout.dialog_quick_join;
        }
        // Any other type gets 0, which is not a layout id.
        return 0;
    }

    /**
     * Valid only after onCreate has run for LiveSearch; before that mEtInput is null.
     */
    public void setInvitationCode(String invitationCode) {
        mEtInput.setText(invitationCode);
    }

    /**
     * Valid only after onCreate has run for QuickJoin; before that both fields are null.
     */
    public void setMeeting(String meetingId,String meetingPassword){
        mEdtMeetingId.setText(meetingId);
        mEdtMeetingPwd.setText(meetingPassword);
    }

    private void initSearchView() {
        setTitle(getContext().getString(R.string.live_request));
        setConfirmText(getContext().getString(R.string.live_request_search));

        hideRightMenu();

        mEtInput = findViewById(R.id.et_input);
        // Text size is in pixels as a fraction of Common.mScreenSize, e.g. 1260 / 42 gives 30 px.
        mEtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 42);

        mLlytHint = findViewById(R.id.llyt_hint);

        TextView hint = findViewById(R.id.tv_search_tip_content);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 60);
    }

    private void initQuickJoinView(){
        setTitle(getContext().getString(R.string.quick_join));
        setConfirmText(getContext().getString(R.string.quick_join));
        hideRightMenu();

        mEdtMeetingId = findViewById(R.id.edt_meeting_id);
        mEdtMeetingId.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        mEdtMeetingPwd = findViewById(R.id.edt_meeting_pwd);
        mEdtMeetingPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        mImgEye = findViewById(R.id.img_eye);
        mImgEye.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Base dialog clicks are handled first; only the eye icon is handled here.
        super.onClick(view);

        if (view.getId() == R.id.img_eye) {
            // The password transformation masks the text and the hide-returns one shows it
            // plainly; the icon is swapped to match the new state.
            if (isOpen) {
                mEdtMeetingPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mImgEye.setImageResource(R.drawable.img_close_eye);
                isOpen = false;
            } else {
                mEdtMeetingPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mImgEye.setImageResource(R.drawable.img_open_eye);
                isOpen = true;
            }
        }
    }

    private void searchLive() {
        try {
            // parseInt throws on empty text, non-digits or values past int range such as
            // "2147483648", and the catch then shows the hint; "  123 " trims to 123.
            int code = Integer.parseInt(mEtInput.getText().toString().trim());
            // With no listener, valid input does nothing and the hint keeps its current state.
            if (mListener != null) {
                mListener.search(code);
                mLlytHint.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            mLlytHint.setVisibility(View.VISIBLE);
        }
    }

    private void joinMeeting(){
        String meetingId = mEdtMeetingId.getText().toString().trim();
        String pwd = mEdtMeetingPwd.getText().toString().trim();
        // Because of the trim, whitespace-only input counts as empty.
        if(meetingId==null||meetingId.isEmpty()){
            Toast.makeText(mContext, mContext.getString(R.string.hint_meeting_id), Toast.LENGTH_SHORT).show();
            return;
        }
        if(pwd==null||pwd.isEmpty()){
            Toast.makeText(mContext, mContext.getString(R.string.hint_meeting_pwd), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is not dismissed here; closing it is left to the listener.
        if(mListener!=null){
            mListener.join(meetingId,pwd);
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    public void onConfirmBtnClick() {
        if (mType == Type.LiveSearch) {
            searchLive();
        }else if(mType==Type.QuickJoin){
            joinMeeting();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the field that may hold focus, and this must happen
        // before super.dismiss removes the window.
        if(mType==Type.LiveSearch){
            SoftKeyboardUtils.hideSoftInput((Activity) mContext,mEtInput);
        }else if(mType==Type.QuickJoin){
            if(mEdtMeetingId.hasFocus()){
                SoftKeyboardUtils.hideSoftInput((Activity) mContext,mEdtMeetingId);
            }else {
                SoftKeyboardUtils.hideSoftInput((Activity) mContext,mEdtMeetingPwd);
            }
        }
        super.dismiss();
    }

    /**
     * INVISIBLE keeps the hint's space in the layout, so the dialog does not resize when it is
     * toggled.
     */
    public void showSearchHint(boolean show) {
        if (show) {
            mLlytHint.setVisibility(View.VISIBLE);
        } else {
            mLlytHint.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnInteractionListener(OnFragmentInteractionListener listener) {
        mListener = listener;
    }

}
