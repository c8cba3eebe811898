/*
 * Builds the signed-in user's "me" page: onCreateView binds the views, then each onResume either
 * shows the logged-out layout or asks the server for user info through doPost. httpReqSuccess
 * fills in the avatar, name, order badges, check-in counts, balances and welfare grid. The
 * userInfoLoadSuccess flag is shared by onResume, the success and error handlers and initData, and
 * it stops repeat fetches; pull-to-refresh fetches regardless of it. onClick opens settings for
 * anyone and sends every other tap to the login screen unless logged in, otherwise opening pages
 * or QR-code and invite-code dialogs. Two static helpers download a URL's body into a byte array.
 */
package com.torvara.yjm.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvara.yjm.R;
import com.torvara.yjm.act.CouponListActivity;
import com.torvara.yjm.act.app.AppSetActivity;
import com.torvara.yjm.act.app.ImagesShowActivity;
import com.torvara.yjm.act.my.MyBillActivity;
import com.torvara.yjm.act.my.MyCouponActivity;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.my.MyProfileActivity;
import com.torvara.yjm.act.my.MyRedEnvelopesActivity;
import com.torvara.yjm.act.my.group.MyTeamActivity;
import com.torvara.yjm.act.my.wallet.MyWalletActivity;
import com.torvara.yjm.act.other.ContactUsActivity;
import com.torvara.yjm.act.user.DailySignActivity;
import com.torvara.yjm.adapter.MyWelfareAdapter;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjm.model.user.GetUserInfoResp;
import com.torvara.yjm.model.user.OrderCountDO;
import com.torvara.yjm.model.user.UserAccountDO;
import com.torvara.yjm.model.user.UserDO;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.FileUtils;
import com.torvara.yjm.utils.IndexAndShopHeaderUtils;
import com.torvara.yjm.utils.IndexUtils;
import com.torvara.yjm.utils.ShareUtils;
import com.torvara.yjm.utils.UserGradeUtils;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.listener.YXImageLoadCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.ClipboardUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.encoding.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 我的Frg
 */
