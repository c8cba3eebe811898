/*
 * Tests DialogUtils against the activity that setUp makes the AppUtils context: toast text,
 * gravity, duration and cancelling, including a toast asked for from another thread; which button
 * of each dialog kind runs which Runnable and whether the dialog closes; closing layout and Yks
 * dialogs on request; action sheet callbacks; and the progress dialog that is reused while open.
 * mark() builds Runnables that append a tag to the ran buffer, so the buffer shows which actions
 * ran and in what order, and text() reads a dialog's TextView by id.
 */
package com.torvara.yjmbaselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Toasts and dialogs on the current page: which button runs which action, and closing.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private Activity act;
    /**
     * JUnit creates a new test instance per method, so each test starts with an empty buffer.
     */
    private final StringBuilder ran = new StringBuilder();

    /**
     * Each Runnable appends its tag, so "okone" means both actions ran in that order.
     */
    private Runnable mark(final String s) {
        return new Runnable() {
            public void run() {
                ran.append(s);
            }
        };
    }

    /**
     * Throws if the id is missing or not a TextView, which fails the test.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setContext(act);
    }

    @Test
    public void toastShowsTextAndCanBeCancelled() throws Exception {
        // The one-argument form shows its text centred with short duration.
        DialogUtils.showToast("已复制");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已复制", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        // Requested from a worker thread with the long flag set.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                DialogUtils.showToast("后台", true, false);
            }
        });
        worker.start();
        worker.join();
        // Joining the worker and then idling the main looper lets any work it posted run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Toast longToast = ShadowToast.getLatestToast();
        // A new Toast object rather than the first one reused, with long duration.
        assertNotSame(toast, longToast);
        assertEquals(Toast.LENGTH_LONG, longToast.getDuration());

        // Cancels the latest toast.
        DialogUtils.cancelToast();
        assertTrue(shadowOf(longToast).isCancelled());
    }

    @Test
    public void oneButtonDialogsRunTheirAction() {
        // The single-button dialog cannot be cancelled; its button runs the action and dismisses
        // it.
        DialogUtils.showDialog("支付成功", mark("ok"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", text(d, R.id.dialogContent));
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.dialogSingleBtn).performClick();
        assertEquals("ok", ran.toString());
        assertFalse(d.isShowing());

        // The titled one-button form hides the negative button; the positive button runs the
        // action and closes the dialog.
        DialogUtils.showDialogOneBtn("提示", "登录已失效", mark("one"));
        d = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(d, R.id.title));
        assertEquals(View.GONE, d.findViewById(R.id.negativeButton).getVisibility());
        d.findViewById(R.id.positiveButton).performClick();
        assertEquals("okone", ran.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void twoButtonDialogsMapButtonsInOrder() {
        // Arguments are title, content, negative text, positive text, negative action, positive
        // action; with a null negative action, the negative click runs nothing but still closes
        // the dialog.
        DialogUtils.showDialog("提示", "是否删除当前地址", "取消", "确定", null, mark("del"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(d, R.id.dialogTitle));
        assertEquals("是否删除当前地址", text(d, R.id.dialogContent));
        assertEquals("取消", text(d, R.id.dialogNegativeBtn));
        assertEquals("确定", text(d, R.id.dialogPositiveBtn));
        d.findViewById(R.id.dialogNegativeBtn).performClick();
        assertEquals("", ran.toString());
        assertFalse(d.isShowing());

        // With one action, it belongs to the positive button, so only "set" is appended.
        DialogUtils.showDialog("提示", "未设置支付密码", "取消", "去设置", mark("set"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveBtn).performClick();
        assertEquals("set", ran.toString());

        // Negative action comes before positive, so clicking negative appends "ignore" after
        // "set".
        DialogUtils.showYksDialog("新消息", "内容", "忽略", "查看", mark("ignore"), mark("view"));
        d = ShadowDialog.getLatestDialog();
        assertEquals("忽略", text(d, R.id.negativeButton));
        assertEquals("查看", text(d, R.id.positiveButton));
        d.findViewById(R.id.negativeButton).performClick();
        assertEquals("setignore", ran.toString());
    }

    @Test
    public void layoutAndYksDialogsCloseOnRequest() {
        View view = new TextView(act);
        // With false the dialog cannot be cancelled, and closeDialog is what hides it.
        DialogUtils.showLayoutDialog(view, false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        DialogUtils.closeDialog();
        assertFalse(d.isShowing());

        DialogUtils.showYksDialog(new TextView(act));
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // closeYksDialog hides a dialog opened through showYksDialog.
        DialogUtils.closeYksDialog();
        assertFalse(d.isShowing());
    }

    @Test
    public void actionSheetReportsIndexAndText() {
        final StringBuilder picked = new StringBuilder();
        // A null title hides the title view.
        DialogUtils.actionSheet(null, new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {
            public void confirm(int index, String text) {
                picked.append(index).append(text);
            }
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.title).getVisibility());
        LinearLayout items = d.findViewById(R.id.dialogLayout);
        // Two items give three children in the layout; clicking child 2 reports index 1 with its
        // text, and the sheet then closes.
        assertEquals(3, items.getChildCount());
        items.getChildAt(2).performClick();
        assertEquals("1相册", picked.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void progressDialogIsSharedUpdatedAndClosed() {
        // false makes the dialog non-cancelable, and the message fills loadingMsg.
        DialogUtils.showProgressDialog(false, "正在上传");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("正在上传", text(d, R.id.loadingMsg));

        DialogUtils.updateProgressContent("已完成 50% 请稍等...");
        // While the dialog is open it is reused, and only its message is replaced.
        DialogUtils.showOrUpdateProgressDialog("再次");
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals("再次", text(d, R.id.loadingMsg));

        DialogUtils.closeProgress();
        assertFalse(d.isShowing());
        // After closeProgress the no-argument call builds a new dialog, and that one can be
        // cancelled.
        DialogUtils.showProgressDialog();
        assertNotSame(d, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
