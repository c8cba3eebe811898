package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for XRecyclerView's default refresh header (the library is not served by any registry
 * here). It is the first row of the list; its height follows the pull, and it shows an arrow, or a
 * spinner while refreshing, with a status line and the last refresh time.
 */
public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final int refreshingHeight;
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView statusView;
    private final TextView timeView;
    private int state = STATE_NORMAL;
    private Date lastRefreshTime = new Date();

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        refreshingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshingHeight));

        int iconSize = refreshingHeight / 2;
        arrowView = new ImageView(context);
        content.addView(arrowView, new LayoutParams(iconSize, iconSize));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        content.addView(progressBar, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(iconSize / 2, 0, 0, 0);
        content.addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView = new TextView(context);
        statusView.setTextColor(Color.GRAY);
        texts.addView(statusView);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setVisibility(GONE);
        texts.addView(timeView);

        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setArrowImageResource(int resId) {
        arrowView.setImageResource(resId);
    }

    /**
     * Shows or hides the line with the time of the last completed refresh.
     */
    public void setRefreshTimeVisible(boolean show) {
        timeView.setVisibility(show ? VISIBLE : GONE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        boolean refreshing = state == STATE_REFRESHING;
        arrowView.setVisibility(refreshing || state == STATE_DONE ? GONE : VISIBLE);
        arrowView.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                statusView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusView.setText("正在刷新...");
                break;
            case STATE_DONE:
                statusView.setText("刷新完成");
                break;
            default:
                statusView.setText("下拉刷新");
                break;
        }
        timeView.setText("上次更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(lastRefreshTime));
    }

    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /**
     * Follows a pull by delta pixels (negative shrinks it); past the refreshing height a release
     * starts the refresh.
     */
    public void onMove(float delta) {
        if (state == STATE_REFRESHING) {
            return;
        }
        setVisibleHeight(getVisibleHeight() + (int) delta);
        setState(getVisibleHeight() > refreshingHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    /**
     * Ends a pull. Returns true when the pull went far enough to start a refresh; the header then
     * stays open at its refreshing height until {@link #refreshComplete()}.
     */
    public boolean releaseAction() {
        if (state == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            setVisibleHeight(refreshingHeight);
            return true;
        }
        if (state != STATE_REFRESHING) {
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
        return false;
    }

    public void refreshComplete() {
        lastRefreshTime = new Date();
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
