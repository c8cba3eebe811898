/*
 * Keeps one process-wide record of pages flagged for reload, so one page can mark another and the
 * marked page checks the flag later. Flags without an argument go in a class list that holds each
 * class once. Flags with a non-empty string go in a list of PageCacheDataInfo entries, which may
 * repeat. Each query method removes what it reports, so a flag is seen only once, and
 * cleanReloadPage drops flags without reading them. Both lists are created on first add and nulled
 * by destory.
 */
package com.torvara.yjmbaselibrary;

import com.torvara.yjmbaselibrary.model.PageCacheDataInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 页面刷新事件
 *
 */
public class PageRefreshEvent {

	/**
	 * 实例
	 */
	private static PageRefreshEvent instance = null;

	/**
	 * 锁对象
	 */
	private static final Object LOCK = new Object();

	/**
	 * 重新加载页面
	 */
	private List<Class<?>> reloadPageList;

	/**
	 * 需要重新加载一个参数的页面
	 */
	private List<PageCacheDataInfo> reloadArgsPageList;

	/**
	 * 获取实例
	 * 
	 * @return 实例
	 */
	public static PageRefreshEvent getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new PageRefreshEvent();
				}
			}
		}
		return instance;
	}
	
	public static void destory() {
		if(instance == null) {
			return;
		}
		// The instance itself stays in place; the nulled lists are rebuilt by the next add.
		if(instance.reloadPageList != null) {
			instance.reloadPageList.clear();
			instance.reloadPageList = null;
		}
		if(instance.reloadArgsPageList != null) {
			instance.reloadArgsPageList.clear();
			instance.reloadArgsPageList = null;
		}
		
	}

	/**
	 * 添加重新加载的页面
	 * 
	 * @param clas 页面
	 */
	public void addReloadPage(Class<?> clas){
		if (reloadPageList == null) {
			reloadPageList = new ArrayList<Class<?>>();
		} else {
			if (reloadPageList.contains(clas)) {
				return;
			}
		}
		reloadPageList.add(clas);
	}
	
	/**
	 * 添加重新加载的页面
	 * 
	 * @param clas 页面
	 */
	public void addReloadPage(Class<?> clas, String obj){
		if(clas == null){
			return;
		}
		// A null or empty argument falls back to the plain class flag, so addReloadPage(A, "") is
		// the same as addReloadPage(A).
		if(obj == null || obj.length() == 0){
			addReloadPage(clas);
			return;
		}
		if(reloadArgsPageList == null){
			reloadArgsPageList = new ArrayList<PageCacheDataInfo>();
		}
		PageCacheDataInfo info = new PageCacheDataInfo();
		info.setClassz(clas);
		info.setObj(obj);
		reloadArgsPageList.add(info);
		
	}
	/**
	 * @Desc 重置，不让某个页面需要重新刷新
	 *
	 * @param clas
	 */
	public synchronized void cleanReloadPage(Class<?> clas) {
		if (reloadPageList != null && reloadPageList.size() > 0) {
			try {
				reloadPageList.remove(clas);
			} catch (Exception e) {
			}
		}
		if (reloadArgsPageList != null && reloadArgsPageList.size() > 0) {
			try {
				int i = 0;
				while (i < reloadArgsPageList.size()) {
					PageCacheDataInfo info = reloadArgsPageList.get(i);
					// Matches by class identity alone, so entries for every argument of that class
					// are removed.
					if (info.getClassz() == clas) {
						// 移除后下标不变，继续检查同一位置
						reloadArgsPageList.remove(info);
						continue;
					}
					i++;
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * @Desc 加载带参重新刷新页面
	 *
	 * @param clas
	 */
	public synchronized String reloadReloadArgsPage(Class<?> clas) {
		if (reloadArgsPageList == null) {
			return null;
		}
		//从后往前取最近加入的参数
		String obj = null;
		// Example: entries (A,"1"), (B,"x"), (A,"2") give "2", then the iterator below removes
		// both A entries and leaves (B,"x").
		for (int i = reloadArgsPageList.size() - 1; i >= 0; i--) {
			PageCacheDataInfo info = reloadArgsPageList.get(i);
			if (info.exist(clas)) {
				obj = info.getObj();
				break;
			}
		}
		if(obj== null) {
			return null;
		}
		Iterator<PageCacheDataInfo> it = reloadArgsPageList.iterator();
	   while(it.hasNext()){
	        PageCacheDataInfo info = it.next();
	        if (info.exist(clas)) {
	        	it.remove();
			}
	   }
	   return obj;
		
	}
	
	/**
	 * 判断某个页面是否需要重新加载
	 * 
	 * @param clas 页面
	 */
	public boolean reloadReloadPage(Class<?> clas) {
		if (reloadPageList == null) {
			return false;
		} else {
			try {
				// Reading the flag consumes it, so a second call for the same class returns false
				// until the class is added again.
				boolean contains = reloadPageList.contains(clas);
				if (contains) {
					reloadPageList.remove(clas);
				}
				return contains;
			} catch (Exception e) {
				
			}
			return false;
		}
	}
	
	/**
	 * @Desc 加载带参重新刷新页面
	 *
	 * @param clas
	 * @param obj
	 */
	public synchronized boolean reloadReloadPage(Class<?> clas, String obj) {
		if (reloadArgsPageList == null) {
			return false;
		}
		Iterator<PageCacheDataInfo> it = reloadArgsPageList.iterator();
	   while(it.hasNext()){
	        PageCacheDataInfo info = it.next();
	        // Only the first entry for which exist(clas, obj) holds is removed, and returning at
	        // once means the iterator is never advanced after the list changes.
	        if (info.exist(clas, obj)) {
				reloadArgsPageList.remove(info);
				return true;
			}
	   }
	   return false;
	}

	
}
