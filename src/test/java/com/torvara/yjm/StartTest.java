package com.torvara.yjm;

import android.content.Intent;

import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.LaunchActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * J01: the launcher's start hands over from the splash to the home screen, which shows the stand-in server's data.
 */
public class StartTest extends JobTestBase {

    @Test
    public void launcherStartShowsHomeWithServerData() {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), LaunchActivity.class.getName()));
        IndexActivity index = launchNextStarted();
        waitUntil("the home screen's articles", () -> textsOf(index.getWindow().getDecorView()).contains("一碗燕麦粥的营养账"));
        List<String> texts = textsOf(index.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("护肤套装")); // the hot word in the search box
        assertTrue(texts.toString(), texts.contains("每日签到")); // a shortcut icon
    }
}
