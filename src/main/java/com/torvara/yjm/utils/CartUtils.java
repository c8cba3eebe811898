/*
 * Shopping-cart helpers. One pure method groups cart lines into region blocks for display, and the
 * request methods post add, edit and product-detail calls to the server. Each request is built and
 * sent from an AppThreadManager worker, and results move to the UI thread before toasts, dialogs
 * or caller callbacks run. After a successful add or edit, CartActivity and CartFragment are
 * registered with YjmApplication.addReloadPage. The add overloads that take a product ID wrap it
 * in a fresh ProductInfo and delegate to the ProductInfo form.
 */
package com.torvara.yjm.utils;

import android.util.Log;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.product.CartActivity;
import com.torvara.yjm.fragment.CartFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.ObjInfo;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.model.product.ProductSkuInfo;
import com.torvara.yjm.model.shop.CartProductV2Info;
import com.torvara.yjm.model.shop.CartRegionV2Info;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespObjCallback;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CartUtils {

    /**
     * Groups cart items by region. Within a region, items are sorted by createdOnStr, newest
     * string first. Regions are ordered by their newest item, also descending. Null or empty input
     * returns null, not an empty list. Null items and items without a region are skipped.
     */
    public static List<CartRegionV2Info> convertCartListToRegionListV2(List<CartProductV2Info> cartProductV2Infos) {
        if (cartProductV2Infos == null)
            return null;
        if (cartProductV2Infos.size() == 0) {
            return null;
        }
        // Keys first collect the distinct region IDs; the null values are placeholders, replaced
        // by each region's sorted list below.
        Map<Long, List<CartProductV2Info>> listMap = new HashMap<>();
        for (CartProductV2Info cartProductV2Info : cartProductV2Infos) {
            if (cartProductV2Info == null || cartProductV2Info.getRegionID() == null)
                continue;
            listMap.put(cartProductV2Info.getRegionID(), null);
        }
        // regions ordered by their newest product, newest first; two regions whose newest products share a time
        // are both kept (an equal key would replace the other region)
        Map<String, Long> mapRegion2CreateTime = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int c = o2.compareTo(o1);
                return c != 0 ? c : 1;
            }
        });
        Set<Long> regionIDs = listMap.keySet();
        // Each region rescans the whole input, so the work grows with regions times items.
        for (Long regionID : regionIDs) {
            List<CartProductV2Info> tmpCartProducts = new ArrayList<>();
            for (CartProductV2Info cartProductV2Info : cartProductV2Infos) {
                if (cartProductV2Info == null || cartProductV2Info.getRegionID() == null)
                    continue;
                if (cartProductV2Info.getRegionID().equals(regionID)) {
                    tmpCartProducts.add(cartProductV2Info);
                }
            }
            // Sorts by createdOnStr in descending string order; every grouped item needs a
            // non-null createdOnStr because compareTo is called on both values.
            Collections.sort(tmpCartProducts, new Comparator<CartProductV2Info>() {
                @Override
                public int compare(CartProductV2Info o1, CartProductV2Info o2) {
                    return o2.getCreatedOnStr().compareTo(o1.getCreatedOnStr());
                }
            });
            listMap.put(regionID, tmpCartProducts);
            // Index 0 exists because each region ID came from at least one item. After the sort it
            // holds the region's newest item, whose time becomes the region's ordering key.
            mapRegion2CreateTime.put(tmpCartProducts.get(0).getCreatedOnStr(), regionID);
        }
        List<CartRegionV2Info> regionInfos = new ArrayList<>();
        for (Map.Entry<String, Long> entry : mapRegion2CreateTime.entrySet()) {
            Log.d("\u8d2d\u7269\u8f66region\u6392\u5e8f\u7ed3\u679c", "\u6392\u5e8f\u540e\u7684\u987a\u5e8f\uff1a" + entry.getKey() + ";" + entry.getValue());
            Long regionId = entry.getValue();
            List<CartProductV2Info> tmpCartProductV2Infos = listMap.get(regionId);
            // The region name is taken from the region's newest item, and the ID from the map
            // value.
            CartRegionV2Info cartRegionV2Info = new CartRegionV2Info();
            cartRegionV2Info.setRegionID(regionId);
            if (tmpCartProductV2Infos != null && tmpCartProductV2Infos.size() > 0) {
                cartRegionV2Info.setRegionName(tmpCartProductV2Infos.get(0).getRegionName());
            }
            cartRegionV2Info.setList(tmpCartProductV2Infos);
            regionInfos.add(cartRegionV2Info);
        }
        return regionInfos;
    }


    /**
     * A null or non-positive ID is dropped with no request and no callback; otherwise the add is
     * made without a SKU and without the success toast.
     */
    public static void reqAddToCart(Long productID, int orderNum, YksCallback callback) {
        if (productID == null || productID <= 0)
            return;
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductID(productID);
        reqAddToCart(productInfo, null, orderNum, false, callback);
    }

    /**
     * Sets an existing cart line to totalNumber. A null or negative carID, or a negative count,
     * returns with no request, so 0 is allowed for both. productSkuSeg is sent only when given.
     */
    public static void reqEditCart(final Long carID, final Long productSkuSeg, final int totalNumber, final YksCallback callback) {
        if (carID == null || carID < 0 || totalNumber < 0)
            return;
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Type typeResp = new TypeToken<RespDataBase>() {
                }.getType();
                Map<String, Object> maps = new HashMap<>();
                maps.put("carID", carID);
                maps.put("buyNum", totalNumber);
                if (productSkuSeg != null) {
                    maps.put("productSkuSeg", productSkuSeg);
                }
                HttpClientHelper.doPost(ReqApi.Shop.API_EDIT_SHOPPING_CART, maps, typeResp, 0, new HttpRespObjCallback() {
                    @Override
                    public void onFail(int errorCode, final String message, int requestCode) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Map<String, Object> respParams, final RespDataBase respData, int requestCode) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (respData == null)
                                    return;

                                // A response that parses but reports failure shows its message as
                                // a toast and skips the reload marks and the callback.
                                if (!respData.isSuccess()) {
                                    DialogUtils.showToast(respData.getMessage());
                                    return;
                                }

                                // Reload marks are set only when an activity is current, because
                                // getApp returns null otherwise; the callback still runs.
                                YjmApplication app = BMAppUtils.getApp();
                                if (app != null) {
                                    app.addReloadPage(CartActivity.class);
                                    app.addReloadPage(CartFragment.class);
                                }

                                // The callback gets null; it signals completion and carries no
                                // data.
                                if (callback != null) {
                                    callback.callback(null);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fetches one product and hands its ProductInfo to callback on the UI thread. A null or
     * negative ID, a null response, null data or a null product ends silently with no callback and
     * no toast; only onFail shows a toast.
     */
    public static void reqProductDetail(final Long productID, final YksCallback callback) {
        if (productID == null || productID < 0)
            return;

        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Type typeResp = new TypeToken<RespDataBase<ObjInfo<ProductInfo>>>() {
                }.getType();
                Map<String, Object> maps = new HashMap<>();
                maps.put("productID", productID);
                HttpClientHelper.doPost(ReqApi.Shop.API_PRODUCT_DETAIL, maps, typeResp, 0, new HttpRespObjCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> respParams, RespDataBase respData, int requestCode) {
                        if (respData == null)
                            return;
                        Object resp = respData.getDatas();
                        if (resp == null)
                            return;
                        // The cast matches the TypeToken used for this request, which parses the
                        // data as ObjInfo wrapping ProductInfo.
                        ObjInfo<ProductInfo> productInfoObjInfo = (ObjInfo<ProductInfo>) resp;
                        final ProductInfo productInfo = productInfoObjInfo.getObj();
                        if (productInfo == null)
                            return;
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.callback(productInfo);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, final String message, int requestCode) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same as the three-argument form, but flag is passed on as showSuccessTip, so true shows a
     * fixed success toast after the add.
     */
    public static void reqAddToCart(Long productID, int orderNum, boolean flag, YksCallback callback) {
        if (productID == null || productID <= 0)
            return;
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductID(productID);
        reqAddToCart(productInfo, null, orderNum, flag, callback);
    }

    /**
     * Posts productID and buyNum, plus productSkuSeg when a SKU is selected; orderNum is sent as
     * given, with no range check here. A null productInfo returns without a request.
     */
    public static void reqAddToCart(final ProductInfo productInfo, final ProductSkuInfo selProductSkuInfo, final int orderNum, final boolean showSuccessTip, final YksCallback callback) {
        if (productInfo == null)
            return;
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Raw RespDataBase type, because only the success flag and message are read.
                Type typeResp = new TypeToken<RespDataBase>() {
                }.getType();
                Map<String, Object> maps = new HashMap<>();
                maps.put("productID", productInfo.getProductID());
                maps.put("buyNum", orderNum);
                if (selProductSkuInfo != null) {
                    maps.put("productSkuSeg", selProductSkuInfo.getProductSkuSeg());
                }
                HttpClientHelper.doPost(ReqApi.Shop.API_ADD_SHOPPING_CART, maps, typeResp, 0, new HttpRespObjCallback() {
                    @Override
                    public void onFail(int errorCode, final String message, int requestCode) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Map<String, Object> respParams, final RespDataBase respData, int requestCode) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (respData == null)
                                    return;

                                // A rejection from the server is shown as a dialog with an empty
                                // confirm action and ends here, so no reload marks, toast or
                                // callback follow.
                                if (respData.isSuccess()) {

                                } else {
                                    DialogUtils.showDialog(respData.getMessage(), new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                    return;
                                }

                                YjmApplication app = BMAppUtils.getApp();
                                if (app != null) {
                                    app.addReloadPage(CartActivity.class);
                                    app.addReloadPage(CartFragment.class);
                                }

                                // Only callers that asked for it get the fixed success toast; the
                                // reload marks above are set either way.
                                if (showSuccessTip) {
                                    DialogUtils.showToast("\u52a0\u5165\u8d2d\u7269\u8f66\u6210\u529f");
                                }

                                if (callback != null) {
                                    callback.callback(null);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
