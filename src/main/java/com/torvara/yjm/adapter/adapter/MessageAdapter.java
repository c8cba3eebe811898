package com.torvara.yjm.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.message.SysMsgDetailActivity;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.MsgInfo;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageAdapter
        extends MyBaseRecyclerAdapter<MsgInfo> {
    public MessageAdapter(Context context
            , List<MsgInfo> msgInfos) {
        super(context, msgInfos, true);
    }


    /***********************************************************************************************
     *                                       信 息
     **********************************************************************************************/
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once per holder in the constructor, so binding does not search
         * the view tree again.
         */
        public View rootView;
        public ImageView sysMsgImgView;
        public TextView titleView;
        public TextView subTitleView;
        public TextView msgTipView;
        public TextView timeView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            sysMsgImgView = rootView.findViewById(R.id.sysMsgImg);
            titleView = rootView.findViewById(R.id.title);
            msgTipView = rootView.findViewById(R.id.msgTip);
            timeView = rootView.findViewById(R.id.time);
            subTitleView = rootView.findViewById(R.id.subTitle);
        }
    }

    private void bindInfoViewHolder(MessageViewHolder viewHolder, MsgInfo mMsgInfo) {
        String url = mMsgInfo.getUrl();
        String successUrl = url;
        String message = mMsgInfo.getMessage();
        // readed equal to 1 means read, and title and subtitle are drawn in gray90. Null or any
        // other value draws them in gray3; updateMsgReaded applies the same test in reverse.
        Integer readed = mMsgInfo.getReaded();
        // 已读消息
        if (readed != null && readed == 1) {
            // 消息标题
            viewHolder.titleView.setTextColor(AppUtils.getColor(R.color.gray90));
            viewHolder.subTitleView.setTextColor(AppUtils.getColor(R.color.gray90));
        } else {
            viewHolder.titleView.setTextColor(AppUtils.getColor(R.color.gray3));
            viewHolder.subTitleView.setTextColor(AppUtils.getColor(R.color.gray3));

        }
        viewHolder.subTitleView.setText(message);
        viewHolder.timeView.setText(MyTimeUtils.getYXDefaultFormatTime(mMsgInfo.getCreatetime()));
        // The tip view is hidden on every bind, so a recycled row never shows it.
        viewHolder.msgTipView.setVisibility(View.GONE);

        // Title comes from getS. Most branches below fall back to a fixed label when it is empty.
        String title = mMsgInfo.getS();
        // 商品 yjm://product?productID=
        if (url.startsWith("yjm://product?productID=")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "推荐商品" : title);
            // The product row gets a tap action only when the URL yields a non-null, non-empty
            // parameter map; otherwise this bind sets no listener.
            Map<String, String> params = StringUtils.getUrlParams2(successUrl);
            if (params != null && !params.isEmpty()) {
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSysMsgDetail(viewHolder, mMsgInfo);
                    }
                });
            }
            // 资讯 yjm://info?infoID=
        } else if (url.startsWith("yjm://info?infoID=")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "推荐资讯" : title);
            // As in the product branch, the tap is wired only if the URL yields parameters.
            Map<String, String> params = StringUtils.getUrlParams2(successUrl);
            if (params != null && !params.isEmpty()) {
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSysMsgDetail(viewHolder, mMsgInfo);
                    }
                });

            }
            // 积分消息
        } else if (url.startsWith("yjm://score")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "积分消息" : title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
            // 消息  我的团队 yjm://myTeam
        } else if (url.startsWith("yjm://myTeam")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "消息" : title);

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });

            // 红包消息 yjm://redEnvelopes
        } else if (url.startsWith("yjm://redEnvelopes")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "红包消息" : title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });

            // 我的福利 yjm://myWelfare
        } else if (url.startsWith("yjm://myWelfare")) {
            // No fallback label here, nor in the shopIndex, myCart, meIndex or final branches; an
            // empty or null title goes straight to setText.
            viewHolder.titleView.setText(title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
            // 商城 home yjm://shopIndex
        } else if (url.startsWith("yjm://shopIndex")) {
            viewHolder.titleView.setText(title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
            // 购物车 yjm://myCart
        } else if (url.startsWith("yjm://myCart")) {
            viewHolder.titleView.setText(title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });

            // 我的 yjm://meIndex
        } else if (url.startsWith("yjm://meIndex")) {
            viewHolder.titleView.setText(title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
            // 订单 yjm://order
        } else if (url.startsWith("yjm://order")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "通知" : title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
            // 我的账单 yjm://myBill
        } else if (url.startsWith("yjm://myBill")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "通知" : title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });

            // 优惠券 yjm://coupon
        } else if (url.startsWith("yjm://coupon") || url.startsWith("yjm://myCoupon")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "通知" : title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
            // 链接
        } else if (url.startsWith("yjm://link?url=")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "活动通知" : title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
        } else if (url.startsWith("yjm://web?url=")) {
            String webTitle = StringUtils.isEmpty(title) ? "活动通知" : title;
            // 去掉 "yjm://web?url=" 前缀
            String webUrl = url.substring(14);
            if (!TextUtils.isEmpty(webUrl) && webUrl.startsWith("yks")) {
                webTitle = "通知消息";
            }
            viewHolder.titleView.setText(webTitle);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });

            // 文本
        } else if (url.startsWith("yjm://text")) {
            viewHolder.titleView.setText(StringUtils.isEmpty(title) ? "通知" : title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSysMsgDetail(viewHolder, mMsgInfo);
                }
            });
        } else {
            // No prefix matched. The raw title is shown, and a tap only marks the message read
            // without opening any screen.
            viewHolder.titleView.setText(title);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMsgReaded(mMsgInfo, viewHolder);
                }
            });
        }

    }

    /**
     * Marks the message read before building the intent, so the MsgInfo put under the "msgInfo"
     * extra already carries readed = 1. The activity is started through BMAppUtils, not directly
     * from the adapter's context.
     */
    private void goSysMsgDetail(MessageViewHolder viewHolder, MsgInfo mMsgInfo) {
        updateMsgReaded(mMsgInfo, viewHolder);

        Intent intent = new Intent(context, SysMsgDetailActivity.class);
        intent.putExtra("msgInfo", mMsgInfo);
        BMAppUtils.startActivity(intent);
    }


    /**
     * Does nothing for a null message or one whose readed is already 1, so repeat taps on the same
     * MsgInfo report it only once. Otherwise it greys the row at once and sets readed to 1 so
     * later binds keep the read colour. It then reports the message ID and code through
     * PushV2Utils with the tag "sysMsg".
     */
    private void updateMsgReaded(MsgInfo msgInfo, MessageViewHolder viewHolder) {
        if (msgInfo != null) {
            if (msgInfo.getReaded() == null || msgInfo.getReaded() != 1) {
                // 消息标题
                viewHolder.titleView.setTextColor(AppUtils.getColor(R.color.gray90));
                viewHolder.subTitleView.setTextColor(AppUtils.getColor(R.color.gray90));
                msgInfo.setReaded(1);
                PushV2Utils.updateMessageReadedAndPostReceipt(msgInfo.getMsgID()
                        , msgInfo.getCode(), true, "sysMsg");
            }
        }

    }

    @Override
    protected void addEmptyItem() {
        // A null list is created before the placeholder goes in. A non-empty list is left as it
        // is, so the placeholder is added only to an empty list.
        if (this.items == null || this.items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            MsgInfo emptyItem = createEmptyItem("暂无内容");
            this.items.add(emptyItem);
            setItemsWithNoNotify(this.items);
        }

    }

    // 创建默认item
    public MsgInfo createEmptyItem(String content) {
        // Type 99 is the value getItemViewType and onCreateViewHolder use to pick the empty-list
        // layout.
        MsgInfo emptyInfo = new MsgInfo();
        emptyInfo.setType(99);
        return emptyInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry counts as type 1 and so is given a message row.
        MsgInfo info = items.get(position);
        if (info == null)
            return 1;
        return info.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the item, decides which bind step runs. A holder the base class
        // made for another type is not bound here.
        MsgInfo msgInfo = items.get(position);
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            bindInfoViewHolder(viewHolder, msgInfo);

        } else if (holder instanceof ListEmptyViewHolder) {
            ListEmptyViewHolder viewHolder = (ListEmptyViewHolder) holder;
            bindEmptyViewHolder(viewHolder, msgInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_sys_msg_item, parent, false);
            return new MessageViewHolder(view);
        } else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item
                    , parent, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder,
                                     MsgInfo emptyInfo) {
    }
}
