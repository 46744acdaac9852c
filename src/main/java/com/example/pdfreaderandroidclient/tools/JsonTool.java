/*
 * Serialises an object with Gson and rewrites the result so every object's keys are in ascending
 * string order at every depth, giving the same text for equal data regardless of field order.
 * toJson serialises, sortJson reparses the text and calls sort, which walks the tree, and the tree
 * is then serialised again. Array element order is kept.
 */
package com.example.pdfreaderandroidclient.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class JsonTool {

    /**
     * getComparator    获取比较器
     * @return 比较器    比较器
     **/
    private static Comparator<String> getComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Plain String.compareTo, so keys sort by UTF-16 code units, and uppercase letters
                // come before lowercase ones.
                return o1.compareTo(o2);
            }
        };
    }

    /**
     * sort    排序Json数据
     **/
    private static void sort(JsonElement json) {
        // Nulls and primitives have no keys, so recursion stops here.
        if (json.isJsonNull() || json.isJsonPrimitive())
            return;
        if (json.isJsonArray()) {
            // Arrays keep their element order; only objects nested inside them get sorted.
            for (JsonElement subJson : json.getAsJsonArray())
                sort(subJson);
            return;
        }
        if (json.isJsonObject()) {
            // Keys are copied into a TreeMap first, so the loop below does not iterate the object
            // it is changing.
            Map<String, JsonElement> jsonTreeMap = new TreeMap<String, JsonElement>(getComparator());
            for (Map.Entry<String, JsonElement> element : json.getAsJsonObject().entrySet())
                jsonTreeMap.put(element.getKey(), element.getValue());
            for (Map.Entry<String, JsonElement> entry : jsonTreeMap.entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                // Removing each key and adding it back in TreeMap order moves it to the end of
                // Gson's insertion-ordered map; after the loop, {"b":1,"a":{"d":2,"c":3}} reads
                // {"a":{"c":3,"d":2},"b":1}.
                json.getAsJsonObject().remove(key);
                json.getAsJsonObject().add(key, value);
                // Each value is sorted after it is re-added; it is the same element instance, so
                // the change shows in the parent.
                sort(value);
            }
            return;
        }
    }

    /**
     * sortJson    排序Json数据
     * @param jsonString 要排序的json字符串
     * @return 排序后的字符串
     **/
    private static String sortJson(String jsonString) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonString);
        sort(jsonElement);
        return gson.toJson(jsonElement);
    }

    /**
     * toJson           将对象转成json字符串
     *
     * @return 字符串    json字符串
     **/
    public static String toJson(Object obj) {
        Gson gson = new Gson();
        // With Gson's default settings, null fields are left out of the first pass, so they are
        // absent from the sorted result.
        return sortJson(gson.toJson(obj));    // 按照字符排序
    }

}

// ****************************************************************** the end ******************************************************************
