/*
 * Shows a row or grid of shortcut entries, each with an icon and a name from a BannerImageInfo,
 * and hands an entry's openUrl to AppSchemaUtils.schemeHandle when it is tapped. There is a single
 * row layout, and addEmptyItem does nothing, so an empty list shows no rows. In non-grid mode each
 * entry gets a computed fixed width, vertical padding and edge margins; in grid mode the layout's
 * own sizing is kept.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjmbaselibrary.model.BannerImageInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.List;

public class IndexRecommendAccessAdapter extends MyBaseRecyclerAdapter<BannerImageInfo> {

	/**
	 * Read on every bind, so a change through setGridLayout affects only rows bound afterwards.
	 */
	private boolean isGridLayout=false;

	public IndexRecommendAccessAdapter(Context context, List<BannerImageInfo> items,boolean isGridLayout) {
		super(context, items, false);
		this.isGridLayout=isGridLayout;
	}
	
	
	@Override
	protected void addEmptyItem() {

	}



	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		BannerImageInfo item=items.get(position);
		
		if (holder instanceof AccessInfoViewHolder){
			bindAccessViewHolder((AccessInfoViewHolder) holder, item,position);
		}

	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_index_access_btn_item, parent, false);
		AccessInfoViewHolder holder = new AccessInfoViewHolder(itemView);
		return holder;


	}



	private void bindAccessViewHolder(AccessInfoViewHolder holder,final BannerImageInfo item,int position){
		// Local entries skip remote loading, so their image view is cleared here.
		if (!item.getLocal()){
			YXImageUtils.loadImage(holder.accessImgView,item.getLogo());
		}else{
			holder.accessImgView.setImageDrawable(null);
		}
		holder.accessTextView.setText(item.getIconName());

		if (!isGridLayout){
			int screenWidth=AppUtils.getScreenWidth();
			int padding=DipPxUtils.dip2px(context,7f);
			// Integer division happens before doubling. With a 1080 px screen and 21 px padding,
			// (1080-21)/11 = 96, then times 2 gives 192 px, so about five and a half entries fit
			// across.
			int width=((screenWidth-padding)/11)*2;
			 RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width,
					 RecyclerView.LayoutParams.WRAP_CONTENT);

			int vPadding=DipPxUtils.dip2px(context,10f);

			// The first entry gets a left margin and the last entry a right one. With a single
			// entry, position 0 matches first, so only the left margin is applied.
			if (position==0){
				params.setMargins(padding,0,0,0);
			}else if (position==getItemCount()-1){
				params.setMargins(0,0,padding,0);
			}else{
				params.setMargins(0,0,0,0);
			}
			holder.rootView.setPadding(0,vPadding,0,vPadding);
			holder.rootView.setLayoutParams(params);
		}
		
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppSchemaUtils.schemeHandle(item.getOpenUrl());
			}
		});

	}

	
	public static class AccessInfoViewHolder extends RecyclerView.ViewHolder {

		public View rootView;
		public ImageView accessImgView;
		public TextView accessTextView;
		
		public AccessInfoViewHolder(View itemView) {
			super(itemView);
			// rootView is looked up by R.id.rootLayout rather than taken as itemView, so sizing,
			// padding and clicks apply to that view.
			rootView=itemView.findViewById(R.id.rootLayout);
			accessImgView=itemView.findViewById(R.id.accessImg);
			accessTextView=itemView.findViewById(R.id.accessText);
		}
	}


	/**
	 * Nothing is refreshed here, so rows already bound keep their current layout until they are
	 * bound again.
	 */
	public void setGridLayout(boolean gridLayout) {
		isGridLayout = gridLayout;
	}
}
