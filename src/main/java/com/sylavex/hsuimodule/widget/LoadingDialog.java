/*
 * A loading dialog with an optional message and an exit button, sized and placed from screen
 * measurements. Setters called before the dialog is shown only store values. onCreate then
 * measures the screen unless setCustomPosition already gave a size, takes the smaller side as
 * width, and calls initView. initView inflates the layout and applies text, text sizes, button
 * visibility, gravity and window size. The exit button dismisses the dialog and then calls the
 * OnExitListener.
 */
package com.sylavex.hsuimodule.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.R;

public class LoadingDialog extends Dialog {

	private final String TAG = "LoadingDialog";
	
	private int width;
	private String mInfo;
	private String optTxt;
	
	private boolean custom = false;
	
	private LinearLayout llytBtn;   //点击按钮
	private TextView tvExit;        //关闭按钮
	private TextView tvContent;      //提示信息内容
	private Context context;
	private int mScreenWidth;
	private int mScreenHeight;
	private int gravity = Gravity.NO_GRAVITY;
	private int marginLeft;
	private int marginTop; 
	
	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	/**
	 * 自定义位置设置
	 * */
	public void setCustomPosition(int gravity,int x,int y,int marginLeft,int marginTop){
		this.gravity = gravity;
		// x and y are stored as the screen width and height, so a nonzero pair skips measuring in
		// onCreate and drives every size derived from width.
		this.mScreenWidth = x;
		this.mScreenHeight = y;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
	}
	
	public void setExitText(String text){
		this.optTxt = text;
		
	}
	
	private OnExitListener mCallback;
	public interface OnExitListener {
		void onExit();
	}
	
	protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setLoadingDialogCallback(OnExitListener callback) {
		mCallback = callback;
	}
	
	private void getScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;
		GBLog.i(TAG, "mScreenWidth:"+mScreenWidth+",mScreenHeight:"+mScreenHeight);
	}
	
	
	private void initView() {  
	    View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
	            null);  
	    setContentView(view);  
	    llytBtn = (LinearLayout) view.findViewById(R.id.llyt_btn_loading);
	    tvContent = (TextView) view.findViewById(R.id.txt_content_loading);
	    tvExit = (TextView) view.findViewById(R.id.txt_ok_loading); 
	    if (!TextUtils.isEmpty(optTxt)){
	    	tvExit.setText(optTxt);
	    }
	    // Text sizes are in pixels, as fractions of the smaller screen side; with width 720 this
	    // gives 720/24 = 30px.
	    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,width/24);
	    tvExit.setTextSize(TypedValue.COMPLEX_UNIT_PX,width/24);
	    // The button row stays hidden unless a non-empty message was set, which also shrinks the
	    // message to width/33 (720/33 = 21px after integer division).
	    llytBtn.setVisibility(View.GONE);
	    if(mInfo!=null && !mInfo.equals("")){
	    	tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,width/33);
	        tvContent.setText(mInfo);
	        llytBtn.setVisibility(View.VISIBLE);
	    }
	    tvExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (mCallback != null) {
					mCallback.onExit();
				}
			}
		});
	    Window dialogWindow = getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
	    // lp.x and lp.y act as offsets from the chosen gravity, so they are applied only when a
	    // gravity was given.
	    if (gravity != Gravity.NO_GRAVITY) {
	    	lp.gravity = gravity;
	    	lp.x = marginLeft;
	    	lp.y = marginTop;
	    }
	    if (custom) {
			// With width 720, custom mode gives a 360 by 288 window; otherwise the size follows
			// the display height, so a height of 1280 gives 640 by 512.
			lp.width = (int) (((double)width)*0.5);
			lp.height = (int)(((double)width) * 0.4);
		}else {
			lp.width = (int) (((double)context.getResources().getDisplayMetrics().heightPixels) * 0.5);
			lp.height = (int) (((double)context.getResources().getDisplayMetrics().heightPixels) * 0.4);
		}	  
	    dialogWindow.setAttributes(lp);  
	    setCanceledOnTouchOutside(false); //点击边框不消失
	}     

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mScreenWidth==0||mScreenHeight==0)getScreenSize(); 
		// width is the smaller of the two stored dimensions, which keeps sizes the same in
		// portrait and landscape.
		width = mScreenWidth>mScreenHeight?mScreenHeight:mScreenWidth;
		initView();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the window closes the dialog and consumes the event.
		if(MotionEvent.ACTION_OUTSIDE==event.getAction()){
			dismiss();
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	public void setContentView(String txt) {
		this.mInfo = txt;
		// Before onCreate the views are null, so the text is only stored and initView shows it
		// later.
		if (tvContent == null || llytBtn == null) {
			return;
		}
		llytBtn.setVisibility(View.VISIBLE);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,width/33);
	    tvContent.setText(txt);
	}
	
	/**
	 * Stores the message only; unlike setContentView it never updates views that already exist.
	 */
	public void setContext(String context) {
		this.mInfo=context;
		
	}

}
