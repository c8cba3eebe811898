/*
 * Opens the payment-method screen for an order by building an Intent on the application context
 * and handing it to BMAppUtils.startActivity. The order id always goes in the extra "dingDanID",
 * and each overload adds its own extras. The one- and two-argument Intent overloads fill in fromH5
 * = false and a null follow-up Intent, then delegate to the three-argument form.
 */
package com.torvara.yjm.common.alipay;

import android.content.Intent;

import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjmbaselibrary.YksActivityInterface;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.io.Serializable;

public class YksPayUtils {

    public static void goToPay(Long orderId) {
        boolean fromH5 = false;
        Intent goIntent = null;
        goToPay(orderId, fromH5, goIntent);
    }

    public static void goToPay(Long orderId, Intent goIntent) {
        boolean fromH5 = false;
        goToPay(orderId, fromH5, goIntent);
    }

    public static void goToPay(Long orderId, boolean fromH5, Intent goIntent) {
        Intent intent;
        // A null or zero id means there is no specific order, so the order list opens with no
        // extras; for example, goToPay(0L) opens MyOrderListActivity.
        if (orderId == null || orderId==0) {
            intent = new Intent(AppUtils.getContext(), MyOrderListActivity.class);

        } else {
            intent = new Intent(AppUtils.getContext(), PaySelectActivity.class);
            intent.putExtra("dingDanID", orderId);
            intent.putExtra("fromH5", fromH5);
            intent.putExtra("goIntent", goIntent);

        }

        BMAppUtils.startActivity(intent);
    }

    public static void goToPay( Long orderId, boolean fromBMPay) {
        Intent intent = new Intent(AppUtils.getContext(), PaySelectActivity.class);
        intent.putExtra("dingDanID", orderId);
        intent.putExtra("fromBMPay", fromBMPay);
        BMAppUtils.startActivity(intent);
    }

    public static void goToPay(Long orderId, YksActivityInterface clazz) {

        Intent intent = new Intent(AppUtils.getContext(), PaySelectActivity.class);
        intent.putExtra("dingDanID", orderId);
        // The cast throws ClassCastException unless clazz also implements Serializable, while a
        // null clazz passes through.
        intent.putExtra("clazz", (Serializable) clazz);
        BMAppUtils.startActivity(intent);
    }
}
