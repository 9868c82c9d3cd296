// Stand-in for MultipleStatusView (com.classic.common), which no registry serves: only the members this app calls.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows either its XML children (the content) or one centred status text built in code. */
public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NO_NETWORK = 4;

    private TextView statusView;
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showContent() {
        viewStatus = STATUS_CONTENT;
        setContentVisibility(VISIBLE);
        if (statusView != null) {
            statusView.setVisibility(GONE);
        }
    }

    public void showLoading() {
        showStatus(STATUS_LOADING, "\u52a0\u8f7d\u4e2d...");
    }

    public void showEmpty() {
        showStatus(STATUS_EMPTY, "\u6682\u65e0\u6570\u636e");
    }

    public void showError() {
        showStatus(STATUS_ERROR, "\u52a0\u8f7d\u5931\u8d25");
    }

    public void showNoNetwork() {
        showStatus(STATUS_NO_NETWORK, "\u7f51\u7edc\u5f02\u5e38");
    }

    /**
     * Each status here is just one centred text view, while the library inflates a separate layout
     * for each status.
     */
    private void showStatus(int status, String text) {
        viewStatus = status;
        if (statusView == null) {
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        statusView.setText(text);
        statusView.setVisibility(VISIBLE);
        setContentVisibility(GONE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusView) {
                child.setVisibility(visibility);
            }
        }
    }
}
