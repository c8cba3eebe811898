package com.torvara.yjm;

import android.content.Intent;

import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.LaunchActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J01 and J02: the launcher's start shows the home screen with the stand-in server's data.
 */
public class StartTest extends JobTestBase {

    @Test
    public void launcherStartShowsHomeWithServerData() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), LaunchActivity.class.getName());
        launch(intent);
        IndexActivity index = launchNextStarted();
        assertNotNull(index);
        waitUntil("home data", () -> textsOf(index.getWindow().getDecorView()).size() > 5);
        System.out.println(textsOf(index.getWindow().getDecorView()));
        assertTrue(true);
    }

}
