package com.valvirex.module.call.data;

import java.util.ArrayList;

public class LayoutChangedInfo {

    public final boolean contentMode;
    public final boolean fullScreen;
    public final boolean localMain;
    public final int align;
    private final ArrayList<SDKLayoutInfo> layoutList;

    public LayoutChangedInfo(boolean contentMode, boolean fullScreen, boolean localMain, int align,
                             ArrayList<SDKLayoutInfo> layoutList) {
        this.contentMode = contentMode;
        this.fullScreen = fullScreen;
        this.localMain = localMain;
        this.align = align;
        this.layoutList = layoutList;
    }

    public ArrayList<SDKLayoutInfo> getLayoutList() {
        return layoutList;
    }
}
