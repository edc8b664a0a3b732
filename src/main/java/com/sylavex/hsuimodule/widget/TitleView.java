/*
 * Shows a title bar from an inflated layout with back and share icons, a title carrying a
 * network-level icon, a subtitle, a time label and digit images for hours, minutes and an optional
 * seconds row. The text setters ignore null or empty strings. Icon taps and a burst of five taps
 * on the time label go to a TitleViewCallback. startCountdown runs a worker thread that posts
 * digit updates to the UI thread through showTime while the shared counting flag stays true.
 * stopCountdown, or a restart, clears that flag and interrupts the worker.
 */
package com.sylavex.hsuimodule.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hsuimodule.R;

public class TitleView extends LinearLayout {
	private TextView timeText,subTitleText,titleText;
	private String title="";
	private ImageView backIcon,shareIcon;
	/**
	 * Loop flag for CountdownThread, cleared before the thread is interrupted so it does not begin
	 * another minute.
	 */
	private boolean counting=false;
	private ImageView hoursTens, hoursOnes, minutesTens, minutesOnes,secondsTens,secondsOnes;
	private LinearLayout secondRow;
	private TitleViewCallback titleCallback;
	private CountdownThread countdownThread;
	/**
	 * Read by the worker thread to decide whether to post per-second updates, and by showTime to
	 * decide whether to draw the seconds digits.
	 */
	private boolean secondRowVisible=false;
	private long[] tapTimestamps=new long[5];

	public TitleView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * status: from 1-4
	 * @param status
	 */
	public void setNetStatus(int status){
		GBLog.i("TitleView", "setNetStatus: level="+status);
		// Levels 1 to 3 pick their own drawable, and any other value, such as 0 or 7, falls back
		// to the level-4 drawable, which is then drawn 70 by 70 pixels at the right end of the
		// title.
		Drawable drawable;
		if(status==1){
			drawable = this.getResources().getDrawable(R.drawable.network_state_1);// 通过getResources答到Resources对象后再通过getDrawable()获到一个Drawable对象
		}
		else if(status==2){
			drawable = this.getResources().getDrawable(R.drawable.network_state_2);// 通过getResources答到Resources对象后再通过getDrawable()获到一个Drawable对象
		}
		else if(status==3){
			drawable = this.getResources().getDrawable(R.drawable.network_state_3);// 通过getResources答到Resources对象后再通过getDrawable()获到一个Drawable对象
		}
		else{
			drawable = this.getResources().getDrawable(R.drawable.network_state_4);// 通过getResources答到Resources对象后再通过getDrawable()获到一个Drawable对象
		}
		drawable.setBounds(0, 0, 70, 70);//依次为左、上、右、下边界
		titleText.setCompoundDrawables(null, null,drawable,null);//只放右边
		titleText.setCompoundDrawablePadding(5);
	}

	public void setSubTitle(String newSubTitle){
		GBLog.i("TitleView", "setSubTitle: title="+newSubTitle);
		if(newSubTitle==null||newSubTitle.equals(""))
			return;
		subTitleText.setText(newSubTitle);
	}

	public void setTime(String newTime){
		GBLog.i("TitleView", "setTime: title="+newTime);
		if(newTime==null||newTime.equals(""))
			return;
		timeText.setText(newTime);
	}

	public void setTitle(String newTitle){
		GBLog.i("TitleView", "setTitle: title="+newTitle);
		if(newTitle==null||newTitle.equals(""))
			return;
		title = newTitle;
		titleText.setText(newTitle);
	}

	public void setTitleCallback(TitleViewCallback callback){
		this.titleCallback = callback;
	}

