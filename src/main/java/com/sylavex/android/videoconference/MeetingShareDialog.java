/*
 * Bottom-sliding dialog that shows share details for a meeting or a live stream: name, start time,
 * host, a link with its QR code, and for meetings also the ID and password, plus a copy-link
 * action. In onCreate a ViewStub is inflated with the meeting or the live info layout, chosen by
 * mType. For a meeting that is both open and live (getOpen() and getIsLive() equal 1), a tab bar
 * switches between a meeting page and a live page. The live page is inflated from a second stub on
 * the first switch, and showLivePage records which page is visible so copy uses the matching link.
 * mLiveLink comes from setLiveLink or, on the first live-tab tap, from the meeting.
 */
package com.sylavex.android.videoconference;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.tool.Common;
import com.sylavex.hsuimodule.utils.QrCodeUtils;
import com.sylavex.android.tool.VCUtils;

public class MeetingShareDialog extends Dialog implements View.OnClickListener{

    enum Type {
        MeetingShare, LiveShare
    }

    Context mContext;
    private Type mType;
    /**
     * Shown with its QR code on the first page and copied whenever the live tab is not showing.
     */
    private String mMeetingLink;
    /**
     * Link of the live page; filled by setLiveLink or lazily from mMeeting when the right tab is
     * tapped.
     */
    private String mLiveLink;

    TextView meetingName;
    TextView startTime;
    TextView meetingHost;

    private ViewStub mViewStub;
    private ViewStub mViewStub2;
    /**
     * Root returned by inflating the meeting info stub; stays null for LiveShare.
     */
    private View mMeetingView;
    /**
     * Root of the live page inflated into the second stub; null until showLiveShare first inflates
     * it.
     */
    private View mLiveView;

    private TextView mTvLeft;
    private TextView mTvRight;
    private View mVLineLeft;
    private View mVLineRight;
    /**
     * True while the live tab is shown; copy-link then copies mLiveLink instead of mMeetingLink.
     */
    private boolean showLivePage = false;

    LiveListData mLive;
    Meeting mMeeting;

    /**
     * No link is given, so copy-link shows the meeting_link_null message until a link exists.
     */
    public MeetingShareDialog(Context context, Type type, Meeting meeting) {
        super(context, R.style.LiveRequestDialog);
        mContext = context;
        mType = type;
        mMeeting = meeting;
    }

    /**
     * 此类初始化后Meeting时使用
     */
    public MeetingShareDialog(Context context, Type type, Meeting meeting, String link) {
        super(context, R.style.LiveRequestDialog);
        mContext = context;
        mType = type;
        mMeeting = meeting;
        mMeetingLink = link;
    }

    /**
     * 此类初始化后Live时使用
     */
    public MeetingShareDialog(Context context, Type type, LiveListData liveListData, String link) {
        // The link is stored in mMeetingLink, not mLiveLink; for LiveShare the copy branch taken
        // while showLivePage is false reads this field.
        super(context, R.style.LiveRequestDialog);
        mContext = context;
        mType = type;
        mLive = liveListData;
        mMeetingLink = link;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first so that the findViewById calls in initView find the
        // stubs.
        setContentView(R.layout.dlg_meeting_share);
        initWindow();
        initView();
    }

    private void initView() {
        // A ViewStub inflates only once and then leaves its parent; later setVisibility calls on
        // it act on the inflated view.
        mViewStub= findViewById(R.id.viewstub_share);
        if(mType==Type.LiveShare){
            mViewStub.setLayoutResource(R.layout.dlg_live_share_info);
            mViewStub.inflate();
        }else{
            mViewStub2=findViewById(R.id.viewstub_share_2);
            mViewStub.setLayoutResource(R.layout.dlg_meeting_share_info);
            mMeetingView=mViewStub.inflate();
        }

        if (mType == Type.LiveShare) {
            initViewOf2(null);
            initLiveShareView(null);
        } else {
            // Passing mMeetingView limits lookups to the meeting page, so shared ids on a later
            // live page do not collide; otherwise lookups search the whole window.
            if(mMeeting!=null&&mMeeting.getOpen()==1&&mMeeting.getIsLive()==1){
                initViewOf2(mMeetingView);
            }else{
                initViewOf2(null);
            }
            initMeetingShareView();
        }
    }

    /**
     * Binds meetingName, startTime and meetingHost, which initMeetingShareView and
     * initLiveShareView fill later, so this must run before them. Cancel and copy are found
     * through the dialog, which returns the first match in the window, while the info fields come
     * from rootView. Every text size is mScreenSize / 48, e.g. 1440 gives 30 px.
     */
    private void initViewOf2(View rootView){
        if(rootView==null){
            rootView=getWindow().getDecorView();
        }
        TextView cancelShare=findViewById(R.id.tv_cancel_share_meeting);  // 取消分享
        cancelShare.setOnClickListener(this);
        cancelShare.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/40);

