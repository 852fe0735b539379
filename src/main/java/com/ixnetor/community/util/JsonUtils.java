/*
 * Converts between objects and JSON through one shared Gson instance that is created lazily. It
 * also strips quotes and backslashes from quoted JSON text, and Base64-decodes responses that are
 * not a bare JSON object. A small fluent builder wraps org.json's JSONObject.
 */
package com.ixnetor.community.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json辅助类
 */
public class JsonUtils {
    private static Gson gson;

    public static <T> T fromJson(Class<T> type, String json) {
        return getGson().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    /**
     * Gson is created on the first call and then reused by both fromJson and toJson.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 用于清理json字符串两端的引号和其中的转义符
     */
    public static String cleanJsonString(String response) {
        Logger.logInfo(response);
        // Backslashes are removed only when the text starts with a quote. For example, a quoted
        // {\"a\":1} loses its backslashes, then its leading quote, then its trailing quote, and
        // becomes {"a":1}.
        if (response.startsWith("\"")) {
            response = response.replaceAll("\\\\", "");
            response = response.substring(1, response.length());
        }
        if (response.endsWith("\"")) {
            response = response.substring(0, response.length() - 1);
        }
        return response;
    }

    /**
     * 该方法是用于解码base64编码的字符串
     */
    public static String decodeString(String response) {
        // Decoding runs only when the text neither starts with { nor ends with }. If Base64
        // decoding throws, the error is printed and the quote-trimmed text is returned undecoded.
        Logger.logInfo(response);
        // 用于解决base64编码数据的问题
        if ((!response.startsWith("{") && (!response.endsWith("}")))) {
            if (response.startsWith("\"") && response.endsWith("\"")) {
                response = response.substring(1, response.length() - 1);
            }
            try {
                response = Base64Codec.decodeString(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    public static class JsonBuilder {
        private JSONObject json = new JSONObject();

        /**
         * JSONException is caught and printed, so a failed put leaves the key unset and still
         * returns this for chaining.
         */
        public JsonBuilder put(String key, String value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public JsonBuilder put(String key, int value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Returns the builder's own JSONObject, so later puts on the builder still change it.
         */
        public JSONObject build() {
            return json;
        }
    }
}
