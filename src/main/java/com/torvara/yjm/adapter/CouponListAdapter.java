/*
 * Shows a coupon list in which each CouponInfo's type field picks the row layout: type 1 gets a
 * coupon row and type 99 gets an empty-state placeholder. An empty or null list is filled with one
 * placeholder item by addEmptyItem. Coupon rows show logo, name, type text and, unless the coupon
 * is free, price and sales count. Tapping a coupon row or its button opens CouponDetailActivity
 * for that coupon's ID.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.CouponDetailActivity;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends MyBaseRecyclerAdapter<CouponInfo> {

	public CouponListAdapter(Context context, List<CouponInfo> items) {
		super(context, items, true);
	}
	
	
	@Override
	protected void addEmptyItem() {
		// A null list is replaced by a new one, and an empty list gets exactly one type-99 item,
		// so the view shows the placeholder row; a list that already has items is left as it is.
		if (items==null||items.size()==0){
			if (items==null){
				items=new ArrayList<>();
			}
			CouponInfo emptyItem=createEmptyItem("暂无内容");
			items.add(emptyItem);
			setItemsWithNoNotify(items);
		}
	}

	/**
	 * Only the type is set, to 99, the view type that onCreateViewHolder maps to the common empty
	 * layout.
	 */
	public CouponInfo createEmptyItem(String des) {
		CouponInfo content = new CouponInfo();
		content.setType(99);
		return content;
	}


	@Override
	public int getItemViewType(int position) {
		// A null entry reports type 1; otherwise the item's own type is the view type, so only 1
		// and 99 get layouts here and any other value is left to the base class.
		CouponInfo info=items.get(position);
		if (info == null) {
			return 1;
		} else {
			return info.getType();
		}
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		CouponInfo item=items.get(position);
		
		// The holder's class, decided by the view type at creation, picks the binder.
		if (holder instanceof CouponViewHolder){
			bindCouponViewHolder((CouponViewHolder) holder, item);
		}else if (holder instanceof ListEmptyViewHolder){
			bindEmptyViewHolder((ListEmptyViewHolder) holder, item);
		}
		
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		if (viewType == 1) {
			View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_coupon_item, parent, false);
			CouponViewHolder holder = new CouponViewHolder(itemView);
			return holder;
		}else if (viewType==99){
			View emptyItemView = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
			ListEmptyViewHolder emptyViewHolder = new ListEmptyViewHolder(emptyItemView);
			return emptyViewHolder;
		}
		return super.onCreateViewHolder(parent, viewType);
	}



	private void bindCouponViewHolder(CouponViewHolder holder,final CouponInfo item){
		String couponLogo=item.getCouponLogo();
		// Clearing the image matters because holders are recycled and could still show the
		// previous coupon's logo.
		if (StringUtils.isEmpty(couponLogo)){
			holder.couponLogoImgView.setImageBitmap(null);
		}else{
			YXImageUtils.loadCouponLogo(holder.couponLogoImgView,couponLogo);
		}
		holder.couponNameView.setText(item.getCouponName());
		// The yen sign is prefixed to the formatted price, e.g. "¥ " plus whatever
		// commonPriceFormat returns for getPrice().
		holder.priceView.setText("¥ "+ NumberUtils.commonPriceFormat(item.getPrice()));
		holder.couponTypeStrView.setText(item.getCouponTypeStr());
		holder.salesNumView.setText("已售"+item.getTotalSales()+"张");
		Integer freeFlag=item.getFreeFlag();
		// Only a non-null flag other than 1 counts as free: 0 shows "领取" (claim) and hides price
		// and sales, while null or 1 shows "抢购" (buy). Both branches set visibility so a recycled
		// row never keeps the other state.
		if (freeFlag!=null&&freeFlag!=1){
			holder.button.setText("领取");
			holder.priceView.setVisibility(View.GONE);
			holder.salesNumView.setVisibility(View.GONE);
		}else{
			holder.button.setText("抢购");
			holder.priceView.setVisibility(View.VISIBLE);
			holder.salesNumView.setVisibility(View.VISIBLE);
		}
		// One listener is shared by the button and the whole row, so both taps open the same
		// detail screen with the "couponID" extra.
		View.OnClickListener clickListener= new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, CouponDetailActivity.class);
				intent.putExtra("couponID", item.getCouponID());
				BMAppUtils.startActivity(intent);
			}
		};
		holder.button.setOnClickListener(clickListener);
		holder.rootView.setOnClickListener(clickListener);
	}
	
	private void bindEmptyViewHolder(ListEmptyViewHolder emptyViewHolder, CouponInfo item) {

	}
	
	
	
	/**
	 * View references are looked up once per inflated row and reused on every bind.
	 */
	public static class CouponViewHolder extends RecyclerView.ViewHolder {
		
		public View rootView;
		public ImageView couponLogoImgView;
		public TextView couponNameView;
		public TextView priceView;
		public TextView couponTypeStrView;
		public Button button;
		public TextView salesNumView;
		
		public CouponViewHolder(View itemView) {
			super(itemView);
			this.rootView=itemView;
			couponLogoImgView=itemView.findViewById(R.id.couponLogo);
			couponNameView=itemView.findViewById(R.id.couponName);
			priceView=itemView.findViewById(R.id.price);
			couponTypeStrView=itemView.findViewById(R.id.couponTypeStr);
			button=itemView.findViewById(R.id.button);
			salesNumView=itemView.findViewById(R.id.salesNum);
		}
	}
	
	
}
