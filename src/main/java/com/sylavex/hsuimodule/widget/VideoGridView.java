/*
 * Arranges MemberCellView children for a display mode and keeps them bound to an ordered member
 * list. The mode sets both how many cells createCells adds and where onLayout places each one.
 * Changing the mode rebuilds the cells and reapplies the stored members and the first-cell
 * warning. setMemberInfos hands members to cells by index and starts a self-reposting 66 ms task
 * that asks each cell's CameraView to render, until release stops it. Cell taps find their cell
 * through the view id, and cell callbacks forward to the SDK or to a VideoGridCallback.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.bean.Settings;
import com.sylavex.hssdk.sdk.HeyShareSdk;

import java.util.ArrayList;

import app.view.CameraView;

public class VideoGridView extends ViewGroup {
    private ArrayList<MemberInfo> memberInfos;
    private ArrayList<MemberCellView> cells;
    private VideoGridCallback videoViewCallback;
    private Settings.DisplayMode displayMode;
    private Handler handler = new Handler();
    /**
     * Kept so setDisplayMode can put the warning back on the rebuilt first cell.
     */
    private boolean hasOverlay = false;
    private String overlayText = "";

    public CameraView getmLocalVideoCell(){
        // Returns the CameraView of the first cell bound to a local member, or null if no cell is.
        for(int i = 0; i < cells.size(); i++){
            if(cells.get(i).getMemberInfo()!=null&&cells.get(i).getMemberInfo().isLocal()){
                return cells.get(i).getCellView();
            }
        }
        return null;
    }

    public VideoGridView(Context context, Settings.DisplayMode mode){
        super(context);
        displayMode = mode;
        createCells();
    }

    private MemberCellView.CellViewCallback cellCallback = new MemberCellView.CellViewCallback() {
        @Override
        public void onScaleClicked(MemberInfo memberInfo) {
            if(videoViewCallback!=null){
                videoViewCallback.onMemberClicked(memberInfo);
            }
        }

        @Override
        public void onCellSelected(MemberInfo memberInfo) {
            // With one member or none there is nothing to swap; otherwise the first member and the
            // selected one are passed to swapScreens.
            if (memberInfos == null || memberInfos.size() <= 1)
                return;
            //更新视频框顺序排序的规则
            HeyShareSdk.getVideoCtrl().swapScreens(memberInfos.get(0), memberInfo);
        }
    };


    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                                            int b){
        if (cells == null || cells.size() <= 0)
            return;
        for (int i = 0; i < cells.size(); i++){
            if (cells.get(i) == null)
                continue;
            // Any cell that no branch below matches keeps this zero rectangle and is laid out with
            // no size.
            int left = 0, top = 0, right = 0, bottom = 0;
            // NORMAL: cell 0 takes the left five sixths with a 6 px margin, and the rest stack in
            // five slots in the right column. For a 1200 by 636 view, cell 0 spans 6..994 by
            // 6..630, each slot is (636 - 36) / 5 = 120 high, cell 1 covers 6..126 and cell 2
            // covers 132..252.
            if(displayMode == Settings.DisplayMode.NORMAL){
                if(i==0){
                    left = 6;
                    top = 6;
                    right = getWidth()*5/6-6;
                    bottom = getHeight()-6;
                }
                else{
                    left = getWidth()*5/6;
                    right = getWidth()-6;
                    top = (i-1)*((getHeight()-36)/5) + 6*i;
                    bottom = (getHeight()-36)/5*i + 6*i;
                }
            }
            else if(displayMode == Settings.DisplayMode.FOR_SCREEN){
                // FOR_SCREEN: a two by two grid inside the middle ten twelfths of the width with a
                // 6 px gap at the centre; a width of 1200 gives columns 100..597 and 603..1100.
                if(i==0){
                    left = getWidth()/12;
                    right = getWidth()/2-3;
                    top = 6;
                    bottom = getHeight()/2-3;
                }
                else if(i==1){
                    left = getWidth()/2+3;
                    right = getWidth()*11/12;
                    top = 6;
                    bottom = getHeight()/2-3;
                }
                else if(i==2){
                    left = getWidth()/12;
                    right = getWidth()/2-3;
                    top = getHeight()/2+3;
                    bottom = getHeight()-6;
                }
                else if(i==3){
                    left = getWidth()/2+3;
                    right = getWidth()*11/12;
                    top = getHeight()/2+3;
                    bottom = getHeight()-6;
                }
            }
            else if(displayMode == Settings.DisplayMode.MAX){
                //只获取第一个
                if(i==0){
                    left = 0;
                    top = 0;
                    right = getWidth();
                    bottom = getHeight();
                }
            }
            else if(displayMode== Settings.DisplayMode.PIC_IN_PIC){
                // PIC_IN_PIC: cell 0 fills the view and the others form a strip of 16:9 thumbnails
                // at four fifths of the height, with gaps of width / 40. For 1200 by 800 the gap
                // is 30, the width (1200 - 180) / 5 = 204, the height 204 * 9 / 16 = 114 and the
                // top 640; cell 1 spans 30..234 and cell 2 spans 264..468.
                int width = getWidth()/40;
                int height = getHeight()*4/5;
                int cellHeight = (getWidth()-width*6)/5*9/16;
                int cellWidth = (getWidth()-width*6)/5;
                if(i==0){
                    left = 0;
                    top = 0;
                    right = getWidth();
                    bottom = getHeight();
                }
                else{
                    top = height;
                    left = cellWidth*(i-1)+width*i;
                    right = cellWidth*i+width*i;
                    bottom = height+cellHeight;
                }
            }


            cells.get(i).layout(left, top, right, bottom);
            cells.get(i).setSize(right-left, bottom-top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDisplayMode(Settings.DisplayMode mode){
        GBLog.i("MyVideoView", "setDisplayMode, DisplayMode="+mode);
        // The same mode is a no-op; otherwise the old cells are dropped and new ones are built for
        // the mode before the members and the warning are reapplied.
        if (displayMode == mode)
            return;
        displayMode = mode;
        removeAllViews();
        cells.clear();
        createCells();
        if (memberInfos != null)
            setMemberInfos(memberInfos);
        if (cells != null&&cells.get(0)!=null) {
            cells.get(0).setWarn(hasOverlay, overlayText);
        }
    }

    public void setMemberInfos(ArrayList<MemberInfo> infos){
        GBLog.i("MyVideoView", "setMemberInfos, memberInfos size="+(infos==null?0:infos.size()));
        if (infos == null)
            return;
        // A shallow copy, so later changes to the caller's list do not reorder the cells; null
        // input keeps the previous members.
        memberInfos = (ArrayList) infos.clone();
        for (int i = 0; i < cells.size(); ++i){
            // Members beyond the cell count are not shown, and cells beyond the member count are
            // cleared with null.
            if(memberInfos.size() > i)
                cells.get(i).setMemberInfo(memberInfos.get(i));
            else{
                cells.get(i).setMemberInfo(null);
            }
        }
        requestLayout();
        scheduleRefresh();
    }

    public void setMyVideoViewcallback(VideoGridCallback videoViewCallback){
        this.videoViewCallback = videoViewCallback;
    }

    private void createCells(){
        cells = new ArrayList<MemberCellView>();
        // Six is the default, so PIC_IN_PIC and any other mode get six cells, as NORMAL does.
        int count = 6;
        if(displayMode==Settings.DisplayMode.NORMAL)
            count = 6;
        else if(displayMode==Settings.DisplayMode.FOR_SCREEN)
            count = 4;
        else if(displayMode==Settings.DisplayMode.MAX)
            count = 1;

        for (int i = 0; i < count; ++i){
            MemberCellView memberCellView = new MemberCellView(getContext(), i, displayMode);
            // The id equals the index, which cellClickListener uses to find the cell again.
            memberCellView.setId(i);
            memberCellView.setMemberInfo(null);
            memberCellView.setCellViewCallback(cellCallback);
            memberCellView.setOnClickListener(cellClickListener);
            addView(memberCellView);
            cells.add(memberCellView);
        }
    }

    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GBLog.i("MyVideoView", "[user operation]click cellview");
            switch (v.getId()) {
                default:
                    // The id is checked against the cell count before onSelect is called on the
                    // cell at that index.
                    if(cells!=null&&cells.size() > v.getId()){
                        cells.get(v.getId()).onSelect();
                    }
                    break;
            }
        }
    };

    private Runnable refreshTask = new Runnable(){
        @Override
        public void run(){
            if (cells == null){
                scheduleRefresh();
                return;
            }
            for (int i = 0; i < cells.size(); ++i) {

                if (cells.get(i).getCellView() != null)
                    cells.get(i).getCellView().requestRender();
            }

            scheduleRefresh();
        }
    };

    private void scheduleRefresh(){
        if (handler != null){
            // Removing the pending run first keeps a single refresh queued; once release has set
            // the handler to null this does nothing.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 66);
        }
    }

    /*
     * 视频框存在handler，界面退出需要手动调用
     */
    public void release(){
        GBLog.i("MyVideoView", "####myvideoview Finalize start");
        handler.removeCallbacks(refreshTask);
        // With the handler gone, the refresh task can no longer reschedule itself.
        handler = null;
        if (cells != null){
            for (int i = 0; i < cells.size(); ++i) {
                cells.get(i).reset();
            }

        }
        GBLog.i("MyVideoView", "####myvideoview Finalize end");
    }

    public static abstract interface VideoGridCallback{
        public abstract void onMemberClicked(MemberInfo memberInfo);
    }

    /**
     * 设置第一个视频框的告警状态和文字，切换显示模式后仍保留
     *
     * @param warn
     * @param text
     */
    public void setOverlay(boolean warn, String text) {
        this.hasOverlay = warn;
        this.overlayText = text;
        if (cells != null&&cells.get(0)!=null) {
            cells.get(0).setWarn(warn, text);
        }
    }
}
