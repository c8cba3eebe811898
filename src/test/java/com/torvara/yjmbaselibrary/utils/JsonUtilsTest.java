/*
 * Checks JsonUtils in both directions. Parsing is tested on the response envelope with a typed
 * datas, on a datas of the wrong shape and on text that is not JSON. Untyped Map fields are
 * checked for how they read numbers, nulls and nesting. Serialising is checked for HTML characters
 * and for the choice between dropping and keeping nulls.
 */
package com.torvara.yjmbaselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.torvara.yjmbaselibrary.model.RespDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The response envelope {success, code, message, datas, ...} and the Map<String,Object> fields.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * Target for datas and for parseJson; extra is declared as Map<String, Object>, so the test
     * sees how untyped JSON values land in it.
     */
    static class Item {
        String name;
        int num;
        Map<String, Object> extra;
    }

    /**
     * Gson needs a TypeToken subclass to keep the Item argument, which erasure would drop from
     * RespDataBase<Item>.
     */
    private static final Type ITEM_RESP = new TypeToken<RespDataBase<Item>>() {
    }.getType();

    @Test
    public void parsesTypedEnvelope() {
        RespDataBase<Item> r = JsonUtils.parseRespJson(
                "{\"success\":true,\"code\":\"0\",\"message\":\"ok\",\"ticket\":\"t\",\"datas\":{\"name\":\"a<b>\",\"num\":3}}",
                ITEM_RESP);
        assertTrue(r.isSuccess());
        assertEquals("0", r.getCode());
        assertEquals("ok", r.getMessage());
        assertEquals("t", r.getTicket());
        assertEquals("a<b>", r.getDatas().name);
        assertEquals(3, r.getDatas().num);
        // The JSON has no cache key, yet isCache is true, so the envelope defaults it to true; an
        // explicit false is kept, as the next check shows.
        assertTrue(r.isCache());
        assertFalse(JsonUtils.parseRespJson("{\"cache\":false}", ITEM_RESP).isCache());
    }

    @Test
    public void badDatasFallsBackToEnvelopeWithoutData() {
        // datas is a string where an Item is expected; the test expects the envelope fields still
        // to be read and only datas left null.
        RespDataBase r = JsonUtils.parseRespJson(
                "{\"success\":false,\"code\":\"500\",\"message\":\"err\",\"datas\":\"oops\"}", ITEM_RESP);
        assertFalse(r.isSuccess());
        assertEquals("500", r.getCode());
        assertEquals("err", r.getMessage());
        assertNull(r.getDatas());

        // Text that is not JSON gives null whether or not a type is given.
        assertNull(JsonUtils.parseRespJson("not json", ITEM_RESP));
        assertNull(JsonUtils.parseRespJson("not json", null));
        // With a null type, the envelope fields are still read.
        assertEquals("1", JsonUtils.parseRespJson("{\"code\":\"1\"}", null).getCode());
    }

    @Test
    public void mapFieldsKeepIntegersAndNesting() {
        Item item = JsonUtils.parseJson(
                "{\"extra\":{\"i\":7,\"big\":12345678901234,\"d\":1.5,\"s\":\"x\",\"b\":true,\"n\":null,\"l\":[1,\"y\"],\"o\":{\"k\":2}}}",
                Item.class);
        Map<String, Object> m = item.extra;
        // Whole numbers come back as Long, not Gson's usual Double for Object: 7 gives 7L, and
        // 12345678901234, beyond int range, keeps every digit; 1.5 stays Double.
        assertEquals(7L, m.get("i"));
        assertEquals(12345678901234L, m.get("big"));
        assertEquals(1.5, m.get("d"));
        assertEquals("x", m.get("s"));
        assertEquals(true, m.get("b"));
        // A JSON null keeps its key in the map rather than being dropped.
        assertTrue(m.containsKey("n"));
        // Values inside nested lists and maps follow the same Long rule.
        assertEquals(1L, ((List<?>) m.get("l")).get(0));
        assertEquals(2L, ((Map<?, ?>) m.get("o")).get("k"));
        // The null name is dropped, while num is written as 0 because an int field can't be null.
        assertEquals("{\"num\":0,\"extra\":{\"k\":\"v\"}}",
                JsonUtils.toJson(JsonUtils.parseJson("{\"extra\":{\"k\":\"v\"}}", Item.class)));
    }

    @Test
    public void serialisesWithoutHtmlEscaping() {
        Map<String, Object> p = new HashMap<>();
        p.put("q", "<a>&");
        assertEquals("{\"q\":\"<a>&\"}", JsonUtils.toJson(p));
        assertNull(JsonUtils.toJson(null));
        // toJsonKeepNulls writes each null field explicitly.
        assertEquals("{\"name\":null,\"num\":0,\"extra\":null}", JsonUtils.toJsonKeepNulls(new Item()));
        // A JSON array is not an object, so toJsonObject gives null.
        assertNull(JsonUtils.toJsonObject("[1,2]"));
        assertEquals(1, JsonUtils.toJsonObject("{\"a\":1}").get("a").getAsInt());
        assertNull(JsonUtils.parseJson("{}", null));
    }
}
