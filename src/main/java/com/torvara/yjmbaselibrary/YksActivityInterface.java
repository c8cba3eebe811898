package com.torvara.yjmbaselibrary;

/**
 * 页面/ 栈接口
 * 
 */
public interface YksActivityInterface extends YksPageInterface {
    
    /**
     * 获取本地名称
     * 
     * @return 本地名称
     */
    public String getLocalClassName();
    
    public void finish();
}
