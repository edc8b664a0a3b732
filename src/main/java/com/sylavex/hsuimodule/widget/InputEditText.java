/*
 * An EditText that tells a registered listener when the back key is released before the input
 * method sees it, so callers can react to the soft keyboard being closed with back.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sylavex.hshttplibrary.tool.GBLog;

public class InputEditText extends EditText { 
	private final static String TAG = InputEditText.class.getSimpleName();


	public InputEditText(Context context) {
		super(context);
	}

	public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);  
	}
	public InputEditText(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
	}
	
	public interface OnKeyBoardHideListener{
		void onKeyBoardHide();
	}
	
	private OnKeyBoardHideListener keyBoardHideListener;
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		GBLog.e(TAG, "onKeyPreIme keyCode:"+keyCode);
		// Only ACTION_UP fires the callback, so one back press gives one call rather than one for
		// key down and one for key up.
		if (KeyEvent.KEYCODE_BACK == keyCode&&event.getAction()==KeyEvent.ACTION_UP) {
			if(keyBoardHideListener!=null)keyBoardHideListener.onKeyBoardHide();
		}
		// The event still goes to the default handling, so back keeps closing the keyboard as
		// usual.
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener){
		keyBoardHideListener=listener;
	}
}
