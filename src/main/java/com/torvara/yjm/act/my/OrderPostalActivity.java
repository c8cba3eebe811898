/*
 * Shows parcel tracking for one order passed in the launching intent under "orderInfo". initData
 * fills the product image, carrier and waybill texts from that order, then posts a tracking query.
 * httpReqSuccess turns the reply into a status label and a trace list. initData uses the views
 * looked up in initViews, so initViews has to run first. The copy button reads the waybill number
 * back out of the text initData wrote, so both places must use the same prefix.
 */
package com.torvara.yjm.act.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.TraceAdapter;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.OrderPostalInfo;
import com.torvara.yjm.model.PostalTrace;
import com.torvara.yjm.model.base.ObjInfo;
import com.torvara.yjm.model.pay.OrderV2Info;
import com.torvara.yjm.model.pay.SubOrderInfo;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPostalActivity extends BaseActivity {


    private ImageView imageView;

    private TextView statusView;

    private TextView expressNameView;

    private TextView expressNoView;

    private RecyclerView traceRv;

    private TraceAdapter mAdapter;

    /**
     * Order read from the intent; reqOrderPostal reads its postal code and carrier code again
     * later.
     */
    private OrderV2Info orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_postal);
    }

    @Override
    public String getPageName() {
        return "物流详情";
    }

    @Override
    public void httpReqSuccess(RespDataBase respCtn, boolean isCache, int reqTag) {
        // Only the tracking query posted with tag 4001 is handled; replies with any other tag are
        // ignored.
        if (reqTag == 4001) {
            if (respCtn != null && respCtn.getDatas()!=null && ((ObjInfo) respCtn.getDatas()).getObj() != null) {
                // The reply's obj holds a JSON string rather than an object, so it is parsed a
                // second time into OrderPostalInfo. A null parse result returns early and leaves
                // the screen unchanged.
                Type typeList = new TypeToken<OrderPostalInfo>() {
                }.getType();
                OrderPostalInfo postalInfo = JsonUtils.parseJson((String) ((ObjInfo) respCtn.getDatas()).getObj(), typeList);
                if (postalInfo == null) {
                    return;
                }
                // Any status other than "0" closes the page and shows the message carried in the
                // reply; for example, status "1" finishes before any view is touched.
                if (!"0".equals(postalInfo.getStatus())) {
                    finish();
                    DialogUtils.showToast(postalInfo.getMsg());
                    return;
                }
                statusView.setText("");
                OrderPostalInfo.PostalResultInfo result = postalInfo.getResult();
                // Without a result block there is nothing to show, so the page closes.
                if (result == null) {
                    finish();
                    return;
                }
                // Maps delivery status codes "0" to "6" to labels, so "3" shows the signed-for
                // text. Any other code, or null, leaves the label empty because statusStr starts
                // as "".
                String status = result.getDeliverystatus();
                String statusStr = "";
                if("0".equals(status)){
                    statusStr = "快递收件(揽件)";
                }else if("1".equals(status)){
                    statusStr = "在途中";
                }else if("2".equals(status)){
                    statusStr = "正在派件";
                }else if("3".equals(status)){
                    statusStr = "已签收";
                }else if("4".equals(status)){
                    statusStr = "派送失败";
                }else if("5".equals(status)){
                    statusStr = "疑难件";
                }else if("6".equals(status)){
                    statusStr = "退件签收";
                }
                statusView.setText(statusStr);

                // Only the first trace entry gets isNew set to 1, which marks it apart from the
                // older steps. A null or empty list skips this and is passed to the adapter as it
                // is.
                List<PostalTrace> postalTraceList = result.getList();
                if(postalTraceList!=null && postalTraceList.size()>0){
                    PostalTrace entity = postalTraceList.get(0);
                    if(entity!=null){
                        entity.setIsNew(1);
                    }
                }

                // A new adapter is built for each reply, replacing whatever list was shown before.
                mAdapter = new TraceAdapter(this, postalTraceList);
                traceRv.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void initViews() {
        imageView = findViewById(R.id.image);
        statusView = findViewById(R.id.status);
        expressNameView = findViewById(R.id.expressName);
        expressNoView = findViewById(R.id.expressNo);
        traceRv = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        traceRv.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent==null){
            finish();
            return;
        }
        // A missing intent or order closes the page, since every later step reads from orderInfo.
        orderInfo = (OrderV2Info) intent.getSerializableExtra("orderInfo");
        if(orderInfo==null){
            finish();
            return;
        }
        List<SubOrderInfo> list = orderInfo.getSubOrderDOList();
        // The image comes from the first sub-order only; with no sub-orders the image view keeps
        // its layout default.
        if(list!=null && list.size()>0){
            YXImageUtils.loadImage(imageView, list.get(0).getMainImg());
        }
        // These prefixes are what onClick strips off when copying the waybill number.
        expressNameView.setText("承运公司："+orderInfo.getCourierCompanyStr());
        expressNoView.setText("运单编号："+orderInfo.getPostalCode());
        reqOrderPostal();
    }

    private void reqOrderPostal() {
        Type typeData = new TypeToken<RespDataBase<ObjInfo<String>>>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        // When AppConfig.isDebug() is true, the query sends fixed postal and carrier codes instead
        // of this order's.
        if(AppConfig.isDebug()){
            params.put("postalCode","YT2071442894022");
            params.put("courierCompany","YTO");
        }else {
            params.put("postalCode",orderInfo.getPostalCode());
            params.put("courierCompany",orderInfo.getCourierCompany());
        }
        // Tag 4001 routes the reply to the branch at the top of httpReqSuccess.
        doPost(false, ReqApi.PAY.API_ORDER_POSTAL, params, typeData, 4001);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        if (v.getId() == R.id.copy) {
            // Cuts off the prefix by its length, so "运单编号：AB12" becomes "AB12".
            String expressNo = expressNoView.getText().toString().trim().substring("运单编号：".length());
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable, the click is still reported as handled but
            // nothing is copied.
            if (clipboard == null) {
                return true;
            }
            ClipData clip = ClipData.newPlainText("Label", expressNo);
            clipboard.setPrimaryClip(clip);
            DialogUtils.showToast("复制成功");
            return true;
        }
        return false;
    }
}
