/*
 * Sets up an Activity window's system bars: full-screen and immersive modes, translucent or
 * coloured status and navigation bars, dark status-bar icons, and the status bar height. Each
 * method branches on Build.VERSION.SDK_INT. On API 19–20 it uses FLAG_TRANSLUCENT_* window flags;
 * on 21 and later it clears the translucent status flag and sets a colour directly.
 * setSystemUiVisibility replaces the whole flag set, so when two of these methods run in a row,
 * only the second one's visibility flags remain. Both setStatusBarColor overloads act on
 * AppUtils.getActivity() rather than on a passed activity, and setYXV4StatusBar combines them with
 * the dark-icon call.
 */
package com.torvara.yjm.utils;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.torvara.yjm.R;
import com.torvara.yjmbaselibrary.utils.AppUtils;

public class SystemUIUtils {

	/**
	 * 设置状态栏可用 全屏
	 *
	 * @param activity
	 */
	public static void enableFullScreenStatusBar(Activity activity) {
		// Below API 16 there are no system UI visibility flags, so the no-title feature and the
		// FLAG_FULLSCREEN window flag are used instead. requestWindowFeature must run before
		// setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw under the status bar
			// without a relayout when the bar hides. The action bar is hidden separately because
			// these flags do not affect it.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			);
			ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
	}

	/**
	 * 设置全屏 状态栏/导航栏 可用
	 *
	 * @param activity
	 */
	public static void enableFullScreenStatusBarAndNavigationBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Hides both bars. Without an IMMERSIVE flag, the platform shows them again on the
			// first touch and clears the hide flags.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}


	/**
	 * 设置导航栏透明(返回键 home键 多任务键)
	 *
	 * @param activity
	 */
	public static void enableNavigationBarTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Only lays content out behind the navigation bar; the bar itself stays visible.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// API 19–20 have no navigation bar colour call, so translucency comes from the window
				// flag.
				activity.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			}
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 设置状态栏透明
	 * @param color 状态栏颜色
	 */
	public static void enableIndexStatusBarTranslucent(Activity activity, int color) {
		// On API 23 and later, LIGHT_STATUS_BAR draws dark icons. API 19–22 get the same layout
		// flags without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
			);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				activity.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			}
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Here color is a colour value, not a resource id as in setStatusBarColor(int).
			activity.getWindow().setStatusBarColor(color);
		}
	}

	/**
	 * 设置状态栏 透明
	 * @param color 状态栏颜色
	 */
	public static void enableStatusBarTranslucent(Activity activity, int color) {
		// Same as enableIndexStatusBarTranslucent but without LIGHT_STATUS_BAR. Because the flag
		// set is replaced, any earlier dark-icon flag is cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				activity.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			}
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().setStatusBarColor(color);
		}
	}

	/**
	 * 设置 Activity 沉浸式全屏 隐藏状态栏/导航栏
	 *
	 * @param activity
	 */
	public static void enableImmersiveFullScreen(Activity activity) {
		// With IMMERSIVE, the bars stay hidden until the user swipes from an edge, rather than
		// returning on any touch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					);
		}
	}

	/**
	 * 取消 Activity 全屏
	 *
	 * @param activity
	 */
	public static void enableUnFullScreen(Activity activity) {
		// Replacing the flag set drops the hide flags, so both bars show again, while the layout
		// still extends behind them.
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}



	/**
	 * 设置全屏 且状态栏文字图标为黑色
	 *
	 * @param activity
	 */
	@TargetApi(23)
	public static void setFullScreenAndStatusBarTextColor(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	/**
	 * 全屏获取状态栏高度
	 *
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the platform dimen "status_bar_height" by name. If it is not found, the id is 0
		// and getDimensionPixelSize throws Resources.NotFoundException.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(resourceId);
	}


	/**
	 * 设置状态栏黑色字体图标，6.0以上版本生效
	 *
	 * @param activity
	 */
	@TargetApi(23)
	public static void setStatusBarTextColor(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Replaces all visibility flags with LIGHT_STATUS_BAR alone, so any full-screen layout
			// flags set earlier are dropped. setFullScreenAndStatusBarTextColor keeps both.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}


	/**
	 * 设置状态栏背景颜色
	 *
	 * @param   statusColor 颜色资源id
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setStatusBarColor(int statusColor) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = AppUtils.getActivity().getWindow();
			// setStatusBarColor takes effect only with the translucent status flag cleared and
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Here statusColor is a colour resource id,
			// resolved with ContextCompat.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(AppUtils.getContext(), statusColor));
		}
	}

	/**
	 * 设置状态栏背景颜色
	 * @param colorStr
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setStatusBarColor(String colorStr) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = AppUtils.getActivity().getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names; any other
			// text throws IllegalArgumentException.
			window.setStatusBarColor(Color.parseColor(colorStr));
		}
	}

	/**
	 * 设置v4主题 状态栏
	 */
	public static void setYXV4StatusBar(Activity activity) {
        // API 23 and later get a white bar with dark icons. Older versions have no
        // LIGHT_STATUS_BAR, so they get black_thirty_percent instead. The colour goes to
        // AppUtils.getActivity(), while the icon flag goes to the activity argument.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemUIUtils.setStatusBarColor(R.color.white);
            SystemUIUtils.setStatusBarTextColor(activity);
        } else {
            SystemUIUtils.setStatusBarColor(R.color.black_thirty_percent);
        }
	}

}
