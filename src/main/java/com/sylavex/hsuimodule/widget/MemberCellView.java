/*
 * Shows one meeting member as a tile: a CameraView for live video sits beneath an inflated
 * overlay. The overlay holds the name, a mic badge, a scale button, a status panel for members who
 * have not joined, a placeholder panel for joined members without normal video, and a warning
 * strip. setMemberInfo picks among these from the member's status and network status. index and
 * displayMode, fixed by the three-argument constructor, decide backgrounds, whether the scale
 * button shows, and how setSize scales text and icons against the tile height. With the
 * one-argument constructor, index is 0 and displayMode is null.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.Net_Status;
import com.sylavex.android.hsdatabean.video.Status;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.bean.Settings;
import com.sylavex.hssdk.bean.UserMember;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import app.view.CameraView;

public class MemberCellView extends FrameLayout {

    /**
     * Public, and also returned by getCellView. setMemberInfo writes the member's data source ID
     * and participant ID into it, and resets them to "" and -2 whenever video is hidden.
     */
    public CameraView videoView;
    private MemberInfo memberInfo;
    private View displayView;
    private TextView nameText, statusText, robotText, warnText;
    private ImageView inviteAgainImage, scaleImage, robotImage, banMicImage, backgroundImage;
    private LinearLayout warnLayout, statusLayout, status1Layout, robotLayout;
    private CellViewCallback callback;
    /**
     * Both overlay buttons share this listener and are told apart by view id. Re-invite sends a
     * one-element UserMember array built from the bound member's user name and display name. The
     * scale press is forwarded only when a callback has been set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.img_inviteagain_status1) {
                GBLog.i("CellView", "[user operation]click invite again");
                HeyShareSdk.getVideoCtrl().inviteUsers(new UserMember[]{new UserMember(memberInfo.getUserName(),
                        memberInfo.getDisplayName())}, true);
            } else if (id == R.id.img_scale) {
                GBLog.i("CellView", "[user operation]click scale");
                if (callback != null) {
                    callback.onScaleClicked(memberInfo);
                }
            }
        }
    };
    /**
     * Tile position. Index 0 gets the big background, the scale button outside FOR_SCREEN, and its
     * own size ratios, and it is never passed on by onSelect. displayMode has no setter; when it
     * is null, every mode test below falls to its else branch.
     */
    private int index;
    private Settings.DisplayMode displayMode;

    public MemberCellView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The video view is added first so the overlay, added second, draws over it. It stays
        // invisible until a joined member with NORMAL network status is bound.
        videoView = new CameraView(getContext());
        addView(videoView, new FrameLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setVisibility(INVISIBLE);
        displayView = LayoutInflater.from(getContext()).inflate(R.layout.displayview, null);
        addView(displayView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        robotLayout = (LinearLayout) displayView.findViewById(R.id.llyt_robot);
        statusLayout = (LinearLayout) displayView.findViewById(R.id.llyt_status);
        status1Layout = (LinearLayout) displayView.findViewById(R.id.llyt_status1);
        warnLayout = (LinearLayout) displayView.findViewById(R.id.llyt_warn);
        robotImage = (ImageView) displayView.findViewById(R.id.img_robot);
        robotText = (TextView) displayView.findViewById(R.id.txt_robot);
        statusText = (TextView) displayView.findViewById(R.id.txt_status);
        inviteAgainImage = (ImageView) displayView.findViewById(R.id.img_inviteagain_status1);
        nameText = (TextView) displayView.findViewById(R.id.txt_name);
        warnText = (TextView) displayView.findViewById(R.id.txt_warn);
        scaleImage = (ImageView) displayView.findViewById(R.id.img_scale);
        banMicImage = (ImageView) displayView.findViewById(R.id.img_banmic);
        backgroundImage = (ImageView) displayView.findViewById(R.id.img_bg);
        inviteAgainImage.setOnClickListener(clickListener);
        scaleImage.setOnClickListener(clickListener);

    }

    public CameraView getCellView() {
        return videoView;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setCellViewCallback(CellViewCallback callback) {
        this.callback = callback;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;

        // An empty tile hides every overlay part and detaches the video with "" and -2, then picks
        // a background by mode.
        if (memberInfo == null) {
            robotLayout.setVisibility(INVISIBLE);
            statusLayout.setVisibility(INVISIBLE);
            nameText.setText("");
            banMicImage.setVisibility(INVISIBLE);
            scaleImage.setVisibility(View.INVISIBLE);
            videoView.setVisibility(INVISIBLE);
            videoView.setSourceID("");
            videoView.setParticipantId(-2);
            // In NORMAL mode, index 0 gets the big image and other indexes the small one.
            // FOR_SCREEN uses the quarter image, and any other mode clears it.
            if (displayMode == Settings.DisplayMode.NORMAL) {
                if (index == 0) {
                    backgroundImage.setImageResource(R.drawable.bg_big_one);
                } else {
                    backgroundImage.setImageResource(R.drawable.bg_small_five);
                }
                backgroundImage.setVisibility(VISIBLE);
            } else if (displayMode == Settings.DisplayMode.FOR_SCREEN) {
                backgroundImage.setImageResource(R.drawable.bg_quarter);
                backgroundImage.setVisibility(VISIBLE);
            } else {
                backgroundImage.setImageBitmap(null);
                backgroundImage.setVisibility(INVISIBLE);
            }
            this.setBackgroundResource(R.drawable.video_shape1);
        } else {
            // The name is padded with two spaces on each side.
            nameText.setText("  " + memberInfo.getDisplayName() + "  ");

            // MAX and PIC_IN_PIC use the same video_shape1 frame as an empty tile; the other modes
            // use video_shape.
            if (displayMode == Settings.DisplayMode.MAX || displayMode == Settings.DisplayMode.PIC_IN_PIC) {
                this.setBackgroundResource(R.drawable.video_shape1);
            } else {
                this.setBackgroundResource(R.drawable.video_shape);
            }

            // The scale button shows at any index in FOR_SCREEN; otherwise it shows only on index
            // 0, and never in PIC_IN_PIC. For example, index 0 in MAX shows the pressed image,
            // while index 2 in NORMAL hides the button.
            if (displayMode == Settings.DisplayMode.FOR_SCREEN || (index == 0
                    && displayMode != Settings.DisplayMode.PIC_IN_PIC)) {
                scaleImage.setVisibility(VISIBLE);
                if (displayMode == Settings.DisplayMode.MAX) {
                    scaleImage.setImageResource(R.drawable.btn_scale_pressed);
                } else {
                    scaleImage.setImageResource(R.drawable.btn_scale);
                }
            } else {
                scaleImage.setVisibility(View.INVISIBLE);
            }
            // For a non-content joined member, getStatusCtrl() is read without a null check, so
            // such a member is expected to carry one. Content members short-circuit and never show
            // the mic badge.
            if (memberInfo.getStatus() == Status.JOINED) {
                statusLayout.setVisibility(INVISIBLE);
                if (!memberInfo.isContent() && memberInfo.getStatusCtrl().isMicMute()) {
                    banMicImage.setVisibility(VISIBLE);
                } else {
                    banMicImage.setVisibility(INVISIBLE);
                }

                // Only NORMAL network status shows live video. The background and placeholder are
                // hidden, and the member's source ID, participant ID and content flag are bound to
                // the video view.
                if (memberInfo.getNet_status() == Net_Status.NORMAL) {
                    backgroundImage.setImageBitmap(null);
                    backgroundImage.setVisibility(INVISIBLE);
                    robotLayout.setVisibility(INVISIBLE);
                    videoView.setVisibility(VISIBLE);
                    videoView.setSourceID(memberInfo.getDataSourceID());
                    videoView.setParticipantId(memberInfo.getParticipantId());
                    videoView.setContent(memberInfo.isContent());
                } else {
                    backgroundImage.setVisibility(VISIBLE);
                    backgroundImage.setImageResource(R.drawable.bg_whole2);
                    robotLayout.setVisibility(VISIBLE);
                    videoView.setVisibility(INVISIBLE);
                    videoView.setSourceID("");
                    videoView.setParticipantId(-2);
                    // Other network statuses show the placeholder instead. LOADING and any
                    // unlisted status share the no-signal text; LOST, LOADING and
                    // CONTENTONLY_UNSEND share the network image.
                    if (memberInfo.getNet_status() == Net_Status.LOST) {
                        robotText.setText(R.string.status_network_limit);
                        robotImage.setImageResource(R.drawable.robot_network);
                    } else if (memberInfo.getNet_status() == Net_Status.LOADING) {
                        robotText.setText(R.string.status_no_signal);
                        robotImage.setImageResource(R.drawable.robot_network);
                    } else if (memberInfo.getNet_status() == Net_Status.CONTENTONLY_UNSEND) {
                        robotText.setText(R.string.status_content_prepare);
                        robotImage.setImageResource(R.drawable.robot_network);
                    } else if (memberInfo.getNet_status() == Net_Status.VIDEO_MUTE) {
                        robotText.setText(R.string.status_camera_close);
                        robotImage.setImageResource(R.drawable.robot_camera);
                    } else if (memberInfo.getNet_status() == Net_Status.AUDIO_MODE) {
                        robotText.setText(R.string.status_voice_mode);
                        robotImage.setImageResource(R.drawable.img_voice_mode);
                    } else {
                        robotText.setText(R.string.status_no_signal);
                        robotImage.setImageResource(R.drawable.robot_network);
                    }
                }
            } else {
                // Not joined: the video is detached and the status panel is shown. BUSY and
                // TIMEOUT show status1Layout, while INVITING hides it. Any other status leaves
                // statusText and status1Layout as the previous binding set them.
                banMicImage.setVisibility(INVISIBLE);
                robotLayout.setVisibility(INVISIBLE);
                backgroundImage.setVisibility(VISIBLE);
                backgroundImage.setImageResource(R.drawable.bg_whole2);
                videoView.setVisibility(INVISIBLE);
                videoView.setSourceID("");
                videoView.setParticipantId(-2);
                statusLayout.setVisibility(VISIBLE);
                if (memberInfo.getStatus() == Status.BUSY) {
                    status1Layout.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.status_busy));
                } else if (memberInfo.getStatus() == Status.INVITING) {
                    status1Layout.setVisibility(View.GONE);
                    statusText.setText(getResources().getString(R.string.status_inviting));
                } else if (memberInfo.getStatus() == Status.TIMEOUT) {
                    status1Layout.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.status_timeout));
                }
            }
        }
    }

    /**
     * Clears the video source and removes both children, the video view and the overlay. initViews
     * is not run again, so the fields still refer to the detached views.
     */
    public void reset() {
        if (videoView != null) {
            videoView.setSourceID("");
        }
        this.removeAllViews();
    }

    public void onSelect() {
        // Only a joined member on a non-zero index outside FOR_SCREEN is reported. Taps on index
        // 0, on an empty tile or on an inviting member are ignored.
        if (memberInfo != null && memberInfo.getStatus() == Status.JOINED
                && index != 0 && displayMode != Settings.DisplayMode.FOR_SCREEN) {
            if (callback != null) {
                callback.onCellSelected(memberInfo);
            }
        }
    }

    public void setSize(int verdoeWidth, int videoHeight) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(verdoeWidth, videoHeight);
        // The casts assume these three views have RelativeLayout.LayoutParams in the inflated
        // layout. They sit outside the try, so a mismatch throws from setSize.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) banMicImage.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) scaleImage.getLayoutParams();
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) warnLayout.getLayoutParams();
        float textsize;
        // Every size is an integer division of the height, converted to float only for text. At
        // height 360 on index 0 in MAX, text is 20 px, icons are 40 and the warning strip is 30. A
        // smaller tile of height 120 gets text 20 and icons 30, and keeps its warning-strip
        // height.
        if (displayMode == Settings.DisplayMode.MAX || displayMode == Settings.DisplayMode.PIC_IN_PIC) {
            if (index == 0) {
                textsize = videoHeight / 18;
                int size = videoHeight / 9;
                lp2.height = size;
                lp2.width = size;
                lp1.height = size;
                lp1.width = size;
                lp3.height = videoHeight / 12;
            } else {
                textsize = videoHeight / 6;
                int size = videoHeight / 4;
                lp2.height = size;
                lp2.width = size;
                lp1.height = size;
                lp1.width = size;
            }

        } else if (displayMode == Settings.DisplayMode.NORMAL) {
            // The NORMAL main tile differs from MAX only in icon size: height / 8 instead of / 9.
            if (index == 0) {
                textsize = videoHeight / 18;
                int size = videoHeight / 8;
                lp2.height = size;
                lp2.width = size;
                lp1.height = size;
                lp1.width = size;
                lp3.height = videoHeight / 12;
            } else {
                textsize = videoHeight / 6;
                int size = videoHeight / 4;
                lp2.height = size;
                lp2.width = size;
                lp1.height = size;
                lp1.width = size;
            }
        } else if (displayMode == Settings.DisplayMode.FOR_SCREEN) {
            textsize = videoHeight / 12;
            int size = videoHeight / 6;
            lp2.height = size;
            lp2.width = size;
            lp1.height = size;
            lp1.width = size;
            lp3.height = videoHeight / 8;
        } else {
            // Other modes, including a null displayMode, use a fixed 20 px text. The three params
            // fetched above are applied again unchanged.
            textsize = 20;
        }
        try {
            robotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            warnLayout.setLayoutParams(lp3);
            banMicImage.setLayoutParams(lp1);
            scaleImage.setLayoutParams(lp2);
            // The video view and the overlay receive the same params instance, so both get the
            // size passed in.
            videoView.setLayoutParams(lp);
            displayView.setLayoutParams(lp);
        } catch (Throwable throwable) {
            GBLog.e("CellView", "setSize Throwable:" + throwable.toString());
        }
    }

    public void setWarn(boolean show, String string) {
        // Does nothing when the strip is missing. Showing with an empty string still shows the
        // strip. Hiding uses GONE, so the strip takes no space, unlike the other overlay parts,
        // which use INVISIBLE.
        if (warnLayout == null) {
            return;
        }

        if (!show) {
            warnText.setText("");
            warnLayout.setVisibility(View.GONE);
        } else {
            warnLayout.setVisibility(View.VISIBLE);
            warnText.setText(string);
        }
    }

    /**
     * onCellSelected comes only from onSelect, and onScaleClicked only from the scale button; both
     * receive the currently bound member.
     */
    public interface CellViewCallback {
        void onCellSelected(MemberInfo memberInfo);

        void onScaleClicked(MemberInfo memberInfo);
    }

    /**
     * index and displayMode have no setters, so they stay fixed for the tile's life. initViews
     * does not read them; setMemberInfo, setSize and onSelect do.
     */
    public MemberCellView(Context context, int index, Settings.DisplayMode displayMode) {
        super(context);
        this.index = index;
        this.displayMode = displayMode;
        initViews();
    }


}
