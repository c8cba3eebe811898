package com.torvara.yjm;

import android.content.Intent;

import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.LaunchActivity;

import org.junit.Test;

import java.util.Arrays;

/**
 * J01: the launcher's start hands over from the splash to the home screen, which shows the stand-in server's data.
 */
public class StartTest extends JobTestBase {

    @Test
    public void launcherStartShowsHomeWithServerData() {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), LaunchActivity.class.getName()));
        IndexActivity index = launchNextStarted();
        // the hot word in the search box, a shortcut icon and an article
        waitUntil("the home screen's data", () -> textsOf(index.getWindow().getDecorView()).containsAll(Arrays.asList("护肤套装", "每日签到", "一碗燕麦粥的营养账")));
    }
}
