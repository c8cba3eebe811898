/*
 * Lists the user's orders in a RecyclerView, with one row layout per order status and a shared
 * empty row. getItemViewType uses an order's status as its view type when that status is positive
 * and 99 otherwise. As a result a recycled holder is only reused for orders of the same status.
 * bindOrderViewHolder fills in the order number, the sub-order list, the item count and the
 * coupon, golden-bean, total and payable amounts. It then gives the action button a
 * status-specific behaviour, and a tap on the row or on a sub-order opens OrderDetailActivity with
 * the whole order. Receipt confirmation is passed back through an OrderClickListener set with
 * setListener.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.act.my.OrderDetailActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.pay.OrderV2Info;
import com.torvara.yjm.model.pay.SubOrderInfo;
import com.torvara.yjm.utils.OrderUtils;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends MyBaseRecyclerAdapter<OrderV2Info> {

    public OrderListAdapter(Context context, List<OrderV2Info> items) {
        super(context, items, true);
    }

    @Override
    public int getItemViewType(int position) {
        final OrderV2Info item = items.get(position);
        // A non-positive status falls back to 99, the empty layout. createEmptyItem sets the order
        // type, not the status, so the placeholder relies on this fallback.
        if (item.getOrderStatus() > 0) return item.getOrderStatus();
        return 99;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each status has its own layout but shares OrderViewHolder, so every layout needs the
        // view ids the holder looks up.
        if (viewType == AppConstants.OrderStatus.ORDER_TYPE_UNPAY) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_order_unpay_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == AppConstants.OrderStatus.ORDER_TYPE_UNDELIVER) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_order_unreceived_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == AppConstants.OrderStatus.ORDER_TYPE_DELIVER) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_order_received_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == AppConstants.OrderStatus.ORDER_TYPE_UNEVALUATED) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_order_unevlauation_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == AppConstants.OrderStatus.ORDER_TYPE_COMPLETED) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_order_completed_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == AppConstants.OrderStatus.ORDER_TYPE_CLOSE) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_order_close_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == 99) {//空
            View v = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(v);
        } else {
            // Statuses without a layout of their own are created by the base adapter and are not
            // bound here.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderV2Info tudo = items.get(position);
        if (holder instanceof OrderViewHolder) {
            bindOrderViewHolder((OrderViewHolder) holder, tudo);
        } else if (holder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) holder, tudo);
        }
    }

    /**
     * Intentionally empty: the empty row shows only what its layout already contains.
     */
    private void bindEmptyViewHolder(ListEmptyViewHolder holder, OrderV2Info tudo) {

    }

    /**
     * Holds the row's views; one class serves all six status layouts.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        public View rootView;//可点击的-主体view
        public TextView orderNoView;//订单编号
        public LinearLayout subOrderListLayout;//子订单列表
        public TextView totalNumberView;//总商品数量
        public TextView couponPriceDescView;//优惠券使用
        public TextView goldenPriceDescView;//金豆使用
        public TextView totalPriceDescView;//商品总价
        public TextView moneyPriceDescView;//需支付金额
        public Button button;//操作按钮

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            this.orderNoView = itemView.findViewById(R.id.orderNo);
            this.subOrderListLayout = itemView.findViewById(R.id.subOrderListLayout);
            this.totalNumberView = itemView.findViewById(R.id.totalNumber);
            this.couponPriceDescView = itemView.findViewById(R.id.couponPriceDesc);
            this.goldenPriceDescView = itemView.findViewById(R.id.goldenPriceDesc);
            this.totalPriceDescView = itemView.findViewById(R.id.totalPriceDesc);
            this.moneyPriceDescView = itemView.findViewById(R.id.moneyPriceDesc);
            this.button = itemView.findViewById(R.id.button);
        }
    }

    private void bindOrderViewHolder(OrderViewHolder holder, final OrderV2Info item) {
        String orderNo = item.getOrderNo();
        holder.orderNoView.setText("订单号:" + orderNo);

        final List<SubOrderInfo> subOrderDOList = item.getSubOrderDOList();

        //子订单列表点击事件
        OrderUtils.initSubOrderList(holder.subOrderListLayout, subOrderDOList, new YksCallback() {
            @Override
            public void callback(Object object) {
                //进入订单详情
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderInfo", item);
                AppUtils.startActivity(intent);
            }
        });

        //总数量
        int totalNumber = 0;
        // Null sub-orders are skipped. For example, product counts 2 and 3 plus one null entry
        // give "共5件".
        for (SubOrderInfo temp : subOrderDOList) {
            if (temp == null) continue;
            totalNumber += temp.getProductNum();
        }
        holder.totalNumberView.setText("共" + totalNumber + "件");

        //优惠券
        holder.couponPriceDescView.setVisibility(View.GONE);
        Double couponAmount = item.getDiscountAmount();
        // The line is shown only when there is a positive discount and a coupon object to supply
        // the type label.
        if (couponAmount != null && couponAmount > 0 && item.getUserCouponDO() != null) {
            holder.couponPriceDescView.setVisibility(View.VISIBLE);
            holder.couponPriceDescView.setText(item.getUserCouponDO().getCouponTypeStr() + "支付 ¥ " + NumberUtils.commonPriceFormat(couponAmount));
        }

        //金豆抵扣  , 需要基于订单数据的 goldenAmount 金额
        Double goldenAmount = item.getGoldenAmount();
        // Both branches set visibility, so the golden-bean line is correct on recycled rows.
        if (goldenAmount != null && goldenAmount > 0) {
            holder.goldenPriceDescView.setVisibility(View.VISIBLE);
            holder.goldenPriceDescView.setText("金豆支付 ¥ " + NumberUtils.commonPriceFormat(goldenAmount));
        } else {
            holder.goldenPriceDescView.setVisibility(View.GONE);
        }

        //商品总价
        holder.totalPriceDescView.setText("总价 ¥ " + NumberUtils.commonPriceFormat(item.getOrderAmount()));

        //需支付金额
        Double moneyAmount = item.getPayableAmount();
        int orderStatus = item.getOrderStatus();
        //待付款和已关闭的订单显示需付款
        if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_UNPAY || orderStatus == AppConstants.OrderStatus.ORDER_TYPE_CLOSE) {
            holder.moneyPriceDescView.setText("需付款 ¥ " + NumberUtils.commonPriceFormat(moneyAmount));
        } else {
            holder.moneyPriceDescView.setText("已付款 ¥ " + NumberUtils.commonPriceFormat(moneyAmount));
        }

        //按钮
        if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_UNPAY) {
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaySelectActivity.class);
                    intent.putExtra("orderID", item.getOrderID());
                    intent.putExtra("fromOrder", true);
                    AppUtils.startActivity(intent);
                }
            });
        }
        //确认收货
        if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_DELIVER) {
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing. Otherwise confirmReceipt is
                    // called from the Runnable given to the confirmation dialog.
                    if (listener != null) {
                        DialogUtils.showDialog("提示", "您确定已经收到快递了吗？", "不，没有", "我已收到", null, new Runnable() {
                            @Override
                            public void run() {
                                listener.confirmReceipt(item);
                            }
                        });
                    }
                }
            });
        }
        //已完成
        if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_COMPLETED) {
            // The button is hidden, and its click handler is replaced with one that does nothing.
            holder.button.setVisibility(View.GONE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_CLOSE) {//已关闭
            // A closed order's button has no click handler.
            holder.button.setOnClickListener(null);
        }

        //整体点击 --
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入订单详情
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderInfo", item);
                AppUtils.startActivity(intent);
            }
        });
    }

    @Override
    protected void addEmptyItem() {
        // The placeholder is added only to a null or empty list, creating the list first when it
        // is null.
        if (items == null || items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<OrderV2Info>();
            }
            this.items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(this.items);
        }
    }

    public OrderV2Info createEmptyItem(String emptyTip) {
        OrderV2Info tudo = new OrderV2Info();
        tudo.setOrderType(99);//空
        return tudo;
    }


    /**
     * Lets the hosting screen perform the receipt confirmation once the user has agreed in the
     * dialog.
     */
    public interface OrderClickListener {
        /**
         * 确认收货 触发的回调事件
         *
         * @param orderInfo
         */
        void confirmReceipt(OrderV2Info orderInfo);
    }

    /**
     * Null until setListener is called; the deliver-status button checks for this before showing
     * its dialog.
     */
    private OrderClickListener listener;

    public void setListener(OrderClickListener listener) {
        this.listener = listener;
    }
}
