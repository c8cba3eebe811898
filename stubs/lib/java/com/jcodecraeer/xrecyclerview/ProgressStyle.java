package com.jcodecraeer.xrecyclerview;

/**
 * Stand-in for XRecyclerView's ProgressStyle (the library is not served by any registry here).
 * Only the two styles the app passes are named; the stand-in draws one spinner for every style.
 */
public class ProgressStyle {
    public static final int BallRotate = 7;
    public static final int BallSpinFadeLoader = 22;
}
