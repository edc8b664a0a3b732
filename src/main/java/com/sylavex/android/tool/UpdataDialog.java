/*
 * Shows an app-update prompt in a dialog sized from the screen: it lists a version's change log,
 * then switches to a download progress bar. The caller must pass a Version to setContent before
 * the dialog is shown, because onCreate casts it to fill the labels. The listener from
 * setUpdataCallback is read only at click time and may be null. After the dialog is built, the
 * caller drives it through changeInstall with "start", "download" and "fail". The shared
 * downloadtag then decides whether the update button reports onUpdata or onOK.
 */
package com.sylavex.android.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.hsdatabean.json.Version;
import com.sylavex.hshttplibrary.tool.GBLog;

public class UpdataDialog extends Dialog {
    private Context mContext;
    private MediaPlayer mMediaPlayer = null;
    private Object mContent;
    private UpdataCallback mCallback;
    private TextView textUpdata,textproname;
    private TextView textTitle;
    private TextView textRedownload;
    private TextView textVername;
    private TextView textUpcancel;
    private LinearLayout llytLog;
    private LinearLayout llytContainer;
    private LinearLayout llytVersion;
    private ProgressBar progressBarDwon;
    private ImageView imgCancel;
    private ScrollView scrollView;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Base size in pixels from getScreenFontSize; text sizes are this value divided by 35 or 45.
     */
    private int mScreenSize;