        findViewById(R.id.iv_copy_link).setOnClickListener(this);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
        meetingName=rootView.findViewById(R.id.tv_meeting_name);
        startTime=rootView.findViewById(R.id.tv_start_time);
        meetingHost=rootView.findViewById(R.id.tv_host);
        TextView meetingLink=rootView.findViewById(R.id.tv_meeting_link);
        TextView tvMeetingName=rootView.findViewById(R.id.tv_meeting_name_title);
        TextView tvStartTime=rootView.findViewById(R.id.tv_start_time_title);
        TextView tvHost=rootView.findViewById(R.id.tv_host_title);
        TextView tvMeetingLink=rootView.findViewById(R.id.tv_meeting_link_title);
        ImageView mIvQrcode=rootView.findViewById(R.id.iv_qrcode);   // 二维码
        meetingName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        startTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        meetingHost.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        meetingLink.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        tvMeetingName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        tvStartTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        tvHost.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        tvMeetingLink.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);

        // With an empty link, the link text and QR image keep their layout defaults.
        if(!TextUtils.isEmpty(mMeetingLink)){
            meetingLink.setText(mMeetingLink);
            QrCodeUtils.showQrCode(mMeetingLink,mIvQrcode);
        }
    }

    private void initWindow() {
        Window window = getWindow();
        if (null != window) {
            // Anchors the dialog at the bottom with full width, wrapped height and a transparent
            // background, so only the layout's own shape shows.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.bottom_in_bottom_out_anim);
        }
    }

    private void initLiveShareView(View rootView) {
        if(rootView==null){
            rootView=getWindow().getDecorView();
        }

        TextView inviteCodeTitle=rootView.findViewById(R.id.tv_invite_code_title);
        TextView inviteCode=rootView.findViewById(R.id.tv_invite_code);
        inviteCodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        inviteCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);

        meetingName=rootView.findViewById(R.id.tv_meeting_name);
        startTime=rootView.findViewById(R.id.tv_start_time);
        meetingHost=rootView.findViewById(R.id.tv_host);
        if (mLive != null) {

            meetingName.setText(mLive.getMeetingName());

            // -1 is treated as no invitation code, so the field keeps its layout default.
            if (mLive.getInvitationCode() != -1) {
                inviteCode.setText(mLive.getInvitationCode() + "");
            }

            long time = VCUtils.getTimeMillis(mLive.getStartTime());

            // A non-positive result from getTimeMillis leaves the start time unset instead of
            // formatting it.
            if (time > 0) {
                startTime.setText(VCUtils.getTimeStr3(time));
            }
            meetingHost.setText(mLive.getCreatedUser());
        }

        if (!TextUtils.isEmpty(mLiveLink)) {
            TextView meetingLink=rootView.findViewById(R.id.tv_meeting_link);
            ImageView ivQrcode=rootView.findViewById(R.id.iv_qrcode);
            meetingLink.setText(mLiveLink);
            QrCodeUtils.showQrCode(mLiveLink,ivQrcode);
        }

        // Runs only when called from showLiveShare, which sets mLiveView before calling here; in
        // the onCreate path mLiveView is still null.
        if(mMeeting!=null&&mMeeting.getOpen()==1&&mLiveView!=null) {
            mLiveView.findViewById(R.id.llyt_title).setVisibility(View.GONE);
            if(mLiveView.findViewById(R.id.view_stub_title)!=null)
                mLiveView.findViewById(R.id.view_stub_title).setVisibility(View.VISIBLE);
            updateTitleBar(mLiveView);
        }
    }

    private void initMeetingAndLiveShareView(){

    }

    /**
     * The ID and password views are looked up in the whole window; the name, time and host views
     * come from the fields initViewOf2 set earlier.
     */
    private void initMeetingShareView() {
        TextView meetingId=  findViewById(R.id.tv_meeting_id);
        TextView meetingPwd=findViewById(R.id.tv_meeting_pwd);
        TextView tvMeetingIdTitle=findViewById(R.id.tv_meeting_id_title);
        TextView tvMeetingPwdTitle=findViewById(R.id.tv_meeting_pwd_title);
        meetingId.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        meetingPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        tvMeetingIdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        tvMeetingPwdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.mScreenSize/48);
        if (mMeeting != null) {

            meetingName.setText(mMeeting.getMeetingName());
            meetingId.setText(mMeeting.getMeetingId());

            long time = VCUtils.getTimeMillis(mMeeting.getStartTime());

            meetingPwd.setText(mMeeting.getPassword());

            if (time > 0) {
                startTime.setText(VCUtils.getTimeStr3(time));
            }
            meetingHost.setText(mMeeting.getCreatedUser().getDisplayName());

            // For open live meetings the single title is hidden and the tab bar is shown with the
            // meeting tab selected.
            if(mMeeting.getOpen()==1&&mMeeting.getIsLive()==1){
                findViewById(R.id.llyt_title).setVisibility(View.GONE);
                mViewStub.setVisibility(View.VISIBLE);
                updateTitleBar(mMeetingView);
            }
        }
    }

    /**
     * Each page has its own tab bar, so the tab fields are bound again from the given root. The
     * meeting page highlights the left tab in black with its underline; any other root highlights
     * the right tab.
     */
    private void updateTitleBar(View rootView){
        if(rootView.findViewById(R.id.view_stub_title)!=null)
            rootView.findViewById(R.id.view_stub_title).setVisibility(View.VISIBLE);
        mTvLeft=rootView.findViewById(R.id.tv_left);
        mTvRight=rootView.findViewById(R.id.tv_right);
        mVLineLeft=rootView.findViewById(R.id.view_line_left);
        mVLineRight=rootView.findViewById(R.id.view_line_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);


        if(rootView==mMeetingView){
            mTvLeft.setTextColor(Color.BLACK);
            mTvRight.setTextColor(getContext().getResources().getColor(R.color.black_color_80));
            mVLineLeft.setVisibility(View.VISIBLE);
            mVLineRight.setVisibility(View.INVISIBLE);
        }else{
            mTvRight.setTextColor(Color.BLACK);
            mTvLeft.setTextColor(getContext().getResources().getColor(R.color.black_color_80));
            mVLineLeft.setVisibility(View.INVISIBLE);
            mVLineRight.setVisibility(View.VISIBLE);
        }
    }

    private void showMeetingShare(){
        mViewStub.setVisibility(View.VISIBLE);
        // Hides the live page, whether or not it has been inflated.
        mViewStub2.setVisibility(View.GONE);
        if(mMeetingView!=null)
            updateTitleBar(mMeetingView);
    }

    public void showLiveShare(){
        // Only open live meetings have a live tab. A stub that still has a parent has not been
        // inflated yet, so the first call inflates and fills the live page, and later calls just
        // show it again.
        if(mMeeting!=null&&mMeeting.getOpen()==1&&mMeeting.getIsLive()==1){
            mViewStub.setVisibility(View.GONE);
            if(mViewStub2.getParent()!=null){
                mViewStub2.setLayoutResource(R.layout.dlg_live_share_info);
                mLiveView= mViewStub2.inflate();
                initViewOf2(mLiveView);
                initLiveShareView(mLiveView);
            }else{
                mViewStub2.setVisibility(View.VISIBLE);
            }
            if(mLiveView!=null)
                updateTitleBar(mLiveView);

            showLivePage=true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_copy_link:
            case R.id.tv_copy_link:
                // The copy source follows the visible page: mLiveLink on the live tab, otherwise
                // mMeetingLink, with the live or meeting wording chosen by mType.
                if(showLivePage){
                    if (!TextUtils.isEmpty(mLiveLink)) {
                        copyToClipBoard(mLiveLink);
                        Toast.makeText(mContext, R.string.live_link_copyed,Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.live_link_null,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if (mType == Type.LiveShare) {
                        if (!TextUtils.isEmpty(mMeetingLink)) {
                            copyToClipBoard(mMeetingLink);
                            Toast.makeText(mContext, R.string.live_link_copyed,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.live_link_null,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if (!TextUtils.isEmpty(mMeetingLink)) {
                            copyToClipBoard(mMeetingLink);
                            Toast.makeText(mContext, R.string.meeting_link_copyed,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.meeting_link_null,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.tv_cancel_share_meeting:
                dismiss();
                break;
            case R.id.tv_left:
                showMeetingShare();
                showLivePage=false;
                break;
            case R.id.tv_right:
                // The link is fetched before showLiveShare so that the first inflation of the live
                // page can show it and its QR code.
                if(TextUtils.isEmpty(mLiveLink)) {
                    mLiveLink = mMeeting.getLiveLink();
                }
                showLiveShare();
                break;
        }
    }

    private void copyToClipBoard(String content){
        // Replaces the system clipboard's primary clip with the content as plain text.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clib=ClipData.newPlainText("Label",content);
        cmb.setPrimaryClip(clib);
    }

    public void setLiveData(LiveListData listData) {
        // Read only in initLiveShareView, which runs in onCreate for LiveShare or on the first
        // inflation of the live tab, so set it before those.
        mLive = listData;
    }

    public void setLiveLink(String liveLink) {
        // Also read when the live page is first filled, and on every copy while the live tab is
        // shown.
        mLiveLink = liveLink;
    }
}
