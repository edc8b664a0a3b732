/*
 * Shows either the privacy policy or the user service agreement in a WebView, chosen by the type
 * passed to setUrl. onCreateView runs initView, initWeb and initData in that order, and initData
 * reads mType, so setUrl has to be called before the view is created. With no matching type
 * nothing loads and the title stays unchanged. The WebViewClient shows a loading dialog when a
 * page starts and dismisses it when the page finishes. The fragment forwards resume, pause and
 * destroy to the WebView, and the back icon pops the fragment back stack.
 */
package com.sylavex.android.videoconference;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.android.tool.Common;
import com.sylavex.android.widget.CustomClickableSpan;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.widget.LoadingDialog;

/**
 * <p>
 *     隐私政策或者协议服务（加载web页面权限政策或者协议条款）
 * </p>
 */
public class PrivacyFragment extends Fragment {
    private String TAG = "PrivacyFragment";

    private WebView mWvPrivacy;
    private TextView mTxtTital;
    private ImageView mImgBack;

    private WebSettings mWebSettings;
    private LoadingDialog mProgressDialog;

    /**
     * The chosen document, set by setUrl and read once in initData.
     */
    private CustomClickableSpan.Type mType;
    private String mUrl = "";

    /**
     * <p>
     *     创建Fragment界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_privacy, null);
        initView(root);
        // initWeb needs the WebView found by initView, and it installs the client before initData
        // loads, so the first page already shows the dialog.
        initWeb();
        initData();
        return root;
    }

    /**
     * <p>
     *     初始化控件
     * @param view
     */
    private void initView(View view) {
        GBLog.i(TAG,"initView");
        mImgBack = (ImageView) view.findViewById(R.id.img_back_frag_privacy);//Title
        mTxtTital = (TextView) view.findViewById(R.id.txt_tital_frag_privacy);
        mWvPrivacy = (WebView) view.findViewById(R.id.webview_frag_privacy);

        mTxtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);//大小
        // Color 0 is fully transparent, and the background's alpha is also set to 0 so whatever
        // lies behind the WebView shows through.
        mWvPrivacy.setBackgroundColor(0);//背景
        mWvPrivacy.getBackground().setAlpha(0);//背景透明度
        mProgressDialog = new LoadingDialog(getActivity(), R.style.Dialog);
        mProgressDialog.setCustom(true);

        mImgBack.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();//退出
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        GBLog.i(TAG,"onResume");
        if (mWvPrivacy != null) {
            // pauseTimers and resumeTimers act on all WebViews in the process, so they are paired
            // here with this view's own onPause and onResume.
            mWvPrivacy.resumeTimers();
            mWvPrivacy.onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        GBLog.i(TAG,"onPause");
        if (mWvPrivacy != null) {
            mWvPrivacy.onPause();
            mWvPrivacy.pauseTimers();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        GBLog.i(TAG,"onDestroy");
        // The dialog is dismissed so it is not left on screen; the WebView is destroyed and nulled
        // so the later lifecycle checks skip it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mWvPrivacy != null) {
            mWvPrivacy.destroy();
            mWvPrivacy = null;
        }
    }

    /**
     * <p>
     *     设置mType  协议或隐私
     * @param type
     */
    public void setUrl(CustomClickableSpan.Type type){
        GBLog.i(TAG,"setUrl type="+type);
        // Only stores the type; it takes effect when initData runs during view creation.
        mType = type;
    }

    /**
     * <p>
     *     初始化WebView设置
     */
    public void initWeb(){
        GBLog.i(TAG,"initWeb");
        mWebSettings = mWvPrivacy.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page to the screen width, and zoom works by
        // gesture with the on-screen buttons hidden.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWvPrivacy.setWebViewClient(new mWvCliect());
    }

    /**
     * <p>
     *     WebView加载URL
     */
    public void initData(){
        GBLog.i(TAG,"initData mType="+mType);
        if (mType == CustomClickableSpan.Type.privacy){//隐私政策
            GBLog.i(TAG, "url=" + Common.privacyService);
            mWvPrivacy.loadUrl(Common.privacyService);
            mTxtTital.setText(getString(R.string.privacy));
        }else if (mType == CustomClickableSpan.Type.protocol){//用户服务协议
            GBLog.i(TAG,"url="+Common.protocolService);
            mWvPrivacy.loadUrl(Common.protocolService);
            mTxtTital.setText(getString(R.string.protocol));
        }
    }

    /**
     * <p>
     * 自定义WebViewClient
     */
    private class mWvCliect extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressDialog.dismiss();
        }
    }

}
