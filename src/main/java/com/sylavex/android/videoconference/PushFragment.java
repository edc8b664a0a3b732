/*
 * Loads the address in Common.pushService into a WebView with JavaScript enabled, showing a
 * loading dialog from page start to page finish. onCreateView runs initView before setWeb, which
 * needs the WebView found there. Resume and pause are forwarded to the WebView and its
 * process-wide timers, and the WebView is destroyed along with the fragment.
 */
package com.sylavex.android.videoconference;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavex.android.tool.Common;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.widget.LoadingDialog;

/**
 * <p>
 * 推流webView界面
 * </p>
 */
public class PushFragment extends Fragment {
    private String TAG = "PushFragment";

    private WebView mWvPush;
    private WebSettings mWebSettings;
    private LoadingDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_push, null);
        initView(root);
        setWeb();
        return root;
    }

    private void initView(View view) {
        GBLog.i(TAG,"initView");
        mWvPush = (WebView) view.findViewById(R.id.webview_push_main);
        // A 0 color plus a 0 background alpha makes the WebView transparent over the layout behind
        // it.
        mWvPush.setBackgroundColor(0);
        mWvPush.getBackground().setAlpha(0);
        mProgressDialog = new LoadingDialog(getActivity(), R.style.Dialog);
        mProgressDialog.setCustom(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        GBLog.i(TAG,"onResume");
        if (mWvPush != null) {
            mWvPush.resumeTimers();
            mWvPush.onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        GBLog.i(TAG,"onPause");
        if (mWvPush != null) {
            // onPause stops this view's work, then pauseTimers halts the timers shared by every
            // WebView in the process.
            mWvPush.onPause();
            mWvPush.pauseTimers();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        GBLog.i(TAG,"onDestroy");
        if (mWvPush != null) {
            // Nulling the field makes the later lifecycle checks skip the destroyed WebView.
            mWvPush.destroy();
            mWvPush = null;
        }
    }

    /**
     * <p>
     * 初始化对应事件及加载url
     */
    public void setWeb() {
        GBLog.i(TAG, "setWeb");
        mWebSettings = mWvPush.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // The client is set before loadUrl, so the first load already triggers the dialog.
        mWvPush.setWebViewClient(new mWvCliect());
        mWvPush.loadUrl(Common.pushService);
    }

    /**
     * <p>
     * 自定义WebViewClient 加载时显示等待框
     */
    private class mWvCliect extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog created in initView must exist before any page starts, which the call
            // order in onCreateView provides.
            mProgressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressDialog.dismiss();
        }
    }
}
