/*
 * Renders a text view whose text starts with a row of tag images followed by a space and the
 * content string. setContentAndTag joins all tags and the content into one buffer. For each tag it
 * inflates the tag layout, turns it into a bitmap through convertViewToBitmap, and lays that image
 * as a span over exactly that tag's characters. Each span's start offset comes from getLastLength.
 */
package com.torvara.yjmbaselibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvara.yjmbaselibrary.R;

import java.util.List;

public class YXTagTextView extends AppCompatTextView {

    //内容字段缓存
    private StringBuffer content_buffer;
    private Context mContext;

    public YXTagTextView(Context context) {
        super(context);
        mContext = context;
    }

    public YXTagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public YXTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, and laying it out at the
     * origin gives it real bounds. Without both steps the view has zero size, so the drawing cache
     * would have nothing to capture.
     */
    private static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 计算索引之前所有标签的文字总长度
     *
     * @param list  集合
     * @param index 索引
     * @return 文字总长度
     */
    private int getLastLength(List<String> list, int index) {
        // Tags are appended with no separator, so the summed lengths of the earlier tags are where
        // tag index starts in the buffer; for tags "A","BC" and index 1 this returns 1.
        int lastIndex = 0;
        for (int i = 0; i < index; i++) {
            lastIndex += list.get(i).length();
        }
        return lastIndex;
    }

    /**
     * @param content 文字内容
     * @param tags    标签内容集合
     */
    public void setContentAndTag(String content, List<String> tags) {
        content_buffer = new StringBuffer();
        //追加Tag内容
        for (String result : tags) {
            content_buffer.append(result);
        }
        //追加提示文字
        content_buffer.append(" " + content);
        // With tags "A","BC" and content "x" the buffer is "ABC x"; the loop below spans [0,1) and
        // [1,3), leaving " x" as plain text.
        SpannableString spannableString = new SpannableString(content_buffer);
        View layoutView;
        TextView label;
        Bitmap labelImg;
        Drawable d ;
        VerticalImageSpan tag;
        for (int i = 0; i < tags.size(); i++) {
            String tag_content = tags.get(i);
            //绘制标签布局
            layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_textview_tag, null);
            label = layoutView.findViewById(R.id.label);
            label.setText(tag_content);
            //绘制标签图像
            labelImg = convertViewToBitmap(layoutView);
            //创建Drawable对象
            d = new BitmapDrawable(labelImg);
            //边界设为标签的宽高
            d.setBounds(0, 0, label.getWidth(), label.getHeight());
            // label has a real width and height here because convertViewToBitmap has already
            // measured and laid out the inflated layout.
            tag = new VerticalImageSpan(d);
            //开始替换的位置
            int startIndex = getLastLength(tags, i);
            //添加VerticalImageSpan
            spannableString.setSpan(tag, startIndex, tag_content.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.setText(spannableString);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }
}
