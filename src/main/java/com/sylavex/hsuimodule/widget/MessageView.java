/*
 * A popup view that shows incoming MsgData messages one at a time, newest first, stacked in a
 * list. showMessage pushes a message and displays it. The OK icon marks the shown message as read
 * through the SDK, drops it, and redisplays the one beneath, or hides the view when none remain.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.hsdatabean.video.MsgData;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;

import java.util.ArrayList;

public class MessageView extends LinearLayout {
	private ArrayList<MsgData> messages = new ArrayList<MsgData>();
	private TextView messageText;
	private TextView senderText;
	private ImageView okImage;
	
	/**
	 * Example: with messages [A, B] shown as B, OK reads B, removes it, and re-shows A, leaving
	 * [A]. If the top entry is null, the click does nothing and the entry stays.
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if ( messages != null && messages.size() > 0 ) {
				if ( messages.get(messages.size()-1) == null ) {
					return;
				}
				HeyShareSdk.getVideoCtrl().readMsg(messages.get(messages.size()-1).getMessageid());
				try {
					messages.remove(messages.size()-1);
					if ( messages.size() > 0 ) {
						// showMessage adds the message again, so take it off the list first
						showMessage(messages.remove(messages.size() - 1));
					} else {
						MessageView.this.setVisibility(View.INVISIBLE);
					}
				} catch ( Throwable e ) {
					GBLog.e("MessageView", "onclick Throwable:" + ThrowableFormatter.getStackTrace(e));
				}
			}
			
		}
	};
	
	public MessageView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
	    // The layout is attached directly to this view as its root.
	    View view = inflater.inflate(R.layout.dialog_message, this);
	    messageText = (TextView)view.findViewById(R.id.txt_msg_content);
	    senderText = (TextView)view.findViewById(R.id.txt_sender);
	    okImage = (ImageView)view.findViewById(R.id.img_ok);
	    
	    // The selected state lets a marquee ellipsize scroll the text, if the layout sets one.
	    messageText.setSelected(true);
	    okImage.setOnClickListener(okClickListener);
	}
	
	public void setSize(int width, int height) {
		// Example: a height of 600 gives 30 px text for both fields.
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/20);
		senderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height/20);
	}
	
	public void showMessage(MsgData message) {
		if ( null == message ) {
			return;
		}
		// Every non-null message is pushed onto the list even if it repeats an earlier one.
		messages.add(message);
		this.setVisibility(View.VISIBLE);
		this.bringToFront();
        
		// A null or empty display name falls back to a fixed label.
		if ( null == message.getDisplayname() || message.getDisplayname().equals("") ) {
			senderText.setText("  消息: ");
		} else {
			senderText.setText(message.getDisplayname());
		}
		messageText.setText(message.getContent());
	}
	
	public boolean hasMessages() {
		return ( null != messages && messages.size() > 0 );
	}
}
