/*
 * Tests how AppUtils tracks the current page and context, how work run through AppThreadManager
 * gets back to the main thread, and a set of small helpers: dp to px, screen size, clipboard,
 * client id and device info, collection emptiness, and image compression against a size limit.
 * Page is an Activity that implements YksActivityInterface, so AppUtils can treat it as a request
 * page; a plain Activity shows what happens when the context has no such interface. There is no
 * shared setUp, so each test calls setContext itself before using the helpers.
 */
package com.torvara.yjmbaselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.torvara.yjmbaselibrary.YksActivityInterface;
import com.torvara.yjmbaselibrary.core.AppThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The current page that requests are bound to, threads, and the small helpers around them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    public static class Page extends Activity implements YksActivityInterface {
        public String getPageName() {
            return "page";
        }
    }

    @Test
    public void requestsFollowTheCurrentPage() {
        // Kept as a controller so the same instance can be finished later in the test.
        ActivityController<Page> first = Robolectric.buildActivity(Page.class).setup();
        Page second = Robolectric.buildActivity(Page.class).setup().get();
        AppUtils.setContext(first.get());
        // The Application registering itself does not replace the current page.
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        // The first page is returned as the page interface and counts as current; it is not
        // finished yet, so bindActFinished is false.
        assertSame(first.get(), AppUtils.getActivityInterface());
        assertTrue(AppUtils.isCurrentActivity(first.get()));
        assertFalse(AppUtils.bindActFinished(first.get()));

        // Once second is the context, first is no longer current; finishing it makes
        // bindActFinished true, while null gives false.
        AppUtils.setContext(second);
        assertFalse(AppUtils.isCurrentActivity(first.get()));
        first.get().finish();
        assertTrue(AppUtils.bindActFinished(first.get()));
        assertFalse(AppUtils.bindActFinished(null));

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setContext(plain);
        // A plain Activity has no page interface, so getActivityInterface is null, while
        // getContext still returns it and getApplicationContext returns its application.
        assertNull(AppUtils.getActivityInterface());
        assertSame(plain, AppUtils.getContext());
        assertSame(plain.getApplicationContext(), AppUtils.getApplicationContext());
    }

    @Test
    public void backgroundWorkComesBackOnTheMainThread() throws Exception {
        // Slot 0 records the worker thread, slot 1 the callback posted back from it.
        final boolean[] onMain = new boolean[2];
        final CountDownLatch done = new CountDownLatch(1);
        AppThreadManager.execute(new Runnable() {
            public void run() {
                onMain[0] = AppUtils.isOnMainThread();
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        onMain[1] = AppUtils.isOnMainThread();
                    }
                });
                done.countDown();
            }
        });
        // Waits up to 5 s for the worker; false means the pool never ran the task.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Robolectric holds posted work on the main looper until idle(), so this is what runs the
        // callback and sets onMain[1] before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(onMain[0]);
        assertTrue(onMain[1]);
    }

    @Test
    public void helpers() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setContext(act);
        float density = act.getResources().getDisplayMetrics().density;
        // Expected px rounds half up: at density 1.5, 10 dp gives (int) (15 + 0.5) = 15.
        assertEquals((int) (10 * density + 0.5f), DipPxUtils.dip2px(act, 10));
        // getScreenWH holds width at index 0 and height at index 1.
        assertEquals(AppUtils.getScreenWidth(), AppUtils.getScreenWH()[0]);
        assertEquals(AppUtils.getScreenHeight(), AppUtils.getScreenWH()[1]);

        ClipboardUtils.copy("12345");
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", cm.getPrimaryClip().getItemAt(0).getText().toString());

        UserAgentUtils.setClientID("cid-1");
        // setClientID saves the id under the clientID preference key.
        assertEquals("cid-1", SysParamsUtils.getShare(act, "clientID"));
        String udid = UserAgentUtils.getDeviceInfo(act);
        assertFalse(udid.isEmpty());
        // A second call returns the same udid.
        assertEquals(udid, UserAgentUtils.getDeviceInfo(act));
        // Accepts null and still returns text starting with yjm/.
        assertTrue(UserAgentUtils.getClientInfo(null).startsWith("yjm/"));

        assertTrue(YXCollectionUtils.isEmpty(null));
        assertFalse(YXCollectionUtils.isEmpty(Arrays.asList(1)));
    }

    @Test
    public void compressesOnlyImagesOverTheLimit() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setContext(act);
        File small = new File(act.getCacheDir(), "small.jpg");
        FileOutputStream out = new FileOutputStream(small);
        out.write(new byte[100]);
        out.close();
        // A 100-byte file is within a limit of 1, so its own path comes back and no copy is made.
        assertEquals(small.getPath(), MyImageUtils.compressImgFile(small.getPath(), 1));

        File big = new File(act.getCacheDir(), "big.png");
        Bitmap bmp = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                // Each pixel gets an opaque colour that varies with x and y, so PNG cannot shrink
                // the file much.
                bmp.setPixel(x, y, 0xFF000000 | (x * 7919 + y * 104729) & 0xFFFFFF);
            }
        }
        out = new FileOutputStream(big);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Precondition: the source must exceed 200 * 1024 bytes so the limit of 200 is crossed.
        assertTrue(big.length() > 200 * 1024);
        String result = MyImageUtils.compressImgFile(big.getPath(), 200);
        // An oversized file yields a different path whose file is smaller than the source.
        assertFalse(big.getPath().equals(result));
        assertTrue(new File(result).length() < big.length());
    }
}
