package com.torvara.yjmbaselibrary;

/**
 * 页面通用的接口
 */
public interface YksPageInterface {
    
    /**
     * 获取页面名称
     * 
     * @return 页面名称
     */
    public String getPageName();

}
