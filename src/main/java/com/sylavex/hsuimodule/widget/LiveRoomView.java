/*
 * Shows one live broadcast room, either full-screen landscape or portrait, chosen once at
 * construction: it plays the stream, lists chat messages, shows audience counts and drives the
 * quality and speech controls. After construction the host calls updateSize to give the pixel
 * sizes that every layout and text size derives from, then setData, which stores the LiveData,
 * takes the SDK's chat history, settles on a quality whose URL exists and starts playback.
 * Playback runs FlvPlayer.play on a StreamPlayThread, which reports success or its error code back
 * as handler messages. Public setters, the SDK refresh callbacks and the play thread all post
 * numeric codes to uiHandler, so widget changes happen on the thread that built the view. Clicks
 * from both layouts go through one shared listener that dispatches by view id and forwards
 * navigation, sharing and speech requests to the host's LiveMenuCallback.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.activity.LiveActivity;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hsuimodule.util.KeyboardHelper;
import com.sylavex.hsuimodule.widget.LiveQualitySelectDialog.LiveQuality;
import com.sylavex.jni.FlvPlayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The inflated layout is added as this LinearLayout's only child, filling it; most fields below
 * are bound from it, and some exist in only one orientation.
 */
public class LiveRoomView  extends LinearLayout {

    /**
     * Read by the join button click to pick action 1 (Normal) or 2 (ING); updated by the
     * constructor, setJoinStatus and setRequestStatus.
     */
    LiveActivity.SpeechStatus speechStatus;
    /**
     * Created in initViews with the no-argument Handler constructor, so it runs on the looper of
     * the thread that builds the view; see handleMessage for the meaning of each code.
     */
    Handler uiHandler;
    Context context;
    private View rootView;
    private SurfaceView videoSurface;
    private LinearLayout rightPanel;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Thread currently blocked in FlvPlayer.play; stopPlayback interrupts it while it is alive and
     * drops the reference.
     */
    StreamPlayThread playThread;
    /**
     * Appended at the end of the list when appendMessages is given a null array.
     */
    private LiveReceiveMsg pendingMessage;

    private LinearLayout controlLayout;
    private LiveBarrageAdapter messageAdapter;
    private TextView hostText, peopleCountText, discussText, numText, watchCountText, statusText,
            subtitleText, titleText, endedText, qualityButton, qualityOneText, qualityTwoText, qualityThreeText;
    /**
     * Null means playback has been released, which isPlayerReleased reports; startPlayback
     * replaces it with a fresh instance each time.
     */
    FlvPlayer flvPlayer;

    private LinearLayout arrowLayout;
    private ImageView arrowImage;
    private ImageView landBackButton;
    private MediaPlayer mediaPlayer;

    /**
     * Fixed at construction; it decides which layout was inflated, so views such as qualityButton
     * (landscape) or qualityOneText (portrait) are only touched behind this flag or by clicks that
     * only that layout produces.
     */
    private boolean isLandscape = false;
    /**
     * Set back to true when the open or close animation of the right panel finishes.
     */
    private boolean animationDone = true;
    /**
     * screenWidth and screenHeight are pixels from updateSize and stay 0 until it is called;
     * inputHeight is 8% of the portrait height and sizes the comment dialog.
     */
    private int portraitWidth, landscapeWidth, screenWidth, screenHeight, inputHeight;
    private LiveData liveData;
    private View topBar;
    private LinearLayout bottomBar;
    private ListView listView;
    private EditText commentInput;
    private ImageView backButton, landButton, joinButton, sendButton;
    private LinearLayout endedLayout, spaceLayout;
    /**
     * Tracks whether the landscape overlays and chat panel are showing; toggled by tapping the
     * video area and cleared by handler message 4.
     */
    private boolean rightPanelShown = false;
    /**
     * Field initializers run before the constructor body, so initViews shows 0 here; later values
     * come from updateAudienceCount.
     */
    private int onlineCount = 0;

    /**
     * QUALITY_2 matches the portrait layout, which starts with qualityTwoText highlighted;
     * refreshQualityLabel may move it to another quality if this one has no URL.
     */
    private LiveQuality currentQuality = LiveQuality.QUALITY_2;
    private MeetingShareDialog shareDialog;
    /**
     * Chat history in display order, oldest first: older pages are inserted at index 0 and the
     * pull-to-refresh request uses the id of element 0 as its anchor.
     */
    private List<LiveReceiveMsg> messages;

    /**
     * speechStatus is stored before initViews because initViews picks the join button icon from
     * it.
     */
    public LiveRoomView(Context context, boolean isLand, LiveActivity.SpeechStatus status) {
        super(context);

        this.context = context;
        this.isLandscape = isLand;
        speechStatus = status;
        initViews(isLand);
        return;

    }
    /**
     * true puts the right panel in its expanded state (landscape width, controls visible, right
     * arrow icon), false in its collapsed state. The cast assumes rightPanel sits in a
     * RelativeLayout; any other parent throws ClassCastException.
     */
    private void setParams(boolean b) {
        if(b){
            arrowImage.setImageResource(R.drawable.btn_land_right);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightPanel.getLayoutParams();
            params.width = landscapeWidth;
            rightPanel.setLayoutParams(params);
            controlLayout.setVisibility(VISIBLE);
        }else{
            arrowImage.setImageResource(R.drawable.btn_land_left);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightPanel.getLayoutParams();
            params.width = portraitWidth;
            rightPanel.setLayoutParams(params);
            controlLayout.setVisibility(View.GONE);
        }

    }

    /**
     * When the opening animation ends, applies the expanded size and then clears the animation, so
     * the panel's final position comes from its layout params alone.
     */
    Animation.AnimationListener openAniListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setParams(true);

