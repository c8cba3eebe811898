/*
 * Robolectric tests that start each system-facing feature the way a user or the system would: push
 * notifications, the settings screens, the version update, web pages and their script bridges, the
 * camera scan and the image gallery. Each test reaches its screen through real intents, clicks or
 * SDK entry points, then checks the result through Robolectric shadows of the notification
 * manager, package manager, web views, dialogs, camera and surface. The server field and helpers
 * such as launch, launchNextStarted, click, type, textsOf and waitUntil come from JobTestBase. The
 * update test changes the server's app version and puts it back in a finally block.
 */
package com.torvara.yjm;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.igexin.sdk.PushManager;
import com.torvara.yjm.act.GetuiReceiveActivity;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.app.AboutusActivity;
import com.torvara.yjm.act.app.AppSetActivity;
import com.torvara.yjm.act.app.FeedbackActivity;
import com.torvara.yjm.act.app.ImagesShowActivity;
import com.torvara.yjm.act.app.ScanActivity;
import com.torvara.yjm.act.app.TX5WebActivity;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.act.info.InfoDetailActivity;
import com.torvara.yjm.act.message.MyMessageCenterActivity;
import com.torvara.yjm.act.message.SysMsgDetailActivity;
import com.torvara.yjm.act.other.ContactUsActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.act.user.RegisterActivity;
import com.torvara.yjm.model.PictureScanInfo;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjm.widget.gallery.GalleryWidget.GalleryViewPager;
import com.torvara.yjm.widget.gallery.GalleryWidget.TouchImageView;
import com.torvara.yjm.widget.webview.TX5WebView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J36 push, J38 web pages, J39 gallery, J41 scan, J42 settings, J43 version check: each from where a user or the
 * system starts it.
 */
public class SystemJobsTest extends JobTestBase {

