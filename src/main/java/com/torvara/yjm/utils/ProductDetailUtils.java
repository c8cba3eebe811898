/*
 * Builds and shows a dialog where the user picks a product SKU and a quantity, then adds to cart,
 * buys now, or submits an edit of a cart entry. The nine-argument method inflates the layout and
 * fills in the image, name, price, sales and purchase limits. When opened from a cart entry, it
 * preselects that entry's SKU. It then wires the buttons, which read the SKU last selected in the
 * SKU view and the quantity from the number view. initMoneyDefaultLayout picks between a price
 * range, a single price and a struck-through old price, and is called again when a SKU is
 * deselected. initProductNumberViewMinMax sets the quantity bounds.
 */
package com.torvara.yjm.utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjm.model.product.ProductSkuInfo;
import com.torvara.yjm.model.shop.CartProductV2Info;
import com.torvara.yjm.widget.ProductSkuView;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.torvara.yjmbaselibrary.widget.CartProductNumberView;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;

import java.util.List;

public class ProductDetailUtils {

    // 显示商品 SKU(规格)
    public static void showProductSkuInfoSheet(ProductInfo productInfo, ProductRegionInfo productRegionInfo, boolean isShowCart, boolean isShowBuy, String buyText, CouponInfo couponInfo) {
        // Passes no cart entry, hides the submit button and gives no callback, so every SKU starts
        // unselected and only the cart and buy buttons can apply.
        showProductSkuInfoSheet(productInfo, productRegionInfo, null, isShowCart, isShowBuy, buyText, false, couponInfo, null);
    }

