/*
 * Lays out tags as wrapping chips, each a fixed-height inflated item bound to a TagFlexboxData
 * through its view tag, where clicks toggle selection, optionally as a single choice. setDataList
 * rebuilds every chip, then a posted block reads the flex line count, records the full height and
 * clamps the container to defaultShowLine rows. reSize later animates the height between that
 * clamped value and the recorded full height. Heights are computed from row counts, itemHeight and
 * itemMargin rather than measured, so they assume every row is one item high.
 */
package com.torvara.yjmbaselibrary.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class TagFlexboxLayout extends FlexboxLayout {

    private Context context;
    private int itemHeight = 0;//item高度
    private int itemMargin = 0;//item之间间距
    private InflaterSuccessListener listener;
    private TagOnClickListener tagOnClickListener;
    //原始高度
    private int originalHeight;
    //默认显示高度
    private int defaultHeight;
    //默认显示行数
    private int defaultShowLine;
    private boolean radio;//是否是单选
    /**
     * Read when each ExpandCollapseAnimation is constructed; there is no setter for it.
     */
    private int mAnimationDuration = 300;
    private boolean backgroundChange=true;

    public TagFlexboxLayout(Context context) {
        this(context, null);
    }

    public TagFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //默认大小为40dp
        itemHeight = DipPxUtils.dip2px(context, 40);
        itemMargin = DipPxUtils.dip2px(context, 5);
    }

    /**
     * 计算流式父容器的默认高度
     *
     * @return
     */
    private int calculateDefaultShowHeight() {
        // Each row takes itemHeight plus the bottom margin set in setDataList; with itemHeight 80
        // and itemMargin 10, two lines give 90 * 2 = 180.
        int height = itemHeight * defaultShowLine + (itemMargin * defaultShowLine);
        return height;
    }

    /**
     * 计算流式父容器的原始显示全部高度
     *
     * @param line
     * @return
     */
    private int calculateOriginalShowHeight(int line) {
        int originalShowHeight = itemHeight * line + (itemMargin * line);
        return originalShowHeight;
    }

    public boolean isRadio() {
        return radio;
    }

    /**
     * isShow true animates from the current height down to defaultHeight, and false animates to
     * originalHeight. originalHeight is set only by the block posted in setDataList, which runs
     * only when a listener is registered, so it stays zero until then.
     */
    public void reSize(boolean isShow){
        Animation animation;
        if (!isShow){
            animation= new ExpandCollapseAnimation(TagFlexboxLayout.this, getHeight(), originalHeight);
        }else{
            animation= new ExpandCollapseAnimation(TagFlexboxLayout.this, getHeight(), defaultHeight);
        }
        // Keeps the final transformation once the animation ends; the height itself is already
        // written into the layout params on each frame.
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    public void setBackgroundChange(boolean backgroundChange){
        this.backgroundChange=backgroundChange;
    }

    /**
     * 设置数据源
     *
     * @param list     数据
     * @param showLine 默认显示行数
     */
    public void setDataList(List<TagFlexboxData> list, int showLine) {
        // Clears previous chips so repeated calls replace the list; defaultHeight is recomputed
        // from the new showLine before any chip is added.
        this.removeAllViews();
        defaultShowLine = showLine;
        defaultHeight = calculateDefaultShowHeight();
        for (TagFlexboxData data : list) {
            if (data == null) continue;
            final View view = View.inflate(context, R.layout.flex_box_btn_item, null);
            // The data object becomes the view's tag so the click handler and the single-choice
            // loop can read and change it.
            view.setTag(data);
            final TextView textView = view.findViewById(R.id.textView);
            ImageView hotFlag=view.findViewById(R.id.hotFlag);

            textView.setText(data.getTitle());
            textView.setSelected(data.isSelected());
            if (data.isHotFlag()){
                hotFlag.setVisibility(View.VISIBLE);
            }else{
                hotFlag.setVisibility(View.INVISIBLE);
            }

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, itemHeight);
            // Only left and bottom margins, matching the per-row itemHeight plus itemMargin used
            // by the height calculations.
            params.setMargins(itemMargin, 0, 0, itemMargin);
            view.setLayoutParams(params);
            addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagFlexboxData data = (TagFlexboxData) view.getTag();
                    // Clicking a selected chip clears both the text view and the data, whatever
                    // backgroundChange or radio are set to.
                    if (data.isSelected()){
                        textView.setSelected(false);
                        data.setSelected(false);
                        if(tagOnClickListener != null){
                            tagOnClickListener.tagOnClick(data, false);
                        }
                    }else{
                        // With backgroundChange off, the data becomes selected but the text view
                        // stays unselected, so no selected styling shows.
                        if (backgroundChange){
                            textView.setSelected(true);
                        }else{
                            textView.setSelected(false);
                        }
                        data.setSelected(true);
                        // Single choice: every other child that is a ViewGroup has its data and
                        // text view unselected, leaving only the clicked chip selected.
                        if (radio){
                            int count=getChildCount();
                            if (count>1){
                                for (int i=0; i<count; i++){
                                    View viewItem = getChildAt(i);
                                    if (view != viewItem && viewItem instanceof ViewGroup){
                                        ViewGroup groupView = (ViewGroup)viewItem;
                                        TagFlexboxData itemData = (TagFlexboxData) groupView.getTag();
                                        if (itemData != null){
                                            itemData.setSelected(false);
                                        }

                                        TextView itemText = groupView.findViewById(R.id.textView);
                                        if(itemText != null){
                                            itemText.setSelected(false);
                                        }
                                    }
                                }
                            }
                        }
                        if(tagOnClickListener != null){
                            tagOnClickListener.tagOnClick(data, true);
                        }
                    }
                }
            });
        }
        // Deferred with post so getFlexLines is read after the addView calls, once layout has had
        // a chance to compute the new lines; nothing here runs without an InflaterSuccessListener.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<FlexLine> flexLineList = getFlexLines();
                    int count = 0;
                    if (flexLineList != null && flexLineList.size() > 0) {
                        count = flexLineList.size();
                    }
                    System.out.println("TopicFlexboxLayout:" + count);

                    // With defaultShowLine 2 and five lines, originalHeight becomes five rows'
                    // height and the container is clamped to defaultHeight, two rows.
                    if (count > defaultShowLine) {//行数超过默认显示行数时，折叠到默认高度
                        //记录原始高度并设置为默认高度
                        ViewGroup.LayoutParams linearLayoutParams = getLayoutParams();
                        if (linearLayoutParams != null) {
                            originalHeight = calculateOriginalShowHeight(count);
                            linearLayoutParams.height = defaultHeight;
                            requestLayout();
                        }
                    } else if (originalHeight != 0 && getLayoutParams() != null) {
                        originalHeight = calculateOriginalShowHeight(count);
                        getLayoutParams().height = originalHeight;
                        requestLayout();
                    }
                    // Receives the number of flex lines, not the number of chips.
                    listener.onSuccess(count);

                }
            }
        });
    }

    /**
     * 内布局是加载完成的监听
     */
    interface InflaterSuccessListener {
        /**
         * The interface is package-private, so only classes in this package can implement it and
         * pass it to setListener.
         */
        void onSuccess(int childSize);
    }

    public void setListener(InflaterSuccessListener listener) {
        this.listener = listener;
    }

    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    public void setTagOnClickListener(TagOnClickListener tagOnClickListener){
        this.tagOnClickListener=tagOnClickListener;
    }

    /**
     * Changes the real height through layout params on every frame instead of only transforming
     * the drawing, which is why willChangeBounds returns true.
     */
    class ExpandCollapseAnimation extends Animation {
        private TagFlexboxLayout mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        public ExpandCollapseAnimation(TagFlexboxLayout view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(mAnimationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            System.out.println("interpolatedTime:"+interpolatedTime);
            // Linear interpolation: at interpolatedTime 0.5, going from 180 to 450, the height is
            // 180 + 270 * 0.5 = 315.
            final int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            System.out.println("newHeight:"+newHeight);
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


    public interface TagOnClickListener{
        void tagOnClick(TagFlexboxData data, boolean isSelected);
    }

}