    public UpdataDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UpdataDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Content view must be set before getWindow attributes and findViewById are used, and screen
     * metrics must be read before initView sizes the text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_dialog_updata);

        //属性设置
        getScreenSize();//获取屏幕尺寸
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // Both window sides come from the shorter screen side, e.g. 1080x1920 gives scl 1080, so
        // the window is 756 wide and 972 high.
        double scl = mScreenHeight > mScreenWidth ? mScreenWidth : mScreenHeight;
        params.width = (int) (scl * 0.7);
        params.height = (int) (scl * 0.9);
        window.setAttributes(params);
        initView();//初始化控件
    }

    /**
     * Releases any player before the window closes and clears the field, so a second dismiss skips
     * the release.
     */
    @Override
    public void dismiss() {
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.dismiss();
    }

    //初始化控件
    private void initView(){
        textTitle = (TextView) findViewById(R.id.text_title);
        textVername = (TextView) findViewById(com.sylavex.hsuimodule.R.id.text_vername);
        textUpdata = (TextView) findViewById(R.id.text_updata);
        textproname = (TextView)findViewById(R.id.text_proversion);
        textRedownload = (TextView) findViewById(R.id.text_redownload);
        textUpcancel = (TextView) findViewById(R.id.text_upcancel);
        llytLog = (LinearLayout) findViewById(com.sylavex.hsuimodule.R.id.llyt_log);
        llytContainer = (LinearLayout) findViewById(R.id.llyt_contain);
        llytVersion = (LinearLayout) findViewById(com.sylavex.hsuimodule.R.id.llyt_version);
        progressBarDwon = (ProgressBar) findViewById(com.sylavex.hsuimodule.R.id.progress_download);
        imgCancel = (ImageView)findViewById(R.id.img_dialog_cancel);
        scrollView = (ScrollView) findViewById(R.id.scroll);

        // Integer division, e.g. mScreenSize 1920 gives 54 px.
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenSize/35);
        textRedownload.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenSize/35);
        textVername.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenSize/35);
        textUpdata.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenSize/35);
        textproname.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenSize/35);
        textUpcancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenSize/35);

        textUpdata.setOnClickListener(mClicklistener);
        imgCancel.setOnClickListener(mClicklistener);

        // Requires setContent to have been given a Version, otherwise the cast throws while the
        // dialog is being created.
        textVername.setText(((Version)mContent).getUpgradeVersion());
        textproname.setText(((Version)mContent).getUpgradeVersion());
        String[] strs;
        String chagelog = ((Version)mContent).getChangeLog();
        // A null or empty log shows a single tip string from resources instead.
        if(chagelog == null || chagelog.equals("")){
            strs = new String[] {getContext().getResources().getString(R.string.txt_tips)};
        }else {
            if(chagelog.contains("\n")){
                // split drops trailing empty strings, so a log ending in newlines adds no blank
                // rows.
                strs = chagelog.split("\n");
            }else {
                strs = new String[] {chagelog};
            }
        }
        for (int i = 0; i < strs.length; i++) {
            Log.i("Constraints", "initView: updata changlog");
            // Each log line becomes its own bulleted TextView, capped at two lines and a smaller
            // size (mScreenSize/45), appended to the container in order.
            TextView text = new TextView(getContext());
            text.setText(strs[i]);
            text.setTextColor(getContext().getResources().getColor(R.color.black_color));
            text.setMaxLines(2);
            text.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.circleblue4), null,  
                    null, null);
            text.setCompoundDrawablePadding(20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 5);
            text.setLayoutParams(params);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenSize/45);
            llytContainer.addView(text, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setUpdataCallback(UpdataCallback callback){
        mCallback = callback;
    }

    /**
     * Must be called after onCreate, since the views are only found there. Any failure, such as
     * views still null or a wrong obj type, is caught and only logged.
     */
    public void changeInstall(String  status, Object obj){
        try{
            if("start".equals(status)){
                GBLog.i("Constraints","dialogtype version start");
                llytLog.setVisibility(View.GONE);
                llytVersion.setVisibility(View.VISIBLE);
                // From here the update button reports onOK instead of onUpdata.
                downloadtag = 1;
            }else if("download".equals(status)){
               // Unboxes obj, so it must be an Integer; anything else throws and is logged by the
               // catch below.
               int schedule = (int) obj;
               progressBarDwon.setProgress(schedule);
            }else if("fail".equals(status)){
                // Resets progress and swaps back to the log panel with the button relabelled for a
                // retry. The tag is not reset, so the next press reports onOK.
                progressBarDwon.setProgress(0);
                llytVersion.setVisibility(View.GONE);
                llytLog.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                textUpdata.setText(R.string.txt_redownload);
                textRedownload.setVisibility(View.VISIBLE);
            }
        }catch (Throwable e){
            GBLog.e("Constraints","changeUpload Throwable:"+e.toString());
        }

    }

    /**
     * 0 until changeInstall("start"), 1 afterwards; no other value is set in this class.
     */
    private int downloadtag = 0;
    private View.OnClickListener mClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.text_updata:
                    // Any other tag value makes the button do nothing.
                    if (downloadtag == 0) {
                        if (mCallback != null)
                            mCallback.onUpdata(mContent);
                    }else if(downloadtag == 1){
                        if (mCallback != null)
                            mCallback.onOK(mContent);
                    }
                    break;
                case R.id.img_dialog_cancel:
                    // The dialog closes before onCancel runs, so the listener sees it already
                    // dismissed.
                    UpdataDialog.this.dismiss();
                    if (mCallback != null)
                        mCallback.onCancel(mContent);

                    break;
            }
        }
    };

    public void setContent(Object version){
        this.mContent = version;
    }


    /**
     * Requires mContext to be an Activity, since it is cast to reach the window manager.
     */
    private void getScreenSize(){
        DisplayMetrics linkDisplayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(linkDisplayMetrics);
        mScreenWidth = linkDisplayMetrics.widthPixels;
        mScreenHeight = linkDisplayMetrics.heightPixels;
        mScreenSize = getScreenFontSize(mContext, mScreenWidth, mScreenHeight);
        GBLog.i("Constraints", "mScreenWidth:" + mScreenWidth
                + ",mScreenHeight:" + mScreenHeight );
    }

    /**
     * 按16:9比例根据屏幕宽高计算字体基准尺寸
     */
    public int getScreenFontSize(Context context, int mScreenWidth, int mScreenHeight){
        int fontsize = 0;
        // 1 is Configuration.ORIENTATION_PORTRAIT. The longer side is divided into 16 parts and
        // the shorter side into 9, and the smaller part wins. For example, portrait 1080x2340
        // gives 2340/16 = 146 and 1080/9 = 120, so the result is 120*16 = 1920.
        if (context.getResources().getConfiguration().orientation == 1){
            fontsize = mScreenHeight / 16;
            if (mScreenWidth / 9 == fontsize){
                // On an exact 16:9 match, the long side itself is returned: 1080x1920 gives 120
                // both ways, so 1920.
                return mScreenHeight;
            } else if (mScreenWidth / 9 < fontsize){
                fontsize = mScreenWidth / 9;
            }
        } else{
            fontsize = mScreenWidth / 16;
            if (mScreenHeight / 9 == fontsize){
                return mScreenWidth;
            } else if (mScreenHeight / 9 < fontsize){
                fontsize = mScreenHeight / 9;
            }
        }

        // When the long-side part is the smaller one, it is kept as is, e.g. portrait 1200x1920
        // gives 120 against 133, so the result is 1920.
        return fontsize * 16;
    }
}
