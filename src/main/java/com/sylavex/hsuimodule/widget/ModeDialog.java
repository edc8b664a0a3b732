/*
 * A Dialog letting the user pick one of three Settings.DisplayMode values. onCreate sets the
 * layout, measures the screen through the owning Activity, sizes the window to 70% by 40% of the
 * screen, and wires the three icons. show schedules an automatic dismiss after 30 seconds. A click
 * dismisses the dialog and reports the chosen mode to a DisplayModeListener.
 */
package com.sylavex.hsuimodule.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.bean.Settings;
import com.sylavex.hsuimodule.R;

public class ModeDialog extends Dialog {
	private Context context;
	private ImageView defaultDisplayImage;
	private ImageView quarterDisplayImage;
	private ImageView picInPicImage;
	private int screenWidth;
	private int screenHeight;
	private DisplayModeListener listener;
	
	
	/**
	 * Any message dismisses the dialog if it is still showing. show posts one after 30 seconds.
	 */
	private Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (isShowing()) {
				dismiss();
			}
		}
		
	};
	
	private View.OnClickListener displayModeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			// Without a listener, clicks neither dismiss nor report anything.
			if ( listener != null ) {
				if ( id == R.id.img_default_display ) {
					dismiss();
					listener.onDisplayModeSelected(Settings.DisplayMode.NORMAL);
				} else if ( id == R.id.img_quarter_display) {
					dismiss();
					listener.onDisplayModeSelected(Settings.DisplayMode.FOR_SCREEN);
				} else if ( id == R.id.img_pip_display ) {
					dismiss();
					listener.onDisplayModeSelected(Settings.DisplayMode.PIC_IN_PIC);
				}
			}
		}
	};
	

	/**
	 * The context is kept because measureScreen casts it to Activity, so it must be one.
	 */
	public ModeDialog(Context context, int theme) {
		super(context, theme);

		this.context = context;
	}

	/* Initialize mode selected icon*/
	private void initViews() {
		defaultDisplayImage = (ImageView)findViewById(R.id.img_default_display);
		quarterDisplayImage = (ImageView)findViewById(R.id.img_quarter_display);
		picInPicImage = (ImageView)findViewById(R.id.img_pip_display);
		
		defaultDisplayImage.setOnClickListener(displayModeClickListener);
		quarterDisplayImage.setOnClickListener(displayModeClickListener);
		picInPicImage.setOnClickListener(displayModeClickListener);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_dialog);
		
		// The screen must be measured before the window size is computed below.
		measureScreen();
		
		initViews();
		
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Example: a 1920×1080 screen gives a 1344×432 dialog window.
		lp.width = (int) (screenWidth * 0.7);	//设置宽度
		lp.height = (int) (screenHeight * 0.4); //设置高度 
		dialogWindow.setAttributes(lp);   
		
		this.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void show() {
		super.show();
		// The auto-dismiss is scheduled on each show.
		hideHandler.sendEmptyMessageDelayed(17, 30 * 1000);
	}
	
	private void measureScreen(){
		DisplayMetrics metrics = new DisplayMetrics();
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		GBLog.i("ModeDialog", "mScreenWidth:" + screenWidth + ",mScreenHeight:" +  screenHeight); 
	}
	
	public void setDisplayModeListener(DisplayModeListener listener) {
		this.listener = listener;
	}
	
	public interface DisplayModeListener {
		public void onDisplayModeSelected(Settings.DisplayMode mode);
	}
}
