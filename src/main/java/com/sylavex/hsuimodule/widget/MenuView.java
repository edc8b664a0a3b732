/*
 * A custom LinearLayout that acts as the in-call control menu. It inflates one layout, wires every
 * icon to a single click listener, and turns clicks into calls on HeyShareSdk.getVideoCtrl() or on
 * a MenuCallback supplied by the host screen. The mic, speaker and camera flags do not change on
 * click; they change when setParticipants copies them from the local member's StatusCtrl.
 * setUnitCtrl, setHostMode and setRecordState change the remaining flags. A Handler-driven
 * one-second tick advances the recording timer. A slide-in panel lists joined and unjoined members
 * through two adapters that are created lazily.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.Status;
import com.sylavex.android.hsdatabean.video.StatusCtrl;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.bean.MenuSetting;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The icon states shown on screen are always derived from the boolean fields below, so any code
 * that changes a flag must also set the matching image resource.
 */
public class MenuView extends LinearLayout {
	/** Title of joined participants */
	private TextView joinTitleText;
	/** Name field of joined participants */
	private TextView joinNameText;
	/** Mic-status field of joined participants */
	private TextView joinMicText;
	/** Speaker-status field of joined participants */
	private TextView joinSpeakerText;
	/** Camera-status field of joined participants */
	private TextView joinCameraText;
	/** Video-status field of joined participants */
	private TextView joinVideoText;
	/** Close field of joined participants  */
	private TextView joinCloseText;
	/** Title of unjoined participants */
	private TextView unjoinTitleText;
	/** Name field of unjoined participants */
	private TextView unjoinNameText;
	/** Notification-status field of unjoined participants */
	private TextView unjoinNotifyText;
	/** Message-status field of unjoined participants */
	private TextView unjoinMsgText;
	/** Voice-status field of unjoined participants */
	private TextView unjoinVoiceText;
	/** Participants list */
	private ListView joinListView;
	/** Unjoined list */
	private ListView unjoinListView;
	/** Group_mute icon*/
	private ImageView muteControlImage;
	/** Group_quit icon*/
	private ImageView quitImage;
	/** Participants close icon*/
	private LinearLayout closeLayout;
	/** Record/timer interface*/
	private RelativeLayout recordLayout;
	/** Record icon*/
	private ImageView recordImage;
	/** Record Point flashing-icon*/
	private ImageView recordPointImage;
	/** Record  timer*/
	private TextView recordTimeText;
	/** Add Person icon*/
	private ImageView addPersonImage;
	/** Show Persons icon*/
	private ImageView showPersonImage;
	/** Mic icon*/
	private ImageView micImage;
	/** Speaker icon*/
	private ImageView speakerImage;
	/** Video call icon*/
	private ImageView videoImage;
	/** Audio call icon*/
	private ImageView voiceImage;
	/** Camera icon*/
	private ImageView cameraImage;
	/** Display mode icon*/
	private ImageView displayModeImage;
	/** Hand-up icon*/
	private ImageView handUpImage;
	
	/** Self mic mute status*/
	private boolean isMicMute = true;
	/** Self camere mute status*/
	private boolean isCameraMute = false;
	/** In Audio-only(Voice) mode or Video mode*/
	private boolean isVoiceMode = false;
	/** Participants layout visibility*/
	private boolean showPersons = false;       
	
