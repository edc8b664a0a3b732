/*
 * A ListView that adds a footer row and asks a listener for more data when the user scrolls to
 * that footer. Each constructor calls initFooter, which adds the footer and installs the scroll
 * listener. A touch scroll reveals the footer's loading indicator. An idle stop with the footer as
 * the last visible row calls onLoadMore. The loadingMore flag blocks further requests until the
 * owner calls finishLoadMore, which also hides the indicator.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sylavex.hsuimodule.R;

public class CustomRefreshListView extends ListView {
	public boolean loadMoreEnabled=true;
	private OnLoadListener loadListener;
	private View footerView;
	/**
	 * Set true just before onLoadMore and cleared only by finishLoadMore or by disabling loading,
	 * so at most one request is outstanding at a time.
	 */
	private boolean loadingMore;
	private int lastVisibleItem;

	private int totalItemCount;



	public CustomRefreshListView(Context context) {
		super(context);
		initFooter(context);
	}
	
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				if (loadMoreEnabled && footerView != null) {
					footerView.findViewById(R.id.foot_load).setVisibility(View.VISIBLE);
				}
				return;
			}
			// Only idle stops go on from here. A footer with no parent is not in the list, so
			// nothing is loaded.
			if (footerView == null || footerView.getParent() == null || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				return;
			}
			if (view.getLastVisiblePosition() != view.getPositionForView(footerView)) {
				return;
				
			}
			if (!loadMoreEnabled || loadingMore || loadListener == null) {
				return;
			}
			loadingMore = true;
			loadListener.onLoadMore();
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			lastVisibleItem = firstVisibleItem + visibleItemCount;
			CustomRefreshListView.this.totalItemCount = totalItemCount;
		}
	};
	
	public void setLoadMoreEnable(boolean enable){
		// Disabling clears loadingMore so that a still-pending request does not block the first
		// load after re-enabling. Enabling shows the indicator at once.
		if(!enable)loadingMore = false; else if(footerView!=null)footerView.findViewById(R.id.foot_load).setVisibility(View.VISIBLE);
		loadMoreEnabled=enable;
	}
	
	public void setOnLoadListener(OnLoadListener listener){
		this.loadListener=listener;
	}
	
	public void finishLoadMore(){
		loadingMore=false;
		if (footerView!=null) {
			footerView.findViewById(R.id.foot_load).setVisibility(View.GONE);
		}
	}
	
	//加载更多
	public interface OnLoadListener{
		public void onLoadMore();
	}
	
    private void initFooter(Context context) {
    	footerView = LayoutInflater.from(context).inflate(R.layout.custom_refresh_list_footerview, null);
		addFooterView(footerView);
        // The list keeps a single scroll listener, so a later setOnScrollListener call by a caller
        // would replace this one and stop load-more detection.
        setOnScrollListener(scrollListener);
    }

	public CustomRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public CustomRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}
	
}