	public void setTextSize(int width, int height){
		GBLog.i("TitleView", "setSize: width="+width+", height="+height);
		if(height<=0)
			return;
		// The division is done on ints before the float conversion, so a height of 400 pixels
		// gives 21 rather than 21.05, and heights below 19 give 0; width is only logged.
		float size = height/19;
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private void initViews(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.titleview, null);
		this.addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		backIcon = (ImageView)v.findViewById(R.id.img_back_title);
		titleText = (TextView)v.findViewById(R.id.txt_t1_title);
		subTitleText = (TextView)v.findViewById(R.id.txt_t2_title);
		timeText = (TextView)v.findViewById(R.id.txt_time_title);
		hoursTens = (ImageView)v.findViewById(R.id.img_t1_title);
		hoursOnes = (ImageView)v.findViewById(R.id.img_t2_title);
		minutesTens = (ImageView)v.findViewById(R.id.img_t3_title);
		minutesOnes = (ImageView)v.findViewById(R.id.img_t4_title);
		secondRow = (LinearLayout)v.findViewById(R.id.llyt_sec);
		secondsTens = (ImageView)v.findViewById(R.id.img_t5_title);
		secondsOnes = (ImageView)v.findViewById(R.id.img_t6_title);
		shareIcon = (ImageView)v.findViewById(R.id.img_share);
		secondRowVisible = false;
		secondRow.setVisibility(GONE);
		backIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(titleCallback!=null)
					titleCallback.onBack();
			}
		});
		shareIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(titleCallback!=null)
					titleCallback.onShare();
			}
		});
		timeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the oldest timestamp and appends the current uptime, so the array holds
				// the last five taps, oldest first.
				System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);
				tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();

				// Fires only when five taps fall within one second; the zero entries from the
				// start or from a reset keep the difference large, so each trigger needs five
				// fresh taps.
				if (tapTimestamps[tapTimestamps.length - 1] - tapTimestamps[0] <= 1000L) {
					tapTimestamps=new long[5];
					if (titleCallback != null)
						titleCallback.onTimeTapped();
				}
			}
		});
	}

	public void setSecondRowVisible(boolean visible){
		secondRowVisible = visible;
		if(visible){
			secondRow.setVisibility(VISIBLE);
		}
		else{
			secondRow.setVisibility(GONE);
		}
	}

	public void setParticipants(int onlineCount, int total){
		GBLog.i("TitleView", "setParticipants: join="+onlineCount+", total="+total);
		// Appends the counts to the last non-empty title, so title Room with 3 and 8 shows
		// Room(3/8); a later setTitle overwrites this text.
		titleText.setText(title+"("+onlineCount+"/"+total+")");
	}

	public void startCountdown(int remainSeconds){
		GBLog.i("TitleView", "setTime: duration="+remainSeconds);
		try {
			if (countdownThread != null){
				counting=false;
				countdownThread.join(100);
				countdownThread.interrupt();
				countdownThread=null;
			}
			countdownThread = new CountdownThread(remainSeconds);
			counting=true;
			countdownThread.start();
		}catch (Throwable t){
			GBLog.e("TitleView", "setTime Throwable:" + ThrowableFormatter.getStackTrace(t));
		}
	}

	public void stopCountdown(){
		try {
			if (countdownThread != null){
				counting=false;
				// Waits at most 100 ms for the worker to end by itself, then interrupts it, which
				// breaks it out of its one-second sleep and out of the loop.
				countdownThread.join(100);
				countdownThread.interrupt();
				countdownThread=null;
			}
		}
		catch (Throwable t){
			GBLog.e("TitleView", "removeCountTime Throwable:" + ThrowableFormatter.getStackTrace(t));
		}
	}
	
	/**
	 * The shown value counts upward: it starts from the hours and minutes in the given seconds and
	 * adds one minute after every sixty one-second sleeps.
	 */
	private class CountdownThread extends Thread {
		private int totalSeconds;
		private int hours;
		private int minutes;
		private int seconds;

		public CountdownThread(int remainSeconds) {
			this.totalSeconds = remainSeconds;
		}

		@Override
		public void run() {
			if(totalSeconds<=0){
				hours=0;
				minutes=0;
				seconds=0;
			}
			else{
				// Leftover seconds are dropped, so 3725 gives 1 hour and 2 minutes (3725 - 3600 =
				// 125, 125 / 60 = 2); hours are capped at 99 so two digit images suffice.
				hours = totalSeconds/3600;
				minutes = (totalSeconds-hours*3600)/60;
				hours = hours>99?99:hours;
				seconds = 0;
			}
			while (counting) {
				try {
					((Activity)getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showTime(hours, minutes, seconds);
						}
					});
					for(int i = 0; i<60;i++) {
						Thread.sleep(1000);
						// After each sleep the seconds take the loop index, 0 through 59, and are
						// posted only while the seconds row is shown.
						seconds = i;
						if(secondRowVisible){
							((Activity)getContext()).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showTime(hours, minutes, seconds);
								}
							});
						}
					}
					// Minute 59 rolls over into the next hour, so 1:59 becomes 2:00, and hours
					// stay held at 99.
					if( minutes==59){
						hours++;
						minutes=0;
					}
					else {
						minutes++;
					}
					
					hours = hours>99?99:hours;
				}
				catch (Throwable t){
					// An interrupt ends the thread; other errors are logged and the loop goes on
					// to the next minute.
					if (t instanceof InterruptedException)
						break;
					GBLog.e("TitleView", "CountThread Throwable:" + ThrowableFormatter.getStackTrace(t));
				}
			}
			super.run();
		}
	}

	private void showTime(int hours, int minutes, int second){
		// Each value is split into tens and ones, so 47 gives 4 and 7, and each digit selects the
		// drawable named time_num_ plus that digit, resolved by getIdentifier in the app package.
		int h_one = hours/10;
		int h_two = hours%10;
		int m_one = minutes/10;
		int m_two = minutes%10;
		int s_one = second/10;
		int s_two = second%10;
		try {
			hoursTens.setImageResource(getResources().getIdentifier("time_num_" + h_one, "drawable", getContext().getPackageName()));
			hoursOnes.setImageResource(getResources().getIdentifier("time_num_" + h_two, "drawable", getContext().getPackageName()));
			minutesTens.setImageResource(getResources().getIdentifier("time_num_" + m_one, "drawable", getContext().getPackageName()));
			minutesOnes.setImageResource(getResources().getIdentifier("time_num_" + m_two, "drawable", getContext().getPackageName()));
			if(secondRowVisible){
				secondsTens.setImageResource(getResources().getIdentifier("time_num_" + s_one, "drawable", getContext().getPackageName()));
				secondsOnes.setImageResource(getResources().getIdentifier("time_num_" + s_two, "drawable", getContext().getPackageName()));
			}
		}
		catch (Throwable t){
			GBLog.e("TitleView", "setImgTime Throwable:" + ThrowableFormatter.getStackTrace(t));
		}
	}

	/**
	 * Implemented by the host: onBack and onShare come from the two icons, and onTimeTapped from
	 * five quick taps on the time label.
	 */
	public static abstract interface TitleViewCallback {
		void onShare();

		void onBack();

		void onTimeTapped();
	}
}
