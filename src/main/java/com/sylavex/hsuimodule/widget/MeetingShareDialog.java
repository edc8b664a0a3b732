/*
 * Shows a dialog anchored to the bottom of the screen with share details for either a meeting or a
 * live session: name, start time, host, a link with its QR code, and either a meeting id and
 * password or an invitation code. onCreate sets the base layout and measures the screen to get
 * baseSize. It then sizes the window, inflates the layout for the chosen type into a ViewStub, and
 * binds the data. Every text size is a fraction of baseSize in pixels. When width exceeds height,
 * the window becomes roughly square and several constraints are rearranged. The copy controls put
 * the link on the clipboard, and the cancel control dismisses the dialog.
 */
package com.sylavex.hsuimodule.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.utils.CommonUtils;
import com.sylavex.hsuimodule.utils.QrCodeUtils;

public class MeetingShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Decides which info layout setupShareInfo inflates and whether live or meeting data is bound.
     */
    public enum Type{
        MeetingShare,LiveShare
    }
    Context context;
    private Type type;
    /**
     * Only one of liveListData and meeting is set, depending on the constructor; the other stays
     * null, and the bind methods skip filling data when theirs is null.
     */
    LiveListData liveListData;
    Meeting meeting;
    private int screenWidth;
    private int screenHeight;
    /**
     * Reference size from CommonUtils; text sizes are baseSize/40, /42 or /48 pixels, using
     * integer division.
     */
    private int baseSize;
    private String link;
    /**
     * These three views are assigned in initViews and written by both bind methods, so initViews
     * must run before either bind method.
     */
    TextView meetingNameView;
    TextView startTimeView;
    TextView hostView;
    public MeetingShareDialog(Context context,Type type,LiveListData liveListData,String link) {
        super(context,R.style.BottomDialogDim);
        this.context=context;
        this.type=type;
        this.liveListData=liveListData;
        this.link=link;
    }
    public MeetingShareDialog(Context context,Type type,Meeting meeting,String link) {
        // The cast makes the null match the LiveListData constructor rather than recursively
        // calling this one.
        this(context,type,(LiveListData)null,link);
        this.meeting=meeting;
    }
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        baseSize= CommonUtils.getBaseSize(context,screenWidth,screenHeight );
        if (screenWidth>screenHeight){
            // The compound assignment truncates back to int, so 1000 becomes 900 and 1001 becomes
            // 900 (from 900.9).
            baseSize*=0.9;
        }
    }

    private void bindLiveInfo() {
        TextView tv_invite_code_title = findViewById(R.id.tv_invite_code_title);
        TextView tv_invite_code = findViewById(R.id.tv_invite_code);
        // With baseSize 960, both labels get 960/48 = 20 px text.
        tv_invite_code_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseSize/48);
        tv_invite_code.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseSize/48);
        if(liveListData!=null) {
            meetingNameView.setText(liveListData.getMeetingName());
            // Concatenating with an empty string passes text to setText, whatever type the
            // invitation code has.
            tv_invite_code.setText(""+liveListData.getInvitationCode());
            long startTime = CommonUtils.parseTime(liveListData.getStartTime());
            // A non-positive parse result leaves the start time view with whatever text the layout
            // gives it.
            if (startTime>0) {
                startTimeView.setText(CommonUtils.formatTime(startTime));
            }
            hostView.setText(liveListData.getCreatedUser());
        }
    }

    private void bindMeetingInfo() {
        TextView tv_meeting_id = findViewById(R.id.tv_meeting_id);
        TextView tv_meeting_pwd = findViewById(R.id.tv_meeting_pwd);
        TextView tv_meeting_id_title = findViewById(R.id.tv_meeting_id_title);
        TextView tv_meeting_pwd_title = findViewById(R.id.tv_meeting_pwd_title);
        tv_meeting_id.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseSize/48);
        tv_meeting_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseSize/48);
        tv_meeting_id_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseSize/48);
        tv_meeting_pwd_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseSize/48);
        if(meeting!=null) {
            meetingNameView.setText(meeting.getMeetingName());
            tv_meeting_id.setText(meeting.getMeetingId());
            long startTime = CommonUtils.parseTime(meeting.getStartTime());
            tv_meeting_pwd.setText(meeting.getPassword());
            if (startTime>0) {
                startTimeView.setText(CommonUtils.formatTime(startTime));
            }
            // The meeting path reads the host from a nested user object, so getCreatedUser must
            // not be null here.
            hostView.setText(meeting.getCreatedUser().getDisplayName());
        }
    }
    private void setupShareInfo() {
        // The stub is inflated before initViews and the bind methods look up views, so ids from
        // the chosen layout exist by then; a ViewStub can be inflated only once.
        ViewStub viewStub=findViewById(R.id.viewstub_share);
        if(type==Type.LiveShare){
            viewStub.setLayoutResource(R.layout.dlg_live_share_info);
            viewStub.inflate();
        }else if(type==Type.MeetingShare) {
            viewStub.setLayoutResource(R.layout.dlg_meeting_share_info);
            viewStub.inflate();
        }

        initViews();
        // Any type other than LiveShare takes the meeting binding path.
        if(type==Type.LiveShare){
            bindLiveInfo();
         }else{
            bindMeetingInfo();
        }

    }

    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseSize/42);
        TextView tv_reverse_meeting = findViewById(R.id.tv_cancel_share_meeting);
        tv_reverse_meeting.setOnClickListener(this);
        tv_reverse_meeting.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/40);
        ImageView iv_copy = findViewById(R.id.iv_copy_link);
        iv_copy.setOnClickListener(this);
        TextView tv_copy = findViewById(R.id.tv_copy_link);
        tv_copy.setOnClickListener(this);

        meetingNameView = findViewById(R.id.tv_meeting_name);
        startTimeView = findViewById(R.id.tv_start_time);
        hostView = findViewById(R.id.tv_host);
        TextView tv_meeting_link = findViewById(R.id.tv_meeting_link);
        TextView tv_meeting_name_title = findViewById(R.id.tv_meeting_name_title);
        TextView tv_start_time_title = findViewById(R.id.tv_start_time_title);
        TextView tv_host_title = findViewById(R.id.tv_host_title);
        TextView tv_meeting_link_title = findViewById(R.id.tv_meeting_link_title);
        ImageView iv_qr_code = findViewById(R.id.iv_qrcode);
        meetingNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        startTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        hostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        tv_meeting_link.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        tv_meeting_name_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        tv_start_time_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        tv_host_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        tv_meeting_link_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize/48);
        // With a null or empty link, the link text and QR image keep their layout defaults.
        if(!TextUtils.isEmpty(link)){
            tv_meeting_link.setText(link);
            QrCodeUtils.showQrCode(link,iv_qr_code);
        }
        // In landscape, the cancel control is hidden and collapsed to zero height, the share card
        // takes 80% of the height, the bottom space takes 20%, and the copy icon takes 10% of the
        // width.
        if(screenWidth>screenHeight){
            tv_reverse_meeting.setVisibility(View.INVISIBLE);
            ConstraintLayout.LayoutParams params_rm= (ConstraintLayout.LayoutParams) tv_reverse_meeting.getLayoutParams();
            params_rm.height=0;
            params_rm.topToBottom=ConstraintLayout.LayoutParams.PARENT_ID;
            params_rm.dimensionRatio=null;
            ConstraintLayout.LayoutParams params_si= (ConstraintLayout.LayoutParams) findViewById(R.id.cardview_share_info).getLayoutParams();
            params_si.matchConstraintPercentHeight=0.8f;
            params_si.dimensionRatio=null;
            ConstraintLayout.LayoutParams params_sb= (ConstraintLayout.LayoutParams) findViewById(R.id.space_bottom).getLayoutParams();
            params_sb.matchConstraintPercentHeight=0.2f;
            params_sb.dimensionRatio=null;
            ConstraintLayout.LayoutParams params_ic= (ConstraintLayout.LayoutParams) iv_copy.getLayoutParams();
            params_ic.matchConstraintPercentWidth=0.1f;
            ConstraintLayout.LayoutParams params_tc= (ConstraintLayout.LayoutParams) tv_copy.getLayoutParams();
            tv_copy.setTextColor(Color.WHITE);
            // The copy text is made white because the icon background view is removed in this
            // layout.
            findViewById(R.id.view_ic_background).setVisibility(View.GONE);
        }

    }

    private void setupWindow() {
        // 获取窗口属性，设置为底部弹出
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            if (screenWidth>screenHeight){
                // For a 1920x1080 screen with a 60 px status bar, the window is 1080 wide and 1020
                // tall.
                params.height = screenHeight-CommonUtils.getStatusBarHeight(context);
                params.width = screenHeight;
            }else{
                // In portrait, the window spans the full width and is only as tall as its content.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            window.setAttributes(params);
            window.setWindowAnimations(R.style.bottom_in_bottom_out_anim);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The icon and the text share one handler, so both copy the same link.
        if (id == R.id.iv_copy_link || id == R.id.tv_copy_link) {
            if (!TextUtils.isEmpty(link)) {
                copyToClipboard(link);
                Toast.makeText(context, R.string.live_link_copyed, Toast.LENGTH_SHORT).show();
            } else {
                // Without a link, nothing is copied and only the failure message is shown.
                Toast.makeText(context, R.string.get_live_link_fail, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_cancel_share_meeting) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so findViewById can resolve views. initScreenSize must
        // precede setupWindow and setupShareInfo, which read screenWidth, screenHeight and
        // baseSize.
        setContentView(R.layout.dlg_meeting_share_in_meeting);
        initScreenSize();
        setupWindow();
        setupShareInfo();
    }

    private void copyToClipboard(String link) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds plain text under a fixed label; only the link is pasted.
        ClipData clip = ClipData.newPlainText("Label", link);
        clipboard.setPrimaryClip(clip);
    }
}
