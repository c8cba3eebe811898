/*
 * Keeps recent search words as one semicolon-separated string stored through SysParamsUtils under
 * KEY, with the newest word first. saveSearchWord rejects blank words, words containing a
 * semicolon, and case-insensitive duplicates, then prepends the word and trims the list.
 * getHistoryList splits the stored string back into tag items.
 */
package com.torvara.yjm.utils;

import android.content.Context;

import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.widget.layout.TagFlexboxData;

import java.util.ArrayList;
import java.util.List;

public class SearchWordUtils {

    private static final String KEY = "app_search_history";

    public static List<TagFlexboxData> getHistoryList() {
        String content = SysParamsUtils.getShare(AppUtils.getContext(), KEY);
        // Returns null, not an empty list, when nothing is stored.
        if (content == null || content.length() == 0) {
            return null;
        }
        String[] arr = content.split(";");
        List<TagFlexboxData> list = new ArrayList<TagFlexboxData>();
        for (String title : arr) {
            TagFlexboxData data = new TagFlexboxData();
            data.setTitle(title);
            list.add(data);
        }
        return list;
    }

    public static void saveSearchWord(String word) {
        if (word == null) {
            return;
        }
        word = word.trim();
        if (word.length() == 0) {
            return;
        }
        // Words containing ";" are dropped because it is the separator.
        if (word.indexOf(";") != -1) {
            return;
        }
        Context ctx = AppUtils.getContext();
        String content = SysParamsUtils.getShare(ctx, KEY);
        if (content != null && content.length() > 0) {
            String[] arr = content.split(";");
            for (String temp : arr) {
                // A duplicate leaves the history unchanged and is not moved to the front.
                if (temp.equalsIgnoreCase(word)) {
                    return;
                }
            }
            // With 11 or more stored entries, only the first 9 are kept, giving 10 once the new
            // word is added. With exactly 10 stored, nothing is dropped and the list grows to 11.
            if (arr.length > 10) {
                content = arr[0];
                for (int i = 1; i < 9; i++) {
                    content = content + ";" + arr[i];
                }
            }
            content = word + ";" + content;
        } else {
            content = word;
        }
        SysParamsUtils.putShare(ctx, KEY, content);
    }

}
