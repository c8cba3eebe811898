/*
 * Drives the app's browsing screens under Robolectric, mostly starting from the launcher intent,
 * and checks what the home, mall, deep-link, search, find-good, product, article and share screens
 * show. Screens are reached by clicks on real views. The activity a click starts is taken from
 * Robolectric's started-activity queue, so the order of clicks and takes matters: a start that is
 * not taken stays queued ahead of later ones. Product lists are compared by filtering a view's
 * texts down to PRODUCTS names in display order, so expected orders are written as index ranges or
 * picks of that list.
 */
package com.torvara.yjm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.LaunchActivity;
import com.torvara.yjm.act.YjmActivity;
import com.torvara.yjm.act.app.SearchActivity;
import com.torvara.yjm.act.app.SearchResultActivity;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.act.info.InfoDetailActivity;
import com.torvara.yjm.act.product.CartActivity;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.act.product.FindGoodActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.fragment.ShopFragment;
import com.torvara.yjm.widget.banner.YXBanner;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The browsing jobs through the app's own screens against the stand-in server's catalogue: home and mall
 * tabs (J02, J03), deep links (J05), search (J17), find good (J18), product detail (J19), article detail (J37) and
 * share (J40).
 */
public class BrowsingJobsTest extends JobTestBase {

    /**
     * Order matters: j03 expects indexes 0–2, 3–6 and 7–9 as the three mall regions, j18 expects
     * 10–11 as the welfare products, and j17 picks 0, 3 and 5 as the matches for its keyword.
     * products() keeps only texts equal to one of these names, so a name that differs by a single
     * space is silently dropped.
     */
    private static final List<String> PRODUCTS = Arrays.asList("竹纤维毛巾三条装", "便携保温杯 500ml", "家用无线吸尘器",
            "玻尿酸补水面膜10片", "氨基酸洁面乳", "护肤套装 水乳两件套", "防晒喷雾 SPF50", "有机燕麦片 1kg", "枸杞原浆 30袋",
            "每日坚果 30包", "新人福利 抽纸6包", "福利 洗衣凝珠30颗");

    /** Each test starts as a new process would: no pages left open, nobody logged in. */
    private static Intent launcher() {
        // An explicit class name with the MAIN action and LAUNCHER category starts LaunchActivity
        // the way a launcher does, without going through intent resolution.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), LaunchActivity.class.getName());
    }

    /** Starts the app from the launcher as a phone does; the splash hands over to the home screen. */
    private static IndexActivity startApp() {
        // The splash that launch returns is not kept; the home screen is the activity the splash
        // itself started.
        launch(launcher());
        IndexActivity index = launchNextStarted();
        // Waits for an article title and the hot word, both from the home data, so callers get a
        // home screen whose lists are already filled. Later asserts on the banner, icons and
        // article list rely on this.
        waitUntil("the home data", () -> textsOf(root(index)).containsAll(Arrays.asList("秋冬护肤的五个小习惯", "护肤套装")));
        return index;
    }

    /**
     * The decor view spans the whole window, so texts of toolbars and title bars are included
     * along with the content.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The catalogue's product names that the view shows, in their order. */
    private static List<String> products(View view) {
        // Texts are walked in the order textsOf gives them and duplicates are kept. A product
        // shown twice therefore appears twice, and an equals() against a sublist then fails.
        List<String> names = new ArrayList<>();
        for (String text : textsOf(view)) {
            if (PRODUCTS.contains(text)) {
                names.add(text);
            }
        }
        return names;
    }

    /** The pages that the banner holds. */
    private static int bannerPages(View banner) {
        // The YXBanner's first child is taken to be its ViewPager. This throws if that pager has
        // no adapter yet, which is why j18 waits for the adapter before counting.
        return ((ViewPager) ((YXBanner) banner).getChildAt(0)).getAdapter().getCount();
    }

    /** Taps the banner's first page. */
    private static void tapBanner(View banner) {
        ((ViewPager) ((YXBanner) banner).getChildAt(0)).getChildAt(0).performClick();
    }