	/**
	 * True from startRecordTimer until resetRecordView. The record icon's click reads it to choose
	 * between endRecord and startRecord.
	 */
	private boolean isRecording = false;              
	/** Self speaker mute status*/
	private boolean isSpeakerMute = false;      
	/** Whether the unit mute was set by the current member */                 	
	private boolean isSelfUnitCtrl = false;  
	/** In Unit-Mute mode */                                       
	private boolean isUnitCtrl = false;
	/** Time for recording */                             
	private int recordSeconds = 0;
	/** MenuView width */                              
	private int menuWidth;
	/** MenuView height */                                 
	private int menuHeight;                                
	/** Record point flashing animation */
	private Animation blinkAnimation;                  
	/**
	 * Panel holding both member lists. Its visibility is always changed together with showPersons
	 * and the show-persons icon.
	 */
	private LinearLayout personLayout;
	/** Users that have join in the conference */               
	ArrayList<MemberInfo> joinedMembers;
	/** Users that haven't joined in the conference yet */   
	ArrayList<MemberInfo> unjoinedMembers;
	/** Adapter For JoinedList */
	private CtrlListAdapter joinAdapter;
	/** Adapter for unJoinedList */
	private CtrlListUnjoinAdapter unjoinAdapter;
	/** Whether the current user is the host */
	private boolean isHost = false;
	/* Callback for menu actions */
	public static interface MenuCallback {
		/** Callback for the hand-up icon */
		public void onHandUp();
		/** Callback for switching display modes */
		public void onDisplayModeClick();
		/** Callback for adding a person to the conference */
		public void onAddPerson();
		/** Callback when the participants layout is closed */
		public void onPersonsClosed();
		/** Callback for sending the participants' visiblility */
		public void onPersonsVisible(boolean visible);
	}
	
	/**
	 * May stay null, so every call through it is guarded.
	 */
	private MenuCallback menuCallback;
	
	/*
	 * The complete listener for ImageViews in control-view
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every click first reports the panel visibility as it was before the click. Branches
			// that change it report the new value again at their end.
			int id = v.getId();
			if ( menuCallback != null ) {
				menuCallback.onPersonsVisible(showPersons);
			}
			
			// Unit mute toggles on isUnitCtrl, which is set only by setUnitCtrl. The click itself
			// only sends the operation; the icon changes when setUnitCtrl is called back.
			if (id == R.id.img_ctrl_mute_menu ) {
				//Unit mute/Normal
				if (isUnitCtrl == true) {
					sendMenuAction("normal");
				} else {
					sendMenuAction("mute");
				}
			} else if (id == R.id.img_ctrl_quit_menu ) {
				// Back/Quit
				if (isHost != true) {
					// Only the host may send "quit". Others get a toast and nothing is sent.
					Toast.makeText(MenuView.this.getContext(), MenuView.this.getContext().getString(R.string.txt_onekeyquit_failed), Toast.LENGTH_SHORT).show();
					return;
				}
				sendMenuAction("quit");
			} else if (id == R.id.llyt_close_menu) {
				//Hide Participants
				showPersons = false;
				personLayout.setVisibility(View.INVISIBLE);
				showPersonImage.setImageResource(R.drawable.btn_show_person_selector);
				if (menuCallback != null) {
					menuCallback.onPersonsClosed();
				}
			} else if (id == R.id.img_record_menu ) {
				// isRecording is not changed here. It flips when the caller later runs
				// startRecordTimer or resetRecordView.
				if (isRecording) {
					HeyShareSdk.getVideoCtrl().endRecord();
				} else {
					HeyShareSdk.getVideoCtrl().startRecord();
				}
			} else if (id == R.id.img_add_person_menu ) {
                //Add Person
				if (menuCallback != null) {
					menuCallback.onAddPerson();
				}
			} else  if (id == R.id.img_show_person_menu ) {
				//swithch Show/Hide the list of connections
				if (showPersons) {
					showPersons = false;
					personLayout.setVisibility(View.INVISIBLE);
					showPersonImage.setImageResource(R.drawable.btn_show_person_selector);
				} else {
					showPersons = true;
					personLayout.setVisibility(View.VISIBLE);
					showPersonImage.setImageResource(R.drawable.btn_persons_pre);
				}	
				if ( menuCallback != null ) {
					menuCallback.onPersonsVisible( showPersons );
				}
			} else if (id == R.id.img_mic_menu ) {
				// A member cannot unmute while unit mute was set by someone else. Example:
				// isUnitCtrl true, isSelfUnitCtrl false, isMicMute true gives a toast and return.
				// Muting an open mic is still allowed.
				if (isUnitCtrl == true && isSelfUnitCtrl == false && isMicMute == true) {
					Toast.makeText(MenuView.this.getContext(), MenuView.this.getContext().getString(R.string.txt_starting_mute), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// This only asks the SDK. isMicMute and the mic icon update on the next
				// setParticipants, when the local member's StatusCtrl is read.
				if (isMicMute) {
					HeyShareSdk.getVideoCtrl().setMicMute(false);
				} else {
					HeyShareSdk.getVideoCtrl().setMicMute(true);
				}			
			} else if (id == R.id.img_speaker_menu ) {
				if (isSpeakerMute) {
					HeyShareSdk.getVideoCtrl().setSpeakerMute(false);
				} else {
					HeyShareSdk.getVideoCtrl().setSpeakerMute(true);
				}		
			} else if (id == R.id.img_video_menu ) {
				//Video Call
				if (isVoiceMode) {
					// The camera-mute toggle does nothing in audio-only mode.
					return;
				}
				if (isCameraMute) {
					HeyShareSdk.getVideoCtrl().setVideoMute(false);
				} else {
					HeyShareSdk.getVideoCtrl().setVideoMute(true);
				}		
			} else if (id == R.id.img_voice_menu ) {
				//Toggle voice/video call modes
				if (isVoiceMode) {
					// Unlike mic and speaker, voice mode is flipped locally and its icon updated
					// at once.
					isVoiceMode = false;
					HeyShareSdk.getVideoCtrl().setAudioMode(false);
					voiceImage.setImageResource(R.drawable.btn_speech);
				} else {
					isVoiceMode = true;
					HeyShareSdk.getVideoCtrl().setAudioMode(true);
					voiceImage.setImageResource(R.drawable.btn_speech_pre);
				}
			} else if (id == R.id.img_camera_menu ) {
				// Switching cameras needs a live camera in video mode.
				if (isCameraMute || isVoiceMode) {
					return;
				}
				HeyShareSdk.getVideoCtrl().autoSwitchCamera();
			} else if (id == R.id.img_display_mode_menu ) {
				//switching display modes
				if (showPersons) {
					// Changing display mode always closes the participants panel first. Callers
					// then receive onDisplayModeClick followed by onPersonsVisible(false).
					showPersons = false;
					personLayout.setVisibility(View.INVISIBLE);
					showPersonImage.setImageResource(R.drawable.btn_show_person_selector);
				}
				if ( menuCallback != null ) {
					menuCallback.onDisplayModeClick();
					menuCallback.onPersonsVisible( showPersons );
				}
			} else if (id == R.id.img_handup_menu ) {
				//Hand up
				if ( menuCallback != null ) {
					menuCallback.onHandUp();
				}
			}
		}
	};
	
	/** Set Listener for MenuCallback */
	public void setMenuCallback(MenuCallback menuCallback) {
		this.menuCallback = menuCallback;
	}
	
