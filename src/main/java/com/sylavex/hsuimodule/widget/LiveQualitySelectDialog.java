/*
 * Shows a panel on the right edge with five quality options and reports the option the user taps.
 * The caller builds the dialog with the current LiveQuality and a listener. It then calls the
 * setQualityNEnabled setters before the dialog is first shown, because onCreate reads those flags
 * once to disable options and to mark the current quality. A tap clears every selection, marks the
 * tapped view, dismisses the dialog and maps the view id back to a LiveQuality for the listener.
 */
package com.sylavex.hsuimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.R;

public class LiveQualitySelectDialog extends Dialog implements android.view.View.OnClickListener{
    Context context;
    public OnQualitySelectedListener listener;
    TextView quality0View;
    TextView quality1View;
    TextView quality2View;
    TextView quality3View;
    TextView quality4View;
    LiveQuality quality;
    /**
     * All five flags start false, so onCreate disables every option whose setter was not called
     * with true beforehand.
     */
    private boolean quality0Enabled;
    private boolean quality1Enabled;
    private boolean quality2Enabled;
    private boolean quality3Enabled;
    private boolean quality4Enabled;
    public LiveQualitySelectDialog(Context context, LiveQuality quality,OnQualitySelectedListener listener) {
        super(context, R.style.LiveQualityDialog);
        this.context=context;
        this.listener=listener;
        this.quality=quality;
    }

    public void setQuality0Enabled(boolean quality0Enabled) {
        this.quality0Enabled = quality0Enabled;
    }

    public void setQuality1Enabled(boolean quality1Enabled) {
        this.quality1Enabled = quality1Enabled;
    }

    public void setQuality2Enabled(boolean quality2Enabled) {
        this.quality2Enabled = quality2Enabled;
    }

    public void setQuality3Enabled(boolean quality3Enabled) {
        this.quality3Enabled = quality3Enabled;
    }

    public void setQuality4Enabled(boolean quality4Enabled) {
        this.quality4Enabled = quality4Enabled;
    }

    @Override
    public void onClick(View v) {
        GBLog.i("CommentDialog", "onClick:"+v.toString());
        // The selection is cleared on all five views before the tapped one is marked, so at most
        // one view is selected when the dialog closes.
        quality0View.setSelected(false);
        quality1View.setSelected(false);
        quality2View.setSelected(false);
        quality3View.setSelected(false);
        quality4View.setSelected(false);
        v.setSelected(true);
        // The dialog is dismissed before the listener runs. notifyListener depends only on the
        // clicked view's id, not on the dialog still being shown.
        dismiss();
        notifyListener(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flyt_live_quality_select);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        quality0View=findViewById(R.id.txt_quality_0);
        if(!quality0Enabled)quality0View.setEnabled(false);
        quality0View.setOnClickListener(this);
        quality1View=findViewById(R.id.txt_quality_1);
        quality1View.setOnClickListener(this);
        if(!quality1Enabled)quality1View.setEnabled(false);
        quality2View=findViewById(R.id.txt_quality_2);
        quality2View.setOnClickListener(this);
        if(!quality2Enabled)quality2View.setEnabled(false);
        quality3View=findViewById(R.id.txt_quality_3);
        quality3View.setOnClickListener(this);
        if(!quality3Enabled)quality3View.setEnabled(false);
        quality4View=findViewById(R.id.txt_quality_4);
        quality4View.setOnClickListener(this);
        if(!quality4Enabled)quality4View.setEnabled(false);
        // The incoming quality is marked only if its option is enabled. Null, QUALITY_DEFAULT, a
        // null quality or a disabled option leave nothing selected.
        if(quality!=null){
            switch(quality){
                case QUALITY_0:
                    if(quality0View.isEnabled())
                        quality0View.setSelected(true);
                break;
                case QUALITY_1:
                    if(quality1View.isEnabled())
                    quality1View.setSelected(true);
                        break;
                case QUALITY_2:
                    if(quality2View.isEnabled())
                    quality2View.setSelected(true);
                        break;
                case QUALITY_3:
                    if(quality3View.isEnabled())
                    quality3View.setSelected(true);
                        break;
                case QUALITY_4:
                    if(quality4View.isEnabled())
                    quality4View.setSelected(true);
                        break;
                default:
            }
        }
        Window window = this.getWindow();
        if (window!=null){
            window.setGravity(Gravity.RIGHT);
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The panel takes five sixteenths of the screen width. For example, 1920 px gives 1920
            // * 5 / 16 = 600 px, while the height fills the screen along the right edge.
            params.width = dm.widthPixels * 5 / 16;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.right_in_right_out_anim);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs each key and then keeps the default handling, so the back key still cancels the
        // dialog as setCancelable(true) allows.
        GBLog.i("CommentDialog", "keycode:"+keyCode+",keyenent:"+event.toString());
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Null and QUALITY_DEFAULT have no matching view. They can be passed as the starting quality,
     * but notifyListener never reports them.
     */
    public enum LiveQuality{
        Null,QUALITY_DEFAULT,QUALITY_0,QUALITY_1,QUALITY_2,QUALITY_3,QUALITY_4
    }
    public interface OnQualitySelectedListener{
        void onQualitySelected(LiveQuality liveQuality);
    }
    /**
     * Maps the clicked view's id to QUALITY_0 through QUALITY_4. An id outside the five options is
     * ignored and the listener is not called.
     */
    void notifyListener(View v){
        int id = v.getId();
        if(id==R.id.txt_quality_0){
            listener.onQualitySelected(LiveQuality.QUALITY_0);
        } else if(id==R.id.txt_quality_1){
            listener.onQualitySelected(LiveQuality.QUALITY_1);
        } else if(id==R.id.txt_quality_2){
            listener.onQualitySelected(LiveQuality.QUALITY_2);
        }else if(id==R.id.txt_quality_3){
            listener.onQualitySelected(LiveQuality.QUALITY_3);
        }else if(id==R.id.txt_quality_4){
            listener.onQualitySelected(LiveQuality.QUALITY_4);
        }
    }




}
