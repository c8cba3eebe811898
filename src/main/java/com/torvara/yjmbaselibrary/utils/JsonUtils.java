/*
 * Wraps Gson to parse JSON into a given type, a Map or a RespDataBase response, and to serialize
 * objects back to text. Parse and serialize failures come back as null rather than exceptions,
 * except in toJsonKeepNulls. Two shared Gson instances are used: one with HTML escaping off and a
 * MapTypeAdapter for Map<String, Object>, and one that writes null fields.
 */
package com.torvara.yjmbaselibrary.utils;

import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * json utils
 */
public class JsonUtils {

    /**
     * With HTML escaping off, characters such as < and = stay literal in output. Maps typed as
     * Map<String, Object> go through MapTypeAdapter, which parseMapJson relies on.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(
            new TypeToken<Map<String, Object>>() {
            }.getType(), new MapTypeAdapter()).create();

    /**
     * Used only by toJsonKeepNulls. It writes null fields but keeps Gson's default HTML escaping
     * and has no map adapter.
     */
    private static final Gson nullsgson = new GsonBuilder().serializeNulls().create();

    public static <T> T parseJson(String json, Type typeOfT) {
        // A null type and malformed JSON both give null, so callers cannot tell the two apart.
        if (typeOfT == null) {
            return null;
        }
        T result = null;
        try {
            result = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            System.out.println("error json:" + json);
            e.printStackTrace();
        }
        return result;
    }

    public static Map<String, Object> parseMapJson(String json) {
        Type typeOfT = new TypeToken<Map<String, Object>>() {
        }.getType();

        Map<String, Object> result = null;
        try {
            result = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            System.out.println("error json:" + json);
            e.printStackTrace();
        }
        return result;
    }

    public static RespDataBase parseRespJson(String json, Type typeOfT) {

        RespDataBase result = null;
        boolean autoMode = false;
        // A null type means plain RespDataBase parsing, and in that mode a failure returns null
        // with no fallback.
        if (typeOfT == null) {
            autoMode = true;
            typeOfT = new TypeToken<RespDataBase>() {
            }.getType();
        }
        try {
            result = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
        	System.out.println("error json:" + json);
        	if (autoMode) {
        		 return null;
        	}
            // 按指定类型解析失败时，退回为不带数据的 RespDataBase
            try {
            	typeOfT = new TypeToken<RespDataBase>() {
                }.getType();
            	result = gson.fromJson(json, typeOfT);
            	// datas is cleared so the caller gets only the envelope fields. If fromJson
            	// returns null, as for empty input, the NullPointerException is caught and null
            	// returned.
            	result.setDatas(null);
            	return result;
            }catch (Exception e1) {
            	System.out.println("error json2:" + json);
                e1.printStackTrace();
                return null;
            }
        }
        return result;
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        String result = null;
        try {
            // Serialization errors are swallowed and give null.
            result = gson.toJson(object);
        } catch (Exception e) {
        }
        return result;
    }

    public static String toJsonKeepNulls(Object object) {
        // There is no guard here: a null object becomes the text null and errors propagate to the
        // caller.
        String result = nullsgson.toJson(object);
        return result;
    }

    public static JsonObject toJsonObject(String json) {
        // Blank input returns null. Text that is not a JSON object, such as an array or malformed
        // input, also ends as null through the swallowed exception.
        if (json == null ||json.trim().length() == 0) {
            return null;
        }
        JsonObject result = null;
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            result = element.getAsJsonObject();
        } catch (Exception e) {
        }
        return result;
    }
}
