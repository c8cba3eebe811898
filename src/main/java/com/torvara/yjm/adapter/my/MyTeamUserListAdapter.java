/*
 * Shows the invited team members in a RecyclerView, with a single placeholder row when there are
 * none. getItemViewType reads each item's own type: 1, or a null entry, picks the member row, 99
 * picks the shared empty row, and any other value goes to the base adapter. When the list is null
 * or empty, addEmptyItem appends a type-99 item so the placeholder appears. onBindViewHolder then
 * dispatches on the holder's class. A member row shows the avatar, name, join date, formatted
 * phone and VIP badge, and tapping its phone area places a call.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.user.TeamUserDO;
import com.torvara.yjm.model.user.UserDO;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.UserGradeUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTeamUserListAdapter extends MyBaseRecyclerAdapter<TeamUserDO> {

    public MyTeamUserListAdapter(Context context, List<TeamUserDO> items) {
        super(context, items, true);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is the view type, so a row's layout comes from the data, not
        // from its position.
        TeamUserDO tudo = items.get(position);
        if (tudo == null) return 1;
        return tudo.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_team_user_item, parent, false);
            return new TeamUserViewHolder(v);
        } else if (viewType == 99) {//空
            View v = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(v);
        } else {
            // Types other than 1 and 99 are created by the base adapter and are not bound by this
            // class.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder's class rather than the view type, so holders from the base
        // adapter fall through both branches untouched.
        TeamUserDO tudo = items.get(position);
        if (holder instanceof TeamUserViewHolder) {
            bindUserViewHolder((TeamUserViewHolder) holder, tudo);
        } else if (holder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) holder, tudo);
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    public static class TeamUserViewHolder extends RecyclerView.ViewHolder {

        public View rootView;//可点击的-主体view

        public ImageView avatarView;//头像
        public TextView nameView;//名称
        public TextView phoneView;//电话
        public TextView timeView;//时间
        public TextView vipView;//title
        public View callPhoneLayout;//电话
        public View vipLayout;//vip

        public TeamUserViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;

            this.avatarView = itemView.findViewById(R.id.avatar);
            this.nameView = itemView.findViewById(R.id.name);
            this.phoneView = itemView.findViewById(R.id.phone);
            this.timeView = itemView.findViewById(R.id.time);
            this.vipView = itemView.findViewById(R.id.vip);
            this.callPhoneLayout = itemView.findViewById(R.id.callPhoneLayout);
            this.vipLayout = itemView.findViewById(R.id.vipLayout);
        }
    }

    private void bindUserViewHolder(TeamUserViewHolder holder, final TeamUserDO model) {
        // Both branches set the image, so a recycled row never keeps the previous user's picture;
        // a null or zero-length URL shows the default avatar.
        if (model.getHeadUrl() != null && model.getHeadUrl().length() != 0) {
            YXImageUtils.loadImage(holder.avatarView, model.getHeadUrl());
        } else {
            holder.avatarView.setImageResource(R.mipmap.ic_default_avatar);
        }
        holder.nameView.setText(model.getNickName());
        holder.timeView.setText(getShowDate(model.getCreatedDate()));
        holder.phoneView.setText(StringUtils.getShowPhone(model.getMobile()));

        //vip-临时userDO
        UserDO udo = new UserDO();
        udo.setMemberLevel(model.getMemberLevel());
        udo.setMemberName(model.getMemberName());
        UserGradeUtils.initUserVipFlag(udo, holder.vipLayout, null, null);

        // The listener is replaced on every bind, so a recycled row dials the mobile of the model
        // it currently shows.
        holder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.call(model.getMobile());
            }
        });
    }

    /**
     * Turns an eight-character date into dashed form, e.g. "12345678" becomes "1234-56-78"; null
     * is returned as null and any other length is returned unchanged.
     */
    private String getShowDate(String date) {
        if (date == null) return date;
        if (date.length() != 8) return date;
        return date.substring(0, 4) + '-' + date.substring(4, 6) + '-' + date.substring(6);
    }

    @Override
    protected void addEmptyItem() {
        // Only an empty or null list gets a placeholder, so a non-empty list never gains an extra
        // row.
        if (items == null || items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<TeamUserDO>();
            }
            this.items.add(createEmptyItem("暂无邀请好友"));
            setItemsWithNoNotify(this.items);
        }
    }

    /**
     * emptyTip is not stored; the tip shown comes from bindEmptyViewHolder.
     */
    public TeamUserDO createEmptyItem(String emptyTip) {
        TeamUserDO tudo = new TeamUserDO();
        tudo.setType(99);//空
        return tudo;
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder holder, TeamUserDO tudo) {
        holder.tipView.setText("暂无邀请好友");
    }
}