    /**
     * Pops the next intent from the application's started-activity queue without building an
     * activity. It returns null when nothing is queued, and callers that then call getComponent()
     * fail with a NullPointerException.
     */
    private static Intent nextStarted() {
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Scans every dialog shown so far, skipping closed ones, and returns the first that still
     * shows and holds the id. If two open dialogs hold the id, the earlier one wins. On failure
     * the error names the id's resource entry.
     */
    private static Dialog shownDialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + app().getResources().getResourceEntryName(id));
    }

    /**
     * Sending IME_ACTION_SEARCH to the input runs the activity's editor-action handling, as the
     * keyboard's search key would. An empty word still fires it, which j17 relies on.
     */
    private static void search(SearchActivity search, String word) {
        type(search, R.id.input, word);
        ((TextView) search.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void j02HomeTabShowsHotWordBannersIconsAndPagesArticlesOnPullUp() {
        // Expects the hot word in the search box, three banner pages and the five shortcut labels
        // in their order.
        IndexActivity index = startApp();
        assertEquals("护肤套装", ((TextView) index.findViewById(R.id.search)).getText().toString());
        assertEquals(3, bannerPages(index.findViewById(R.id.banner)));
        assertEquals(Arrays.asList("每日签到", "领券中心", "福利专区", "我的团队", "我的红包"), textsOf(index.findViewById(R.id.accessRecyclerView)));

        // a tap on the first banner opens its product
        tapBanner(index.findViewById(R.id.banner));
        // The banner's product id travels as a String extra, hence the comparison with "201".
        Intent banner = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("201", banner.getStringExtra("productID"));

        // the first page holds ten articles; pulling up at the end of the list loads the eleventh
        XRecyclerView list = index.findViewById(R.id.recyclerView);
        // Scrolling to the last adapter position lays out the last rows, so textsOf can see the
        // tenth article. The eleventh article must not be present yet.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the end of the list", () -> textsOf(list).contains("枸杞的正确打开方式"));
        assertFalse(textsOf(list).contains("新人福利怎么领"));
        // After the list has reached its end, an idle scroll state is what XRecyclerView's
        // load-more reacts to. Each check of the condition scrolls to the end again, because the
        // appended rows lie beyond the rows already laid out.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("the second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return textsOf(list).contains("新人福利怎么领");
        });
    }

    @Test
    public void j02LaunchAdIsFetchedCachedAndShownByTheNextStartsSplash() {
        // first start: the privacy dialog stands in for the ad; its policy link opens the policy without agreeing
        startApp();
        // On a first start no ad is cached, and the dialog with the negative button is the privacy
        // dialog.
        Dialog privacy = shownDialogWith(R.id.negativeButton);
        TextView message = privacy.findViewById(R.id.message);
        ((Spanned) message.getText()).getSpans(69, 73, ClickableSpan.class)[0].onClick(message);
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The dialog stays open and the agreement key is not "1", so following the link records no
        // consent.
        assertTrue(privacy.isShowing());
        assertNotEquals("1", SysParamsUtils.getShare(app(), "app_private_protocol_key"));
        // agreeing to it
        privacy.findViewById(R.id.negativeButton).performClick();
        // After the first start's agreement no ad has been cached yet: the key is absent or empty.
        assertTrue(SysParamsUtils.getShare(app(), "full_ad_info") == null || SysParamsUtils.getShare(app(), "full_ad_info").isEmpty());

        // next start: the ad is fetched and cached
        startApp();
        // String.valueOf turns a missing value into "null", so contains() needs no separate null
        // check.
        waitUntil("the cached ad", () -> String.valueOf(SysParamsUtils.getShare(app(), "full_ad_info")).contains("launch_ad.png"));

        // the start after: the splash shows the ad with its countdown; skip goes home
        LaunchActivity splash = launch(launcher());
        // The countdown starts at 3 and has to tick once, to 2, before skip is tapped.
        assertEquals("跳过 3", ((TextView) splash.findViewById(R.id.jump)).getText().toString());
        waitUntil("the countdown", () -> "跳过 2".contentEquals(((TextView) splash.findViewById(R.id.jump)).getText()));
        click(splash, R.id.jump);
        // Skip must start the home screen and finish the splash.
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void j03MallTabShowsBannersAndOneTabOfProductsPerRegion() {
        IndexActivity index = startApp();
        // Switches the home screen to its mall tab.
        click(index, R.id.shopLayout);
        TabLayout tabs = index.findViewById(R.id.tabLayout);
        waitUntil("the regions", () -> tabs.getTabCount() > 0);
        assertEquals(Arrays.asList("精选好物", "美妆个护", "健康食品"), textsOf(tabs));
        // The home screen also has a view with the id banner, so the lookup is narrowed to the
        // current fragment's view.
        assertEquals(2, bannerPages(index.getCurrentFragment().getView().findViewById(R.id.banner)));

        ViewPager pages = index.findViewById(R.id.viewPager);
        // The regions hold three, four and three products, taken from PRODUCTS indexes 0–2, 3–6
        // and 7–9.
        List<List<String>> regions = Arrays.asList(PRODUCTS.subList(0, 3), PRODUCTS.subList(3, 7), PRODUCTS.subList(7, 10));
        for (int i = 0; i < regions.size(); i++) {
            tabs.getTabAt(i).select();
            // tab copies i because the lambda can only capture an effectively final local.
            int tab = i;
            waitUntil("region " + (i + 1), () -> {
                // The page fragment's view stays null until the fragment has been created, hence
                // the null check before filtering.
                View page = ((androidx.fragment.app.Fragment) pages.getAdapter().instantiateItem(pages, tab)).getView();
                return page != null && products(page).equals(regions.get(tab));
            });
        }
    }

    @Test
    public void j05DeepLinksOpenTheirScreensAndAnUnknownHostOpensHome() {
        // with the app not running, a mall link opens the mall on that region's tab
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("yjm://shopIndex?regionID=2")).setClass(app(), YjmActivity.class));
        // regionID=2 must put the pager on item 1 (the second region) and show PRODUCTS 3–6.
        IndexActivity mall = launchNextStarted();
        assertTrue(mall.getCurrentFragment() instanceof ShopFragment);
        ViewPager regions = mall.findViewById(R.id.viewPager);
        waitUntil("the region's products", () -> {
            // The pager has no adapter until the regions arrive, so the condition yields no page
            // rather than throwing.
            View page = regions.getAdapter() == null ? null : ((FragmentViewStatePageAdapter) regions.getAdapter()).getFragments().get(1).getView();
            return regions.getCurrentItem() == 1 && page != null && products(page).equals(PRODUCTS.subList(3, 7));
        });

        Intent product = new Intent(Intent.ACTION_VIEW, Uri.parse("yjm://product?productID=201"));
        // Checks that the manifest routes the yjm link to YjmActivity; the launch on the next line
        // then sets the class explicitly.
        assertEquals(YjmActivity.class.getName(), app().getPackageManager().resolveActivity(product, 0).activityInfo.name);
        YjmActivity link = launch(product.setClass(app(), YjmActivity.class));
        // YjmActivity forwards the link and finishes; the product screen is the activity it
        // started.
        assertTrue(link.isFinishing());
        ProductDetailActivity detail = launchNextStarted();
        waitUntil("the product", () -> textsOf(root(detail)).contains("玻尿酸补水面膜10片"));

        // The web link carries a full server URL, and the forwarded intent must keep it unchanged
        // in its "url" extra.
        String page = server.baseUrl() + "app/privacy_policy.html";
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("yjm://web?url=" + page)).setClass(app(), YjmActivity.class));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));

        // A host that no route handles falls back to the home screen.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("yjm://nowhere")).setClass(app(), YjmActivity.class));
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j17SearchKeepsHistoryShowsHotWordsAndSortsResults() {
        IndexActivity index = startApp();
        click(index, R.id.searchLayout);
        SearchActivity search = launchNextStarted();
        waitUntil("the hot words", () -> textsOf(root(search)).contains("护肤套装"));
        // Before any search there is no history block: only cancel, the hot-search heading and the
        // one hot word.
        assertEquals(Arrays.asList("取消", "热门搜索", "护肤套装"), textsOf(root(search)));

        search(search, "水");
        // Keeps the for-result record of the results screen's start, because receiveResult needs
        // that intent later to route the result back.
        Intent started = Shadows.shadowOf(search).peekNextStartedActivityForResult().intent;
        SearchResultActivity results = launchNextStarted();
        View list = results.findViewById(R.id.recyclerView);
        // by sales, high to low at first; a tap turns it round; price sorts high to low, then low to high
        String towel = PRODUCTS.get(0), mask = PRODUCTS.get(3), set = PRODUCTS.get(5);
        // Order by sales starts high to low (mask, towel, set); the next tap on sales reverses it
        // to set, towel, mask.
        waitUntil("sales, high to low", () -> products(list).equals(Arrays.asList(mask, towel, set)));
        click(results, R.id.salesSortLayout);
        waitUntil("sales, low to high", () -> products(list).equals(Arrays.asList(set, towel, mask)));
        click(results, R.id.priceSortLayout);
        // The first price tap sorts high to low (set, mask, towel) and the second sorts low to
        // high.
        waitUntil("price, high to low", () -> products(list).equals(Arrays.asList(set, mask, towel)));
        click(results, R.id.priceSortLayout);
        waitUntil("price, low to high", () -> products(list).equals(Arrays.asList(towel, mask, set)));

        // back hands the keyword to the search box
        click(results, R.id.back_layout);
        // Robolectric does not return results by itself, so the results screen's result intent is
        // handed to the search screen here.
        Shadows.shadowOf(search).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(results).getResultIntent());
        assertEquals("水", ((TextView) search.findViewById(R.id.input)).getText().toString());

        // the next search page keeps the word in its history; an empty box lists every product, keeps no history
        click(index, R.id.searchLayout);
        SearchActivity again = launchNextStarted();
        // A new search page now lists the history heading and the keyword before the hot words.
        assertEquals(Arrays.asList("取消", "搜索历史", "水", "热门搜索", "护肤套装"), textsOf(root(again)));
        // a hot word searches for itself
        ((ViewGroup) again.findViewById(R.id.recomendWordsLayout)).getChildAt(0).performClick();
        SearchResultActivity hot = launchNextStarted();
        waitUntil("the hot word's product", () -> products(hot.findViewById(R.id.recyclerView)).equals(Arrays.asList(set)));
        search(again, "");
        SearchResultActivity all = launchNextStarted();
        assertEquals(View.GONE, all.findViewById(R.id.keyWordLayout).getVisibility());
        // The size check guards subList(0, 3), which would throw on a shorter list.
        waitUntil("every product by sales", () -> products(all.findViewById(R.id.recyclerView)).size() > 2
                && products(all.findViewById(R.id.recyclerView)).subList(0, 3).equals(Arrays.asList("新人福利 抽纸6包", "有机燕麦片 1kg", mask)));
        // The history still holds only the first keyword: neither the hot-word search nor the
        // empty search added to it.
        assertEquals("水", SysParamsUtils.getShare(app(), "app_search_history"));
    }

    @Test
    public void j18FindGoodFromTheHomeIconShowsItsBannerAndATabPerRegion() {
        // This job runs logged in; registration happens before the app starts.
        registerAndLogin();
        IndexActivity index = startApp();
        RecyclerView icons = index.findViewById(R.id.accessRecyclerView);
        // Child 2 is the third shortcut icon, the welfare one in the home order.
        icons.getChildAt(2).performClick();
        FindGoodActivity find = launchNextStarted();
        waitUntil("the welfare products", () -> products(root(find)).equals(PRODUCTS.subList(10, 12)));
        assertEquals(Arrays.asList("福利专区"), textsOf(find.findViewById(R.id.tabLayout)));
        // The banner's adapter arrives later than the products, and bannerPages would throw
        // without it.
        waitUntil("the banner", () -> ((ViewPager) ((YXBanner) find.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        assertEquals(1, bannerPages(find.findViewById(R.id.banner)));
    }

    @Test
    public void j19ProductDetailChoosesASkuAddsToCartBuysNowAndShares() {
        registerAndLogin();
        IndexActivity index = startApp();
        click(index, R.id.shopLayout);
        waitUntil("the mall's products", () -> products(root(index)).contains(PRODUCTS.get(0)));
        // The home screen's article list shares the id recyclerView, so the lookup is narrowed to
        // the mall's pager.
        RecyclerView mall = index.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // Clicks every laid-out row that shows the towel; more than one match would queue more
        // than one start.
        for (int i = 0; i < mall.getChildCount(); i++) {
            if (textsOf(mall.getChildAt(i)).contains(PRODUCTS.get(0))) {
                mall.getChildAt(i).performClick();
            }
        }
        ProductDetailActivity detail = launchNextStarted();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        waitUntil("the detail page", () -> rows.getChildCount() > 1);
        // (the sales count grows as other tests buy)
        assertTrue(textsOf(rows).containsAll(Arrays.asList(PRODUCTS.get(0), "39.9")));
        assertTrue(textsOf(rows).stream().anyMatch(text -> text.startsWith("销量 ")));
        assertEquals(3, bannerPages(detail.findViewById(R.id.banner)));
        // The second row holds the description WebView. Robolectric's shadow records the data
        // passed to loadDataWithBaseURL.
        WebView page = rows.getChildAt(1).findViewById(R.id.webView);
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("商品详情：竹纤维毛巾三条装"));

        // variant sheet: the second SKU, two of them, into the cart
        click(detail, R.id.addToCartBtn);
        // The add-to-cart tap opens the variant sheet that holds the SKU chips.
        Dialog sheet = shownDialogWith(R.id.skuFlexboxLayout);
        ((ViewGroup) sheet.findViewById(R.id.skuFlexboxLayout)).getChildAt(1).performClick();
        // Plus raises the quantity from the default of 1 to the 2 expected in the cart line.
        sheet.findViewById(R.id.plus).performClick();
        sheet.findViewById(R.id.sheetAddToCartBtn).performClick();
        // The sheet must close once the items are added.
        assertFalse(sheet.isShowing());
        click(detail, R.id.cartLayout);
        CartActivity cart = launchNextStarted();
        waitUntil("the cart line", () -> textsOf(root(cart)).containsAll(Arrays.asList(PRODUCTS.get(0), "灰色 三条装", "2")));

        // buy now: the first SKU goes to the order confirmation
        click(detail, R.id.buyBtn);
        // A new sheet is looked up because the earlier one has closed.
        sheet = shownDialogWith(R.id.skuFlexboxLayout);
        ((ViewGroup) sheet.findViewById(R.id.skuFlexboxLayout)).getChildAt(0).performClick();
        sheet.findViewById(R.id.sheetBuyBtn).performClick();
        ConfirmOrderActivity confirm = launchNextStarted();
        assertTrue(textsOf(root(confirm)).containsAll(Arrays.asList(PRODUCTS.get(0), "白色 三条装", "39.9")));

        // share: the product goes to WeChat as a mini-program card
        Shadows.shadowOf(app()).clearNextStartedActivities();
        click(detail, R.id.shareLayout);
        // The share intent is started later than the click, so the test waits until one is queued.
        waitUntil("the WeChat share", () -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        Intent share = nextStarted();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(PRODUCTS.get(0), share.getStringExtra("_wxobject_title"));
        // The card's web page URL is built from the server base and the product id 101.
        assertEquals(server.baseUrl() + "product/detail.htm?productID=101", share.getStringExtra("_wxminiprogram_webpageurl"));
    }

    @Test
    public void j37ArticleFromHomeLoadsItsContent() {
        // Starts logged out; the article row is found by its title among the laid-out rows.
        IndexActivity index = startApp();
        XRecyclerView list = index.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains("一碗燕麦粥的营养账")) {
                list.getChildAt(i).performClick();
            }
        }
        InfoDetailActivity info = launchNextStarted();
        WebView web = info.findViewById(R.id.webView);
        // The detail HTML is loaded as data with a base URL once the content arrives, and not
        // before.
        waitUntil("the content", () -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("一碗燕麦粥的营养账"));
        assertTrue(html.contains("燕麦富含膳食纤维，早餐一碗，饱腹又轻松。"));
        // The source name is joined to its label by an HTML non-breaking space entity.
        assertTrue(html.contains("来自&nbsp;健康小组"));
    }

    @Test
    public void j40ShareGivesTheChosenPlatformTitleTextLinkAndImage() {
        // Opened directly with infoID 3 as a long extra, without going through the home screen or
        // a login.
        InfoDetailActivity info = launch(new Intent(app(), InfoDetailActivity.class).putExtra("infoID", 3L));
        waitUntil("the article", () -> Shadows.shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        click(info, R.id.right_layout);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("分享到", "微信好友", "微信朋友圈", "微信收藏", "QQ", "取消"), textsOf(share.getWindow().getDecorView()));
        ListView platforms = share.getListView();
        // Position 1 is the second platform row. The share params are then read back from the
        // WechatMoments platform instance that ShareSDK returns.
        platforms.performItemClick(platforms.getChildAt(1), 1, 1);
        Platform moments = ShareSDK.getPlatform("WechatMoments");
        Platform.ShareParams params = moments.getShareParams();
        assertNotNull(params);
        assertEquals("邀请好友，一起开启健康之旅", params.getTitle());
        assertEquals("益减美，关注每一个家庭的健康", params.getText());
        // The shared link is built from the server base and the article's id, 3.
        assertEquals(server.baseUrl() + "info/detail.htm?infoID=3", params.getUrl());
        assertEquals("http://img.app.example/icon2.png", params.getImageUrl());
        assertEquals(Platform.SHARE_WEBPAGE, params.getShareType());
    }
}
