/*
 * assistActivity must run after the content view is set, because the constructor resizes child 0
 * of the content frame and uses it right away. The object is kept alive only by the layout
 * listener it registers.
 */
package com.peldadex.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时, 把内容区的第一个子 View 的高度设为可见区域的高度, 使网页停在键盘之上
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    /**
     * Starts at zero, so the first layout pass applies a height unless the visible frame is itself
     * zero high.
     */
    private int mUsableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }

        });
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void possiblyResizeChildOfContent() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        int usableHeightNow = rect.height();
        // Resizing only on change stops requestLayout from setting off endless layout callbacks.
        if (usableHeightNow != mUsableHeightPrevious) {
            // Example: a 2000-pixel frame that shrinks to 1200 when the keyboard opens sets the
            // height to 1200; closing the keyboard sets 2000 again.
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
