/*
 * Keeps one process-wide list of open pages in the order they were added, so the last entry is the
 * current page. Other code reads the stack height or the page beneath the current one, or finishes
 * pages in bulk through cleanActivitys, closeApp and goHome. The class given to
 * setMainActivityClass marks the home page, which goHome and cleanActivitys keep. closeApp and
 * goHome expect finish() to take a page out of the list, and they bound their loops in case it
 * does not.
 */
package com.torvara.yjmbaselibrary;

import android.app.Activity;

import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈
 * 
 */
public class YksActivityStack  {
	
	/**
	 * 实例
	 */
	private static YksActivityStack instance = null;
	
	/**
	 * 锁对象
	 */
	private static final Object LOCK = new Object();

	/**
	 * 栈
	 */
	private List<YksActivityInterface> actList = new ArrayList<YksActivityInterface>();

	/**
	 * 首页的Activity
	 */
	private Class<? extends Activity> mainActivityClass = null;
	
	/**
	 * 获取实例
	 * 
	 * @return 实例
	 */
	public static YksActivityStack getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new YksActivityStack();
				}
			}
		}
		return instance;
	}
	
	public static void destory() {
		if(instance == null) {
			return;
		}
		if(instance.actList != null){
			instance.actList.clear();
		}
	}

	/**
	 * 加入某个页面
	 * 
	 * @param act 某个页面
	 */
	public void addActivity(YksActivityInterface act) {
		// Adding a home page while another page of the same class is already listed shows the
		// warning toast, but the page is still added.
		if (mainActivityClass != null
				&& act.getClass() == mainActivityClass
				&& actList.size() > 0) {
        	for (YksActivityInterface actItem: actList) {
        		if (actItem.getClass() == mainActivityClass) {
        			DialogUtils.showToast("您的手机设置->开发者模式->“不保留活动”项已开启，请关闭此设置");
        			break;
        		}
        	}
        }
		synchronized (this) {
			actList.add(act);
		}
	}

	/**
	 * 清空所有页面
	 */
	public void cleanActivitys() {
		try {
			if (actList == null || actList.size() == 0) {
				return;
			} else {
				// Only when the bottom page has one of these two local names is it kept (the loop
				// starts at 1), along with any other home-class page; otherwise every page is
				// finished.
				String acitivityName = actList.get(0).getLocalClassName();
				if (acitivityName.equals("act.IndexActivity")
						|| acitivityName.equals("act.SimpleModeV2Activity")) {
					for (int i = 1; i < actList.size(); i++) {
						YksActivityInterface actItem = actList.get(i);
						if (actItem.getClass() != mainActivityClass) {
							actItem.finish();
						}
					}
				} else {
					//首页不保留
					for (YksActivityInterface actItem : actList) {
						actItem.finish();
					}
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}

	}

	/**
	 * 关闭App
	 */
	public void closeApp() {
		if (actList == null || actList.size() == 0) {
			Activity act = AppUtils.getActivity();
			if (act != null) {
				act.finish();
			}
			return;
		}
		// 最多关闭开始时的页面数，避免页面未从栈中移出时死循环
		int loopLimit = actList.size();
		int i = 0;
		while (actList.size() > 0) {
			if (i >= loopLimit) {
				break;
			}
			// Always finishes the bottom entry and relies on finish() removing it; with 3 pages at
			// most 3 calls are made.
			actList.get(0).finish();
			i++;
		}
	}

	/**
	 * 是否还存在某个页面
	 * 
	 * @param act 某个页面
	 * @return true: 存在， false： 不存在
	 */
	public boolean contrainActivity(YksActivityInterface act) {
		if (act != null && actList != null && actList.size() != 0) {
			if (actList.contains(act) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从页面栈移出某个页面
	 * 
	 * @param act 某个页面
	 */
	public void removeActivity(YksActivityInterface act) {
		synchronized (this) {
			actList.remove(act);
		}
	}

	/**
	 * 获取页面栈的高度
	 * 
	 * @return 栈高
	 */
	public int getActivityListSize() {
		if (actList == null) {
			return 0;
		}
		return actList.size();
	}

	/**
	 * 获取上一个页面
	 * 
	 * @return 正在打开的页面的上一个页面对象
	 */
	public YksActivityInterface getPreActivity() {

		if (actList == null) {
			return null;
		}
		int size = actList.size();
		if (size < 2) {
			return null;
		} else {
			// The last entry is the current page, so size - 2 is the one beneath it; size 3 gives
			// index 1.
			return actList.get(size - 2);
		}

	}
	
	/**
	 * 回家了
	 */
	public void goHome(Runnable runAfterGoHome){
		if (actList == null || actList.size() == 0) {
			runAfterGoHome.run();
			return;
		}
		int i = 0;
		while (true) {
			int size = actList.size();
			if (size <= i) {
				break;
			}
			YksActivityInterface actItem = actList.get(i);
			// Home pages are stepped over. If finish() did not shrink the list, the page is
			// removed here, and i stays on the slot the next page shifts into.
			if (actItem.getClass() == mainActivityClass) {
				i++;
				continue;
			}
			actItem.finish();
			int newSize = actList.size();
			if (size > 0 && newSize == size) {
				actList.remove(i);
			}
		}
		// The callback runs only when nothing is left, so a kept home page means it does not run
		// here.
		if (actList.size() == 0) {
			runAfterGoHome.run();
		}
	}

	/**
	 * @param mainActivityClass the mainActivityClass to set
	 */
	public void setMainActivityClass(Class<? extends Activity> mainActivityClass) {
		this.mainActivityClass = mainActivityClass;
	}
}
