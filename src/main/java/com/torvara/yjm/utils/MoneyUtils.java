/*
 * Fills a product's price block from ProductInfo and picks one of three displays: a min–max range,
 * a single price, or a single price shown with a struck-through original price. The range, single
 * and original layouts are all hidden first, and only the chosen one is shown again. Filling the
 * same views for another product therefore leaves no earlier display visible.
 */
package com.torvara.yjm.utils;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjmbaselibrary.utils.NumberUtils;

/**
 * 价格工具类
 */
public class MoneyUtils {

  /**
   * 初始化价格布局
   */
  public static void initMoneyLayout(View itemOriginalLayout, View itemSingleLayout,
                                     View itemRangeLayout,
                                     View itemMinLayout, View itemMaxLayout,
                                     ProductInfo product
  ) {
    // Any null view or a null product returns at once and leaves every layout untouched.
    if (itemOriginalLayout == null ||
            itemSingleLayout == null ||
            itemRangeLayout == null ||
            itemMinLayout == null ||
            itemMaxLayout == null
    ) {
      return;
    }
    if (product == null) {
      return;
    }
    TextView deprecatedPrice = itemOriginalLayout.findViewById(R.id.deprecatedPrice);
    TextView price = itemSingleLayout.findViewById(R.id.price);
    itemOriginalLayout.setVisibility(View.GONE);
    itemSingleLayout.setVisibility(View.GONE);
    itemRangeLayout.setVisibility(View.GONE);
    Double rawPrice = product.getOnePrice();
    Double maxPrice = product.getMaxPrice();
    Double minPrice = product.getMinPrice();
    // A range needs both bounds to be positive and max to be above min. For example, min 9.9 and
    // max 19.9 take this branch and fill the price field of both the min and max layouts.
    boolean isMaxMinValid = maxPrice != null &&
            maxPrice > 0.0f &&
            minPrice != null &&
            minPrice > 0.0f &&
            maxPrice > minPrice;
    if (isMaxMinValid) {
      itemRangeLayout.setVisibility(View.VISIBLE);
      TextView minPriceTv = itemMinLayout.findViewById(R.id.price);
      TextView maxPriceTv = itemMaxLayout.findViewById(R.id.price);
      minPriceTv.setText(NumberUtils.commonPriceFormat(minPrice));
      maxPriceTv.setText(NumberUtils.commonPriceFormat(maxPrice));
      return;
    }
    itemSingleLayout.setVisibility(View.VISIBLE);
    // Equal positive bounds, such as 19.9 and 19.9, show that one value as the single price.
    // Double.equals compares the values exactly.
    boolean isEqual = maxPrice != null &&
            maxPrice > 0.0f &&
            minPrice != null &&
            minPrice > 0.0f &&
            maxPrice.equals(minPrice);
    if (isEqual) {
      price.setText(NumberUtils.commonPriceFormat(maxPrice));
      return;
    }
    //验证商品原价
    if (rawPrice != null && !(rawPrice <= 0)) {
      itemOriginalLayout.setVisibility(View.VISIBLE);
      deprecatedPrice.setPaintFlags(deprecatedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      deprecatedPrice.setText(NumberUtils.commonPriceFormat(rawPrice));
    } else {
      itemOriginalLayout.setVisibility(View.GONE);
    }
    //商品价格
    price.setText(NumberUtils.commonPriceFormat(product.getPrice()));
  }

}
