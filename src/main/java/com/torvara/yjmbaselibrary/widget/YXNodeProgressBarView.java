/*
 * Draws a horizontal row of circles, one per Node, spread evenly across the width and joined by
 * lines, with optional text above and below each circle. setNodeList replaces the list and
 * requests a redraw. onDraw walks the whole list on every pass and picks colours from each node's
 * state fields. It shares one Paint whose colour and stroke width are reset before each shape.
 */
package com.torvara.yjmbaselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点进度条：一排等距的节点，节点之间连线，节点上方和下方各一行文字。
 */
public class YXNodeProgressBarView extends View {

    /** 已达到的节点/连线颜色 */
    private static final int COLOR_REACHED = Color.parseColor("#FF5A36");
    /** 未达到的节点/连线颜色 */
    private static final int COLOR_UNREACHED = Color.parseColor("#DDDDDD");
    private static final int COLOR_TEXT = Color.parseColor("#666666");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setNodeList turns null into an empty list, so onDraw can always call
     * size().
     */
    private List<Node> nodeList = new ArrayList<>();

    public YXNodeProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp is converted to pixels; centre alignment makes the x given to drawText the middle
        // of the text.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNodeList(List<Node> nodeList) {
        // The caller's list is kept rather than copied, so later edits to it appear on the next
        // redraw.
        this.nodeList = nodeList == null ? new ArrayList<Node>() : nodeList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = nodeList.size();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 5 * density;
        float cy = getHeight() / 2f;
        // Example: width 300 and three nodes give cells of 100 with centres at 50, 150 and 250;
        // each line runs from one centre to the next.
        float cellWidth = getWidth() / (float) count;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            Node node = nodeList.get(i);
            float cx = cellWidth * i + cellWidth / 2;
            // The line after the last node is not drawn.
            if (i < count - 1) {
                // Only 0 counts as reached for a line, and only 2 for a node; any other value is
                // drawn in the unreached grey.
                paint.setColor(node.nodeAfterLineState == 0 ? COLOR_REACHED : COLOR_UNREACHED);
                // Stroke width matters only for the line; the circles use the paint's default fill
                // style.
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(cx, cy, cx + cellWidth, cy, paint);
            }
            paint.setColor(node.nodeState == 2 ? COLOR_REACHED : COLOR_UNREACHED);
            // Each circle is drawn after its outgoing line, so it covers the line's starting end.
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(COLOR_TEXT);
            if (node.topTxt != null) {
                // The baseline is raised by the descent, so the lowest point of the text sits 4 dp
                // above the circle.
                canvas.drawText(node.topTxt, cx, cy - radius - 4 * density - fm.descent, paint);
            }
            if (node.bottomTxt != null) {
                // ascent is negative, so subtracting it lowers the baseline until the top of the
                // text sits 4 dp below the circle.
                canvas.drawText(node.bottomTxt, cx, cy + radius + 4 * density - fm.ascent, paint);
            }
        }
    }

    /**
     * 节点
     */
    public static class Node {
        /** 节点状态: 2 已达到, 1 未达到 */
        public int nodeState;
        /** 节点之后连线的状态: 0 已达到, 1 未达到 */
        public int nodeAfterLineState;
        /** 节点上方文字 */
        public String topTxt;
        /** 节点下方文字 */
        public String bottomTxt;
    }
}
