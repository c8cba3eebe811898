/*
 * Lays out one tappable text button per SKU in a wrapping flex row. setData builds the buttons and
 * records any SKU already flagged selected; each click then goes through onSkuClick, which writes
 * the selected flag onto both the ProductSkuInfo objects and the views, leaving at most one
 * selected, and reports the result to the listener. Text color and border come from state lists,
 * so a view's selected and enabled states alone decide how it looks.
 */
package com.torvara.yjm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.torvara.yjm.R;
import com.torvara.yjm.model.product.ProductSkuInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;

import java.util.List;

/**
 * 商品规格(SKU)选择
 * 每个规格一个按钮，显示productSkuJson。单选: 点击选中该规格，再点一次取消选择；无库存的规格不能点。
 * 每次点击后把当前选中的规格(取消时为null)回调给ProductSkuClickListener。
 */
public class ProductSkuView extends FlexboxLayout {

    private ProductSkuClickListener skuClickListener;
    /**
     * 当前选中的规格，未选时为null
     */
    private ProductSkuInfo lastSelectedChildSkuInfo;

    public ProductSkuView(Context context) {
        this(context, null);
    }

    public ProductSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // WRAP moves buttons that don't fit onto a new line instead of shrinking them.
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * 加载规格; 已标记selected的规格显示为选中，并作为当前选中的规格
     */
    public void setData(List<ProductSkuInfo> skuList) {
        removeAllViews();
        // Cleared before the loop so a new list with nothing flagged reports null rather than a
        // SKU from the previous list.
        lastSelectedChildSkuInfo = null;
        int paddingH = DipPxUtils.dip2px(getContext(), 12);
        int paddingV = DipPxUtils.dip2px(getContext(), 6);
        int margin = DipPxUtils.dip2px(getContext(), 10);
        // Null entries are skipped and get no view; a null list itself throws
        // NullPointerException.
        for (ProductSkuInfo skuInfo : skuList) {
            if (skuInfo == null) {
                continue;
            }
            TextView skuView = new TextView(getContext());
            skuView.setText(skuInfo.getProductSkuJson());
            skuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            skuView.setTextColor(createTextColor());
            skuView.setBackground(createBackground());
            skuView.setPadding(paddingH, paddingV, paddingH, paddingV);
            // The view reads its SKU back from the tag when clicked.
            skuView.setTag(skuInfo);
            // A SKU without stock is disabled, so its click listener never fires and it takes the
            // light gray text color.
            skuView.setEnabled(skuInfo.isHasStock());
            skuView.setSelected(skuInfo.isSelected());
            // If several SKUs arrive flagged selected, the last one becomes the current selection,
            // while all of them show selected until the next click.
            if (skuInfo.isSelected()) {
                lastSelectedChildSkuInfo = skuInfo;
            }
            skuView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkuClick((ProductSkuInfo) v.getTag());
                }
            });
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only right and bottom margins, so space falls between buttons and between wrapped
            // rows.
            params.setMargins(0, 0, margin, margin);
            addView(skuView, params);
        }
    }

    /**
     * 单选: 选中点击的规格并清除其余的；点击已选中的规格则取消选择
     */
    private void onSkuClick(ProductSkuInfo skuInfo) {
        // Clicking the current selection clears it; clicking any other SKU selects it. Example:
        // with A selected, tapping A reports null, tapping B reports B and clears A.
        boolean select = !skuInfo.isSelected();
        lastSelectedChildSkuInfo = select ? skuInfo : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ProductSkuInfo childSkuInfo = (ProductSkuInfo) child.getTag();
            // Compared by identity, so every other SKU's flag is set false, keeping the model
            // flags and the views in step.
            childSkuInfo.setSelected(childSkuInfo == lastSelectedChildSkuInfo);
            child.setSelected(childSkuInfo.isSelected());
        }
        if (skuClickListener != null) {
            // Called after every click, with null when the click removed the selection.
            skuClickListener.skuOnClick(lastSelectedChildSkuInfo);
        }
    }

    /**
     * 获取当前选中的规格，未选时为null
     */
    public ProductSkuInfo getLastSelectedChildSkuInfo() {
        return lastSelectedChildSkuInfo;
    }

    public void setSkuClickListener(ProductSkuClickListener skuClickListener) {
        this.skuClickListener = skuClickListener;
    }

    /**
     * 文字颜色: 选中主题色，无库存浅灰，其余深灰
     */
    private ColorStateList createTextColor() {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}},
                new int[]{
                        AppUtils.getColor(R.color.app_main_color),
                        AppUtils.getColor(R.color.grayc),
                        AppUtils.getColor(R.color.gray3)});
    }

    /**
     * 圆角边框: 选中时主题色，其余浅灰
     */
    private StateListDrawable createBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, createBorder(AppUtils.getColor(R.color.app_main_color)));
        // The empty state set matches anything, so it must stay last; StateListDrawable uses the
        // first entry that matches.
        background.addState(new int[]{}, createBorder(AppUtils.getColor(R.color.grayc)));
        return background;
    }

    private GradientDrawable createBorder(int color) {
        GradientDrawable border = new GradientDrawable();
        // Radius 4dp and a 1dp stroke; no fill color is set, so the inside stays transparent.
        border.setCornerRadius(DipPxUtils.dip2px(getContext(), 4));
        border.setStroke(DipPxUtils.dip2px(getContext(), 1), color);
        return border;
    }

    /**
     * 规格点击回调
     */
    public interface ProductSkuClickListener {
        /**
         * @param skuInfo 当前选中的规格，取消选择时为null
         */
        void skuOnClick(ProductSkuInfo skuInfo);
    }
}
