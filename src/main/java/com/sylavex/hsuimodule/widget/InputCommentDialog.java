/*
 * Shows a bottom-anchored, full-width dialog for typing a comment and reports what happens to the
 * caller through InputCommentListener. onCreate builds the view, optionally fixes its height,
 * prefills the text and opens the keyboard shortly afterwards. Each text edit is passed to
 * onInputChanged. The send button hands non-blank text to onSend and closes the dialog. The
 * dismiss listener then reports whatever text is left in the field.
 */
package com.sylavex.hsuimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.util.KeyboardHelper;

public class InputCommentDialog extends Dialog implements View.OnClickListener{
    public InputCommentListener listener;
    /**
     * Text placed in the field when the dialog opens; an empty or null value leaves the field
     * blank.
     */
    String initialText = "";
    ImageView sendButton;
    InputEditText input;
    Context context;
    /**
     * Fixed height in pixels for the root layout; values of zero or less keep the layout's own
     * height.
     */
    private int maxHeight = 0;

    public InputCommentDialog(Context context, int maxHeight, String name, String initialText, InputCommentListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.maxHeight = maxHeight;
        this.listener = listener;
        this.initialText = initialText;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.img_b_send){
            String text = input.getText().toString();
            // Text that is empty or only whitespace is not sent, but the dialog still closes
            // below.
            if(!TextUtils.isEmpty(text)&&text.trim().length()>0){
                if(listener!=null){
                    listener.onSend(text);
                }
                // The field is cleared before dismiss(), so after a successful send onDismissed
                // receives an empty string rather than the sent comment.
                input.setText("");
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llyt_live_input_comment);
        setCancelable(false);
        // Touching outside the dialog closes it, and the dismiss listener then reports the unsent
        // text.
        setCanceledOnTouchOutside(true);
        if(maxHeight>0) {
            LinearLayout root = (LinearLayout) findViewById(R.id.llyt_root);
            FrameLayout.LayoutParams root_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight);
            root.setLayoutParams(root_param);
        }
        Window window = this.getWindow();
        if(window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        sendButton = (ImageView)findViewById(R.id.img_b_send);
        sendButton.setOnClickListener(this);
        input = (InputEditText)findViewById(R.id.filter_edit);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)input.getLayoutParams();
        // Horizontal padding is half the height left after the input's vertical margins. For
        // example, maxHeight 120 with margins of 10 and 10 gives 100, so the padding is 50 on each
        // side.
        int realHeight = maxHeight-layoutParams.topMargin-layoutParams.bottomMargin;
        input.setPadding(realHeight/2, 0, realHeight/2, 0);
        input.setOnKeyBoardHideListener(new InputEditText.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide() {
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(listener!=null){
                    listener.onInputChanged(s.toString());
                }
            }
        });
        input.requestFocus();
        // setText also fires afterTextChanged, so the listener sees the initial text through
        // onInputChanged. setSelection then moves the cursor to the end of that text.
        if(!TextUtils.isEmpty(initialText)){
            input.setText(initialText);
            input.setSelection(initialText.length());
        }
        // The keyboard request is posted with a 50 ms delay so it runs after onCreate has returned
        // and the window is showing.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.showKeyboard(context, input);
            }
        }, 50);
        // This listener fires on every dismissal, whether from the send button or an outside
        // touch.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener!=null){
                    listener.onDismissed(input.getText().toString());
                }
            }
        });
    }

    public interface InputCommentListener {
        public void onSend(String comment);
        public void onInputChanged(String input);
        public void onDismissed(String lastInput);
    }
}
