/*
 * Shows the shopping cart grouped by region. Each CartRegionV2Info row has a region checkbox and a
 * LinearLayout that is emptied and filled again on each bind, with one inflated view per
 * CartProductV2Info. Checking a box changes the models' checked flags and keeps checked items
 * inside one region: SWITCH mode unchecks the items of other regions, and TIP mode refuses the
 * check with a toast. After such a change, notifyDataSetChanged is posted so that every row
 * redraws from the models. Quantity edits, SKU edits and deletions go through CartUtils requests
 * and ProductCartListener callbacks. The region and product checkbox listeners share the
 * touchRegionCheckbox flag, which tells a user tap on a region box apart from a programmatic set.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.model.product.ProductSkuInfo;
import com.torvara.yjm.model.shop.CartProductV2Info;
import com.torvara.yjm.model.shop.CartRegionV2Info;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.CartUtils;
import com.torvara.yjm.utils.ProductDetailUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.torvara.yjmbaselibrary.widget.CartProductNumberView;

import java.util.ArrayList;
import java.util.List;

public class ProductCartAdapter extends MyBaseRecyclerAdapter<CartRegionV2Info> {
    /**
     * In TIP mode, a check that would mix regions is refused with a toast and the box is set back
     * to unchecked.
     */
    private static final int SELECT_MODE_TIP = 1;
    /**
     * In SWITCH mode, a check that would mix regions is accepted, and the checked products of
     * every other region are unchecked in the model.
     */
    private static final int SELECT_MODE_SWITCH = 2;

    /**
     * May be null. Each call site checks it before use, and deletion does nothing at all without
     * it.
     */
    private ProductCartListener listener;
    private int currentSelectMode = SELECT_MODE_SWITCH;
    /**
     * Set only by a real touch on a region box, and cleared by a touch on a product box and before
     * the sync at the end of bind. The region listener also runs on programmatic setChecked, such
     * as that sync. The flag lets only a user tap on the region push its state to every product in
     * it.
     */
    private boolean touchRegionCheckbox = false;

    public ProductCartAdapter(Context context, List<CartRegionV2Info> items, ProductCartListener listener) {
        super(context, items, true);
        this.listener = listener;
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder, CartRegionV2Info item) {
        viewHolder.tipView.setText("购物车暂无商品");
    }

    /**
     * Attaches the region listeners first, then builds one product view per cart line, and last
     * makes the region box agree with the products' checked flags.
     */
    private void bindProductViewHolder(CartRegionViewHolder viewHolder, final CartRegionV2Info item, final int position) {
        viewHolder.regionNameView.setText(item.getRegionName());
        // Returning false lets the checkbox still handle the touch and toggle itself. The touch
        // only raises the flag first, so the checked-change listener that follows knows a user
        // tapped it.
        viewHolder.regionCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchRegionCheckbox = true;
                return false;
            }
        });
        viewHolder.regionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking needs the region rule. For example, if a product of region 3 is
                // checked and the user checks region 5's box, checkExistMulRegion(5) returns true;
                // SWITCH then unchecks the region 3 product, and TIP reverts the box.
                if (isChecked) {
                    boolean multiRegionStatus = checkExistMulRegion(item.getRegionID());
                    if (currentSelectMode == SELECT_MODE_TIP && multiRegionStatus) {
                        DialogUtils.showToast("不允许跨区结算");
                        // setChecked(false) runs this listener again with isChecked false, which
                        // skips the region rule. The return stops the outer call from going on
                        // with the refused check.
                        viewHolder.regionCheckBox.setChecked(false);
                        return;
                    }
                    if (currentSelectMode == SELECT_MODE_SWITCH && multiRegionStatus) {
                        checkExistMulRegionAndMakeUnSelected(item.getRegionID());
                    }
                }
                // The box's state is pushed to every non-null product only after a user tap. The
                // flag is cleared here so the next programmatic change does not push again.
                if (touchRegionCheckbox) {
                    touchRegionCheckbox = false;
                    List<CartProductV2Info> list = item.getList();
                    for (CartProductV2Info it : list) {
                        if (it == null) {
                            continue;
                        }
                        it.setChecked(isChecked);
                    }
                }
                // The refresh is posted rather than called directly, because this listener also
                // runs from the sync at the end of bind. RecyclerView throws if notified while it
                // is laying out or scrolling.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
                if (listener != null) {
                    listener.refreshBottomLayout();
                }
            }
        });
        // Holders are recycled, so the product views of the region previously bound to this holder
        // are removed before the new ones are added.
        viewHolder.productListLayout.removeAllViews();
        final List<CartProductV2Info> list = item.getList();
        // Starts true and is cleared by any unchecked product. A region with no products therefore
        // gets its box checked.
        boolean allItemChecked = true;
        for (int i = 0; i < list.size(); ++i) {
            final CartProductV2Info cartProductInfo = list.get(i);
            final View cartProductLayout = View.inflate(context, R.layout.list_cart_item, null);
            cartProductLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("productID", cartProductInfo.getProductID());
                    BMAppUtils.startActivity(intent);
                }
            });
            cartProductLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View layout = View.inflate(context, R.layout.layout_dialog_del, null);
                    TextView tvDel = layout.findViewById(R.id.del);
                    DialogUtils.showLayoutDialog(layout);
                    tvDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // With more than one product, only this view and its model entry
                                // are removed. Otherwise the whole region row at the bound
                                // position goes, and addEmptyItem adds the placeholder if the cart
                                // is now empty. In both cases the listener is told afterwards.
                                if (list != null && list.size() > 1) {
                                    viewHolder.productListLayout.removeView(cartProductLayout);
                                    list.remove(cartProductInfo);
                                } else {
                                    items.remove(position);
                                    notifyDataSetChanged();
                                    addEmptyItem();
                                }
                                listener.delProduct(cartProductInfo);
                            }
                        }
                    });
                    return true;
                }
            });
            final CheckBox checkBox = cartProductLayout.findViewById(R.id.productCheckBox);
            final ImageView imgView = cartProductLayout.findViewById(R.id.img);
            final TextView productNameView = cartProductLayout.findViewById(R.id.productName);
            final View skuInfoLayout = cartProductLayout.findViewById(R.id.skuInfoLayout);
            final TextView skuInfoView = cartProductLayout.findViewById(R.id.skuInfo);
            final TextView unitView = cartProductLayout.findViewById(R.id.unit);
            final TextView priceView = cartProductLayout.findViewById(R.id.price);
            final CartProductNumberView productNumberView = ((CartProductNumberView) cartProductLayout.findViewById(R.id.productNumber));
            // The stepper's bounds come from the cart line's limit counts.
            ProductDetailUtils.initProductNumberViewMinMax(productNumberView,
                    cartProductInfo.getLimitMinCount(), cartProductInfo.getLimitMaxCount(), true);
            productNumberView.setListener(new CartProductNumberView.CarProductNumberListener() {
                @Override
                public void onMinus(int step, int val) {
                    // The new value goes to the server first. buyNum in the model changes only in
                    // the success callback, and it is read back from the stepper's current number.
                    CartUtils.reqEditCart(cartProductInfo.getCarID(), cartProductInfo.getProductSkuSeg(), val, new YksCallback() {
                        @Override
                        public void callback(Object datas) {
                            cartProductInfo.setBuyNum(Long.valueOf(productNumberView.getOrderNumber()));
                            if (listener != null) {
                                listener.refreshBottomLayout();
                            }
                        }
                    });
                }

                @Override
                public void onPlus(int step, int val) {
                    CartUtils.reqEditCart(cartProductInfo.getCarID(), cartProductInfo.getProductSkuSeg(), val, new YksCallback() {
                        @Override
                        public void callback(Object datas) {
                            cartProductInfo.setBuyNum(Long.valueOf(productNumberView.getOrderNumber()));
                            if (listener != null) {
                                listener.refreshBottomLayout();
                            }
                        }
                    });
                }
            });
            // May fetch the product detail before showing the SKU sheet. After a successful edit,
            // this row's image, SKU text, price and number are updated in place, and
            // refreshCartList may ask for a full reload.
            skuInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reqProductInfoAndPopSkuInfoSelectLayout(cartProductInfo, new YksCallback() {
                        @Override
                        public void callback(Object datas) {
                            YXImageUtils.loadImage(imgView, cartProductInfo.getMainImg());
                            skuInfoView.setText(cartProductInfo.getProductSkuJson());
                            priceView.setText(NumberUtils.commonPriceFormat(cartProductInfo.getPrice()));
                            productNumberView.setNumber(cartProductInfo.getBuyNum().intValue());
                            refreshCartList(cartProductInfo, list);
                        }
                    });
                }
            });
            viewHolder.productListLayout.addView(cartProductLayout);
            YXImageUtils.loadImage(imgView, cartProductInfo.getMainImg());
            productNameView.setText(cartProductInfo.getProductName());
            String skuInfo = cartProductInfo.getProductSkuJson();
            // Lines without SKU text hide the whole SKU area and clear the text, so a recycled
            // view keeps no old value.
            if (!StringUtils.isEmpty(skuInfo)) {
                skuInfoLayout.setVisibility(View.VISIBLE);
                skuInfoView.setText(skuInfo);
            } else {
                skuInfoLayout.setVisibility(View.GONE);
                skuInfoView.setText("");
            }
            priceView.setText(NumberUtils.commonPriceFormat(cartProductInfo.getPrice()));
            int buyNum = cartProductInfo.getBuyNum().intValue();
            productNumberView.setNumber(buyNum);
            Boolean itemCheck = cartProductInfo.getChecked();
            // Any unchecked product clears the flag. For example, checked flags [true, false,
            // true] give false, so the region box ends up unchecked.
            if (allItemChecked && !itemCheck) {
                allItemChecked = false;
            }
            // The box is freshly inflated and has no listener yet, so this first set runs none of
            // the checking logic below.
            checkBox.setChecked(itemCheck);
            // A touch on a product box clears the region flag, so the region sync caused by this
            // change does not overwrite the other products.
            checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchRegionCheckbox = false;
                    return false;
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        boolean multiRegionStatus = checkExistMulRegion(cartProductInfo.getRegionID());
                        if (currentSelectMode == SELECT_MODE_TIP && multiRegionStatus) {
                            DialogUtils.showToast("不允许跨区结算");
                            checkBox.setChecked(false);
                            return;
                        }
                        if (currentSelectMode == SELECT_MODE_SWITCH && multiRegionStatus) {
                            checkExistMulRegionAndMakeUnSelected(cartProductInfo.getRegionID());
                        }
                    }
                    // The model is updated before the posted refresh. The rebind then works out
                    // the region box again from all of the region's flags.
                    cartProductInfo.setChecked(isChecked);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                    if (listener != null) {
                        listener.refreshBottomLayout();
                    }
                }
            });
            // Status 2 disables the line. Because the listener is already attached,
            // setChecked(false) on a checked box also clears the model flag and posts a refresh.
            int productStatus = cartProductInfo.getProductStatus().intValue();
            if (productStatus == 2) {
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                productNameView.setTextColor(AppUtils.getColor(R.color.gray98));
                skuInfoView.setTextColor(AppUtils.getColor(R.color.gray98));
                unitView.setTextColor(AppUtils.getColor(R.color.gray98));
                priceView.setTextColor(AppUtils.getColor(R.color.gray98));
                productNumberView.setEnable(false);
                skuInfoLayout.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
                productNameView.setTextColor(AppUtils.getColor(R.color.gray10));
                skuInfoView.setTextColor(AppUtils.getColor(R.color.gray60));
                // Active lines show unit and price in a fixed red, set directly rather than from a
                // color resource.
                unitView.setTextColor(Color.parseColor("#E51C23"));
                priceView.setTextColor(Color.parseColor("#E51C23"));
                productNumberView.setEnable(true);
                skuInfoLayout.setEnabled(true);
            }
        }
        // Cleared before the sync so that a programmatic change to the region box runs only the
        // region rule, the posted refresh and the bottom-bar refresh, and never pushes state down
        // to the products.
        touchRegionCheckbox = false;
        // setChecked is called only when the state differs. Otherwise the posted refresh would
        // rebind and sync again without end.
        if (allItemChecked) {
            if (!viewHolder.regionCheckBox.isChecked()) {
                viewHolder.regionCheckBox.setChecked(true);
            }
        } else {
            if (viewHolder.regionCheckBox.isChecked()) {
                viewHolder.regionCheckBox.setChecked(false);
            }
        }
    }

    //判断是否存在多个区域
    private boolean checkExistMulRegion(Long originalRegionID) {
        // Returns true as soon as any checked product in any region has a regionID that is not
        // equal to the given one. A checked product with a null regionID also counts as a
        // different region. A null ID or an empty cart gives false.
        if (originalRegionID == null) {
            return false;
        }
        if (items == null || items.size() == 0) {
            return false;
        }
        for (CartRegionV2Info it : items) {
            if (it == null) {
                continue;
            }
            List<CartProductV2Info> infoList = it.getList();
            if (infoList == null || infoList.size() == 0) {
                continue;
            }
            for (CartProductV2Info info : infoList) {
                if (info == null) {
                    continue;
                }
                Boolean checked = info.getChecked();
                if (!checked) {
                    continue;
                }
                Long regionID = info.getRegionID();
                if (!originalRegionID.equals(regionID)) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断是否存在多个区域，并取消 非指定区域的sku
    private void checkExistMulRegionAndMakeUnSelected(Long originalRegionID) {
        // Does the same scan as checkExistMulRegion, but unchecks each checked product outside the
        // given region instead of returning. Only the models change; the views follow from the
        // posted refresh.
        if (originalRegionID == null) {
            return;
        }
        if (items == null || items.size() == 0) {
            return;
        }
        for (CartRegionV2Info it : items) {
            if (it == null) {
                continue;
            }
            List<CartProductV2Info> infoList = it.getList();
            if (infoList == null || infoList.size() == 0) {
                continue;
            }
            for (CartProductV2Info info : infoList) {
                if (info == null) {
                    continue;
                }
                Boolean checked = info.getChecked();
                if (!checked) {
                    continue;
                }
                Long regionID = info.getRegionID();
                if (!originalRegionID.equals(regionID)) {
                    info.setChecked(false);
                }
            }
        }
    }

    /**
     * Opens the SKU sheet for this cart line. The edit listener receives the chosen SKU and count,
     * and a null SKU ends the edit.
     */
    private void popProductInfoSkuLayout(ProductInfo productDO, final CartProductV2Info cartProductInfo, final YksCallback callback) {
        ProductDetailUtils.showProductSkuInfoSheet(productDO, null,
                cartProductInfo, false, false,
                "", true, null, new ProductDetailUtils.CartEditListener() {
                    @Override
                    public void editCallback(ProductSkuInfo productSkuInfo, final int buyNumber) {
                        if (productSkuInfo == null) {
                            return;
                        }
                        final Long productSkuSeg = productSkuInfo.getProductSkuSeg();
                        final String productSkuJson = productSkuInfo.getProductSkuJson();
                        final Double productPrice = productSkuInfo.getProductPrice();
                        final String productSkuImg = productSkuInfo.getProductSkuImg();
                        //判断数据是否有变化
                        if (productSkuSeg != null
                                && productSkuSeg.equals(cartProductInfo.getProductSkuSeg())
                                && buyNumber == cartProductInfo.getBuyNum()) {
                            // No request is sent when both SKU and count are unchanged. For
                            // example, a choice of seg 7 with count 2 on a line already at seg 7
                            // with buyNum 2 returns here, comparing the int count with the unboxed
                            // Long.
                            return;
                        }
                        // The cart line's SKU, text, image, price and count are replaced only
                        // after the server accepts the edit. The caller's callback then receives
                        // the updated line.
                        CartUtils.reqEditCart(cartProductInfo.getCarID(), productSkuSeg, buyNumber, new YksCallback() {
                            @Override
                            public void callback(Object datas) {
                                cartProductInfo.setProductSkuSeg(productSkuSeg);
                                cartProductInfo.setProductSkuJson(productSkuJson);
                                cartProductInfo.setMainImg(productSkuImg);
                                cartProductInfo.setPrice(productPrice);
                                cartProductInfo.setBuyNum(Integer.valueOf(buyNumber).longValue());
                                if (callback != null) {
                                    callback.callback(cartProductInfo);
                                }
                            }
                        });
                    }
                }
        );
    }

    //判断是否RefreshList
    private void refreshCartList(CartProductV2Info productInfo, List<CartProductV2Info> list) {
        // Counts the lines in this region that share both productID and SKU seg with the edited
        // line, including the line itself. For example, lines (10, seg A) and (10, seg B) with B
        // changed to A give count 2, so the host is asked to reload.
        Long productID = productInfo.getProductID();
        Long productSkuSeg = productInfo.getProductSkuSeg();
        if (productID == null || productSkuSeg == null) {
            return;
        }
        int count = 0;
        for (CartProductV2Info item : list) {
            if (item == null) {
                continue;
            }
            Long itemProductID = item.getProductID();
            Long itemProductSkuSeg = item.getProductSkuSeg();
            if (productID.equals(itemProductID)
                    && productSkuSeg.equals(itemProductSkuSeg)) {
                count++;
            }
        }
        if (count > 1 && listener != null) {
            listener.refreshData();
        }
    }

    /**
     * Nothing is shown when the line is null or has no SKU seg. A fetched detail is stored on the
     * line, so later SKU edits open the sheet without a request.
     */
    private void reqProductInfoAndPopSkuInfoSelectLayout(final CartProductV2Info productInfo, final YksCallback callback) {
        if (productInfo == null) {
            return;
        }
        if (productInfo.getProductSkuSeg() == null) {
            return;
        }
        final ProductInfo productDO = productInfo.getProductDO();
        if (productDO == null) {
            CartUtils.reqProductDetail(productInfo.getProductID(), new YksCallback() {
                @Override
                public void callback(Object datas) {
                    // A null response ends the flow without showing the sheet.
                    if (datas == null) {
                        return;
                    }
                    ProductInfo productDetail = (ProductInfo) datas;
                    productInfo.setProductDO(productDetail);
                    popProductInfoSkuLayout(productDetail, productInfo, callback);
                }
            });
        } else {
            popProductInfoSkuLayout(productDO, productInfo, callback);
        }
    }

    /**
     * Only the type is set, to 99, which selects the empty layout in onCreateViewHolder.
     */
    public CartRegionV2Info createEmptyItem(String tip) {
        CartRegionV2Info item = new CartRegionV2Info();
        item.setType(99);
        return item;
    }

    @Override
    protected void addEmptyItem() {
        // Adds the placeholder only when the list is null or empty, so the single-product delete
        // path can call it safely after removing the last region.
        if (items == null || items.size() == 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are treated as region rows, type 1.
        CartRegionV2Info item = items.get(position);
        if (item == null) {
            return 1;
        }
        return item.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartRegionV2Info item = items.get(position);
        if (holder instanceof CartRegionViewHolder) {
            CartRegionViewHolder viewHolder = (CartRegionViewHolder) holder;
            bindProductViewHolder(viewHolder, item, position);
            viewHolder.rootView.setClickable(true);
        } else if (holder instanceof ListEmptyViewHolder) {
            ListEmptyViewHolder viewHolder = (ListEmptyViewHolder) holder;
            bindEmptyViewHolder(viewHolder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a region row and type 99 the empty row. Any other type is left to the base
        // class.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_cart_region_item, parent, false);
            return new CartRegionViewHolder(view);
        } else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holds the region-level views. The product views are not kept here, because bind inflates
     * them fresh each time.
     */
    public static class CartRegionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CheckBox regionCheckBox;
        public TextView regionNameView;
        public LinearLayout productListLayout;

        public CartRegionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            regionCheckBox = itemView.findViewById(R.id.regionCheckBox);
            regionNameView = itemView.findViewById(R.id.regionName);
            productListLayout = itemView.findViewById(R.id.productListLayout);
        }
    }

    /**
     * The host's hooks: refreshBottomLayout after check and quantity changes, delProduct after a
     * line is removed locally, and refreshData when a SKU edit leaves two lines with the same
     * product and SKU.
     */
    public interface ProductCartListener {
        void refreshBottomLayout();

        void delProduct(CartProductV2Info cartProductInfo);

        void refreshData();
    }
}