	/** Returns In audio call mode */
	public boolean getVoiceMode() {
		return isVoiceMode;
	}
	
	public MenuView(Context context) {
		super(context);
		// Uses the field defaults: mic muted, camera on, video mode, not host.
		initViews();
	}
	
	public MenuView(Context context, MenuSetting settings) {
		super(context);
	    // The settings must be copied before initViews, because initViews picks icons and
	    // record-layout visibility from these flags. A null settings object keeps the defaults.
	    if (settings != null) {
		    isHost = settings.isHost();
		    isMicMute = settings.isMicMute();
		    isCameraMute = settings.isVideoMute();
		    isVoiceMode = settings.isVoiceMode();
	    }
	    
	    initViews();
	}
	
	
	/** Initialize views*/
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
	    // Inflating with a null root keeps the view detached. The explicit MATCH_PARENT params
	    // make it fill this layout.
	    View view = inflater.inflate(R.layout.menuview, null);
	    this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    
	    joinTitleText = (TextView)view.findViewById(R.id.txt_title_join_menu);
	    joinNameText = (TextView)view.findViewById(R.id.txt_tj_name_menu);
	    joinMicText = (TextView)view.findViewById(R.id.txt_tj_mic_menu);
	    joinSpeakerText = (TextView)view.findViewById(R.id.txt_tj_speaker_menu);
	    joinCameraText = (TextView)view.findViewById(R.id.txt_tj_camera_menu);
	    joinVideoText = (TextView)view.findViewById(R.id.txt_tj_video_meun);
	    joinCloseText = (TextView)view.findViewById(R.id.txt_tj_close_menu);
	    unjoinTitleText = (TextView)view.findViewById(R.id.txt_title_unjoin_menu);
		unjoinNameText = (TextView)view.findViewById(R.id.txt_tu_name_menu);
		unjoinNotifyText = (TextView)view.findViewById(R.id.txt_tu_notify_menu);
		unjoinMsgText = (TextView)view.findViewById(R.id.txt_tu_msg_menu);
		unjoinVoiceText = (TextView)view.findViewById(R.id.txt_tu_voice_menu);
	    