    /** Grants each permission the activity asks for and answers its request, as the system's dialog does. */
    private static void grantRequestedPermissions(Activity activity) {
        // The loop ends when no request has been made or when the latest request is the same
        // object just answered. That covers an activity whose permission callback asks for a
        // further set, and it stops once no new request appears.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest last = null;
        while (shadow.getLastRequestedPermission() != null && shadow.getLastRequestedPermission() != last) {
            last = shadow.getLastRequestedPermission();
            // Granting on the application shadow first means checkSelfPermission calls made inside
            // the callback already see the permissions as held.
            Shadows.shadowOf(app()).grantPermissions(last.requestedPermissions);
            int[] results = new int[last.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(last.requestCode, last.requestedPermissions, results);
        }
    }

    /**
     * Walks one push message from delivery through the notification, the home tab's unread badge,
     * the message centre and the detail screen's jump. It then covers an offline message opened
     * from the SDK's own notification and a plain web link.
     */
    @Test
    public void pushMessageNotifiesIsListedWithBadgeAndJumpsOn() {
        registerAndLogin();
        IndexActivity index = launch(new Intent(app(), IndexActivity.class));
        grantRequestedPermissions(index);
        // The nanoTime suffix gives each run's message an id of its own.
        String msgID = "m" + System.nanoTime();
        String payload = "{\"id\":\"" + msgID + "\",\"c\":\"1\",\"m\":\"新品到货\",\"url\":\"yjm://product?productID=101\"}";
        PushManager.getInstance().deliverTransmitMessage(app(), payload.getBytes(StandardCharsets.UTF_8));

        ShadowNotificationManager notifications = Shadows.shadowOf(app().getSystemService(NotificationManager.class));
        waitUntil("the notification", () -> notifications.size() > 0);
        Notification notification = notifications.getAllNotifications().get(0);
        // The notification must be posted on a channel named default, and that channel must have
        // been created on the manager.
        assertEquals("default", notification.getChannelId());
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel("default"));
        assertEquals("新品到货", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, so the tap
        // target can be checked without firing it.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ProductDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getSerializableExtra("productID"));
        assertFalse(launch(tap).isFinishing());
        // the unread badge on the home tab's header
        TextView badge = index.findViewById(R.id.redView);
        assertEquals("1", badge.getText().toString());

        click(index, R.id.msgLayout);
        MyMessageCenterActivity centre = launchNextStarted();
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        // The RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertTrue(textsOf(list).toString(), textsOf(list).contains("新品到货"));
        list.getChildAt(0).performClick();
        SysMsgDetailActivity detail = launchNextStarted();
        assertEquals("新品到货", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        click(detail, R.id.jump);
        // The jump is read with getNextStartedActivity instead of being launched, because only its
        // target class is checked.
        Intent product = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());

        // an offline message opened from the push SDK's own notification goes through GetuiReceiveActivity
        String text = "{\"id\":\"o" + System.nanoTime() + "\",\"c\":\"1\",\"m\":\"系统维护通知\",\"url\":\"yjm://text\"}";
        launch(new Intent(app(), GetuiReceiveActivity.class).putExtra("stringType", text));
        SysMsgDetailActivity offline = launchNextStarted();
        assertEquals("系统维护通知", ((TextView) offline.findViewById(R.id.content)).getText().toString());

        // a web link with a query string of its own notifies too, and the tap opens that page
        app().getSystemService(NotificationManager.class).cancelAll();
        // The page URL already has a query string; the tap must load it unchanged, which the final
        // assertEquals on getLastLoadedUrl checks.
        String page = server.baseUrl() + "user/register.htm?userID=" + server.seedUserID();
        String invite = "{\"m\":\"邀请好友注册，双方各得红包\",\"url\":\"" + page + "\"}";
        PushManager.getInstance().deliverTransmitMessage(app(), invite.getBytes(StandardCharsets.UTF_8));
        waitUntil("the web link's notification", () -> notifications.size() > 0);
        WebActivity web = launch(Shadows.shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertEquals(page, Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Goes from the home screen's me tab to settings, then about, then feedback, then contact us,
     * reusing the one logged-in user and the mobile number it returns.
     */
    @Test
    public void settingsHubAboutFeedbackAndContactUs() {
        String mobile = registerAndLogin();
        IndexActivity index = launch(new Intent(app(), IndexActivity.class));
        click(index, R.id.melayout);
        click(index, R.id.set);
        AppSetActivity set = launchNextStarted();
        assertTrue(textsOf(set.getWindow().getDecorView()).contains("退出登录"));

        click(set, R.id.aboutusLayout);
        AboutusActivity about = launchNextStarted();
        // The version line must show 1.0.0, which ties this check to the app's version name.
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        click(set, R.id.feedbackLayout);
        FeedbackActivity feedback = launchNextStarted();
        type(feedback, R.id.content, "太慢了");
        type(feedback, R.id.phone, mobile);
        click(feedback, R.id.submitBtn);
        // The first, shorter text is refused with a toast, and no server answer is awaited, so the
        // refusal happens before any request.
        assertEquals("[请认真填写反馈内容]", textsOf(ShadowToast.getLatestToast().getView()).toString());
        type(feedback, R.id.content, "商品详情页打开有点慢");
        click(feedback, R.id.submitBtn);
        waitUntil("the server's answer", () -> dialogWith("感谢您的反馈，我们会尽快处理") != null);
        Dialog answer = dialogWith("感谢您的反馈，我们会尽快处理");
        // Tapping the dialog's single button is what finishes the feedback screen, as the next
        // assertion checks.
        answer.findViewById(R.id.dialogSingleBtn).performClick();
        assertTrue(feedback.isFinishing());

        click(index, R.id.keFuImg);
        ContactUsActivity contact = launchNextStarted();
        click(contact, R.id.phone);
        Intent dial = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());
    }

    /** The last dialog shown that holds the text, or null. */
    private static Dialog dialogWith(String text) {
        // Robolectric keeps every dialog that was shown. The loop walks from newest to oldest and
        // skips dialogs no longer showing, so an old dialog holding the same text is never
        // returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && textsOf(shown.get(i).getWindow().getDecorView()).contains(text)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Starts the home screen with a newer version on the server and taps the update dialog's button. */
    private static ProgressDialog startUpdate() {
        // A fresh home screen is launched each time, because the version check runs when the home
        // screen starts.
        IndexActivity index = launch(new Intent(app(), IndexActivity.class));
        waitUntil("the update dialog", () -> dialogWith("版本升级了") != null);
        Dialog update = dialogWith("版本升级了");
        assertTrue(textsOf(update.getWindow().getDecorView()).contains("修复已知问题"));
        update.findViewById(R.id.btn).performClick();
        // The cast assumes that tapping the update button shows a ProgressDialog as the newest
        // dialog; any other dialog there throws ClassCastException.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOnServerIsDownloadedWithProgressAndInstalled() {
        // Version 2 on the server is what makes the home screen offer an update; the finally block
        // puts 1 back so later tests see no update dialog.
        server.appVersion(2);
        try {
            // The installed package and the downloaded archive are given the same signature set,
            // so the first download counts as signed like the app and goes on to install.
            Signature[] ours = {new Signature("3082010a0282010100c0ffee")};
            ShadowPackageManager pm = Shadows.shadowOf(app().getPackageManager());
            pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = ours;
            PackageInfo archive = new PackageInfo();
            archive.packageName = app().getPackageName();
            archive.signatures = ours;
            File apk = new File(app().getFilesDir(), "yjm.apk");
            // This makes getPackageArchiveInfo for the download's path return the archive above,
            // because Robolectric cannot parse the downloaded bytes as a package.
            pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

            ProgressDialog progress = startUpdate();
            waitUntil("the download", () -> !progress.isShowing());
            // The dialog ends at 20 of 20 while the file holds 20 × 1024 bytes, so each progress
            // step matches 1024 downloaded bytes.
            assertEquals(20, progress.getMax());
            assertEquals(20, progress.getProgress());
            assertEquals(20 * 1024, apk.length());
            Intent install = Shadows.shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent must hand the file over through the app's FileProvider authority
            // as a content URI, not as a file path.
            assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.torvara.yjm.fileprovider/"));
            assertTrue(install.getDataString().endsWith("/yjm.apk"));

            // a package not signed like the app is deleted, and the app's web page opens instead
            pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{new Signature("0bad")};
            ((YjmApplication) app()).setAppVerChecked(false); // the app's next start checks again
            ProgressDialog again = startUpdate();
            waitUntil("the second download", () -> !again.isShowing());
            assertFalse(apk.exists());
            // After the rejected archive is deleted, the next started activity views this web
            // address.
            assertEquals("http://www.app.example/", Shadows.shadowOf(app()).getNextStartedActivity().getDataString());
        } finally {
            server.appVersion(1);
        }
    }

    @Test
    public void webPagesLoadTakeThePageTitleAnswerTheBridgeAndDecodeAQrImage() throws Exception {
        String page = server.baseUrl() + "user/register.htm?userID=" + server.seedUserID();
        File qr = new File(app().getFilesDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            qrBitmap("https://m.app.example/invite?userID=10001", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // an http link (banner, push, message) opens the X5 page; yjm://web?url= the system one
        launch(new Intent(app(), IndexActivity.class));
        AppSchemaUtils.schemeHandle(page);
        TX5WebActivity x5 = launchNextStarted();
        TX5WebView tx5 = x5.findViewById(R.id.webview); // the X5 view wraps the system one when no X5 core is installed
        checkWebPage(x5, (android.webkit.WebView) tx5.getView(), page, qr);

        AppSchemaUtils.schemeHandle("yjm://web?url=" + page);
        WebActivity web = launchNextStarted();
        checkWebPage(web, web.findViewById(R.id.webview), page, qr);

        // the register screen's 《用户协议》 opens the agreement page that the server serves
        click(launch(new Intent(app(), RegisterActivity.class)), R.id.agreement);
        WebActivity agreement = launchNextStarted();
        String loaded = Shadows.shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the prefix is checked, because the agreement URL ends with a t parameter whose
        // value is not fixed.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "app/reg_protocol.html?t="));
    }

    @Test
    public void webPageBridgeSetsTheTitleAndTheRightButtonAndRefusesABadCall() throws Exception {
        String page = server.baseUrl() + "user/register.htm?userID=" + server.seedUserID();
        launch(new Intent(app(), IndexActivity.class));
        AppSchemaUtils.schemeHandle(page);
        TX5WebActivity x5 = launchNextStarted();
        // Both web screens get the same checks, so the bridge's rules hold for the X5 page and for
        // the system page alike.
        checkBridge(x5, (android.webkit.WebView) ((TX5WebView) x5.findViewById(R.id.webview)).getView());

        AppSchemaUtils.schemeHandle("yjm://web?url=" + page);
        WebActivity web = launchNextStarted();
        checkBridge(web, web.findViewById(R.id.webview));
    }

    /** What the bridge object answers when the page's script calls executeMethod (on the page's own thread, as a WebView's script does). */
    private static String pageCalls(ShadowWebView shadow, String object, String json) throws Exception {
        Object bridge = shadow.getJavascriptInterface(object);
        String[] answer = new String[1];
        Thread script = new Thread(() -> {
            try {
                answer[0] = (String) bridge.getClass().getMethod("executeMethod", String.class).invoke(bridge, json);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        script.start();
        script.join();
        ShadowLooper.idleMainLooper();
        return answer[0];
    }

    private static void checkBridge(Activity activity, android.webkit.WebView webView) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        View titleLayout = activity.findViewById(R.id.titleLayout);
        TextView title = titleLayout.findViewById(R.id.title);
        // An answer of 0 means the bridge accepted the call and 1 means it refused, as the refused
        // cases further down show.
        assertEquals("0", pageCalls(shadow, "yjmapp", "{\"method\":\"setTopTitle\",\"title\":\"我的邀请\"}"));
        assertEquals("我的邀请", title.getText().toString());

        String link = server.baseUrl() + "info/detail.htm?infoID=1";
        // The right-hand button starts out invisible and appears only after the page asks for it.
        assertEquals(View.INVISIBLE, titleLayout.findViewById(R.id.right_layout).getVisibility());
        assertEquals("0", pageCalls(shadow, "yjmappuser", "{\"method\":\"setRightBtnAndUrlAndStyle\",\"title\":\"规则\",\"url\":\"" + link + "\"}"));
        assertEquals(View.VISIBLE, titleLayout.findViewById(R.id.right_layout).getVisibility());
        tapText(titleLayout, "规则");
        // Tapping the button's text loads its URL in the same web view.
        assertEquals(link, shadow.getLastLoadedUrl());
        // a button link with a bare flag among its parameters is taken apart without failing
        assertEquals("0", pageCalls(shadow, "yjmappuser", "{\"method\":\"setRightBtnAndUrlAndStyle\",\"title\":\"分享\",\"url\":\"" + link + "&xzq=1&share\"}"));
        tapText(titleLayout, "分享");

        // a text that is not a call, or names no method, is refused and changes nothing
        assertEquals("1", pageCalls(shadow, "yjmapp", "setTopTitle('别的标题')"));
        assertEquals("1", pageCalls(shadow, "yjmappuser", "{\"method\":\"setTitle\",\"title\":\"别的标题\"}"));
        assertEquals("我的邀请", title.getText().toString());
        assertFalse(activity.isFinishing());

        // a page elsewhere, reached by a link, gets no answer from either object
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.app.example/news"));
        assertEquals("1", pageCalls(shadow, "yjmapp", "{\"method\":\"setTopTitle\",\"title\":\"别的标题\"}"));
        assertEquals("1", pageCalls(shadow, "yjmappuser", "{\"method\":\"finish\"}"));
        assertEquals("我的邀请", title.getText().toString());
        assertFalse(activity.isFinishing());
    }

    private static Bitmap qrBitmap(String text, int size) throws Exception {
        // Each set bit in the matrix becomes a black pixel and each clear bit a white one, at the
        // requested size, so the image decodes back to text.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static void checkWebPage(Activity activity, android.webkit.WebView webView, String page, File qr) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        // The loading view is visible before the page finishes and is hidden by onPageFinished;
        // the two client callbacks are called by hand because the shadow has no engine to fire
        // them.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(webView, "注册益减美");
        shadow.getWebViewClient().onPageFinished(webView, page);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("注册益减美", ((TextView) activity.findViewById(R.id.titleLayout).findViewById(R.id.title)).getText().toString());
        // a link on the page loads in the same view
        String link = server.baseUrl() + "info/detail.htm?infoID=1";
        // The link goes to the server's own host, and the client loads it in this view, as
        // getLastLoadedUrl shows.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadow.getLastLoadedUrl());

        // the page's script calls the bridge objects
        Object yjmapp = shadow.getJavascriptInterface("yjmapp");
        // Unlike pageCalls, these invocations run straight on the test thread, and only their
        // answers are checked.
        assertEquals("1", yjmapp.getClass().getMethod("executeMethod", String.class).invoke(yjmapp, "{\"method\":\"getVersion\"}"));
        Object user = shadow.getJavascriptInterface("yjmappuser");
        // An empty JSON object names no method, so the user object answers 1.
        assertEquals("1", user.getClass().getMethod("executeMethod", String.class).invoke(user, "{}"));
        Object images = shadow.getJavascriptInterface("yksPhoneObj");
        String img = server.baseUrl() + "img/invite.png";
        images.getClass().getMethod("showImage", String.class).invoke(images, img);
        Intent gallery = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(ImagesShowActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives a serializable list of PictureScanInfo, and the tapped image's URL
        // must be its first entry.
        assertEquals(img, ((List<PictureScanInfo>) gallery.getSerializableExtra("list")).get(0).getUrl());

        // a long press on an image holding a QR code offers to open what it says
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, "file://" + qr.getAbsolutePath()));
        // (Robolectric's WebView has no engine to turn a press into a long click: the view's listener gets it)
        Shadows.shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // Decoding runs off the main thread, so the test polls until the action sheet is showing
        // with its text.
        waitUntil("the QR action sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("设别图片二维码"));
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        Intent open = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The option opens the decoded text as an ACTION_VIEW intent, which must equal the text
        // encoded into qr.png.
        assertEquals("https://m.app.example/invite?userID=10001", open.getDataString());
    }

    @Test
    public void scanDecodesACameraFrameAndOpensWhatTheCodeSays() throws Exception {
        IndexActivity index = launch(new Intent(app(), IndexActivity.class));
        // Permissions are granted once for the home screen's own request on start, and again after
        // the scan tap, which may ask for more, such as the camera, before ScanActivity starts.
        grantRequestedPermissions(index);
        click(index, R.id.scanLayout);
        grantRequestedPermissions(index);
        ScanActivity scan = launchNextStarted();
        // Robolectric creates no real surface, so the test calls each registered surfaceCreated
        // callback itself, and that is what opens the camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(surfaceOf(scan)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder); // the preview surface is ready: the camera opens
        }
        // The camera is read through reflection from the activity's private field named camera so
        // that its shadow can be driven.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        assertTrue(Shadows.shadowOf(camera).isPreviewing());
        // The frame is built at the camera's own preview size so that its byte length and layout
        // match what the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Shadows.shadowOf(camera).invokePreviewCallback(nv21Frame("yjm://product?productID=101", size.width, size.height));
        // The activity finishes itself once it has decoded the code and started the target.
        waitUntil("the decoded code", scan::isFinishing);
        Intent product = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("productID"));
        // Finishing must also release the camera.
        assertTrue(Shadows.shadowOf(camera).isReleased());
    }

    private static SurfaceView surfaceOf(Activity activity) {
        // This assumes the SurfaceView is the first child of the layout's root view; a change to
        // the layout's order breaks the cast.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (SurfaceView) root.getChildAt(0);
    }

    /** A camera preview frame (NV21) that shows the QR code of text on white, centred. */
    private static byte[] nv21Frame(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side. For a 640 × 480 preview, side is 360,
        // and left = (640 − 360) / 2 = 140, top = (480 − 360) / 2 = 60, so the code is centred.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane of width × height bytes followed by interleaved chroma
        // at half size, so 640 × 480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The luma plane is filled with a bright value and the chroma bytes with the neutral 128,
        // which gives a colourless white frame. Set modules are then written as dark luma, and
        // only the luma plane is touched.
        Arrays.fill(frame, 0, width * height, (byte) 235);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 16;
                }
            }
        }
        return frame;
    }

    @Test
    public void articleImagesOpenInAPagedZoomableGallery() throws Exception {
        launch(new Intent(app(), IndexActivity.class));
        // infoID is put as a long, so the activity must read it as a long extra.
        InfoDetailActivity article = launch(new Intent(app(), InfoDetailActivity.class).putExtra("infoID", 1L));
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) article.findViewById(R.id.webView));
        // The article body arrives through loadDataWithBaseURL after the server answers, so the
        // test waits for that before using the page's bridge.
        waitUntil("the article", () -> page.getLastLoadDataWithBaseURL() != null);
        // the page's script hands the tapped image (the second) to the image-click object
        Object images = page.getJavascriptInterface("yksPhoneObj");
        // Tapping the second image opens the gallery at index 1 of 2, so the counter shows 2/2.
        images.getClass().getMethod("showImage", String.class).invoke(images, server.baseUrl() + "img/info1_b.png");
        ImagesShowActivity gallery = launchNextStarted();
        TextView counter = gallery.findViewById(R.id.title);
        GalleryViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals("2/2", counter.getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // The page change reaches the counter through the pager's listener, which runs only once
        // the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("1/2", counter.getText().toString());

        // An exact 720 × 1280 measure and layout makes the pager create its page views, so
        // getChildAt(0) is the image for position 0.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1280);
        TouchImageView image = (TouchImageView) pager.getChildAt(0);
        // The image loads in the background, and zoom handling needs a drawable, so the test waits
        // for one first.
        waitUntil("the image", () -> image.getDrawable() != null);
        assertFalse(image.isZoomed());
        long t = SystemClock.uptimeMillis();
        // The two taps at the centre, (360, 640), start 100 ms apart, each lifting 30 ms after it
        // went down, so the gesture detector reads them as a double tap.
        for (long at : new long[]{t, t + 100}) { // a double tap zooms in
            image.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 360, 640, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 360, 640, 0));
        }
        assertTrue(image.isZoomed());
    }
}
