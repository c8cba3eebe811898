/*
 * Builds one row view per sub-order inside a LinearLayout and fills in the image, name, SKU text,
 * unit price and quantity. A tap on a row passes that row's SubOrderInfo to a callback. The
 * container is cleared on every call before rows are added, so a second call replaces the list
 * instead of adding to it.
 */
package com.torvara.yjm.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.model.pay.SubOrderInfo;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.List;

/**
 * 订单工具类
 */
public class OrderUtils {

  /**
   * 初始化商品子订单
   */
  public static void initSubOrderList(LinearLayout subOrderLayout, List<SubOrderInfo> subOrderList, YksCallback itemClickCallback) {
    if (subOrderLayout == null) {
      return;
    }
    // The container is cleared before the list is checked, so a null or empty list leaves it
    // empty. Null entries are skipped further down.
    subOrderLayout.removeAllViews();
    if (subOrderList == null || subOrderList.isEmpty()) {
      return;
    }
    for (final SubOrderInfo item : subOrderList) {
      if (item == null) {
        continue;
      }
      // Inflating with a null parent means the row's root layout_ attributes are not applied.
      // addView then gives the row the container's default params.
      View view = View.inflate(AppUtils.getContext(), R.layout.list_order_detail_sub_order_item, null);
      ImageView img = view.findViewById(R.id.img);
      TextView content = view.findViewById(R.id.content);
      TextView skuInfo = view.findViewById(R.id.skuInfo);
      TextView price = view.findViewById(R.id.price);
      TextView number = view.findViewById(R.id.number);
      subOrderLayout.addView(view);
      // Each listener captures its own final item. If the callback is null, a tap does nothing.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickCallback != null) {
            itemClickCallback.callback(item);
          }
        }
      });
      // The SKU image is preferred; when it is empty, the product's main image is loaded instead.
      String skuImg = item.getProductSkuImg();
      if (!StringUtils.isEmpty(skuImg)) {
        YXImageUtils.loadImage(img, skuImg);
      } else {
        YXImageUtils.loadImage(img, item.getMainImg());
      }
      content.setText(item.getProductName());
      String skuJson = item.getProductSkuJson();
      if (!StringUtils.isEmpty(skuJson)) {
        skuInfo.setVisibility(View.VISIBLE);
        skuInfo.setText(skuJson);
      } else {
        skuInfo.setVisibility(View.GONE);
        // The text is cleared as well as hidden, so the view keeps no SKU string from before.
        skuInfo.setText("");
      }
      price.setText(NumberUtils.commonPriceFormat(item.getUnitPrice()));
      // The quantity reads like "× 3".
      number.setText("× " + item.getProductNum());
    }
  }

}