		personLayout = (LinearLayout)view.findViewById(R.id.llyt_person_menu);
		joinListView = (ListView)view.findViewById(R.id.lv_join_menu);
		unjoinListView = (ListView)view.findViewById(R.id.lv_unjoin_menu);
		muteControlImage = (ImageView)view.findViewById(R.id.img_ctrl_mute_menu);
		quitImage = (ImageView)view.findViewById(R.id.img_ctrl_quit_menu);
		closeLayout = (LinearLayout) view.findViewById(R.id.llyt_close_menu);
		recordLayout = (RelativeLayout)view.findViewById(R.id.rlyt_record_menu);
		recordImage = (ImageView)view.findViewById(R.id.img_record_menu);
		recordPointImage = (ImageView)view.findViewById(R.id.img_record_point_menu);
		recordTimeText = (TextView)view.findViewById(R.id.txt_record_menu);
		addPersonImage = (ImageView)view.findViewById(R.id.img_add_person_menu);
		showPersonImage = (ImageView)view.findViewById(R.id.img_show_person_menu);
		micImage = (ImageView)view.findViewById(R.id.img_mic_menu);
		speakerImage = (ImageView)view.findViewById(R.id.img_speaker_menu);
		videoImage = (ImageView)view.findViewById(R.id.img_video_menu);
		voiceImage = (ImageView)view.findViewById(R.id.img_voice_menu);
		cameraImage = (ImageView)view.findViewById(R.id.img_camera_menu);
		displayModeImage = (ImageView)view.findViewById(R.id.img_display_mode_menu);
		handUpImage = (ImageView)view.findViewById(R.id.img_handup_menu);
		
	    muteControlImage.setOnClickListener(menuClickListener);
	    quitImage.setOnClickListener(menuClickListener);
	    closeLayout.setOnClickListener(menuClickListener);
	    recordImage.setOnClickListener(menuClickListener);
	    addPersonImage.setOnClickListener(menuClickListener);
	    showPersonImage.setOnClickListener(menuClickListener);
	    micImage.setOnClickListener(menuClickListener);
	    speakerImage.setOnClickListener(menuClickListener);
	    videoImage.setOnClickListener(menuClickListener);
	    voiceImage.setOnClickListener(menuClickListener);
	    cameraImage.setOnClickListener(menuClickListener);
	    displayModeImage.setOnClickListener(menuClickListener);
	    handUpImage.setOnClickListener(menuClickListener);
		
		// The panel starts hidden, matching showPersons false.
		showPersons = false;
		personLayout.setVisibility(View.INVISIBLE);
		
		// Only the host sees the record area and the enabled quit icon.
		if (isHost) {
			recordLayout.setVisibility(View.VISIBLE);
			quitImage.setImageResource(R.drawable.btn_onekeyback);
		} else {
			recordLayout.setVisibility(View.INVISIBLE);
			quitImage.setImageResource(R.drawable.btn_onekeyback_forbid);
		}
		
		if (isMicMute){
			micImage.setImageResource(R.drawable.btn_mic);
		} else {
			micImage.setImageResource(R.drawable.btn_mic_pre);
		}
		
		if (isSpeakerMute){
			speakerImage.setImageResource(R.drawable.btn_speaker);
		} else {
			speakerImage.setImageResource(R.drawable.btn_speaker_pre);
		}
		
		if (isCameraMute) {
			videoImage.setImageResource(R.drawable.btn_video_pre);
		} else {
			videoImage.setImageResource(R.drawable.btn_video);
		}
		
