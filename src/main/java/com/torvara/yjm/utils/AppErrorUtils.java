/*
 * Installs a process-wide handler for uncaught exceptions. It logs a report of the thread, the
 * current activity's class, the exception message and each stack frame. It then passes the
 * exception to whatever default handler was installed before.
 */
package com.torvara.yjm.utils;

import android.app.Activity;
import android.util.Log;

import com.torvara.yjmbaselibrary.utils.AppUtils;

public class AppErrorUtils {

    /**
     * 初始化异常捕获
     */
    public static void initExcepHandle() {

        // Replaces the default handler, keeping the previous one so that it still runs after
        // this report.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                StackTraceElement[] exceptionElement = e.getStackTrace();
                StringBuilder builder = new StringBuilder();
                Activity act = AppUtils.getActivity();
                if (act != null) {
                    // The activity line is added only when an activity is available.
                    builder.append("Act:" + act.getClass() + "\n");
                }
                builder.append(e.getMessage());
                if (exceptionElement != null) {
                    // Each frame is written as class:method:line followed by a newline. The
                    // message has no trailing newline, so the first frame follows it on the same
                    // line.
                    for (StackTraceElement element : exceptionElement) {
                        builder.append(element.getClassName() + ":" + element.getMethodName() + ":" + element.getLineNumber() + "\n");
                    }
                }
                String exceptString = builder.toString();
                StringBuilder sb = new StringBuilder();
                sb.append("线程：");
                sb.append(t.toString());
                sb.append(";");
                sb.append("错误内容：");
                sb.append(exceptString);
                // The whole report is written to the debug log under the tag uncaughtException.
                Log.d("uncaughtException", "uncaughtException: " + sb.toString());
                // If a handler was installed before, it still receives the crash after this
                // report. If there was none, the exception is only logged.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });

    }

}
