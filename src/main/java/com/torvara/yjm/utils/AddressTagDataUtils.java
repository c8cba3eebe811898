/*
 * Builds the fixed list of four address tags for a flexbox tag view. The tag whose title equals
 * the given string is marked as selected.
 */
package com.torvara.yjm.utils;

import com.torvara.yjmbaselibrary.widget.layout.TagFlexboxData;

import java.util.ArrayList;
import java.util.List;

public class AddressTagDataUtils {

    public static List<TagFlexboxData> getTagList() {
        return getTagList(null);
    }

    /**
     * 获取标签列表
     *
     * @param tags 选中的标签
     */
    public static List<TagFlexboxData> getTagList(String tags) {
        List<TagFlexboxData> list = new ArrayList<>();
        String[] tagsData = {"家", "公司", "学校", "其它"};
        for (String tag : tagsData) {
            TagFlexboxData data = new TagFlexboxData();
            // Matching is exact and case-sensitive. A null string, or any text that is not one of
            // the four tags, leaves every tag unselected.
            if (tags != null && tags.equals(tag)) {
                data.setSelected(true);
            }
            data.setTitle(tag);
            list.add(data);
        }
        return list;
    }
}
