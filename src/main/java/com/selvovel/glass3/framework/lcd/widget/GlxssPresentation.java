package com.selvovel.glass3.framework.lcd.widget;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * 显示在眼镜屏幕（虚拟屏）上的控件
 */
public class GlxssPresentation extends Presentation {

    private final View mWidget;

    public GlxssPresentation(Context outerContext, Display display, View widget) {
        super(outerContext, display);
        mWidget = widget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWidget.getParent()).removeView(mWidget);
        }
        setContentView(mWidget);
    }
}