            rightPanel.clearAnimation();
            animationDone = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Counterpart of openAniListener that applies the collapsed size when the closing animation
     * ends.
     */
    Animation.AnimationListener closeAniListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setParams(false);
            rightPanel.clearAnimation();
            animationDone = true;

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * A null argument only logs and returns, keeping any earlier data. Otherwise it fills the
     * header texts, loads chat, fixes the quality and restarts playback; any Throwable along the
     * way is logged and swallowed, which can leave the view partly updated.
     */
    public void setData(LiveData data) {
        GBLog.i(TXT_TAG, "setData !!!!");
        try {
            if (null == data) {
                GBLog.i(TXT_TAG, "liveData == null !!!");
                return;
            }
            liveData = data;

            hostText.setText(data.getCreatedDisplayName());

            titleText.setText(data.getMeetingName());

            if (isLandscape) {
                // Landscape wraps the count in the web_left and web_right strings, portrait shows
                // the bare number; refreshMessageList replaces this "0" a few lines later with the
                // message count.
                peopleCountText.setText(getContext().getResources().getString(R.string.web_left) + "0" + getContext().getResources().getString(R.string.web_right));
            } else {
                subtitleText.setText(data.getMeetingName());

                if ("living".equalsIgnoreCase(data.getLiveStatus())) {
                } else if ("waiting".equalsIgnoreCase(data.getLiveStatus())) {
                } else if ("end".equalsIgnoreCase(data.getLiveStatus())) {
                }
                peopleCountText.setText("0");
            }

            // Takes the SDK's chat history as this view's message list; the cast assumes clone()
            // returns a List of LiveReceiveMsg.
            messages = (List<LiveReceiveMsg>) HeyShareSdk.getLiveCtrl().getChatMessages().clone();
            refreshMessageList();
            // Scrolls to the newest message, which is last because the list is oldest first.
            if (null != messageAdapter && messageAdapter.getCount() > 0) {
                listView.setSelection(messageAdapter.getCount() - 1);
            }
            // Must run before startPlayback: it may switch currentQuality to a quality whose URL
            // exists, and startPlayback reads currentQuality to choose the URL.
            refreshQualityLabel();
            startPlayback();

        } catch (Throwable ex) {
            GBLog.e(TXT_TAG, "Throwable: " + ThrowableFormatter.getStackTrace(ex));
        }
    }

    /**
     * Only posts a code (84 Normal, 85 Null, 86 ING) that swaps the join icon, so it may be called
     * from another thread; any other status changes speechStatus without touching the icon.
     */
    public void setJoinStatus(LiveActivity.SpeechStatus status) {
        GBLog.i(TXT_TAG, "setJoinStatus !!!!");
        speechStatus = status;
        if (status == LiveActivity.SpeechStatus.Normal) {
            uiHandler.sendEmptyMessage(84);
        } else if (status == LiveActivity.SpeechStatus.Null) {
            uiHandler.sendEmptyMessage(85);
        } else if (status == LiveActivity.SpeechStatus.ING) {
            uiHandler.sendEmptyMessage(86);
        }
    }

    public void setMenuCallback(LiveMenuCallback callback) {
        menuCallback = callback;
    }

    private LiveMenuCallback menuCallback;

    /**
     * Like setJoinStatus but also shows a toast: 82 for Normal, 83 for Null; ING only updates the
     * field.
     */
    public void setRequestStatus(LiveActivity.SpeechStatus status) {
        GBLog.i(TXT_TAG, "setRequestStatus !!!!");
        speechStatus = status;
        if (status == LiveActivity.SpeechStatus.Normal) {
            uiHandler.sendEmptyMessage(82);
        } else if (status == LiveActivity.SpeechStatus.Null) {
            uiHandler.sendEmptyMessage(83);
        }

    }

