package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XRecyclerView's default load-more footer (the library is not served by any registry
 * here). It is the last row of the list: a spinner with "正在加载..." while a page loads, the
 * no-more hint after the last page, and no height otherwise.
 */
public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private String noMoreHint = "没有更多了";
    private int state = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(padding * 2, padding * 2));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    /**
     * The text shown after the last page. An empty hint leaves the no-more row blank.
     */
    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        setState(state);
    }

    public int getState() {
        return state;
    }

    /**
     * Loading shows the spinner and text, no-more the hint alone; complete hides both, so the row
     * has no height.
     */
    public void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_LOADING) {
            textView.setText("正在加载...");
        } else {
            textView.setText(noMoreHint);
        }
        boolean showText = state == STATE_LOADING || (state == STATE_NOMORE && noMoreHint != null && noMoreHint.length() > 0);
        textView.setVisibility(showText ? VISIBLE : GONE);
    }
}
