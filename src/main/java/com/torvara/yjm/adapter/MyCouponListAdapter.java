/*
 * Lists the user's coupons, showing the amount, type label, logo, expiry text and a status
 * control, and sends a tap on a usable coupon to a place where it can be spent. Binding reads the
 * coupon's use rules and picks colours and one of three status views from the use status. For
 * usable coupons it also builds a single click listener shared by the row and its button. The
 * constructor passes true, so a null or empty list gets a type-99 placeholder at construction,
 * which onCreateViewHolder turns into the shared empty row.
 */
package com.torvara.yjm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.product.FindGoodActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.model.coupon.CouponUseDTO;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponListAdapter extends MyBaseRecyclerAdapter<CouponInfo> {
    public MyCouponListAdapter(Context context, List<CouponInfo> discountCouponList) {
        // When the given list is non-null but empty, the placeholder is added to that same list
        // object.
        super(context, discountCouponList, true);
    }

    private void bindCouponViewHolder(MyCouponViewHolder holder, final CouponInfo couponInfo) {
        holder.couponTypeStrView.setText(couponInfo.getCouponTypeStr());
        // These are the defaults when the coupon has no use rules: resource type 1, no regions and
        // no product.
        int resourcesType = 1;
        List<Long> regionIDList = null;
        Long productID = null;
        CouponUseDTO couponUseDTO = couponInfo.getCouponUseDTO();
        if (null != couponUseDTO) {
            resourcesType = couponUseDTO.getResourcesType();
            regionIDList = couponUseDTO.getRegionIDList();
            productID = couponUseDTO.getProductID();
        }
        // Final copies let the anonymous listener capture these values. A product ID counts only
        // when it is above zero, and a region list only when it has at least one entry.
        final List<Long> finalRegionIDList = regionIDList;
        final boolean hasRegionID = null != regionIDList && regionIDList.size() > 0;
        final int finalResourcesType = resourcesType;
        final Long finalProductID = productID;
        final boolean hasProductID = finalProductID != null && finalProductID > 0;

        holder.priceView.setText(NumberUtils.commonPriceFormat(couponInfo.getCouponAmount()));
        String endTimeStr = "有效期至 " + couponInfo.getEndTimeStr();
        holder.endTimeStrView.setText(endTimeStr);
        String couponLogo = couponInfo.getCouponLogo();
        if (StringUtils.isEmpty(couponLogo)){
            holder.couponLogoImgView.setImageBitmap(null);
        } else {
            YXImageUtils.loadCouponLogo(holder.couponLogoImgView, couponLogo);
        }

        // The status is unboxed in the comparisons below, so a null status throws a
        // NullPointerException.
        Integer useStatus = couponInfo.getUseStatus();
        if (useStatus == 0) { // 0-已过期 1-已使用 2-可使用
            holder.goUseBtn.setVisibility(View.GONE);
            holder.usedBtn.setVisibility(View.GONE);
            holder.outOfDateBtn.setVisibility(View.VISIBLE);
            setOutOfDateColor(holder);
            // Holders are recycled, so listeners left over from a usable coupon are cleared here,
            // which keeps expired or used rows from reacting to taps.
            holder.rootView.setOnClickListener(null);
            holder.goUseBtn.setOnClickListener(null);
        } else if (useStatus == 1) {
            holder.goUseBtn.setVisibility(View.GONE);
            holder.usedBtn.setVisibility(View.VISIBLE);
            holder.outOfDateBtn.setVisibility(View.GONE);
            // Used coupons keep the red styling; only the expired branch turns the text grey.
            setCanUseColor(holder);
            holder.rootView.setOnClickListener(null);
            holder.goUseBtn.setOnClickListener(null);
        } else if (useStatus == 2) {
            setCanUseColor(holder);
            holder.goUseBtn.setVisibility(View.VISIBLE);
            holder.usedBtn.setVisibility(View.GONE);
            holder.outOfDateBtn.setVisibility(View.GONE);

            final Integer couponType = couponInfo.getCouponType();
            // Like the status, the type is unboxed here and again in the listener, so it must be
            // non-null.
            if (couponType == 2) {
                holder.goUseBtn.setText("去兑换");
            } else {
                holder.goUseBtn.setText("去使用");
            }
            /*1.代金券 2.兑换券*/
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exchange coupons need a specific product. Without one, the tap only shows a
                    // toast and nothing opens.
                    if (couponType == 2) {
                        if(!hasProductID){
                            DialogUtils.showToast("兑换券只能用于指定商品");
                            return;
                        }
                        // The product detail screen receives the whole coupon, and the activity is
                        // then finished.
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("productID", finalProductID);
                        intent.putExtra("couponInfo", couponInfo);
                        BMAppUtils.startActivity(intent);
                        finish();
                    }  else {
                        if(hasProductID){
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            intent.putExtra("productID", finalProductID);
                            intent.putExtra("couponInfo", couponInfo);
                            BMAppUtils.startActivity(intent);
                            finish();
                        }
                        else{
                            // With no product, resource type 1 opens the shop index through the
                            // app scheme, using only the first region. For example, a region list
                            // of [7] appends regionID=7. Any other resource type opens
                            // FindGoodActivity instead, and unlike the other routes it does not
                            // finish the activity.
                            if (finalResourcesType == 1) {
                                if(hasRegionID){
                                    AppSchemaUtils.schemeHandle("yjm://shopIndex?regionID="+ finalRegionIDList.get(0));
                                }else{
                                    AppSchemaUtils.schemeHandle("yjm://shopIndex");
                                }
                                finish();
                            } else {
                                Intent intent = new Intent(context, FindGoodActivity.class);
                                if(hasRegionID){
                                    intent.putExtra("regionID", finalRegionIDList.get(0));
                                }
                                AppUtils.startActivity(intent);
                            }
                        }
                    }
                }
            };
            holder.rootView.setOnClickListener(onClickListener);
            holder.goUseBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * Finishes whatever activity AppUtils.getActivity returns, and does nothing when it returns
     * null.
     */
    private void finish() {
        Activity activity = AppUtils.getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * Sets red text on the type label, unit, price and expiry, plus the normal label background.
     * setOutOfDateColor sets the same views to grey, so each bind for statuses 0 to 2 sets one
     * style or the other on the recycled views.
     */
    private void setCanUseColor(MyCouponViewHolder holder) {
        if (holder == null) return;
        holder.couponTypeStrView.setTextColor(Color.parseColor("#FB7676"));
        holder.couponTypeStrView.setBackgroundResource(R.drawable.coupon_list_type_btn_bg);
        holder.unitView.setTextColor(Color.parseColor("#F01111"));
        holder.priceView.setTextColor(Color.parseColor("#F01111"));
        holder.endTimeStrView.setTextColor(Color.parseColor("#E51C23"));
    }

    private void setOutOfDateColor(MyCouponViewHolder holder) {
        if (holder == null) return;
        holder.couponTypeStrView.setTextColor(Color.parseColor("#D8D8D8"));
        holder.couponTypeStrView.setBackgroundResource(R.drawable.coupon_list_type_btn_out_of_date_gray_bg);
        holder.unitView.setTextColor(Color.parseColor("#D8D8D8"));
        holder.priceView.setTextColor(Color.parseColor("#D8D8D8"));
        holder.endTimeStrView.setTextColor(Color.parseColor("#D8D8D8"));
    }

    @Override
    protected void addEmptyItem() {
        if (this.items == null || this.items.size() == 0) {
            if(this.items == null){
                this.items = new ArrayList<>();
            }
            this.items.add(createEmptyItem("暂无内容"));
            this.setItemsWithNoNotify(this.items);
        }
    }

    public CouponInfo createEmptyItem(String message) {
        CouponInfo item = new CouponInfo();
        item.setType(99);
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        CouponInfo item = this.items.get(position);
        if (item == null) {
            return 1;
        }

        return item.getType();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponInfo item = this.items.get(position);
        if (holder instanceof MyCouponViewHolder) {
            bindCouponViewHolder((MyCouponViewHolder)holder, item);
        } else if (holder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder)holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_my_coupon_item, parent, false);
            return new MyCouponViewHolder(view);
        } else if(viewType == 99) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder holder, CouponInfo item) {
    }

    /**
     * Each bind for status 2, 1 or 0 makes exactly one of goUseBtn, usedBtn and outOfDateBtn
     * visible.
     */
    public static class MyCouponViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView couponLogoImgView;
        public TextView couponTypeStrView;
        public TextView unitView;
        public TextView priceView;
        public TextView endTimeStrView;
        public Button goUseBtn;
        public TextView usedBtn;
        public TextView outOfDateBtn;
        public MyCouponViewHolder(View view) {
            super(view);
            rootView = view;
            couponLogoImgView = view.findViewById(R.id.couponLogo);
            couponTypeStrView = view.findViewById(R.id.couponTypeStr);
            unitView = view.findViewById(R.id.unit);
            priceView = view.findViewById(R.id.price);
            endTimeStrView = view.findViewById(R.id.endTimeStr);
            goUseBtn = view.findViewById(R.id.goUseBtn);
            usedBtn = view.findViewById(R.id.usedBtn);
            outOfDateBtn = view.findViewById(R.id.outOfDateBtn);
        }
    }
}