    // 显示商品 SKU(规格)
    public static void showProductSkuInfoSheet(final ProductInfo productInfo, final ProductRegionInfo productRegionDO, CartProductV2Info cartProductInfo, final boolean isShowCart, final boolean isShowBuy, String buyText, final boolean isShowSubmit, final CouponInfo couponInfo, final CartEditListener submitCallback) {
        DialogUtils.closeDialog();

        // Every view below comes from this one inflated tree, which initMoneyDefaultLayout
        // searches again by id whenever the default price is restored.
        final View view = View.inflate(AppUtils.getContext(), R.layout.layout_product_detail_select, null);
        final ImageView imgView = view.findViewById(R.id.img);
        final ImageView closeImg = view.findViewById(R.id.closeImg);
        final TextView productNameView = view.findViewById(R.id.productName);
        final View deprecatedMoneyLayout = view.findViewById(R.id.deprecatedMoneyLayout);
        final View moneyLayout = view.findViewById(R.id.moneyLayout);
        final View minMaxMoneyLayout = view.findViewById(R.id.minMaxMoneyLayout);
        final TextView priceView = view.findViewById(R.id.price);
        final TextView salesView = view.findViewById(R.id.salesVolume);
        final View skuLayout = view.findViewById(R.id.skuLayout);
        final ProductSkuView skuFlexboxLayout = view.findViewById(R.id.skuFlexboxLayout);
        final TextView limitDescView = view.findViewById(R.id.minMaxLimitDesc);
        final CartProductNumberView cartProductNumberView = view.findViewById(R.id.orderNumber);
        final Button addToCartBtn = view.findViewById(R.id.sheetAddToCartBtn);
        final Button buyBtn = view.findViewById(R.id.sheetBuyBtn);
        final Button submitBtn = view.findViewById(R.id.submitBtn);

        // An empty or missing label falls back to the default buy text.
        if (StringUtils.isEmpty(buyText)) {
            buyBtn.setText("立即购买");
        } else {
            buyBtn.setText(buyText);
        }

        // When opened from the cart, the cart entry's image is shown instead of the product's main
        // image.
        if (cartProductInfo != null) {
            YXImageUtils.loadImage(imgView, cartProductInfo.getMainImg());
        } else {
            YXImageUtils.loadImage(imgView, productInfo.getMainImg());
        }


        // 商品名称
        productNameView.setText(productInfo.getProductName());

        // 初始化默认价格
        initMoneyDefaultLayout(productInfo, view, cartProductInfo);

        // 销量
        salesView.setText("销量：" + productInfo.getTotalSales());

        // 限制购买
        final Integer limitMaxCount = productInfo.getLimitMaxCount();
        final Integer limitMinCount = productInfo.getLimitMinCount();
        // Minimum and maximum go straight to the number view with useMaxLimit true, so a null or
        // non-positive minimum becomes 1 and any maximum of 0 or more caps the count.
        initProductNumberViewMinMax(cartProductNumberView, limitMinCount, limitMaxCount, true);
        // Label cases: min 2 and max 5 shows "(限购2-5件)"; only max 5 shows "(限购1-5件)"; only min 2
        // shows "(限购2-99999件)". The 99999 appears only in the text and is not set on the number
        // view.
        if (limitMaxCount != null && limitMaxCount > 0 && limitMinCount != null && limitMinCount > 0) {
            limitDescView.setVisibility(View.VISIBLE);
            limitDescView.setText("(限购" + limitMinCount + "-" + limitMaxCount + "件)");
        } else if (limitMaxCount != null && limitMaxCount > 0) {
            limitDescView.setVisibility(View.VISIBLE);
            limitDescView.setText("(限购1-" + limitMaxCount + "件)");
        } else if (limitMinCount != null && limitMinCount > 0) {
            limitDescView.setVisibility(View.VISIBLE);
            limitDescView.setText("(限购" + limitMinCount + "-99999件)");
        } else {
            limitDescView.setVisibility(View.GONE);
        }

        // 如果是购物车过来的
        if (cartProductInfo != null) {
            // The cart quantity takes precedence over the minimum; getBuyNum must be non-null here
            // or intValue throws.
            cartProductNumberView.setNumber(cartProductInfo.getBuyNum().intValue());
        } else if (limitMinCount != null && limitMinCount > 0) {
            // 默认起购数量
            cartProductNumberView.setNumber(limitMinCount);
        } else {
            cartProductNumberView.setNumber(1);
        }


        // The selected flags below are written onto the ProductSkuInfo objects in productInfo's
        // own list, so they stay on those objects after the dialog closes.
        final List<ProductSkuInfo> productSkuList = productInfo.getProductSkuList();
        if (productSkuList == null || productSkuList.size() == 0) {
            skuLayout.setVisibility(View.GONE);
        } else {
            // 点击的是购物车中商品
            if (cartProductInfo != null) {
                // 选中购物车中的 sku
                Long productSkuSeg = cartProductInfo.getProductSkuSeg();
                // productSkuSeg must be non-null because equals is called on it. The matching SKU
                // is marked and all others are cleared, so flags left from an earlier opening do
                // not carry over. Null entries are skipped.
                for (ProductSkuInfo skuInfo : productSkuList) {
                    if(skuInfo == null) {
                        continue;
                    }
                    if (productSkuSeg.equals(skuInfo.getProductSkuSeg())) {
                        skuInfo.setSelected(true);
                    } else {
                        skuInfo.setSelected(false);
                    }
                }
            } else {
                // 默认未选中 sku
                for (ProductSkuInfo skuInfo : productSkuList) {
                    if(skuInfo == null) {
                        continue;
                    }
                    // Clears every flag so a fresh opening starts with no SKU chosen.
                    skuInfo.setSelected(false);
                }
            }
            skuLayout.setVisibility(View.VISIBLE);
            skuFlexboxLayout.setSkuClickListener(new ProductSkuView.ProductSkuClickListener() {
                @Override
                public void skuOnClick(ProductSkuInfo skuInfo) {
                    // A null sku restores the product image and default price. Passing null as the
                    // cart entry lets the min-max range layout appear again if the prices allow
                    // it.
                    if (skuInfo == null) {
                        YXImageUtils.loadImage(imgView, productInfo.getMainImg());
                        initMoneyDefaultLayout(productInfo, view, null);
                    } else {
                        // A chosen SKU always shows its single price, with the range and
                        // struck-through layouts hidden.
                        moneyLayout.setVisibility(View.VISIBLE);
                        deprecatedMoneyLayout.setVisibility(View.GONE);
                        minMaxMoneyLayout.setVisibility(View.GONE);

                        YXImageUtils.loadImage(imgView, skuInfo.getProductSkuImg());
                        priceView.setText(NumberUtils.commonPriceFormat(skuInfo.getProductPrice()));
                    }
                }
            });

            // 加载数据
            skuFlexboxLayout.setData(productSkuList);
        }

        if (isShowBuy) {
            buyBtn.setVisibility(View.VISIBLE);
        } else {
            buyBtn.setVisibility(View.GONE);
        }
        if (isShowCart) {
            addToCartBtn.setVisibility(View.VISIBLE);
        } else {
            addToCartBtn.setVisibility(View.GONE);
        }
        if (isShowSubmit) {
            submitBtn.setVisibility(View.VISIBLE);
        } else {
            submitBtn.setVisibility(View.GONE);
        }


        // showDialog may return null, hence the guard; touching outside the dialog dismisses it.
        final Dialog dialog = MyDialog.showDialog(AppUtils.getContext(), view, false, null);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 添加到购物车点击事件
        addToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前选择的SKU
                ProductSkuInfo lastSelectedChildSkuInfo = skuFlexboxLayout.getLastSelectedChildSkuInfo();
                // A SKU is required only when the product has a SKU list; otherwise a null SKU is
                // passed to reqAddToCart. The dialog stays open on the toast so the user can
                // choose and retry.
                if (productSkuList != null && productSkuList.size() > 0 && lastSelectedChildSkuInfo == null) {
                    DialogUtils.showToast("请选择规格");
                    return;
                }
                dialog.dismiss();

                // 添加到购物车
                CartUtils.reqAddToCart(productInfo, lastSelectedChildSkuInfo,
                        cartProductNumberView.getOrderNumber(), true, null);
            }
        });
        // 立即购买点击事件
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前选择的SKU
                ProductSkuInfo lastSelectedChildSkuInfo = skuFlexboxLayout.getLastSelectedChildSkuInfo();
                // Same SKU rule as the add-to-cart button.
                if (productSkuList != null && productSkuList.size() > 0 && lastSelectedChildSkuInfo == null) {
                    DialogUtils.showToast("请选择规格");
                    return;
                }
                dialog.dismiss();

                // 获取购买数量
                int orderNumber = cartProductNumberView.getOrderNumber();

                // 跳转到确认下单页面
                Intent intent = new Intent(AppUtils.getContext(), ConfirmOrderActivity.class);
                // The quantity is written into the caller's productInfo before it goes into the
                // intent, so ConfirmOrderActivity reads the count from productInfo itself.
                productInfo.setOrderNum(orderNumber);
                intent.putExtra("productInfo", productInfo);
                intent.putExtra("selSkuInfo", lastSelectedChildSkuInfo);
                intent.putExtra("productRegionDO", productRegionDO);
                intent.putExtra("couponInfo", couponInfo);
                AppUtils.startActivity(intent);
            }
        });


        // 提交修改
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the button does nothing. Unlike the other two buttons, it
                // always requires a selected SKU, even for products with no SKU list.
                if (submitCallback != null) {
                    ProductSkuInfo lastSelectedChildSkuInfo = skuFlexboxLayout.getLastSelectedChildSkuInfo();
                    if (lastSelectedChildSkuInfo == null) {
                        DialogUtils.showToast("请选择规格");
                        return;
                    }
                    dialog.dismiss();
                    // Hands the chosen non-null SKU and the current quantity back to the caller.
                    submitCallback.editCallback(lastSelectedChildSkuInfo, cartProductNumberView.getOrderNumber());
                }
            }
        });
    }

    /**
     * Hides all three price layouts, then shows exactly one. The range shows only when both prices
     * are positive, max is greater than min, and there is no cart entry: min 9.9 and max 19.9
     * shows 9.9 to 19.9. Equal positive prices show maxPrice alone. Otherwise the cart entry's
     * price is shown, or the product price together with the struck-through old price.
     */
    private static void initMoneyDefaultLayout(ProductInfo productInfo, View view, CartProductV2Info cartProductInfo) {
        final View deprecatedMoneyLayout = view.findViewById(R.id.deprecatedMoneyLayout);
        final View moneyLayout = view.findViewById(R.id.moneyLayout);
        final View minMaxMoneyLayout = view.findViewById(R.id.minMaxMoneyLayout);
        final View minPriceLayout = view.findViewById(R.id.minMoneyLayout);
        final View maxPriceLayout = view.findViewById(R.id.maxMoneyLayout);
        final TextView priceView = view.findViewById(R.id.price);
        final TextView deprecatedPriceView = deprecatedMoneyLayout.findViewById(R.id.deprecatedPrice);
        // R.id.price occurs in several sublayouts, so the min and max views are looked up inside
        // their own layouts.
        final TextView minPriceView = minPriceLayout.findViewById(R.id.price);
        final TextView maxPriceView = maxPriceLayout.findViewById(R.id.price);
        final CartProductNumberView cartProductNumberView = view.findViewById(R.id.orderNumber);
        final Double maxPrice = productInfo.getMaxPrice();
        final Double minPrice = productInfo.getMinPrice();
        deprecatedMoneyLayout.setVisibility(View.GONE);
        moneyLayout.setVisibility(View.GONE);
        minMaxMoneyLayout.setVisibility(View.GONE);

        // 存在最小值 和 最大值
        boolean isValidPrice = maxPrice != null && maxPrice > 0 && minPrice != null && minPrice > 0 && maxPrice > minPrice;
        // With a cart entry, the range is never shown, even when the prices form a valid range.
        if (isValidPrice && cartProductInfo == null) {
            // 显示最大最小值的布局
            minMaxMoneyLayout.setVisibility(View.VISIBLE);
            minPriceView.setText(NumberUtils.commonPriceFormat(minPrice));
            maxPriceView.setText(NumberUtils.commonPriceFormat(maxPrice));
        } else {
            moneyLayout.setVisibility(View.VISIBLE);

            // Reached also when prices are missing, zero or reversed; in those cases isEqual is
            // false and a single price is used.
            boolean isEqual = maxPrice != null && maxPrice > 0 && minPrice != null && minPrice > 0 && maxPrice.equals(minPrice);
            if (isEqual) {
                priceView.setText(NumberUtils.commonPriceFormat(maxPrice));
            } else {
                // The struck-through old price is set only on the product-price path; the cart and
                // equal-price paths leave it hidden.
                if (cartProductInfo != null) {
                    priceView.setText(NumberUtils.commonPriceFormat(cartProductInfo.getPrice()));
                } else {
                    priceView.setText(NumberUtils.commonPriceFormat(productInfo.getPrice()));
                    setDeprecatedPriceLayout(productInfo, deprecatedMoneyLayout, deprecatedPriceView);
                }
            }
        }
    }

    /**
     * Sets the number view's quantity bounds. (null, 10, true) gives min 1 and max 10. (3, null,
     * true) gives min 3 and leaves the view's existing max unchanged, as does useMaxLimit false.
     */
    public static void initProductNumberViewMinMax(CartProductNumberView cartProductNumberView, Integer minMaxLimitInt1, Integer minMaxLimitInt2, boolean useMaxLimit) {
        // 处理购物车商品数量
        cartProductNumberView.setMinNumber((minMaxLimitInt1 == null || minMaxLimitInt1 <= 0) ? 1 : minMaxLimitInt1);
        if (minMaxLimitInt2 != null && minMaxLimitInt2 >= 0 && useMaxLimit) {
            cartProductNumberView.setMaxNumber(minMaxLimitInt2);
        }
    }

    /**
     * 设置 废除价格
     */
    private static void setDeprecatedPriceLayout(ProductInfo productInfo, View deprecatedMoneyLayout, TextView deprecatedPriceView) {
        // onePrice is shown only when positive; otherwise the layout is hidden.
        Double onePrice = productInfo.getOnePrice();
        if (onePrice != null && onePrice > 0) {
            deprecatedMoneyLayout.setVisibility(View.VISIBLE);
            // 废除价格删除线
            deprecatedPriceView.setPaintFlags(deprecatedPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            deprecatedPriceView.setText(NumberUtils.commonPriceFormat(onePrice));
        } else {
            deprecatedMoneyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the submit button: receives the selected SKU, which is never null, and the
     * quantity from the number view.
     */
    public interface CartEditListener {
        void editCallback(ProductSkuInfo selSkuInfo, int orderNum);
    }

}