    /**
     * loadingView is inflated lazily by showLoading, so a null here means the overlay was never
     * shown.
     */
    private void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(GONE);
        }
    }


    /**
     * Keeps currentQuality when its URL exists; otherwise falls back in the order LHD (QUALITY_3),
     * LUD (QUALITY_4), plain FLV (QUALITY_0), LSD (QUALITY_2), LLD (QUALITY_1), then the m3u8 URL
     * (QUALITY_DEFAULT), and QUALITY_DEFAULT's Null when none exist. Example: QUALITY_2 with an
     * empty LSD URL but a non-empty LHD URL becomes QUALITY_3 and, in landscape, the button reads
     * live_quality_3.
     */
    private void refreshQualityLabel() {
        if(null == liveData){
            return;
        }
        String url = getPlayUrl(currentQuality);
        if(TextUtils.isEmpty(url)){
            url = null;
            if(!TextUtils.isEmpty(liveData.getPlayFlvUrlLHD())){
                url = liveData.getPlayFlvUrlLHD();
                currentQuality = LiveQuality.QUALITY_3;
            }else if(!TextUtils.isEmpty(liveData.getPlayFlvUrlLUD())){
                url = liveData.getPlayFlvUrlLUD();
                currentQuality = LiveQuality.QUALITY_4;
            }else if(!TextUtils.isEmpty(liveData.getPlayFlvUrl())){
                url = liveData.getPlayFlvUrl();
                currentQuality = LiveQuality.QUALITY_0;
            }else if(!TextUtils.isEmpty(liveData.getPlayFlvUrlLSD())){
                url = liveData.getPlayFlvUrlLSD();
                currentQuality = LiveQuality.QUALITY_2;
            }else if(!TextUtils.isEmpty(liveData.getPlayFlvUrlLLD())){
                url = liveData.getPlayFlvUrlLLD();
                currentQuality = LiveQuality.QUALITY_1;
            }
            if(TextUtils.isEmpty(url)){
                url = liveData.getM3u8Url();
                if(!TextUtils.isEmpty(url)){
                    currentQuality = LiveQuality.QUALITY_DEFAULT;
                }
            }
            if(TextUtils.isEmpty(url)){
                currentQuality = LiveQuality.Null;
            }
        }
        // Only the landscape layout has qualityButton, so the label is written only there.
        if(isLandscape) {
            switch (currentQuality) {
                case QUALITY_0:
                    qualityButton.setText(R.string.live_quality_0);
                    break;
                case QUALITY_1:
                    qualityButton.setText(R.string.live_quality_1);
                    break;
                case QUALITY_2:
                    qualityButton.setText(R.string.live_quality_2);
                    break;
                case QUALITY_3:
                    qualityButton.setText(R.string.live_quality_3);
                    break;
                case QUALITY_4:
                    qualityButton.setText(R.string.live_quality_4);
                    // falls through: the selector is disabled for QUALITY_4 as well
                case Null:
                case QUALITY_DEFAULT:
                    qualityButton.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Landscape fits the video surface to a 16:9 box with equal margins; portrait sizes the speech
     * bar and comment row from the screen height. updateSize rejects a zero height first, so the
     * division below has a non-zero divisor.
     */
    private void updateLayoutSizes() {
        if (isLandscape) {

            int width = screenWidth;
            int heigth = screenHeight;

            // The cast below assumes the landscape video surface sits in a FrameLayout.
            View v = findViewById(R.id.webview_live_land);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Integer division: for 2400x1080, 2400/1080 is 2, which takes this branch; for
            // 1920x1080 it is 1, which takes the else branch.
            if (width / heigth > 1) {
                // Example 2400x1080: w = 1080*16/9 = 1920, so each side margin is (2400-1920)/2 =
                // 240.
                int w = heigth * 16 / 9;
                lp.leftMargin = (screenWidth - w) / 2;
                lp.rightMargin = lp.leftMargin;
            } else {
                // Example 1920x1080: h = 1920*9/16 = 1080, so the top and bottom margins are
                // (1080-1080)/2 = 0.
                int h = width * 9 / 16;
                lp.topMargin = (screenHeight - h) / 2;
                lp.bottomMargin = lp.topMargin;
            }

            v.setLayoutParams(lp);

        } else {
            View speakLayout = findViewById(R.id.llyt_speak);
            // Speech bar is 10% of the screen height, e.g. 200 px on a 2000 px screen.
            LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight * 10 / 100);
            speakLayout.setLayoutParams(ll);
            View inputLayout = findViewById(R.id.llyt_comment_input);
            // Comment row is 8% of the height, the same value updateSize stores in inputHeight for
            // the dialog.
            int h = screenHeight * 8 / 100;
            ViewGroup.LayoutParams ll2 = inputLayout.getLayoutParams();
            ll2.height = h;
            inputLayout.setLayoutParams(ll2);
            // Assumes commentInput's parent is a LinearLayout. The horizontal padding is half of
            // the row height minus the field's vertical margins, e.g. (160-10-10)/2 = 70 px on a
            // 2000 px screen.
            LayoutParams lp1 =(LayoutParams)commentInput.getLayoutParams();
            commentInput.setPadding((int) (screenHeight * 0.08 - lp1.topMargin - lp1.bottomMargin) / 2, 0, (int) (screenHeight * 0.08 - lp1.topMargin - lp1.bottomMargin) / 2, 0);
        }
    }

    /**
     * Text sizes are raw pixels computed from the screen height with integer division. Landscape
     * at 1080 px gives 54 for the title and counts, 45 for the discussion label, 43 for the input,
     * 40 for the people count and 135 for the ended text; portrait at 2000 px gives 44 for /45, 50
     * for /40 and 57 for /35.
     */
    private void updateTextSizes() {
        if (isLandscape) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
            numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
            watchCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
            hostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
            discussText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 24);
            commentInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 25);
            peopleCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 27);

            endedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 8);
        } else {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 45);
            numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
            watchCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 45);
            peopleCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 45);
            hostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 45);
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
            endedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 35);
            qualityOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
            qualityTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
            qualityThreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
        }
    }

    /**
     * The count label shows the size of the message list. The adapter is built once, with the
     * screen size, and later calls only pass it the list again; a null list throws in size() and
     * is only logged.
     */
    private void refreshMessageList() {
        try {
            if (isLandscape) {
                peopleCountText.setText(getContext().getResources().getString(R.string.web_left) + messages.size() + getContext().getResources().getString(R.string.web_right));
            } else {
                // Portrait shows the bare count.
                peopleCountText.setText("" + messages.size());
            }
            if (messageAdapter == null) {
                messageAdapter = new LiveBarrageAdapter(getContext(), messages, isLandscape);
                messageAdapter.setWidths(screenWidth, screenHeight);
                listView.setAdapter(messageAdapter);
            } else {
                messageAdapter.setMessages(messages, isLandscape);
            }

        } catch (Throwable ex) {
            GBLog.e(TXT_TAG, "Throwable: " + ThrowableFormatter.getStackTrace(ex));
        }
    }

    /**
     * Portrait typing happens in this dialog, which receives the field's current text so a draft
     * survives between openings.
     */
    private void showCommentDialog() {
        InputCommentDialog inputCommentDialog = new InputCommentDialog(context, inputHeight, "", commentInput.getText().toString(), new InputCommentDialog.InputCommentListener() {
            @Override
            public void onInputChanged(String input) {
                // Mirrors each edit back into the inline field and keeps the cursor at its end.
                commentInput.setText(input);
                commentInput.setSelection(input.length());

            }
            @Override
            public void onSend(String input) {
                GBLog.i(TXT_TAG, "Do Pub COmment:" + input);
                // Blank or whitespace-only input is not sent, but the field is cleared either way.
                if (input != null && !TextUtils.isEmpty(input.trim())) {
                    HeyShareSdk.getLiveCtrl().sendLiveMessage(input.trim());
                }
                commentInput.setText("");
            }
            @Override
            public void onDismissed(String input) {
                GBLog.i(TXT_TAG, "Do Pub dismiss:" + input);
                // On dismiss the draft is put back and focus moves to the field's parent, so the
                // inline field does not keep focus.
                if (null != input) {
                    commentInput.setText(input);
                    commentInput.setSelection(input.length());
                    ((View) commentInput.getParent()).requestFocus();
                }
            }
        });
        inputCommentDialog.show();
    }

    /**
     * Landscape hides the whole player and overlays and shows the dedicated ended layout. Portrait
     * keeps its layout: the video goes INVISIBLE, keeping its space, and the ended text appears
     * over it.
     */
    private void showLiveEnded() {
        if (isLandscape) {
            spaceLayout.setVisibility(View.GONE);
            videoSurface.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            rightPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            endedLayout.setVisibility(View.VISIBLE);
        } else {
            videoSurface.setVisibility(INVISIBLE);
            endedText.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * Built once on first use and then reused, so its selection listener and dismiss listener are
     * set only once.
     */
    LiveQualitySelectDialog qualityDialog;

    private void showQualityDialog() {
        if (null == qualityDialog) {
            qualityDialog = new LiveQualitySelectDialog(context, currentQuality, new LiveQualitySelectDialog.OnQualitySelectedListener() {
                @Override
                public void onQualitySelected(LiveQualitySelectDialog.LiveQuality selected) {
                    // Updates the landscape label for the chosen quality; Null and QUALITY_DEFAULT
                    // keep the current text.
                    currentQuality = selected;
                    switch (currentQuality) {
                        case QUALITY_0:
                            qualityButton.setText(R.string.live_quality_0);
                            break;
                        case QUALITY_1:
                            qualityButton.setText(R.string.live_quality_1);
                            break;
                        case QUALITY_2:
                            qualityButton.setText(R.string.live_quality_2);
                            break;
                        case QUALITY_3:
                            qualityButton.setText(R.string.live_quality_3);
                            break;
                        case QUALITY_4:
                            qualityButton.setText(R.string.live_quality_4);
                            break;
                        case Null:
                            break;
                        case QUALITY_DEFAULT:
                            break;
                    }
                    // Shows the loading overlay now (256) and restarts playback with the new
                    // quality 100 ms later (258).
                    uiHandler.sendEmptyMessage(256);
                    uiHandler.sendEmptyMessageDelayed(258, 100);
                }
            });
            qualityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
        // Enables each option whose URL is non-empty; this method only switches options on, never
        // off.
        if (null != liveData) {
            if (!TextUtils.isEmpty(liveData.getPlayFlvUrl())) {
                qualityDialog.setQuality0Enabled(true);
            }
            if (!TextUtils.isEmpty(liveData.getPlayFlvUrlLLD())) {
                qualityDialog.setQuality1Enabled(true);
            }
            if (!TextUtils.isEmpty(liveData.getPlayFlvUrlLSD())) {
                qualityDialog.setQuality2Enabled(true);
            }
            if (!TextUtils.isEmpty(liveData.getPlayFlvUrlLHD())) {
                qualityDialog.setQuality3Enabled(true);
            }
            if (!TextUtils.isEmpty(liveData.getPlayFlvUrlLUD())) {
                qualityDialog.setQuality4Enabled(true);
            }
        }
        qualityDialog.show();
    }
    private String TXT_TAG = "LiveView";


    /**
     * Releases any previous player, builds a new one bound to the surface and starts a thread to
     * play the URL for currentQuality, which is null without liveData. The thread copies flvPlayer
     * into its own field when it is constructed, so flvPlayer must be assigned before new
     * StreamPlayThread.
     */
    private void startPlayback() {
        if (null != flvPlayer) {
            GBLog.i(TXT_TAG, "mFlvPlayer not null !!!" + flvPlayer);
            flvPlayer.release();
            flvPlayer = null;
            GBLog.i(TXT_TAG, "mFlvPlayer release finishi");
        }
        flvPlayer = new FlvPlayer();
        flvPlayer.setSurfaceView(videoSurface);
        String url = getPlayUrl(currentQuality);
        GBLog.i(TXT_TAG, "play url:" + url);
        playThread = new StreamPlayThread(url);
        playThread.start();
    }

    /**
     * Called on surface destruction, live end, the back and landscape buttons and release.
     * Interrupting only sets the thread's interrupt flag, then the player is released and cleared;
     * any Throwable is logged.
     */
    private void stopPlayback() {
        try {
            GBLog.e(TXT_TAG, "stopMediaPlay");
            if (null != playThread && playThread.isAlive()) {
                GBLog.e(TXT_TAG, "mPlayThread need interrupt");
                playThread.interrupt();
                playThread = null;
            }
            if (null != flvPlayer) {
                GBLog.i(TXT_TAG, "mFlvPlayer release begin");
                flvPlayer.release();
                GBLog.i(TXT_TAG, "mFlvPlayer release finish");
                flvPlayer = null;
            }
        } catch (Throwable throwable) {
            GBLog.e(TXT_TAG, "stopMediaPlay Throwable:" + throwable.toString());
        }
    }

    /**
     * Implemented by the host. onSpeechAction gets 1 when the status is Normal and 2 when it is
     * ING; setFullscreen gets false from the portrait back button and true from the landscape
     * ones; shareInvitation gets the invitation code as text.
     */
    public interface LiveMenuCallback {
        void onSpeechAction(int action);
        void onSpeechToggle(int status);
        void setFullscreen(boolean landscape);
        void toggleLandscape();
        void shareInvitation(String invitationCode);
    }

    /**
     * Inflates the landscape or portrait layout and binds that layout's views, then wires the
     * surface, refresh and click handling shared by both. Each layout's root is inflated without a
     * parent and added to this view with MATCH_PARENT in both directions.
     */
    private void initViews(boolean isLand) {
        if (isLand) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_liveland, null);
            // Both layouts need a SwipeRefreshLayout with id layout_refresh, or this cast fails.
            refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.layout_refresh);
            endedLayout = rootView.findViewById(R.id.llyt_livingend_land);
            landBackButton = rootView.findViewById(R.id.img_back_land);
            landBackButton.setOnClickListener(clickListener);
            endedText = rootView.findViewById(R.id.txt_livingend_land);
            hostText = rootView.findViewById(R.id.txt_b_host);
            watchCountText = rootView.findViewById(R.id.txt_watch_count);
            numText = rootView.findViewById(R.id.txt_b_num);
            topBar = rootView.findViewById(R.id.llyt_land_top);
            backButton = rootView.findViewById(R.id.img_land_back);
            titleText = rootView.findViewById(R.id.txt_land_title);
            bottomBar = rootView.findViewById(R.id.llyt_land_bottom);
            spaceLayout = rootView.findViewById(R.id.llyt_space_land);
            spaceLayout.setOnClickListener(clickListener);
            videoSurface = rootView.findViewById(R.id.webview_live_land);
            GBLog.i(TXT_TAG, "initView");
            rightPanel = rootView.findViewById(R.id.rlyt_rightpart_live_land);
            arrowLayout = rootView.findViewById(R.id.llyt_arrow_live_land);
            controlLayout = rootView.findViewById(R.id.llyt_ctrl_live_land);
            arrowImage = rootView.findViewById(R.id.iv_arrowsleft_live_land);
            ImageView landImg = rootView.findViewById(R.id.img_land_taolun);
            discussText = rootView.findViewById(R.id.txt_land_taolun);
            peopleCountText = rootView.findViewById(R.id.txt_land_number);
            listView = rootView.findViewById(R.id.frag_list_land);
            joinButton = rootView.findViewById(R.id.img_land_join);
            qualityButton = rootView.findViewById(R.id.txt_select_quality);
            qualityButton.setOnClickListener(clickListener);
            commentInput = rootView.findViewById(R.id.filter_edit_land);
            commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    GBLog.e(TXT_TAG, "actionId == " + actionId);
                    if(actionId == EditorInfo.IME_ACTION_DONE){
                        GBLog.e(TXT_TAG, "actionId == " + actionId);
                    }
                    // Returning false leaves the IME action to the default handling; the listener
                    // only logs.
                    return false;
                }
            });
            commentInput.setOnClickListener(clickListener);
            sendButton = rootView.findViewById(R.id.img_land_send);
            arrowLayout.setOnClickListener(clickListener);
            ImageView img = rootView.findViewById(R.id.img_share_live);
            img.setOnClickListener(clickListener);
        } else {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_livebarrage, null);
            refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.layout_refresh);
            endedText = rootView.findViewById(R.id.txt_livingend_bar);
            topBar = rootView.findViewById(R.id.llyt__web_top);
            backButton = rootView.findViewById(R.id.img_b_back);

            titleText = rootView.findViewById(R.id.txt_b_title);
            watchCountText = rootView.findViewById(R.id.txt_watch_count);
            numText = rootView.findViewById(R.id.txt_b_num);
            landButton = rootView.findViewById(R.id.img_b_land);

            qualityOneText = rootView.findViewById(R.id.txt_quality_1);
            qualityTwoText = rootView.findViewById(R.id.txt_quality_2);
            qualityThreeText = rootView.findViewById(R.id.txt_quality_3);
            qualityOneText.setTextColor(getResources().getColor(R.color.live_quality_normal));
            // Portrait starts with the middle option highlighted, matching the initial QUALITY_2.
            qualityTwoText.setTextColor(getResources().getColor(R.color.live_quality_select));
            qualityTwoText.setSelected(true);
            qualityThreeText.setTextColor(getResources().getColor(R.color.live_quality_normal));
            qualityOneText.setOnClickListener(clickListener);
            qualityTwoText.setOnClickListener(clickListener);
            qualityThreeText.setOnClickListener(clickListener);

            peopleCountText = rootView.findViewById(R.id.txt_b_number);
            subtitleText = rootView.findViewById(R.id.txt_b_title2);
            hostText = rootView.findViewById(R.id.txt_b_host);
            statusText = rootView.findViewById(R.id.txt_b_status);
            joinButton = rootView.findViewById(R.id.img_b_fayan);
            listView = rootView.findViewById(R.id.frag_list_b);
            numText.setText("" + onlineCount);
            commentInput = rootView.findViewById(R.id.filter_edit);
            // Consumes every touch, so the inline field never edits text itself; lifting the
            // finger opens the comment dialog instead.
            commentInput.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        commentInput.requestFocus();
                        showCommentDialog();
                    }
                    return true;
                }
            });
            sendButton = rootView.findViewById(R.id.img_b_send);
            videoSurface = rootView.findViewById(R.id.videoview);

            landButton.setOnClickListener(clickListener);
            ImageView img = rootView.findViewById(R.id.img_share_live);
            img.setOnClickListener(clickListener);
        }
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Playback is released when the surface goes away; surfaceCreated does not restart
                // it.
                stopPlayback();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GBLog.i(TXT_TAG, "onRefresh==============");
                // Older history is only requested when a callback is set and at least one message
                // is loaded; the anchor is element 0's id, parsed with Integer.parseInt, which
                // throws NumberFormatException on a non-numeric id.
                if(null != menuCallback  && null != messages && messages.size()>0){
                    HeyShareSdk.getLiveCtrl().getChatLog(Integer.parseInt(messages.get(0).getId()));
                    // Timeout: if no answer arrives within 8 s, message 512 stops the spinner and
                    // shows a failure toast; onRefreshFinished, appendMessages and message 87
                    // remove it first.
                    uiHandler.sendEmptyMessageDelayed(512, 8000);
                }else{
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(context, context.getResources().getText(R.string.tip_no_more_discuss), Toast.LENGTH_SHORT).show();
                }

            }
        });
        LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, ll);
        backButton.setOnClickListener(clickListener);
        joinButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);

        // Initial icon for the speech status given at construction; a null status leaves the
        // layout's default image.
        if (speechStatus == LiveActivity.SpeechStatus.Null) {
            joinButton.setImageResource(R.drawable.img_b_fayan_quit);
        } else if (speechStatus == LiveActivity.SpeechStatus.Normal) {
            joinButton.setImageResource(R.drawable.btn_b_fayan);
        } else if (speechStatus == LiveActivity.SpeechStatus.ING) {
            joinButton.setImageResource(R.drawable.btn_b_fayan_ing);
        }

        // Codes: 4 hide overlays, 5 insert messages, 81 show the ended state, 82 to 86 join icon
        // (82 and 83 also toast), 87 refresh the list, 88 counts, 256 loading overlay, 257 hide
        // it, 258 start playback, 259 load failure, 512 refresh timeout.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if(msg.what == 258){
                    startPlayback();
                }else if(msg.what == 259){
                    // The failure text ends with the nonzero result of FlvPlayer.play carried in
                    // arg1, and the overlay is shown without its progress bar.
                    showLoading(getResources().getString(R.string.txt_load_fail)+",错误码:"+msg.arg1, true);
                }else if (msg.what == 256) {
                    showLoading(getResources().getString(R.string.video_loading), false);
                } else if (msg.what == 257) {
                    hideLoading();
                }else if (msg.what == 512) {
                    if(null != refreshLayout){
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, context.getResources().getText(R.string.tip_load_discuss_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == 4) {
                    rightPanelShown = false;
                    if (isLandscape) {
                        topBar.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }

                    if (null != rightPanel) {
                        rightPanel.setVisibility(View.GONE);
                    }
                } else if (msg.what == 5) {
                    appendMessages((LiveReceiveMsg[]) msg.obj);
                } else if (msg.what == 81) {
                    showLiveEnded();
                } else if (msg.what == 82) {
                    Toast.makeText(getContext(), getContext().getString(R.string.tips_223), Toast.LENGTH_SHORT).show();
                    joinButton.setImageResource(R.drawable.btn_b_fayan);
                } else if (msg.what == 83) {
                    Toast.makeText(getContext(), getContext().getString(R.string.tips_224), Toast.LENGTH_SHORT).show();
                    joinButton.setImageResource(R.drawable.img_b_fayan_quit);
                } else if (msg.what == 84) {
                    joinButton.setImageResource(R.drawable.btn_b_fayan);
                } else if (msg.what == 85) {
                    joinButton.setImageResource(R.drawable.img_b_fayan_quit);
                } else if (msg.what == 86) {
                    joinButton.setImageResource(R.drawable.btn_b_fayan_ing);
                } else if (msg.what == 88) {
                    updateCounts(msg.arg1, msg.arg2);
                } else if (msg.what == 87) {
                    refreshMessageList();
                    // A running spinner means a history page just arrived, so it stops the spinner
                    // and cancels the timeout without scrolling; otherwise it scrolls toward the
                    // newest message.
                    if (null != refreshLayout && refreshLayout.isRefreshing()) {
                        GBLog.i(TXT_TAG, "isRefreshing:" + refreshLayout.isRefreshing());
                        refreshLayout.setRefreshing(false);
                        uiHandler.removeMessages(512);
                    } else {
                        listView.setSelection(listView.getBottom());
                    }
                }
                super.handleMessage(msg);
            }
        };

        // Queued rather than run at once, so the loading overlay is built after the constructor
        // returns.
        uiHandler.sendEmptyMessage(256);
    }

    /**
     * Playback stops on the calling thread right away; only the ended-state UI goes through the
     * handler.
     */
    public void onLiveEnd() {
        GBLog.i(TXT_TAG, "onLiveEnd !!!!");
        stopPlayback();
        uiHandler.sendEmptyMessage(81);
    }

    /**
     * Formats both counts with the units w (ten thousand), 千万 (ten million) and 亿 (hundred
     * million). Examples: 9999 shows as is, 12345 becomes "1.23w", 250000 becomes "25.0w",
     * 52000000 becomes "5千万", 250000000 becomes "2.5亿". Negative values fall into the first branch
     * and print unchanged.
     */
    private void updateCounts(int onlinecount, int visits) {

        if (onlinecount < 10000) {
            numText.setText("" + onlinecount);
        } else if (onlinecount < 100000) {
            String result = new DecimalFormat("0.00").format((float) onlinecount / 10000).toString();//format 返回的是字符串
            numText.setText(result + "w");
        } else if (onlinecount < 1000000) {
            String result = new DecimalFormat("0.0").format((float) onlinecount / 10000).toString();
            numText.setText(result + "w");
        } else if (onlinecount < 10000000) {
            String result = new DecimalFormat("0").format((float) onlinecount / 10000).toString();
            numText.setText(result + "w");
        } else if (onlinecount < 100000000) {
            String result = new DecimalFormat("0").format((float) onlinecount / 10000000).toString();
            numText.setText(result + "千万");
        } else {
            String result = new DecimalFormat("0.0").format((float) onlinecount / 100000000).toString();
            numText.setText(result + "亿");
        }
        if (visits < 10000) {
            watchCountText.setText("" + visits);
        } else if (visits < 100000) {
            String result = new DecimalFormat("0.00").format((float) visits / 10000).toString();//format 返回的是字符串
            watchCountText.setText(result + "w");
        } else if (visits < 1000000) {
            String result = new DecimalFormat("0.0").format((float) visits / 10000).toString();
            watchCountText.setText(result + "w");
        } else if (visits < 10000000) {
            String result = new DecimalFormat("0").format((float) visits / 10000).toString();
            watchCountText.setText(result + "w");
        } else if (visits < 100000000) {
            String result = new DecimalFormat("0").format((float) visits / 10000000).toString();
            watchCountText.setText(result + "千万");
        } else {
            String result = new DecimalFormat("0.0").format((float) visits / 100000000).toString();
            watchCountText.setText(result + "亿");
        }
    }

    /**
     * Stores the online count and hands both numbers to the handler in arg1 and arg2 (code 88), so
     * the texts are set on the handler's thread.
     */
    public void updateAudienceCount(int onlinePeople, int totalVisit) {
        GBLog.i(TXT_TAG, "setNumCourt onLinePeople:" + onlinePeople + ",totalVisit:" + totalVisit);
        onlineCount = onlinePeople;
        Message msg = uiHandler.obtainMessage(88);
        msg.arg1 = onlinePeople;
        msg.arg2 = totalVisit;
        uiHandler.sendMessage(msg);
    }


    /**
     * Shared by every clickable view in both layouts and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.img_share_live) {
                if(null != menuCallback){
                    if(null != liveData) {
                        menuCallback.shareInvitation(""+liveData.getInvitationCode());
                    }
                }
            } else if (id == R.id.txt_quality_1) {
                // Re-selecting the active quality, or any switch while the loading overlay is
                // visible, is ignored so playback is not restarted mid-load.
                if(currentQuality == LiveQuality.QUALITY_1){
                    return;
                }
                if(null != loadingView && loadingView.getVisibility() == View.VISIBLE){
                    return;
                }
                qualityOneText.setSelected(true);
                qualityTwoText.setSelected(false);
                qualityThreeText.setSelected(false);
                qualityOneText.setTextColor(getResources().getColor(R.color.live_quality_select));
                qualityTwoText.setTextColor(getResources().getColor(R.color.live_quality_normal));
                qualityThreeText.setTextColor(getResources().getColor(R.color.live_quality_normal));
                selectQuality(LiveQuality.QUALITY_1);
            } else if (id == R.id.txt_quality_2) {
                if(currentQuality == LiveQuality.QUALITY_2){
                    return;
                }
                if(null != loadingView && loadingView.getVisibility() == View.VISIBLE){
                    return;
                }
                qualityOneText.setSelected(false);
                qualityTwoText.setSelected(true);
                qualityThreeText.setSelected(false);
                qualityOneText.setTextColor(getResources().getColor(R.color.live_quality_normal));
                qualityTwoText.setTextColor(getResources().getColor(R.color.live_quality_select));
                qualityThreeText.setTextColor(getResources().getColor(R.color.live_quality_normal));
                selectQuality(LiveQuality.QUALITY_2);
            } else if (id == R.id.txt_quality_3) {
                if(currentQuality == LiveQuality.QUALITY_3){
                    return;
                }
                if(null != loadingView && loadingView.getVisibility() == View.VISIBLE){
                    return;
                }
                qualityOneText.setSelected(false);
                qualityTwoText.setSelected(false);
                qualityThreeText.setSelected(true);
                qualityOneText.setTextColor(getResources().getColor(R.color.live_quality_normal));
                qualityTwoText.setTextColor(getResources().getColor(R.color.live_quality_normal));
                qualityThreeText.setTextColor(getResources().getColor(R.color.live_quality_select));
                selectQuality(LiveQuality.QUALITY_3);
            } else if (id == R.id.img_b_back) {
                GBLog.i(TXT_TAG, "###clicked: por back");
                if (null != menuCallback) {
                    menuCallback.setFullscreen(false);
                }
            } else if (id == R.id.img_land_back || id == R.id.img_back_land) {
                GBLog.i(TXT_TAG, "###clicked: land back");
                // Landscape back stops playback before asking the host to leave full screen via
                // setFullscreen(true).
                stopPlayback();
                if (null != menuCallback) {
                    menuCallback.setFullscreen(true);
                }
            } else if (id == R.id.llyt_space_land) {
                GBLog.i(TXT_TAG, "###clicked: l space isDisplay：" + rightPanelShown);
                // Hiding also cancels any queued message 4. Showing scrolls the chat to its last
                // message.
                if (rightPanelShown) {
                    rightPanelShown = false;
                    uiHandler.removeMessages(4);
                    if (isLandscape) {
                        topBar.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    }
                    rightPanel.setVisibility(View.GONE);
                } else {
                    rightPanelShown = true;
                    if (isLandscape) {
                        topBar.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                    rightPanel.setVisibility(VISIBLE);
                    if (null != messages && messages.size() > 0) {
                        listView.setSelection(messages.size() - 1);
                    }
                }
            } else if (id == R.id.img_b_land) {
                GBLog.i(TXT_TAG, "###clicked: land");
                // Switching to landscape is blocked while the loading overlay is visible;
                // otherwise playback is released before the host changes orientation.
                if(null != loadingView && loadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                stopPlayback();
                if (null != menuCallback) {
                    menuCallback.toggleLandscape();
                }
            } else if (id == R.id.img_b_fayan || id == R.id.img_land_join) {
                // Normal sends action 1 and ING sends action 2; a Null status does nothing.
                if (speechStatus == LiveActivity.SpeechStatus.Normal) {
                    if (null != menuCallback) {
                        menuCallback.onSpeechAction(1);
                    }
                } else if (speechStatus == LiveActivity.SpeechStatus.ING) {
                    if (null != menuCallback) {
                        menuCallback.onSpeechAction(2);
                    }
                }
            } else if (id == R.id.img_b_send || id == R.id.img_land_send) {
                String str = commentInput.getText().toString();
                // Only non-blank text is trimmed, sent and cleared, but the soft keyboard is
                // hidden in every case.
                if (str != null && !TextUtils.isEmpty(str.trim())) {
                    HeyShareSdk.getLiveCtrl().sendLiveMessage(str.trim());
                    commentInput.setText("");
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            } else if (id == R.id.llyt_arrow_live_land) {
                return;
            } else if (id == R.id.filter_edit_land || id == R.id.filter_edit) {
                view.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                    }
                });
                view.requestFocus();
                // Landscape opens the soft keyboard for the inline field itself.
                if (isLandscape) {
                    KeyboardHelper.showKeyboard(context, commentInput);
                }
            } else if (id == R.id.txt_select_quality) {
                // Opens the quality dialog and hides the landscape overlays at once through
                // message 4.
                showQualityDialog();
                uiHandler.sendEmptyMessage(4);
            }
        }
    };

    /**
     * Loading and error overlay, inflated on the first showLoading and shown or hidden afterwards.
     */
    View loadingView;
    /**
     * b true is the error style, without the progress bar. The first call inflates, positions and
     * sizes the overlay; later calls only change its text and progress bar, so positions and text
     * sizes stay as first computed. The button row is hidden in both paths.
     */
    private void showLoading(String text, boolean b) {
        if (null == loadingView) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView loadText = (TextView) loadingView.findViewById(R.id.txt_content_loading);
            loadText.setText(text);
            TextView okButton = (TextView) loadingView.findViewById(R.id.txt_ok_loading);
            LinearLayout btnLayout = (LinearLayout) loadingView.findViewById(R.id.llyt_btn_loading);
            View progressBar = loadingView.findViewById(R.id.progressbar);
            btnLayout.setVisibility(View.GONE);

            if (b) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            okButton.setText(getResources().getString(R.string.txt_refresh));
            // The refresh button reloads the current quality's URL through prepareVideo.
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    prepareVideo(getPlayUrl(currentQuality));
                }
            });
            // minW is the shorter screen side; the text size is minW/33, e.g. 1080/33 = 32 px.
            int minW = screenWidth;
            if (screenWidth > screenHeight) {
                minW = screenHeight;
            }
            if (isLandscape) {
                // Example 2400x1080: a 540x432 box whose left margin is (2400-540)/2 = 930 and top
                // margin 1080*0.3 = 324. It assumes the landscape root is a FrameLayout.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenHeight * 0.5), (int) (screenHeight * 0.4));
                lp.leftMargin = (int) ((screenWidth - screenHeight * 0.5) / 2);
                lp.topMargin = (int) (screenHeight * 0.3);

                ((FrameLayout) rootView).addView(loadingView, lp);
            } else {
                // Portrait box is half the screen width wide and 40% of it tall (540x432 at 1080),
                // centered on the video view by constraints, which assumes a ConstraintLayout
                // root.
                ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenWidth * 0.4));
                lp1.topToTop = R.id.videoview;
                lp1.bottomToBottom = R.id.videoview;
                lp1.leftToLeft = R.id.videoview;
                lp1.rightToRight = R.id.videoview;
                ((ViewGroup) rootView).addView(loadingView, lp1);
            }
            loadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minW / 33);
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minW / 33);
        } else {
            loadingView.setVisibility(VISIBLE);
            TextView t = (TextView) loadingView.findViewById(R.id.txt_content_loading);
            t.setText(text);
            LinearLayout btnLayout = (LinearLayout) loadingView.findViewById(R.id.llyt_btn_loading);
            View progressBar = loadingView.findViewById(R.id.progressbar);
            btnLayout.setVisibility(View.GONE);
            if (b) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs one blocking FlvPlayer.play call off the UI thread and reports the result through
     * uiHandler.
     */
    class StreamPlayThread extends Thread{

        String streamUrl;
        // 本线程自己的播放器：切换清晰度、停止时界面线程会换掉或清空 flvPlayer
        final FlvPlayer player = flvPlayer;

        public StreamPlayThread(String streamUrl){
            this.streamUrl = streamUrl;
        }

        @Override
        public void run() {
            try{
                long starttime = System.currentTimeMillis();
                int playStat = player.play(streamUrl);
                GBLog.i(TXT_TAG, "play stat:"+playStat+" ,timetake:"+(System.currentTimeMillis()-starttime));
                // 0 means success and hides the overlay (257); any other value is passed to code
                // 259 as the error number.
                if(playStat == 0){
                    uiHandler.sendEmptyMessage(257);

                }else{
                    Message msg = Message.obtain();
                    msg.what = 259;
                    msg.arg1 = playStat;
                    uiHandler.sendMessage(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
                GBLog.e(TXT_TAG, "PlayThread:"+e.toString());
            }

        }
    }

    /**
     * true: takes the SDK's current list as this view's list and posts 87 to redraw it; a null
     * list posts nothing, leaving the spinner until the 512 timeout. false: when a refresh is
     * running, shows "no more" and cancels the spinner and timeout.
     */
    public void onRefreshFinished(boolean state) {
        if (state) {
            messages = HeyShareSdk.getLiveCtrl().getChatMessages();
            if (null != messages) {
                uiHandler.sendEmptyMessage(87);
            }
        } else {
            GBLog.i(TXT_TAG, "LiveReceiveMsg=null");
            if(null != refreshLayout && refreshLayout.isRefreshing()) {
                Toast.makeText(context, context.getResources().getText(R.string.tip_no_more_discuss), Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
                uiHandler.removeMessages(512);
            }
        }
    }

    /**
     * A non-null array is inserted before the existing messages in its own order, as an older
     * page. A null array appends pendingMessage at the end and scrolls down. A missing list is
     * created first.
     */
    private void appendMessages(LiveReceiveMsg[] msg) {
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            GBLog.i(TXT_TAG, "mUData:" + messages.size());
        }
        if (msg != null) {
            messages.addAll(0, Arrays.asList(msg));
            // During a history load the spinner and timeout are cleared without scrolling, so the
            // view is not moved to the bottom.
            if(null != refreshLayout && refreshLayout.isRefreshing()) {
                GBLog.e(TXT_TAG, "isRefreshing:" + refreshLayout.isRefreshing());
                refreshLayout.setRefreshing(false);
                uiHandler.removeMessages(512);
                refreshMessageList();
            }else{
                refreshMessageList();
                listView.setSelection(listView.getBottom());
            }
        } else {
            messages.add(pendingMessage);
            refreshMessageList();
            listView.setSelection(listView.getBottom());
        }
    }

    public void release() {
        try {
            stopPlayback();
        } catch (Throwable throwable) {
            GBLog.e(TXT_TAG, "Finalize Throwable" + throwable.toString());
        }
    }

    /**
     * Same sequence as the landscape dialog: loading overlay now, playback restarted 100 ms later
     * with the new quality.
     */
    private void selectQuality(LiveQuality quality){
        currentQuality = quality;
        uiHandler.sendEmptyMessage(256);
        uiHandler.sendEmptyMessageDelayed(258, 100);
    }

    /**
     * Any open share dialog is dismissed first; without liveData no new one is shown. The dialog
     * gets a LiveListData copy of the room fields plus the caller's payload.
     */
    public void showShareDialog(String payload){
        if(null != shareDialog){
            shareDialog.dismiss();
        }
        if (null != liveData) {
            LiveListData liveMeetinginfo = new LiveListData();
            liveMeetinginfo.setMeetingName(liveData.getMeetingName());
            liveMeetinginfo.setCreatedUser(liveData.getCreatedDisplayName());
            liveMeetinginfo.setEndTime(liveData.getEndTime());
            liveMeetinginfo.setInvitationCode(liveData.getInvitationCode());
            liveMeetinginfo.setLiveStatus(liveData.getLiveStatus());
            liveMeetinginfo.setMeetingId(liveData.getMeetingId());
            liveMeetinginfo.setStartTime(liveData.getStartTime());
            shareDialog = new MeetingShareDialog(context, MeetingShareDialog.Type.LiveShare, liveMeetinginfo, payload);
            shareDialog.show();
        }
    }

    /**
     * A height of 0 or less is ignored, which keeps the divisions in updateLayoutSizes from
     * dividing by zero. Example portrait height 2000 gives inputHeight 160; sizes are then applied
     * to the layout and the texts.
     */
    public void updateSize(int w, int h) {
        GBLog.i(TXT_TAG, "setSize: width=" + w + ", height=" + h);
        if (h <= 0) return;
        screenWidth = w;
        screenHeight = h;
        if (!isLandscape) {
            inputHeight = (int) (screenHeight * 0.08f);
        }
        updateLayoutSizes();
        updateTextSizes();
    }

    /**
     * Maps a quality to its URL; null liveData, or QUALITY_DEFAULT's Null sibling Null (which has
     * no case), gives null.
     */
    private String getPlayUrl(LiveQuality liveQuality){
        if(null == liveData) {
            return null;
        }
        String url = null;
        switch (liveQuality){
            case QUALITY_0:
                url = liveData.getPlayFlvUrl();
                break;
            case QUALITY_1:
                url = liveData.getPlayFlvUrlLLD();
                break;
            case QUALITY_2:
                url = liveData.getPlayFlvUrlLSD();
                break;
            case QUALITY_3:
                url = liveData.getPlayFlvUrlLHD();
                break;
            case QUALITY_4:
                url = liveData.getPlayFlvUrlLUD();
                break;
            case QUALITY_DEFAULT:
                url = liveData.getM3u8Url();
                break;
        }
        return url;
    }

    /**
     * Does nothing unless mediaPlayer is set. reset, setDataSource and prepareAsync must run in
     * that order, because MediaPlayer only accepts a data source in its idle state.
     */
    private void prepareVideo(String path){

        if(null != mediaPlayer){
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                showLoading("加载出现错误,请退出重试", true);
                e.printStackTrace();
            }
            showLoading(getResources().getString(R.string.video_loading), false);
        }

    }

    /**
     * Reports whether flvPlayer has been cleared by stopPlayback or was never created.
     */
    public boolean isPlayerReleased() {
        if(flvPlayer == null){
            return true;
        }
        return false;
    }
}
