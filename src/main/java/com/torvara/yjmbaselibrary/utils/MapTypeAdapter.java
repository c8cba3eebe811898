package com.torvara.yjmbaselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map&lt;String, Object&gt; 解析：整数保持为 Long，不转成 Double
 */
public class MapTypeAdapter extends TypeAdapter<Object> {
    private static final Gson GSON = new Gson();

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
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Whole numbers become Long, everything else Double.
                double dbNum = in.nextDouble();
                if (dbNum > Long.MAX_VALUE || dbNum < Long.MIN_VALUE) {
                    return dbNum;
                }
                long lngNum = (long) dbNum;
                if (dbNum == lngNum) {
                    return lngNum;
                }
                return dbNum;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        GSON.getAdapter(Object.class).write(out, value);
    }
}
