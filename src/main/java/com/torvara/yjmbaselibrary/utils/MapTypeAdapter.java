/*
 * Gson adapter that turns any JSON value into plain Java objects. It recurses on the next token:
 * arrays become ArrayList, objects become LinkedTreeMap, and strings, booleans and null map
 * directly. Numbers are decided by their spelling, so whole numbers stay Long. Writing hands each
 * value to a default Gson by its runtime class.
 */
package com.torvara.yjmbaselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map<String, Object>的解析：整数保持为Long(gson默认会变成Double)，小数为Double，
 * 对象为Map，数组为List。
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    /**
     * A plain Gson without this adapter registered, used only for writing.
     */
    private static final Gson gson = new Gson();

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in document order; for a repeated key, put makes the
                // later value win.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString returns the number's raw text. "12" becomes Long 12, while "12.0" and
                // "1e3" become Double. "92233720368547758070" overflows Long.parseLong and falls
                // back to Double.
                String num = in.nextString();
                if (num.contains(".") || num.contains("e") || num.contains("E")) {
                    return Double.parseDouble(num);
                }
                try {
                    return Long.parseLong(num);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(num);
                }
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Any other token, such as END_DOCUMENT, means the reader is not at the start of a
                // value.
                throw new IllegalStateException("unexpected json token: " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Serializes by the value's runtime class, so a map or list read by this adapter is
        // written back as ordinary JSON.
        gson.toJson(value, value.getClass(), out);
    }
}
