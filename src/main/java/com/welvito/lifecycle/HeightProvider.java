package com.welvito.lifecycle;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard over an activity's window: on each layout, the keyboard's height is
 * how far the visible frame's bottom lies above the lowest bottom seen, the one at init() included.
 * Each instance listens on its own.
 */
public class HeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final Rect rect = new Rect();
    private int heightMax;
    private HeightListener listener;

    public HeightProvider(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    public HeightProvider init() {
        rootView.getWindowVisibleDisplayFrame(rect);
        heightMax = rect.bottom;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(rect);
        heightMax = Math.max(heightMax, rect.bottom);
        if (listener != null) {
            listener.onHeightChanged(heightMax - rect.bottom);
        }
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
