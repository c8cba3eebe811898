/*
 * Shows coupons in a selection list whose rows all share one state, fixed by canUserFlag at
 * construction. When usable, rows get red styling and taps report the coupon to the listener set
 * through setListener. Otherwise rows are drawn in white and taps only show a "优惠券不可用" (coupon
 * unavailable) toast. As in the plain coupon list, type 1 gets a coupon row and type 99 a
 * placeholder, added by addEmptyItem when the list is null or empty.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.fragment.CouponSelectFragmentDialog;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectListAdapter extends MyBaseRecyclerAdapter<CouponInfo> {


	/**
	 * The value 1 marks every row usable, and any other value marks every row unavailable. It
	 * applies to the whole adapter, not per coupon.
	 */
	private int canUserFlag=1;

	/**
	 * Stays null until setListener is called; taps on usable rows are then ignored.
	 */
	private CouponSelectFragmentDialog.CouponSelectListener listener;
	
	public CouponSelectListAdapter(Context context, List<CouponInfo> items,int canUserFlag) {
		super(context, items, true);
		this.canUserFlag=canUserFlag;
	}
	
	
	@Override
	protected void addEmptyItem() {
		// A null list is replaced and an empty one gets a single type-99 item so the placeholder
		// row is shown; non-empty lists are untouched.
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
	 * Only the type is set, to 99, which onCreateViewHolder maps to the empty layout.
	 */
	public CouponInfo createEmptyItem(String des) {
		CouponInfo content = new CouponInfo();
		content.setType(99);
		return content;
	}


	@Override
	public int getItemViewType(int position) {
		// A null entry maps to type 1; otherwise the item's type is used, and values other than 1
		// and 99 fall through to the base class.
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
		
		if (holder instanceof MyCouponViewHolder){
			bindCouponViewHolder((MyCouponViewHolder) holder, item);
		}else if (holder instanceof ListEmptyViewHolder){
			bindEmptyViewHolder((ListEmptyViewHolder) holder, item);
		}
		
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		if (viewType == 1) {
			View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_my_coupon_item, parent, false);
			MyCouponViewHolder holder = new MyCouponViewHolder(itemView);
			return holder;
		}else if (viewType==99){
			View emptyItemView = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
			ListEmptyViewHolder emptyViewHolder = new ListEmptyViewHolder(emptyItemView);
			return emptyViewHolder;
		}
		return super.onCreateViewHolder(parent, viewType);
	}



	private void bindCouponViewHolder(MyCouponViewHolder holder,final CouponInfo item){
		holder.couponTypeStrView.setText(item.getCouponTypeStr());
		// This row shows the coupon amount, not the sale price used by the plain coupon list.
		holder.priceView.setText(NumberUtils.commonPriceFormat(item.getCouponAmount()));
		holder.endTimeStrView.setText("有效期至 "+item.getEndTimeStr());
		String couponLogo=item.getCouponLogo();

		if (StringUtils.isEmpty(couponLogo)){
			holder.couponLogoImgView.setImageBitmap(null);
		}else{
			YXImageUtils.loadCouponLogo(holder.couponLogoImgView,couponLogo);
		}

		// All three action views are hidden on every row, since picking is done by tapping the row
		// itself.
		holder.goUseBtn.setVisibility(View.GONE);
		holder.usedBtn.setVisibility(View.GONE);
		holder.outOfDateBtn.setVisibility(View.GONE);

		// Each branch sets both the colours and the click listener, so a recycled row is fully
		// restyled whichever state applies.
		if (this.canUserFlag==1){
			setCanUseColor(holder);
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is read when the tap happens, so a listener set after binding
					// still receives selections.
					if (listener!=null){
						listener.select(item);
					}
				}
			});
		}else{
			setOutOfDateColor(holder);
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogUtils.showToast("优惠券不可用");
				}
			});
		}

	}

	/**
	 * Red-toned colours and the coloured type background mark the row as selectable.
	 */
	private void setCanUseColor(MyCouponViewHolder holder){
		if (holder==null){
			return;
		}
		holder.couponTypeStrView.setTextColor(Color.parseColor("#FB7676"));
		holder.couponTypeStrView.setBackgroundResource(R.drawable.coupon_list_type_btn_bg);
		holder.unitView.setTextColor(Color.parseColor("#F01111"));
		holder.priceView.setTextColor(Color.parseColor("#F01111"));
		holder.endTimeStrView.setTextColor(Color.parseColor("#E51C23"));
	}

	/**
	 * Every text view, and the type label's background, turns white to mark the coupon
	 * unavailable.
	 */
	private void setOutOfDateColor(MyCouponViewHolder holder){
		if (holder==null){
			return;
		}
		holder.couponTypeStrView.setTextColor(Color.WHITE);
		holder.couponTypeStrView.setBackgroundResource(R.drawable.coupon_list_type_btn_out_of_date_white_bg);
		holder.unitView.setTextColor(Color.WHITE);
		holder.priceView.setTextColor(Color.WHITE);
		holder.endTimeStrView.setTextColor(Color.WHITE);
	}


	private void bindEmptyViewHolder(ListEmptyViewHolder emptyViewHolder, CouponInfo item) {

	}
	
	
	
	/**
	 * Holds the row's views, looked up once by id; the three action views are only ever hidden by
	 * this adapter.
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
		
		public MyCouponViewHolder(View itemView) {
			super(itemView);
			this.rootView=itemView;
			couponLogoImgView = itemView.findViewById(R.id.couponLogo);
			couponTypeStrView = itemView.findViewById(R.id.couponTypeStr);
			unitView = itemView.findViewById(R.id.unit);
			priceView = itemView.findViewById(R.id.price);
			endTimeStrView = itemView.findViewById(R.id.endTimeStr);
			goUseBtn = itemView.findViewById(R.id.goUseBtn);
			usedBtn = itemView.findViewById(R.id.usedBtn);
			outOfDateBtn = itemView.findViewById(R.id.outOfDateBtn);
		}
	}

	/**
	 * Can be called at any time, because click handlers read the field on each tap.
	 */
	public void setListener(CouponSelectFragmentDialog.CouponSelectListener listener) {
		this.listener = listener;
	}
}
