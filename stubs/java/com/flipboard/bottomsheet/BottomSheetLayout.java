package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Small replacement for the bottom sheet library: a FrameLayout that shows one sheet view at its
 * bottom, over its content, until the sheet is dismissed.
 */
public class BottomSheetLayout extends FrameLayout {

    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The replacement has no peek state, so there is nothing to keep on dismiss.
     */
    public void setPeekOnDismiss(boolean peekOnDismiss) {
    }

    /**
     * Shows the sheet view, in place of any sheet already shown.
     */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        this.sheetView = sheetView;
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Dismisses the sheet shown, if any.
     */
    public void dismissSheet() {
        if (sheetView != null)
            removeView(sheetView);
        sheetView = null;
    }
}
