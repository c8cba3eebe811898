package com.torvara.yjm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.LaunchActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the stand-in server runs in this JVM, and the app is launched as a phone's launcher
 * launches it (the manifest's MAIN/LAUNCHER activity, YjmApplication first). The splash hands over to the home
 * screen; the first start's privacy dialog is accepted; then the mall, cart and me tabs are opened. The texts of
 * each screen reached are printed and a PNG of each is saved under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTestBase {

    @Test
    public void start() {
        System.out.println("stand-in server: " + server.baseUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), LaunchActivity.class.getName());
        Activity launch = launch(intent);
        show("1-launch", launch.getWindow().getDecorView());

        IndexActivity index = launchNextStarted();
        // IndexActivity is singleTask: the splash's second start of it (goHome, as the splash finishes) reaches this one.
        org.robolectric.Shadows.shadowOf(app()).clearNextStartedActivities();
        waitUntil("the home screen's data", () -> textsOf(index.getWindow().getDecorView()).size() > 10);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("2-privacy-dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.negativeButton).performClick();
            waitUntil("the privacy dialog to close", () -> !privacy.isShowing());
        }
        show("3-home", index.getWindow().getDecorView());

        String[] tabs = {"4-mall", "5-cart", "6-me"};
        int[] tabIds = {R.id.shopBtn, R.id.cartbtn, R.id.mebtn};
        for (int i = 0; i < tabs.length; i++) {
            click(index, tabIds[i]);
            waitUntil("the tab " + tabs[i], () -> true);
            show(tabs[i], index.getWindow().getDecorView());
            Activity started = launchNextStarted();
            if (started != null) {
                waitUntil("the screen that the tab opened", () -> true);
                show(tabs[i] + "-opens-" + started.getClass().getSimpleName(), started.getWindow().getDecorView());
                started.finish();
            }
        }
    }

    private static void show(String name, View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        new java.io.File("target/start").mkdirs();
        System.out.println("== " + name + " (target/start/" + name + ".png)");
        System.out.println("   " + textsOf(root));
        savePng(root, "start/" + name);
    }
}
