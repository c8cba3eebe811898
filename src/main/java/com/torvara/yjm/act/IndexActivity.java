/*
 * Hosts the four bottom-tab pages (home, shop, cart, me) as fragments in one container and routes
 * navigation codes to them. goToFragment(int, Object) maps 1001, 2001, 3001 and 4001 to a tab,
 * marks the bottom bar through selectBottomTab and creates the fragment on first use.
 * goToFragment(BaseFragment) then hides the visible fragment and shows or adds the target through
 * the shared transaction field. initData opens home and then replays the starting intent through
 * onNewIntent, which picks the page from the "tab" extra. The back key returns to home before a
 * double press exits. The home ad response caches its full-screen part under "full_ad_info" for
 * LaunchActivity, and push starts once its permissions are granted.
 */
package com.torvara.yjm.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.app.ScanActivity;
import com.torvara.yjm.act.app.SearchActivity;
import com.torvara.yjm.act.message.MyMessageCenterActivity;
import com.torvara.yjm.common.apidata.UserApiDataManager;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.fragment.CartFragment;
import com.torvara.yjm.fragment.IndexFragment;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.fragment.ShopFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.ad.AdInfo;
import com.torvara.yjm.model.ad.IndexAdResp;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.service.GetuiIntentService;
import com.torvara.yjm.service.GetuiPushService;
import com.torvara.yjm.utils.ADDialogViewManager;
import com.torvara.yjm.utils.AppPrivateProtocolViewUtils;
import com.torvara.yjm.utils.AppUpgradeReqUtils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.PageOpStatUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.SystemUIUtils;
import com.torvara.yjmbaselibrary.YksActivityStack;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Type;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity {

    private static final String TAG = IndexActivity.class.getSimpleName();
    /**
     * Last tab passed to selectBottomTab; onNewIntent uses it as the default for a missing "tab"
     * extra, so an intent without that extra keeps the current page.
     */
    private int currentTab = 0;

    public static final int TAB_INDEX = 0;
    public static final int TAB_SHOP = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_ME = 3;
    /**
     * For this value onNewIntent leaves the current page as it is instead of falling back to home.
     */
    public static final int TAB_OLD_PAGE = 100; // 跳到老页面

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long backPressTime = 0;

    private Button homeBtn;
    private TextView hometext;
    private TextView shoptext;
    private TextView carttext;
    private TextView metext;

    private Button shopBtn;
    private Button cartBtn;
    private Button meBtn;

    /**
     * Set from outside through setIndexWord and handed to SearchActivity as the "indexWord" extra
     * when the search bar is clicked.
     */
    private String indexWord; // 搜索框中的默认搜索条件

    private IndexFragment indexFragment;
    private ShopFragment shopFragment;
    private CartFragment cartFragment;
    private MeFragment meFragment;

    /**
     * The fragment now shown in bodyLayout; it is null until the first goToFragment and receives
     * forwarded clicks, activity results and viewVisible calls.
     */
    private BaseFragment currentFragment = null;

    private FragmentManager fragmentManager;

    /**
     * Shared by goToFragment and hide: goToFragment begins a new transaction here before hide adds
     * its hide step, so hide must not be called before that.
     */
    private FragmentTransaction transaction;

    /**
     * Tag passed to doPost in reqAd and matched in httpReqSuccess to pick out the ad response.
     */
    private static final int REQ_TAG_INDEX_AD = 4001;


    /**
     * 请求最新版本
     */
    private void checkAppVer() {
        YjmApplication app = BMAppUtils.getApp();
        if (app == null) {
            return;
        }

        // 只要调用了这个方法,就设置一次总开关
        if (app.appVerChecked()) {
            return;
        }
        app.setAppVerChecked(true);

        AppUpgradeReqUtils.reqAppVerCheck(null); // 检查版本
    }

    /**
     * Tries a normal commit first and falls back to commitAllowingStateLoss if it throws, as
     * commit does once the state has been saved; returns false only for a null transaction or when
     * both attempts throw.
     */
    private boolean commit(FragmentTransaction transaction) {
        if (transaction == null) {
            return false;
        }
        try {
            transaction.commit();
        } catch (Exception e) {
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e1) {
                return false;
            }
        }
        return true;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Adds hiding of currentFragment to the transaction begun in goToFragment and returns that
     * same transaction, so the show or add steps chained onto it commit together.
     */
    private FragmentTransaction hide() {
        transaction.hide(currentFragment);

        return this.transaction;
    }

    private void reqAd() {
        // The type token makes doPost parse the reply as RespDataBase of IndexAdResp, which the
        // cast of getDatas in httpReqSuccess relies on.
        Type type = new TypeToken<RespDataBase<IndexAdResp>>() {
        }.getType();
        doPost(false, ReqApi.AD.API_INDEX_AD, null, type, REQ_TAG_INDEX_AD);
    }

    public String getIndexWord() {
        return indexWord;
    }

    public void setIndexWord(String indexWord) {
        this.indexWord = indexWord;
    }


    private void selectBottomTab(int tab) {
        // Stored before matching, so currentTab changes even for a value outside the four tabs,
        // while every button and label keeps its state.
        currentTab = tab;
        if (tab == TAB_INDEX) {
            homeBtn.setSelected(true);
            shopBtn.setSelected(false);
            cartBtn.setSelected(false);
            meBtn.setSelected(false);

            hometext.setSelected(true);
            shoptext.setSelected(false);
            carttext.setSelected(false);
            metext.setSelected(false);

        } else if (tab == TAB_SHOP) {
            homeBtn.setSelected(false);
            shopBtn.setSelected(true);
            cartBtn.setSelected(false);
            meBtn.setSelected(false);

            hometext.setSelected(false);
            shoptext.setSelected(true);
            carttext.setSelected(false);
            metext.setSelected(false);
        } else if (tab == TAB_CART) {
            homeBtn.setSelected(false);
            shopBtn.setSelected(false);
            cartBtn.setSelected(true);
            meBtn.setSelected(false);

            hometext.setSelected(false);
            shoptext.setSelected(false);
            carttext.setSelected(true);
            metext.setSelected(false);
        } else if (tab == TAB_ME) {
            homeBtn.setSelected(false);
            shopBtn.setSelected(false);
            cartBtn.setSelected(false);
            meBtn.setSelected(true);

            hometext.setSelected(false);
            shoptext.setSelected(false);
            carttext.setSelected(false);
            metext.setSelected(true);
        }
    }

    private void startUpgradeService(boolean force) {
        long now = System.currentTimeMillis();
        if (!force) {
            Long lastTime = 0l;
            if (now - (lastTime == null ? 0 : lastTime) < 15 * 60 * 1000) {
                return;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void goToFragment(BaseFragment fragment) {
        // A fresh transaction is begun on every call, even when nothing is then committed, because
        // hide reads this field.
        transaction = fragmentManager.beginTransaction();
        if (currentFragment == null) { // 如果没有fragment被创建，先创建再选中显示
            synchronized (this) {
                // Re-checked under the lock: if another caller set a fragment in the meantime, the
                // call starts over and takes the hide-and-show path instead.
                if (currentFragment != null) {
                    this.goToFragment(fragment);
                    return;
                }

                currentFragment = fragment;
                this.transaction.add(R.id.bodyLayout, fragment);
                commit(this.transaction);
            }
        } else if (currentFragment == fragment) {
            if (currentFragment instanceof IndexFragment) { // 重复点击首页
            }
            // Selecting the tab already shown changes nothing.
            return;
        } else {
            if (fragment.isAdded()) { // 如果已添加（被创建了），只需要选中显示
                FragmentTransaction transaction = this.hide();
                transaction.show(fragment);
                commit(transaction);
                // Only an already added fragment is told viewVisible here; a newly added one gets
                // no such call from this method.
                fragment.viewVisible();
            } else {
                synchronized (this) {
                    if (fragment.isAdded()) { // 如果已添加（被创建了），只需要选中显示
                        FragmentTransaction transaction = this.hide();
                        transaction.show(fragment);
                        commit(transaction);
                        fragment.viewVisible();
                        return;
                    } else {
                        // 如果没被创建，隐藏当前fragment，再添加并显示
                        FragmentTransaction transaction = this.hide();
                        transaction.add(R.id.bodyLayout, fragment);
                        commit(transaction);
                    }
                }
            }
            // The new fragment becomes the current one, so the next switch hides it.
            currentFragment = fragment;
        }
    }

    /**
     * 跳到指定页
     *
     * @param toActivity 要跳转的页面
     * @param data       要跳转的页面带的参数
     */
    public void goToFragment(int toActivity, Object data) {
        if (toActivity < 1) {
            // 如果要跳转的页面没有值，取本页的跳转参数
            // 解析获取要跳转的页面
            Intent intent = null;
            // With no data the activity's own intent is read; data that is neither null nor an
            // Intent leaves intent null and falls back to home.
            if (data == null) {
                intent = this.getIntent();
            } else if (data instanceof Intent) {
                intent = (Intent) data;
            }

            if (intent != null) {
                // Example: to_activity 3001 opens the cart; a missing extra gives -1, and any
                // value below 1 falls back to 1001, home.
                toActivity = intent.getIntExtra("to_activity", -1);
                if (toActivity < 1) {
                    toActivity = 1001;
                }
            } else {
                toActivity = 1001;
            }
        }

        // Codes other than 1001, 2001, 3001 and 4001 select no tab and change no page.
        if (toActivity == 1001) {
            selectBottomTab(IndexActivity.TAB_INDEX);
            if (indexFragment == null) {
                indexFragment = new IndexFragment();
            }

            this.goToFragment(indexFragment);
        } else if (toActivity == 2001) {
            selectBottomTab(IndexActivity.TAB_SHOP);
            if (shopFragment == null) {
                shopFragment = new ShopFragment();
                try {
                    // For the shop, data is the region ID as a Long; any other type throws
                    // ClassCastException, which is swallowed, so the shop still opens without a
                    // region. A new fragment gets the region with false, an existing one with
                    // true.
                    if (data != null) {
                        shopFragment.setShopRegionID((Long) data, false);
                    }
                } catch (Exception e) {
                }
            } else {
                // 如果已有商城页，指定区域，则直接刷新
                try {
                    if (data != null) {
                        shopFragment.setShopRegionID((Long) data, true);
                    }
                } catch (Exception e) {
                }
            }

            this.goToFragment(shopFragment);
        } else if (toActivity == 3001) {
            selectBottomTab(IndexActivity.TAB_CART);
            if (cartFragment == null) {
                cartFragment = new CartFragment();
            }

            this.goToFragment(cartFragment);
        } else if (toActivity == 4001) {
            selectBottomTab(IndexActivity.TAB_ME);
            if (meFragment == null) {
                meFragment = new MeFragment();
            }

            this.goToFragment(meFragment);
        }
    }

    @Override
    public String getPageName() {
        return "首页";
    }

    @Override
    public void httpReqSuccess(RespDataBase resp, boolean isCache, int reqTag) {
        // Only the ad request is handled here; other tags are ignored.
        if (reqTag == REQ_TAG_INDEX_AD) {
            if (resp != null && resp.getDatas() != null) {
                AdInfo fullPicAd = ((IndexAdResp) resp.getDatas()).getFullPicDTO();
                final AdInfo bulletPicAd = ((IndexAdResp) resp.getDatas()).getBulletPicDTO();

                if (fullPicAd != null) { // 缓存全屏广告
                    // LaunchActivity reads this JSON on the next start to show the full-screen ad
                    // and clears it once its image load ends.
                    SysParamsUtils.putShare(this, "full_ad_info",
                            JsonUtils.toJson(fullPicAd));
                }

                if (bulletPicAd != null) { // 弹框广告
                    ADDialogViewManager.showADDialog(bulletPicAd);
                }
            }
        }
    }

    @Override
    public void initData() {
        // Without an intent there is nothing to route, so the page closes before the fragment
        // manager is even set.
        if (this.getIntent() == null) {
            Log.d(TAG, "首页intent为空,无法启动");
            finish();
            return;
        }

        // Must be set before any goToFragment call, since each begins its transaction on it.
        fragmentManager = getSupportFragmentManager();
        // Passing 1001 instead of a value below 1 means the "to_activity" extra is not read here.
        // Home is set up first; the "tab" extras of the starting intent (a deep link on a cold
        // start) then pick the page, as onNewIntent does for a running activity.
        this.goToFragment(1001, null);
        this.onNewIntent(this.getIntent());

        // 检测是否需要开启个推
        checkGetuiPemNew();
        // 检查升级
        checkAppVer();

        // 检查隐私协议是否已经展示
        if (!AppPrivateProtocolViewUtils.show()) {
            // 没展示就请求
            this.reqAd(); // 请求首页广告
        }

        // 如果是已登录状态,获取用户信息
        if (((YjmApplication)getApplication()).isLogined()) {
            UserApiDataManager.reqUserInfo();
        }
    }

    @Override
    public void initViews() {
        // The tab buttons and labels are looked up inside bottomLayout; selectBottomTab
        // dereferences them, so this must run before any tab is selected.
        View bottomTab = findViewById(R.id.bottomLayout);

        homeBtn = bottomTab.findViewById(R.id.homebtn);
        shopBtn = bottomTab.findViewById(R.id.shopBtn);
        cartBtn = bottomTab.findViewById(R.id.cartbtn);
        meBtn = bottomTab.findViewById(R.id.mebtn);

        // Only the home button is preselected here; the labels get their state when initData
        // selects the home tab.
        homeBtn.setSelected(true);

        hometext = bottomTab.findViewById(R.id.hometext);
        shoptext = bottomTab.findViewById(R.id.shoptext);
        carttext = bottomTab.findViewById(R.id.carttext);
        metext = bottomTab.findViewById(R.id.metext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the visible fragment; hidden tabs do not receive them.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // From any other tab, back returns to home instead of leaving the app.
        if (currentFragment != null && currentFragment != indexFragment) {
            selectBottomTab(IndexActivity.TAB_INDEX);
            this.goToFragment(1001, null);
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Example: a first press at time t shows the toast and stores t; a second press at t+1500
        // ms exits, while one at t+2500 ms only restarts the window.
        if ((currentTime - backPressTime) < 2000) {
            DialogUtils.cancelToast();
            super.onBackPressed();
        } else {
            backPressTime = currentTime;
            DialogUtils.showToast("再按一次返回键退出应用");
        }
    }

    @Override
    public boolean onClick(View v) {
        // Any pending toast is closed and the keyboard hidden before the click is routed.
        DialogUtils.closeToast();
        AppUtils.hideKeyboard(v);

        int viewId = v.getId();
        if (viewId == R.id.homelayout || viewId == R.id.homebtn) {
            PageOpStatUtils.tabOnClick("app_tab_btm_nav_onclick", "首页");
            this.goToFragment(1001, null);
        } else if (viewId == R.id.shopLayout || viewId == R.id.shopBtn) {
            PageOpStatUtils.tabOnClick("app_tab_btm_nav_onclick", "商城");
            this.goToFragment(2001, null);
        } else if (viewId == R.id.cartlayout || viewId == R.id.cartbtn) {
            PageOpStatUtils.tabOnClick("app_tab_btm_nav_onclick", "购物车");
            // 先判断用户是否有效,再进入购物车
            if (((YjmApplication)getApplication()).isValidUser()) {
                // An invalid user stays on the current tab, and the click still counts as handled.
                this.goToFragment(3001, null);
            }
        } else if (viewId == R.id.melayout || viewId == R.id.mebtn) {
            PageOpStatUtils.tabOnClick("app_tab_btm_nav_onclick", "我的");
            this.goToFragment(4001, null);
        } else if (viewId == R.id.scanLayout) {
            // The scanner itself is started in onRequestPermissionsSuccess for
            // REQ_TAG_PERMISSION_ONLY_CAMERA.
            this.checkOnlyCamera();
        } else if (viewId == R.id.searchLayout) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("indexWord", indexWord);
            startActivity(intent);
        } else if (viewId == R.id.msgLayout) {
            // A logged-out user is sent to login instead of the message center.
            if (!YjmUserModel.isLogined()) {
                BMAppUtils.goLogin();
                return true;
            }
            startActivity(new Intent(this, MyMessageCenterActivity.class));
        } else if (viewId == R.id.topLayout) {
        } else { // 其他
            // Unmatched views go to the visible fragment and the method returns false, so the
            // click is reported as not handled here.
            if (currentFragment != null) {
                currentFragment.onClick(v);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUIUtils.enableIndexStatusBarTranslucent(this, 0);

        setContentView(R.layout.act_index);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stays home when the intent is null.
        int tab = 0;
        if (intent != null) {
            // The default for a missing "tab" extra is the current tab, so such an intent
            // re-selects the page already shown, which goToFragment then leaves as it is.
            if (currentTab == TAB_SHOP) {
                tab = intent.getIntExtra("tab", TAB_SHOP);
            } else if (currentTab == TAB_CART) {
                tab = intent.getIntExtra("tab", TAB_CART);
            } else if (currentTab == TAB_ME) {
                tab = intent.getIntExtra("tab", TAB_ME);
            } else {
                tab = intent.getIntExtra("tab", TAB_INDEX);
            }

            final String msg = intent.getStringExtra("message");
            if (!StringUtils.isEmpty(msg)) {
                // 延迟提示传入的消息
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showToast(msg, true, true);
                    }
                }, 1000);
            }
        }

        if (tab == TAB_SHOP) { // 商城
            // If the extra is not a Long, the cast throws, the exception is swallowed and the shop
            // gets region 0; a missing extra gives null, and the shop opens without a region.
            Long regionID = 0l;
            try {
                regionID = (Long) intent.getSerializableExtra("regionID");
            } catch (Exception e) {
            }
            this.goToFragment(2001, regionID);
        } else if (tab == TAB_CART) { // 购物车
            this.goToFragment(3001, null);
        } else if (tab == TAB_ME) { // 我的
            this.goToFragment(4001, null);
        } else if (tab != TAB_OLD_PAGE) {
            this.goToFragment(1001, null);
        }

        // 重新检查版本
        checkAppVer();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageOpStatUtils.onFragmentActivityPageStop(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRequestPermissionsSuccess(int requestCode) {
        // The push permissions start push. The camera opens the scanner. Every other code goes to
        // the base class.
        if (requestCode == REQ_TAG_PERMISSION_GETUI_LOCATION
                || requestCode == REQ_TAG_PERMISSION_GETUI_PHONE_NEW) {
            // Push is initialized, given its silent time and bound to the intent service before
            // the client ID is read.
            PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
            PushManager.getInstance().setSilentTime(this, 2, 2);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);

            // The client ID can be null at this point; then none is stored.
            String cid = PushManager.getInstance().getClientid(AppUtils.getContext());
            // 保存客户端Id
            if (cid != null) {
                UserAgentUtils.setClientID(cid);
            }
        } else if (requestCode == REQ_TAG_PERMISSION_ONLY_CAMERA) {
            Intent intent = new Intent(this, ScanActivity.class);
            this.startActivity(intent);
        } else {
            super.onRequestPermissionsSuccess(requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This activity is registered as the current context each time it comes back to the front.
        AppUtils.setContext(this);
        YksActivityStack.getInstance().cleanActivitys();
        this.redPointCheck();
        if (currentFragment != null) {
            try {
                // Exceptions from the fragment are swallowed, so resuming the activity cannot fail
                // on them.
                currentFragment.viewVisible();
            } catch (Exception e) {
            }
        }

        // 重新检查版本
        checkAppVer();
    }

    /**
     * 检查各 Fragment 的小红点
     */
    public void redPointCheck() {
        // Only fragments created so far are refreshed; the cart fragment is not part of this
        // check.
        if (indexFragment != null) {
            indexFragment.refreshMsgNumber();
        }
        if (shopFragment != null) {
            shopFragment.refreshMsgNumber();
        }
        if (meFragment != null) {
            meFragment.refreshMsgNumber();
        }
    }
}
