/*
 * Fills an address card view from an address model. Order details reuse the same card by copying
 * an order's receiver fields into a fresh model. With tags shown, the province line is indented
 * and the default-flag and tag labels appear. Without tags, both labels are hidden and the margin
 * is cleared.
 */
package com.torvara.yjm.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.model.my.AddressModel;
import com.torvara.yjm.model.pay.OrderV2Info;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;

public class AddressUtils {

    public static void initAddress(View view, AddressModel addressInfo, boolean isShowTag) {
        // A null view is ignored. addressInfo is dereferenced without a check, so callers must
        // pass a model.
        if (view == null) {
            return;
        }

        TextView defaultFlag = view.findViewById(R.id.defaultFlag);
        TextView tag = view.findViewById(R.id.tag);
        TextView address = view.findViewById(R.id.province);
        TextView addr = view.findViewById(R.id.addr);
        TextView name = view.findViewById(R.id.name);
        TextView phone = view.findViewById(R.id.phone);

        LinearLayout.LayoutParams addressLp = (LinearLayout.LayoutParams) address.getLayoutParams();
        if (addressLp == null) {
            addressLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (isShowTag) {
            // The 12 dp indent is converted to pixels for the current screen density.
            addressLp.setMargins(DipPxUtils.dip2px(AppUtils.getContext(), 12), 0, 0, 0);
            // The default label appears only when the flag is exactly 1. Null or any other value
            // hides it.
            if (addressInfo.getDefaultFlag() != null && addressInfo.getDefaultFlag() == 1) {
                defaultFlag.setVisibility(View.VISIBLE);
            } else {
                defaultFlag.setVisibility(View.GONE);
            }
            tag.setVisibility(View.VISIBLE);
            tag.setText(addressInfo.getTags());
        } else {
            addressLp.setMargins(0, 0, 0, 0);
            defaultFlag.setVisibility(View.GONE);
            tag.setVisibility(View.GONE);
        }
        name.setText(addressInfo.getReceiver());
        phone.setText(addressInfo.getMobile());
        // Province, city and zone are joined with single spaces into one line. The detailed street
        // address goes to its own view.
        address.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getZone());
        addr.setText(addressInfo.getAddressInfo());
    }

    public static void initOrderDetailAddress(View view, OrderV2Info orderInfo) {
        AddressModel info = new AddressModel();
        info.setProvince(orderInfo.getProvince());
        info.setCity(orderInfo.getCity());
        info.setZone(orderInfo.getZone());
        info.setReceiver(orderInfo.getReceiverName());
        info.setMobile(orderInfo.getReceiverMobile());
        info.setAddressInfo(orderInfo.getReceiverAddress());
        // Orders carry no tag or default flag, so this always renders with tags hidden and no
        // indent.
        initAddress(view, info, false);
    }
}
