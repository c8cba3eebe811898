/*
 * Builds five sample search tags titled "测试1" to "测试5"; only the title of each TagFlexboxData is
 * set.
 */
package com.torvara.yjm.utils;

import com.torvara.yjmbaselibrary.widget.layout.TagFlexboxData;

import java.util.ArrayList;
import java.util.List;

public class TestData {

    public static List<TagFlexboxData> getSearchTagList() {
        List<TagFlexboxData> tagList = new ArrayList<>();
        for(int i = 1; i < 6; ++i) {
            TagFlexboxData tagFlexboxData = new TagFlexboxData();
            tagFlexboxData.setTitle("测试" + i);
            tagList.add(tagFlexboxData);
        }
        return tagList;
    }

}
