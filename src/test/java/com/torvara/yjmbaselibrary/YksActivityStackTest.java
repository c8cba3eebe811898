/*
 * Checks the shared page stack with two kinds of entry: Page, a plain YksActivityInterface whose
 * finish() marks itself and removes itself from the stack, and MainActivity, a real Robolectric
 * activity registered as the main page class. setUp resets the singleton and clears the main
 * class, so each test starts with an empty stack and no main page. The tests cover add order and
 * lookup, goHome keeping the main page and running its callback only once no main page is left,
 * cleanActivitys against closeApp, and the toast that appears when a second main page is added.
 */
package com.torvara.yjmbaselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The page stack: pages finish and leave it; going home keeps the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class YksActivityStackTest {

    /** A page that leaves the stack when it finishes, as BaseActivity does. */
    static class Page implements YksActivityInterface {
        /**
         * Returned both as page name and as local class name, so a test can give a page the local
         * class name act.IndexActivity.
         */
        final String name;
        boolean finished;

        Page(String name) {
            this.name = name;
        }

        public String getPageName() {
            return name;
        }

        public String getLocalClassName() {
            return name;
        }

        public void finish() {
            // The flag is set before removal, so the assertions can tell which pages the stack
            // asked to finish.
            finished = true;
            // Leaving the stack on finish makes the size checks after goHome and closeApp count
            // only the pages that were not finished.
            YksActivityStack.getInstance().removeActivity(this);
        }
    }

    public static class MainActivity extends Activity implements YksActivityInterface {
        public String getPageName() {
            return "main";
        }
    }

    private YksActivityStack stack;

    @Before
    public void setUp() {
        // Drops the singleton so getInstance builds a new stack; otherwise pages from an earlier
        // test would still be listed.
        YksActivityStack.destory();
        stack = YksActivityStack.getInstance();
        // A main class set by an earlier test would otherwise change how goHome and addActivity
        // behave here.
        stack.setMainActivityClass(null);
    }

    @Test
    public void tracksPagesInOrder() {
        Page a = new Page("a");
        Page b = new Page("b");
        stack.addActivity(a);
        // With one page there is no page below it, so the result is null; once b is on top, a is
        // the previous page.
        assertNull(stack.getPreActivity());
        stack.addActivity(b);
        assertSame(a, stack.getPreActivity());
        assertTrue(stack.contrainActivity(b));
        // After b leaves, only a remains, giving a size of 1.
        stack.removeActivity(b);
        assertFalse(stack.contrainActivity(b));
        assertEquals(1, stack.getActivityListSize());
    }

    @Test
    public void goHomeFinishesAllButMainPage() {
        // A real instance of the registered main class; Page objects are not of that class, so
        // goHome treats them as pages to finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        stack.setMainActivityClass(MainActivity.class);
        Page a = new Page("a");
        Page b = new Page("b");
        stack.addActivity(main);
        stack.addActivity(a);
        stack.addActivity(b);
        final boolean[] ran = {false};
        Runnable after = new Runnable() {
            public void run() {
                ran[0] = true;
            }
        };

        // Stack is main, a, b: goHome finishes a and b, keeps main (size 1) and does not run the
        // callback.
        stack.goHome(after);
        assertTrue(a.finished && b.finished);
        assertEquals(1, stack.getActivityListSize());
        assertFalse(ran[0]);

        // With no main page left, the same goHome call runs the callback instead.
        stack.removeActivity(main);
        stack.goHome(after);
        assertTrue(ran[0]);
    }

    @Test
    public void closeAppAndCleanActivitys() {
        // The page with local class name act.IndexActivity is kept by cleanActivitys but finished
        // by closeApp, which also empties the stack.
        Page index = new Page("act.IndexActivity");
        Page a = new Page("a");
        stack.addActivity(index);
        stack.addActivity(a);
        stack.cleanActivitys();
        assertTrue(a.finished);
        assertFalse(index.finished);

        stack.addActivity(new Page("b"));
        stack.closeApp();
        assertTrue(index.finished);
        assertEquals(0, stack.getActivityListSize());
    }

    @Test
    public void secondMainPageWarnsAboutDontKeepActivities() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast is built against this context.
        AppUtils.setContext(second);
        stack.setMainActivityClass(MainActivity.class);
        stack.addActivity(first);
        // A single main page raises no toast.
        assertNull(ShadowToast.getLatestToast());
        // A second instance of the main class raises a toast naming the developer option from the
        // test name, and both instances stay listed, size 2.
        stack.addActivity(second);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertTrue(text.getText().toString().contains("不保留活动"));
        assertEquals(2, stack.getActivityListSize());
    }
}
