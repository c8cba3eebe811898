package com.torvara.yjm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvara.yjm.act.my.wallet.MyWalletActivity;
import com.torvara.yjm.act.user.PayPwdActivity;
import com.torvara.yjm.act.user.RegisterActivity;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjmbaselibrary.YksActivityStack;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Shared set-up of the app's job tests: the stand-in server runs in this JVM on a free port, and yjm.server points
 * the app at it before AppBaseConfig loads. Screens are opened the way Android opens them: an activity that the app
 * starts is built from the intent it started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("yjm.server", server.baseUrl());
        }
    }

    @Before
    public void freshInstall() {
        // a new install has no stored user and no open pages (static state outlives one test's Application)
        YksActivityStack.destory();
        YksUserBaseModel.destory();
        Glide.tearDown();
        YjmUserModel.save(null, null);
    }

    @After
    public void settle() {
        // the app's http answers still under way land in this test, not in the next one (where a late answer
        // would act on the next test's screens and user)
        waitUntil("the app's background work", JobTestBase::backgroundIdle);
    }

    private static boolean backgroundIdle() {
        try {
            Field client = HttpClientHelper.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            Field executor = AppThreadManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            OkHttpClient http = (OkHttpClient) client.get(null);
            return (http == null || http.dispatcher().runningCallsCount() == 0)
                    && ((ThreadPoolExecutor) executor.get(null)).getActiveCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background http calls post their answers to it). */
    protected static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's activity that the app asked to start last, built and shown (null when none was started); system screens such as the permission request are passed over. */
    protected static <T extends Activity> T launchNextStarted() {
        Intent intent;
        do {
            intent = Shadows.shadowOf(app()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : launch(intent);
    }

    /** Types the text into the EditText with that id. */
    protected static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof YXUserEditText) {
            view = ((YXUserEditText) view).getEditText();
        }
        ((EditText) view).setText(text);
    }

    /** Clicks the view with that id, as a tap does (a disabled view ignores it). */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) {
            throw new AssertionError("view is disabled: " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int users;

    /** A mobile number that no user has yet. */
    protected static String newMobile() {
        return String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++users);
    }

    /** Registers a new user through the register screen, with the seed member's invite code; the user is then logged in. */
    protected static String registerAndLogin() {
        String mobile = newMobile();
        RegisterActivity register = launch(new Intent(app(), RegisterActivity.class));
        type(register, R.id.phone, mobile);
        click(register, R.id.sendCode);
        waitUntil("the SMS code", () -> server.smsCode(mobile, "1") != null);
        type(register, R.id.name, "测试用户");
        type(register, R.id.code, server.smsCode(mobile, "1"));
        type(register, R.id.invitCode, String.valueOf(server.seedUserID()));
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        click(register, R.id.submitBtn);
        // this user's login (a user registered before in the same test may still be logged in)
        waitUntil("login after registering", () -> ((YjmApplication) app()).isLogined()
                && YjmUserModel.getUser() != null && mobile.equals(YjmUserModel.getUser().getMobile()));
        Shadows.shadowOf(app()).clearNextStartedActivities();
        return mobile;
    }

    /** Sets the pay password 123456 through the pay-password screen; the wallet screen loads the user's data first. */
    protected static void setPayPassword(String mobile) {
        launch(new Intent(app(), MyWalletActivity.class));
        waitUntil("user data", () -> mobile.equals(YjmUserModel.getMobile()));
        PayPwdActivity pwd = launch(new Intent(app(), PayPwdActivity.class));
        click(pwd, R.id.sendCode);
        waitUntil("pay-password SMS code", () -> server.smsCode(mobile, "7") != null);
        type(pwd, R.id.code, server.smsCode(mobile, "7"));
        type(pwd, R.id.pwd, "123456");
        type(pwd, R.id.confirmPwd, "123456");
        click(pwd, R.id.submitBtn);
        waitUntil("pay password set", YjmUserModel::payPassWordSeted);
    }

    /** The first shown view under root whose text is exactly this, or null. */
    protected static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View view = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Taps the view under root that shows this text (or its clickable parent), as a finger does. */
    protected static void tapText(View root, String text) {
        View view = viewWithText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows '" + text + "' in " + textsOf(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Text of the toast shown last (DialogUtils' toast view), or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? null : String.join(" ", textsOf(toast.getView()));
    }

    /** Every text that the view tree shows. */
    protected static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    protected static File savePng(View root, String name) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