public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Three-column grid of product regions. Its adapter is created on the first non-empty response
     * and reused after that.
     */
    private RecyclerView myWelfareRecyclerView;
    private MyWelfareAdapter welfareAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView avatarView;

    /**
     * This layout and unloginLayout are toggled as a pair by onResume and initUnLoginLayout, so
     * only one of them shows at a time.
     */
    private View loginedLayout;//已登录 显示
    private View unloginLayout;//未登录 显示

    private TextView nameView;
    private TextView chengZhangZhiView;
    private TextView checkDaysView;
    private TextView pileCheckDaysView;
    private View checkDaysLayout;

    private View kefuLayout;

    private View myTeamLayout;

    private TextView vipView;

    private View vipLayout;

    /**
     * Count badges for the three order states. Each is hidden when its count is zero or when the
     * response has no counts.
     */
    private TextView order1RedView;
    private TextView order2RedView;
    private TextView order3RedView;
    private TextView goldbeanView;
    private TextView diamondView;
    private View myWelfareLayout;

    /**
     * Clears the loaded flag so the first onResume fetches user info, and fills the message-count
     * header.
     */
    private void initData() {
        userInfoLoadSuccess = false;//刷新状态
        refreshMsgNumber();
    }

    /**
     * Puts the page back into its logged-out state. Called from onResume when no user is logged in
     * and from loginStateInvalidHandle when the server reports an expired login.
     */
    private void initUnLoginLayout() {
        loginedLayout.setVisibility(View.GONE);
        unloginLayout.setVisibility(View.VISIBLE);
        kefuLayout.setVisibility(View.GONE);
        myTeamLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        // With pull disabled, onRefresh cannot fire a user-info request while logged out.
        swipeRefreshLayout.setEnabled(false);
        avatarView.setImageResource(R.mipmap.ic_default_avatar);

        vipLayout.setVisibility(View.GONE);

        checkDaysLayout.setVisibility(View.GONE);
        checkDaysView.setVisibility(View.GONE);
        pileCheckDaysView.setVisibility(View.GONE);

        order1RedView.setVisibility(View.GONE);
        order2RedView.setVisibility(View.GONE);
        order3RedView.setVisibility(View.GONE);

        // Shows zero balances so numbers from a previous login do not stay on screen.
        YksViewUtils.scoreValueHandle(goldbeanView, "金豆", "0");
        YksViewUtils.scoreValueHandle(diamondView, "钻石", "0");
        myWelfareLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColor(R.color.app_main_color));
        // The pull distance is in pixels, so the user must drag 150 px before onRefresh runs.
        swipeRefreshLayout.setDistanceToTriggerSync(150);
        swipeRefreshLayout.setOnRefreshListener(this);

        myTeamLayout = findViewById(R.id.myTeamLayout);
        IndexUtils.setStatusBarHeight(findViewById(R.id.statusBar));
        avatarView = findViewById(R.id.avatar);

        loginedLayout = findViewById(R.id.loginedLayout);//已登录 显示
        unloginLayout = findViewById(R.id.unloginLayout);//未登录 显示

        nameView = findViewById(R.id.name);
        chengZhangZhiView = findViewById(R.id.chengZhangZhi);
        checkDaysLayout = findViewById(R.id.checkDaysLayout);
        checkDaysView = findViewById(R.id.checkDays);
        pileCheckDaysView = findViewById(R.id.pileCheckDays);

        kefuLayout = findViewById(R.id.kefuLayout);

        vipLayout = findViewById(R.id.vipLayout);
        // The VIP text view is looked up inside vipLayout rather than across the whole page.
        vipView = vipLayout.findViewById(R.id.vip);

        order1RedView = findViewById(R.id.order1RedView);
        order2RedView = findViewById(R.id.order2RedView);
        order3RedView = findViewById(R.id.order3RedView);
        // The badges start hidden until a response supplies counts.
        order1RedView.setVisibility(View.GONE);
        order2RedView.setVisibility(View.GONE);
        order3RedView.setVisibility(View.GONE);

        goldbeanView = findViewById(R.id.goldbean);
        diamondView = findViewById(R.id.diamond);

        myWelfareLayout = findViewById(R.id.myWelfareLayout);
        myWelfareRecyclerView = findViewById(R.id.myWelfareRecyclerView);
        // Vertical scrolling is turned off, so the grid does not scroll on its own inside the
        // page.
        GridLayoutManager layoutManager = new GridLayoutManager(AppUtils.getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        myWelfareRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * True after a successful user-info response, and onResume skips fetching while it is true.
     * initData, httpReqError and the reload check in onResume set it back to false;
     * httpReqDataError leaves it unchanged.
     */
    private boolean userInfoLoadSuccess = false;//成功后不再刷新页数据

    /**
     * 请求用户信息
     */
    private void reqUserInfo() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
        // RespDataBase<GetUserInfoResp> instead of a raw map.
        Type type = new TypeToken<RespDataBase<GetUserInfoResp>>() {
        }.getType();
        // Request code 0 is the only code this fragment sends, and the handlers below do not
        // branch on it.
        doPost(false, ReqApi.User.GET_USER_INFO, null, type, 0);
    }

    @Override
    public boolean httpReqDataError(int requestCode, String code, String msg) {
        // Stops the spinner whether a pull or the reload check in onResume started it; otherwise
        // it would keep spinning after a failed call.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        return super.httpReqDataError(requestCode, code, msg);
    }

    @Override
    public boolean httpReqError(int requestCode, String msg) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Clearing the flag makes the next onResume try the request again.
        userInfoLoadSuccess = false;//刷新状态
        return true;
    }

    private UserDO userDO;
    private UserAccountDO accountDO;

    /**
     * Treats every successful response as user info and fills the page from it. The flag is set
     * first, so a later onResume does not fetch again.
     */
    @Override
    public void httpReqSuccess(RespDataBase respBase, boolean isCache, int requestCode) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        userInfoLoadSuccess = true;//刷新状态
        GetUserInfoResp resp = (GetUserInfoResp) respBase.getDatas();
        userDO = resp.getUserDO();
        YjmUserModel.saveExt(userDO);
        YXImageUtils.loadImage(avatarView, userDO.getHeadUrl());
        String nick = userDO.getNickName();
        // A null or empty nickname shows the placeholder text instead of a blank name.
        if (nick == null || nick.length() == 0) {
            nick = "姓名";
        }
        nameView.setText(nick);

        accountDO = resp.getUserAccountDO();

        UserGradeUtils.initUserVipFlag(userDO, vipLayout, kefuLayout, myTeamLayout);

        OrderCountDO orderCount = resp.getOrderCountDO();
        if (orderCount != null) {
            Integer waitCount = orderCount.getWaitCount();
            // A positive count shows the badge with the number: a waitCount of 3 shows "3". Zero
            // hides the badge.
            if (waitCount > 0) {
                order1RedView.setVisibility(View.VISIBLE);
                order1RedView.setText("" + waitCount);
            } else {
                order1RedView.setVisibility(View.GONE);
            }
            Integer deliveryCount = orderCount.getDeliveryCount();
            if (deliveryCount > 0) {
                order2RedView.setVisibility(View.VISIBLE);
                order2RedView.setText("" + deliveryCount);
            } else {
                order2RedView.setVisibility(View.GONE);
            }
            Integer receiveCount = orderCount.getReceiveCount();
            if (receiveCount > 0) {
                order3RedView.setVisibility(View.VISIBLE);
                order3RedView.setText("" + receiveCount);
            } else {
                order3RedView.setVisibility(View.GONE);
            }
        } else {
            // When the response has no order counts, all three badges are hidden.
            order1RedView.setVisibility(View.GONE);
            order2RedView.setVisibility(View.GONE);
            order3RedView.setVisibility(View.GONE);
        }

        // The check-in layout stays hidden in both branches. Only the two text lines show, for
        // example "累签  12天" when getCheckDays returns 12.
        if (accountDO != null) {
            checkDaysLayout.setVisibility(View.GONE);
            checkDaysView.setVisibility(View.VISIBLE);
            pileCheckDaysView.setVisibility(View.VISIBLE);
            checkDaysView.setText("累签  " + accountDO.getCheckDays() + "天");
            pileCheckDaysView.setText("连签  " + accountDO.getPileCheckDays() + "天");
            chengZhangZhiView.setText(accountDO.getTotalSourceInStr());
            YksViewUtils.scoreValueHandle(goldbeanView, "金豆", accountDO.getTotalGoldenStr());
            YksViewUtils.scoreValueHandle(diamondView, "钻石", accountDO.getTotalMasonryStr());
        } else {
            // With no account data, the check-in lines are hidden and the balances show zero, the
            // same as the logged-out page.
            checkDaysLayout.setVisibility(View.GONE);
            checkDaysView.setVisibility(View.GONE);
            pileCheckDaysView.setVisibility(View.GONE);

            YksViewUtils.scoreValueHandle(goldbeanView, "金豆", "0");
            YksViewUtils.scoreValueHandle(diamondView, "钻石", "0");
        }
        List<ProductRegionInfo> productRegionList = resp.getProductRegionList();
        // A null or empty list leaves the welfare section's visibility as it was. Only
        // initUnLoginLayout hides it.
        if (productRegionList != null && productRegionList.size() > 0) {
            myWelfareLayout.setVisibility(View.VISIBLE);
            // The adapter is built on the first non-empty list, and later responses replace its
            // items through setItems.
            if (welfareAdapter == null) {
                welfareAdapter = new MyWelfareAdapter(getContext(), productRegionList);
                myWelfareRecyclerView.setAdapter(welfareAdapter);
            } else {
                welfareAdapter.setItems(productRegionList);
            }
        }

    }

    //登录态过期

    @Override
    public boolean loginStateInvalidHandle(int requestCode) {
        initUnLoginLayout();
        BMAppUtils.goLogin();
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Settings opens for any user. Every id checked after the login check needs a logged-in
        // user, and a logged-out tap opens login instead.
        if (id == R.id.set) {
            Intent intent = new Intent(getContext(), AppSetActivity.class);
            startActivity(intent);
            return;
        }
        if (!YjmUserModel.isLogined()) {
            //未登录
            BMAppUtils.goLogin();
            return;
        }

        if (id == R.id.avatar) {
            // Before the first successful response there is no avatar URL, so the tap does
            // nothing.
            if (userDO == null) {
                return;
            }
            Intent intent = new Intent(AppUtils.getContext(), ImagesShowActivity.class);
            intent.putExtra("imgUrl", userDO.getHeadUrl());
            startActivity(intent);
        } else if (id == R.id.editImg) {//编辑
            Intent intent = new Intent(getContext(), MyProfileActivity.class);
            startActivity(intent);

        } else if (id == R.id.chengZhangZhiLayout) {
            BMAppUtils.startActivity(MyWalletActivity.class);
        } else if (id == R.id.kefuLayout) {//去联系客服
            // A default QR image URL is used unless the user record carries its own service QR
            // code.
            String qrCode = "http://img.shop.example/pr/2020-08-03/12db33cbbce04ae7ae90d8562e705970.png";
            if (userDO != null && userDO.getServerQrCode() != null) {
                qrCode = userDO.getServerQrCode();
            }

            View dialogView = View.inflate(AppUtils.getContext(), R.layout.dialog_qr_code_show, null);
            ImageView qrCodeView = dialogView.findViewById(R.id.img);
            // The image is 80% of the screen width and 6/5 of that tall. The division runs first,
            // so a 1080 px screen gives 1080/5*4 = 864 wide and 864*6/5 = 1036 high.
            int width = AppUtils.getScreenWidth() / 5 * 4;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.height = width * 6 / 5;
            lp.width = width;
            qrCodeView.setLayoutParams(lp);
            ImageView closeView = dialogView.findViewById(R.id.close_ad);
            TextView tipView = dialogView.findViewById(R.id.tip);
            tipView.setText("请使用微信扫描\n长按二维码可保存到本地");

            // The dialog opens at once, and the bitmap arrives later through the callback.
            DialogUtils.showLayoutDialog(dialogView);
            YXImageLoadCallback imageLoadCallback = new YXImageLoadCallback() {
                @Override
                public void loadSuccess(ImageView imageView, final Bitmap bitmap) {
                    qrCodeView.setImageBitmap(bitmap);
                    // Long-press saving is attached only after the bitmap loads. A failed load
                    // leaves the image empty and without a listener.
                    qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            boolean isSaveImageToFileSuccess = FileUtils.saveImageToGallery(bitmap, "yjm_kefu_code.jpg");
                            if (isSaveImageToFileSuccess) {
                                DialogUtils.showToast("二维码保存成功,请到图库中查看");
                            }
                            // Returning false tells Android the long click was not consumed.
                            return false;
                        }
                    });
                }

                @Override
                public void loadFail(ImageView imageView, String url, Exception e) {
                }
            };
            // The third argument, true, is passed to the loader together with the callback that
            // fills the dialog.
            YXImageUtils.loadImage(qrCodeView, qrCode, true, imageLoadCallback);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.closeDialog();
                }
            });

        } else if (id == R.id.signLayout) {//签到
            BMAppUtils.startActivity(DailySignActivity.class);
        } else if (id == R.id.myCardLayout) {//我的消费券
            BMAppUtils.startActivity(MyCouponActivity.class);
        } else if (id == R.id.couponLayout) {//领券
            BMAppUtils.startActivity(CouponListActivity.class);
        } else if (id == R.id.allOrder) {//所有订单
            // All orders opens the list without defaultIndex. The three badge layouts below pass
            // 1, 2 and 3.
            Intent intent = new Intent(getContext(), MyOrderListActivity.class);
            AppUtils.startActivity(intent);
        } else if (id == R.id.order1Layout) {//待付款
            Intent intent = new Intent(getContext(), MyOrderListActivity.class);
            intent.putExtra("defaultIndex", 1);
            AppUtils.startActivity(intent);
        } else if (id == R.id.order2Layout) {//待发货
            Intent intent = new Intent(getContext(), MyOrderListActivity.class);
            intent.putExtra("defaultIndex", 2);
            AppUtils.startActivity(intent);
        } else if (id == R.id.order3Layout) {//待收货
            Intent intent = new Intent(getContext(), MyOrderListActivity.class);
            intent.putExtra("defaultIndex", 3);
            AppUtils.startActivity(intent);
        } else if (id == R.id.vip1Layout) {//我的红包
            Intent intent = new Intent(getContext(), MyRedEnvelopesActivity.class);
            startActivity(intent);
        } else if (id == R.id.walletDetail) {//钱包
            Intent intent = new Intent(getContext(), MyWalletActivity.class);
            // accountDO is null until the first successful response and is passed as it stands.
            intent.putExtra("accountDO", accountDO);
            AppUtils.startActivity(intent);
        } else if (id == R.id.vip2Layout) {//收支明细
            Intent intent = new Intent(getContext(), MyBillActivity.class);
            // The two bill layouts open the same page and differ only in the businessType
            // constant.
            intent.putExtra("businessType", MyBillActivity.BILL_TYPE_GOLD_BEAN);
            BMAppUtils.startActivity(intent);
        } else if (id == R.id.vip3Layout) {//收支明细
            Intent intent = new Intent(getContext(), MyBillActivity.class);
            intent.putExtra("businessType", MyBillActivity.BILL_TYPE_DIAMOND);
            BMAppUtils.startActivity(intent);
        } else if (id == R.id.groupDetail) {//我的团队
            Intent intent = new Intent(getContext(), MyTeamActivity.class);
            AppUtils.startActivity(intent);
        } else if (id == R.id.recommendCodeLayout) {//邀请码
            // The invite code is the user ID from the last response, so nothing happens before one
            // arrives.
            if (userDO == null) {
                return;
            }
            View dialogView = View.inflate(getContext(), R.layout.layout_recommend_code, null);
            TextView codeView = dialogView.findViewById(R.id.recommendCode);
            Button copyBtn = dialogView.findViewById(R.id.copyBtn);
            String txt = "邀请码：" + userDO.getUserID();
            codeView.setText(txt);
            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the ID as plain text, closes the dialog, then shows the toast.
                    ClipboardUtils.copy("" + userDO.getUserID());
                    DialogUtils.closeDialog();
                    DialogUtils.showToast("复制成功");
                }
            });
            ImageView closeImg = dialogView.findViewById(R.id.close_ad);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.closeDialog();
                }
            });
            DialogUtils.showLayoutDialog(dialogView);
        } else if (id == R.id.qrcodeLayout) {//邀请好友 二维码
            // Encodes a registration URL holding the user ID into a square QR bitmap. On a 1080 px
            // screen the bitmap and its view are 864×864.
            Long userId = YjmUserModel.getUserId();
            int width = AppUtils.getScreenWidth() / 5 * 4;
            // The QR code is generated on the device, unlike the service QR code, which is loaded
            // from a URL.
            final Bitmap qrCode = EncodingUtils.createQRCode(AppConfig.Http.HOST_USER + "user/register.htm?userID=" + userId, width, width, null);
            View dialogView = View.inflate(AppUtils.getContext(), R.layout.dialog_qr_code_show, null);
            final ImageView qrCodeView = dialogView.findViewById(R.id.img);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.height = width;
            lp.width = width;
            qrCodeView.setLayoutParams(lp);
            ImageView closeView = dialogView.findViewById(R.id.close_ad);

            DialogUtils.showLayoutDialog(dialogView);
            qrCodeView.setImageBitmap(qrCode);
            qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean isSaveImageToFileSuccess = FileUtils.saveImageToGallery(qrCode, "yjm_invitation_code.jpg");
                    if (isSaveImageToFileSuccess) {
                        DialogUtils.showToast("二维码保存成功,请到图库中查看");
                    }
                    return false;
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.closeDialog();
                }
            });
        } else if (id == R.id.shareLayout) {//邀请好友 分享
            Long userId = YjmUserModel.getUserId();
            // Shares the same registration URL as the QR dialog, with a title, a message that
            // includes the user's nickname, and an icon URL.
            ShareUtils.showShareWeb(AppConfig.Http.HOST_USER + "user/register.htm?userID=" + userId, "益减美", YjmUserModel.getNickName() + "邀请您加入益减美，一同开启健康之旅！", "http://img.shop.example/icon2.png");
        } else if (id == R.id.keFuImg) {
            // Debug builds open the coupon list here instead of the contact page.
            if (AppConfig.isDebug()) {
                BMAppUtils.startActivity(CouponListActivity.class);
            } else {
                BMAppUtils.startActivity(ContactUsActivity.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run before initData and before any onResume, because both read the view
        // fields it sets.
        view = inflater.inflate(R.layout.fragment_me_v3, null);
        initViews();
        initData();
        return view;
    }

    @Override
    public String getPageName() {
        return "我Frg";
    }


    /**
     * Blocking GET with a 5-second connect timeout that reads the whole body into memory. Android
     * forbids network calls on the main thread, so it must run off the UI thread. Any exception is
     * printed and yields null, and the stream and connection are closed in finally whether or not
     * the read succeeds.
     */
    public static byte[] getFileStream(String path) {
        HttpURLConnection conn = null;
        InputStream inStream = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            //设置请求方式为GET
            conn.setRequestMethod("GET");
            //超时响应时间为5秒
            conn.setConnectTimeout(5 * 1000);
            inStream = conn.getInputStream();
            byte[] data = readInputStream(inStream);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }


    /**
     * 从输入流中获取数据
     *
     * @param inStream 输入流
     * @return
     * @throws Exception
     */
    public static byte[] readInputStream(InputStream inStream) throws Exception {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes the
        // stream before returning the collected bytes. An empty stream gives an empty array.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 用户下拉 刷新，重新获取用户信息
     */
    @Override
    public void onRefresh() {
        reqUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the app marks this page for reload, clearing the flag and showing the spinner make
        // the logged-in branch below fetch again.
        if (getApp().reloadReloadPage(MeFragment.class)) {
            userInfoLoadSuccess = false;//刷新状态
            swipeRefreshLayout.setRefreshing(true);
        }
        // Logged in: shows the logged-in layout, enables pull-to-refresh and fetches only if
        // nothing has loaded yet. The VIP layout is hidden until the response runs UserGradeUtils
        // again.
        if (YjmUserModel.isLogined()) {

            loginedLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            checkDaysLayout.setVisibility(View.GONE);

            swipeRefreshLayout.setEnabled(true);
            if (!userInfoLoadSuccess) {//防止多次刷新
                vipLayout.setVisibility(View.GONE);
                reqUserInfo();
            }
        } else {
            initUnLoginLayout();
        }
    }

    /**
     * 刷新信息数量
     */
    public void refreshMsgNumber() {
        // The message header is looked up on every call, from initData at creation and from each
        // viewVisible.
        View msgLayout = findViewById(R.id.msgLayout);
        IndexAndShopHeaderUtils.initIndexSysMsg(msgLayout);
    }

    /**
     * Each viewVisible call refreshes the message count, whether or not user info has loaded.
     */
    @Override
    public void viewVisible() {
        refreshMsgNumber();
    }
}
