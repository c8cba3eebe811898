/*
 * Base class for the app's fragments, matching BaseActivity. It runs POST requests on a worker
 * thread, and the responses come back through an HttpRespHandleProxy whose callback is the
 * fragment itself. It also gives default callback hooks, reports page start and stop to
 * statistics, and calls viewVisible when a ViewPager or tab shows the page again. The proxy is
 * made on the first doPost and is pointed at the current activity on every request and in
 * onResume. Its pending messages are removed in onDestroy.
 */
package com.torvara.yjm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.http.HttpRespHandleProxy;
import com.torvara.yjm.utils.PageOpStatUtils;
import com.torvara.yjmbaselibrary.YksPageInterface;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespHandleProxyCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.model.db.YksCacheKey;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Fragment 基类，与 BaseActivity 对应：请求、回调与页面统计
 */
public abstract class BaseFragment extends Fragment implements HttpRespHandleProxyCallback, YksPageInterface {
    /**
     * 子类在 onCreateView 中填充并返回的根布局
     */
    protected View view;
    /**
     * Made once and kept for the fragment's whole life, and reused by every request.
     */
    private HttpRespHandleProxy respHendleProxy = null;
    protected boolean isloading = false;

    /**
     * 在根布局中查找控件，根布局未创建时返回 null
     */
    public <T extends View> T findViewById(int id) {
        // Before the subclass sets view in onCreateView, every lookup returns null.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    public YjmApplication getApp() {
        // getActivity is null while the fragment is detached, so this must be called only while it
        // is attached.
        return (YjmApplication) getActivity().getApplication();
    }

    public final void doPost(final boolean showDialog, final String url, final Map<String, Object> args, final Type mType, final int reqTag) {
        if (this.respHendleProxy == null) {
            // Responses come back to this fragment's httpReqSuccess and error hooks.
            this.respHendleProxy = new HttpRespHandleProxy(getActivity());
            respHendleProxy.setCallback(this);
        } else {
            // The host activity may have been recreated since the last request, so the proxy is
            // pointed at the current one.
            this.respHendleProxy.setContext(getActivity());
        }
        this.respHendleProxy.initHandler();
        // Set to true here; it is cleared only through setLoading.
        isloading = true;
        if (showDialog) {
            // The progress dialog is shown on the calling thread, before the worker starts.
            DialogUtils.showProgressDialog();
        }
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on an AppThreadManager thread and hands the response to the proxy, with
                // reqTag telling the hooks which request it was.
                HttpClientHelper.doPost(url, args, mType, reqTag, respHendleProxy);
            }
        });
    }

    /**
     * 页面再次显示时调用（如切换回该 Tab）
     */
    public void viewVisible() {
    }

    /**
     * A ViewPager page shown while the pager adds it again (its view kept, not yet attached); onResume
     * then tells it through viewVisible
     */
    private boolean shownBeforeAttach = false;

    /**
     * A ViewPager page shown again (its view already made) is told through viewVisible, as a tab is
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires right away only when the view exists and the fragment is added. The first time a
        // page is shown, view is still null, so viewVisible is not called for that first display.
        if (isVisibleToUser && view != null && isAdded()) {
            viewVisible();
        }
        // Remembers a show that happens while the view is kept but the fragment is not yet added.
        // For example, visible true, view set and isAdded false gives true, and onResume then
        // calls viewVisible once. Hiding the page clears the flag.
        shownBeforeAttach = isVisibleToUser && view != null && !isAdded();
    }

    /**
     * 宿主 Activity 未处理的点击事件
     */
    public void onClick(View view) {
    }

    /**
     * If the first launch throws, it is retried with FLAG_ACTIVITY_NEW_TASK. When
     * isCloseBeforeActivity is true the host activity finishes afterwards.
     */
    public void startActivity(Intent intent, boolean isCloseBeforeActivity) {
        try {
            // Any exception from the first launch leads to one retry with FLAG_ACTIVITY_NEW_TASK.
            super.startActivity(intent);
        } catch (Exception e) {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                super.startActivity(intent);
            } catch (SecurityException ex1) {
            }
        }
        // The host is finished even when both launches failed.
        if (isCloseBeforeActivity) {
            finish();
        }
    }

    /**
     * 关闭宿主 Activity
     */
    @Override
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public YksCacheKey cacheData(Map<String, Object> args, int reqTag) {
        return null;
    }

    @Override
    public void httpReqSuccess(RespDataBase base, boolean isCache, int reqTag) {
    }

    @Override
    public boolean httpReqDataError(int reqTag, String code, String msg) {
        return false;
    }

    @Override
    public boolean loginStateInvalidHandle(int reqTag) {
        return false;
    }

    @Override
    public boolean httpReqError(int reqTag, String msg) {
        return false;
    }

    @Override
    public boolean closeProgressWhenSuccess(int reqTag) {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    /**
     * 设置刷新状态
     *
     * @param loading 是否是loading状态
     */
    @Override
    public void setLoading(boolean loading) {
        isloading = loading;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics use the subclass's getPageName; onPause reports the stop with the same
        // name.
        PageOpStatUtils.onFragmentPageStart(getPageName());
        if (respHendleProxy != null) {
            // After the activity is recreated, responses that are still pending reach the new
            // activity.
            respHendleProxy.setContext(getActivity());
        }
        // Makes up for a show that setUserVisibleHint saw before the fragment was attached.
        if (shownBeforeAttach) {
            shownBeforeAttach = false;
            viewVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageOpStatUtils.onFragmentPageStop(getPageName());
    }

    @Override
    public void onDestroy() {
        // Pending proxy callbacks are removed so queued responses are not delivered to a destroyed
        // fragment.
        if (respHendleProxy != null) {
            respHendleProxy.removeCallbacksAndMessages();
        }
        super.onDestroy();
    }
}