		// Voice mode overrides the video icon chosen just above with its disabled variant and also
		// disables the camera-switch icon.
		if (isVoiceMode) {
			voiceImage.setImageResource(R.drawable.btn_speech_pre);
			videoImage.setImageResource(R.drawable.btn_video_untouch);
			cameraImage.setImageResource(R.drawable.btn_switch_untouch);
		} else {
			voiceImage.setImageResource(R.drawable.btn_speech);
		}
	}
	
	/** Reset the record_layout */
	public void resetRecordView(){
		// Non-hosts never start the timer, so there is nothing to reset.
		if (isHost != true) {
			return;
		}
		
		isRecording = false;
		recordImage.setImageResource(R.drawable.videotape);
		setBlinking(recordPointImage, false);
		// Removing pending message 1 breaks the self-rescheduling tick chain in timerHandler.
		timerHandler.removeMessages(1);
		recordTimeText.setText(getContext().getString(R.string.record_default_time));
		recordSeconds = 0;
	}
	
	/** Handler for updating the record timer*/
	private Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
				{
					// The counter is incremented before display, so a start at 0 shows 00:00:01
					// immediately. Example: 3725 seconds gives 3725/3600=1, 3725%3600/60=2,
					// 3725%60=5, shown as "01:02:05".
					recordSeconds ++;
					
					String hStr = new DecimalFormat("00").format(recordSeconds/3600);
					String mStr = new DecimalFormat("00").format(recordSeconds%3600/60);
					String sStr = new DecimalFormat("00").format(recordSeconds%60);
					
					String str = new String(hStr + ":" + mStr + ":" + sStr);
					recordTimeText.setText(str);
					
					// Each tick schedules the next one a second later, so the timer runs until
					// message 1 is removed.
					timerHandler.sendEmptyMessageDelayed(1, 1000);
				}
				default:
					break;
				}
				super.handleMessage(msg);
		}
	};
	
	/** Release resources */
	public void release() {
		GBLog.i("MenuView", "Finalize");
		if ( timerHandler != null ) {
			timerHandler.removeMessages(1);	 
			// Once this is null, startRecordTimer's null check keeps it from posting new ticks.
			timerHandler = null;
		}
	}
	
	/**
     * Initialize the sizes of ctrlview  
     */
	public void setSize(int width, int height) {
		GBLog.i("MenuView", "setSize: width=" + width + ", height=" + height) ;
		// A non-positive height is ignored entirely, and menuWidth and menuHeight keep their old
		// values.
		if (height <= 0) {
			return;
		}
		menuWidth = width;
		menuHeight = height;
		// Text sizes are integer fractions of height in pixels. Example: height 690 gives a title
		// of 690/23=30, fields of 690/34=20 and a timer of 690/42=16. The adapters read menuWidth
		// and menuHeight only when they are created.
		joinTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/23);
	    joinNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    joinMicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    joinSpeakerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    joinCameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    joinVideoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    joinCloseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    
	    unjoinTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/23);
	    unjoinNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    unjoinNotifyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    unjoinMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    unjoinVoiceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/34);
	    
	    recordTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/42);
	}
	
	/**
     * Set UI layout in Joined_mute 	
     */
	public void setUnitCtrl(boolean isSelf, boolean isCtrl) {
		GBLog.i("MenuView", "setUnitCtrl,isSelf=" + isSelf + ", isUnitCtrl= " + isCtrl);
		// isSelfUnitCtrl is true only when both arguments are true. Example: isSelf true with
		// isCtrl false clears both flags, so the mic-click block no longer applies.
		isUnitCtrl = isCtrl;
		if (isSelf && isCtrl) {
			isSelfUnitCtrl = true;
		} else {
			isSelfUnitCtrl = false;
		}
		
		if (joinAdapter != null) {
			joinAdapter.setCtrlFlags(isSelfUnitCtrl, isUnitCtrl);
		}
		
		if (isCtrl) {
			muteControlImage.setImageResource(R.drawable.btn_onekeymute_pre);
		} else {
			muteControlImage.setImageResource(R.drawable.btn_onekeymute);
		}
	}
	
	/** Set ownerMode and show/hide the record layout*/
	public void setHostMode(boolean isOwner, boolean isRecording) {
		isHost = isOwner;
		if (isHost) {
			// The host sees the record area only while recording is active. initViews instead
			// shows it to any host.
			if ( isRecording ) {
				recordLayout.setVisibility(View.VISIBLE);
			} else {
				recordLayout.setVisibility(View.INVISIBLE);
			}
			
			quitImage.setImageResource(R.drawable.btn_onekeyback);
		} else {
			recordLayout.setVisibility(View.INVISIBLE);
			quitImage.setImageResource(R.drawable.btn_onekeyback_forbid);
		}
		
		// The adapter may be created here or in setParticipants, whichever runs first. Later calls
		// only update the owner flag.
		if (joinAdapter == null) {
			joinAdapter = new CtrlListAdapter(getContext(), joinedMembers, isHost);
			joinAdapter.setViewSize(menuWidth, menuHeight);
			joinListView.setAdapter(joinAdapter);
		} else {
			joinAdapter.setOwnerCtrl(isHost);
		}
	}
	
	/**
	 * Update the record state 
	 * @param duration Recorded seconds; negative values count as 0
	 */
	public void setRecordState(int duration) {
		GBLog.i("MenuView", "setRecordState, duration= " + duration);
		
		if ( isHost != true ) {
			return;
		}
		
		// Example: a duration of -5 becomes 0, so the timer starts from zero.
		if (duration < 0) {
			duration = 0;
		}
		
		startRecordTimer(duration);
	}
	
	/** 
	 * Start the record-timer based on durationTime 
	 * @param durationTime In seconds
	 */
	public void startRecordTimer(int durationTime) {
		if ( isHost != true ) {
			return ;
		}
		// While already recording, a positive duration only resyncs the count and lets the running
		// tick chain continue. A duration of 0 or less leaves the count untouched.
		if (isRecording) {
			if (durationTime <= 0) {
				return;
			}
			this.recordSeconds = durationTime;
		} else{
			// On the first start, the icon and blink change and one immediate tick begins the
			// chain. The count therefore displays durationTime+1 at once.
			isRecording = true;
			recordImage.setImageResource(R.drawable.videotape_pre);
			setBlinking(recordPointImage, true);
			this.recordSeconds = durationTime;
			if ( timerHandler != null ) {
				timerHandler.sendEmptyMessage(1);
			}
		}
	}
	
	/** Start or stop the icon's flashing
	 * @param imageView flashing-icon 
	 * @param flag True to start flashing, false to stop it
	 */
	private void setBlinking(ImageView imageView, boolean flag) {
		if (flag) {
			// Alpha goes from 1 to 0 in 300 ms and then reverses forever, so one full blink takes
			// 600 ms.
			blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
			blinkAnimation.setDuration(300);
			blinkAnimation.setRepeatCount(Animation.INFINITE);
			blinkAnimation.setRepeatMode(Animation.REVERSE);
			imageView.startAnimation(blinkAnimation);
		} else {
			// Only the most recently created animation is kept in blinkAnimation. It is cancelled
			// and the view's animation is cleared.
			if (blinkAnimation != null) {
				blinkAnimation.cancel();
			} 
			imageView.clearAnimation();
		}
	}
	
	/** 
	 * Update the participatns lists 
	 * @param videoMembers VideoMembers that have been in conference
	 * @param audioMembers AudioMembers that have been in conference 
	 * @param unjoinedParticipants Unjoined Members 
	 */
	public void setParticipants(ArrayList<MemberInfo> videoMembers, ArrayList<MemberInfo> audioMembers, ArrayList<MemberInfo> unjoinedParticipants) {
		GBLog.i("MenuView", "setParticipants");
		try {
			// The lists are cleared in place rather than replaced, so the adapter keeps pointing
			// at the same list objects.
			if (joinedMembers == null) {
				joinedMembers = new ArrayList<MemberInfo>();
			} else {
				joinedMembers.clear();
			}
			
			if (unjoinedMembers == null) {
				unjoinedMembers = new ArrayList<MemberInfo>();
			} else {
				unjoinedMembers.clear();
			}

			
			// Only members with Status.JOINED are kept. Video members come first with showVideo
			// true, then audio members with showVideo false. The input MemberInfo objects
			// themselves are mutated.
			if ( videoMembers != null ) {
				for (int i = 0; i < videoMembers.size(); i++) {
					Status status = videoMembers.get(i).getStatus();
					if (status == Status.JOINED) {
						videoMembers.get(i).setShowVideo(true);
						joinedMembers.add(videoMembers.get(i));
					}
				}
			}
			
			if ( audioMembers != null ) {
				for (int i = 0; i < audioMembers.size(); i++) {
					Status status = audioMembers.get(i).getStatus();
					if (status == Status.JOINED) {
						audioMembers.get(i).setShowVideo(false);
						joinedMembers.add(audioMembers.get(i));
					}
				}
			}
			
			
			// Unjoined participants are copied as given, with no status filtering.
			if ( unjoinedParticipants != null ) {
				for (int j = 0; j < unjoinedParticipants.size(); j++) {
					unjoinedMembers.add(unjoinedParticipants.get(j));
				}
			}
			
			
			// The first local joined member with a non-null StatusCtrl supplies the mic, camera
			// and speaker flags and icons. The loop stops there.
			for (int k = 0; k < joinedMembers.size(); k++) {
				if (joinedMembers.get(k) != null && joinedMembers.get(k).isLocal() == true) {
					if (joinedMembers.get(k).getStatusCtrl() != null) {
						StatusCtrl statusCtrl = joinedMembers.get(k).getStatusCtrl();
						isMicMute = statusCtrl.isMicMute();
						isCameraMute = statusCtrl.isCameraMute();
						isSpeakerMute = statusCtrl.isSpeakerMute();
						if (isMicMute) {
							micImage.setImageResource(R.drawable.btn_mic);
						} else {
							micImage.setImageResource(R.drawable.btn_mic_pre);
						}
						
						if (isSpeakerMute){
							speakerImage.setImageResource(R.drawable.btn_speaker);
						} else {
							speakerImage.setImageResource(R.drawable.btn_speaker_pre);
						}
						
						// In voice mode both camera controls show disabled variants, whatever the
						// camera state. In video mode, a muted camera also disables the switch
						// icon.
						if (isVoiceMode == true) {
							cameraImage.setImageResource(R.drawable.btn_switch_untouch);
							if (isCameraMute) {
								videoImage.setImageResource(R.drawable.btn_video_pre_untouch);
							} else {
								videoImage.setImageResource(R.drawable.btn_video_untouch);
							}
						} else {
							if (isCameraMute) {
								cameraImage.setImageResource(R.drawable.btn_switch_untouch);
								videoImage.setImageResource(R.drawable.btn_video_pre);
							} else {
								cameraImage.setImageResource(R.drawable.btn_switch_camera_selector);
								videoImage.setImageResource(R.drawable.btn_video);
							}
							
						}
						break;
					}
				}
			}
			
			// Each adapter is created once with the current menuWidth and menuHeight. After that
			// it only receives the rebuilt list.
			if (joinAdapter == null) {
				joinAdapter = new CtrlListAdapter(getContext(), joinedMembers, isHost);
				joinAdapter.setViewSize(menuWidth, menuHeight);
				joinListView.setAdapter(joinAdapter);
			} else {
				joinAdapter.setMembers(joinedMembers);
			}
			
			if (unjoinAdapter == null) {
				unjoinAdapter = new CtrlListUnjoinAdapter(getContext(), unjoinedMembers);
				unjoinAdapter.setScreenWidth(menuWidth, menuHeight);
				unjoinListView.setAdapter(unjoinAdapter);
			} else {
				unjoinAdapter.setMembers(unjoinedMembers);
			}
		} catch (Throwable e) {
			GBLog.i("MenuView", "setParticipants Throwable:" + ThrowableFormatter.getStackTrace(e));
		}
	}
	
	/* Send action for the clicked menu-item  */
	private void sendMenuAction(String action) {
		// The action string is the only varying argument. It is sent with empty strings and true
		// for the other parameters.
		HeyShareSdk.getVideoCtrl().sendOperate(action, "", true, "", "");
	}
}
