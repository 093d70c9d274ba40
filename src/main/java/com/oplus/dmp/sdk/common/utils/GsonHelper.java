package com.oplus.dmp.sdk.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.search.bean.SearchExpr;
import com.oplus.dmp.sdk.search.bean.jsonserializer.SearchExprJsonSerializer;

import java.lang.reflect.Type;

/**
 * gson助手类，提供默认配置的Gson的序列化/反序列化方法
 */
public class GsonHelper {
    private static final String TAG = GsonHelper.class.getSimpleName();
    private static final Gson GSON = new Gson();
    /**
     * Only this instance has the SearchExpr serializer. The plain GSON instance handles SearchExpr
     * by reflection.
     */
    private static final Gson GSON_OF_SEARCH_REQUEST =
        new GsonBuilder()
            .registerTypeAdapter(SearchExpr.class, new SearchExprJsonSerializer())
            .create();

    /**
     * 将序列化的字串反序列化为指定类的实例
     *
     * @param json json格式字串
     * @param type 指定反序列化为实例的类型
     * @return 返回反序列化实例，反序列化失败返回null
     */
    public static <T> T from(String json, Class<T> type) {
        try {
            // Only JsonSyntaxException becomes null. A JsonIOException still propagates. Gson also
            // returns null for null or empty input without throwing.
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException exception) {
            Logger.w(TAG, "from exception:" + exception.getMessage());
            return null;
        }
    }

    /**
     * 将序列化的字串反序列化为指定类的实例
     *
     * @param json json格式字串
     * @param type 指定反序列化为实例的类型
     * @return 返回反序列化实例，反序列化失败返回null
     */
    public static <T> T from(String json, Type type) {
        try {
            // Same handling as the Class overload. Use this one for generic types such as lists.
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException exception) {
            Logger.w(TAG, "from exception:" + exception.getMessage());
            return null;
        }
    }

    /**
     * 将序列化的字串反序列化为指定类的实例
     *
     * @param json json格式字串
     * @return 返回反序列化实例，反序列化失败返回null
     */
    @SuppressWarnings("MethodTypeParameterName")
    public static <T> T from(String json) {
        try {
            // T is erased, so the JSON is read as plain values: lists, LinkedTreeMap objects,
            // Double numbers, strings and booleans.
            return GSON.fromJson(json, (Type) Object.class);
        } catch (JsonSyntaxException exception) {
            Logger.w(TAG, "from exception:" + exception.getMessage());
            return null;
        }
    }

    /**
     * 获取搜索请求用的gson实例
     *
     * @return 返回搜索请求用的gson实例
     */
    public static Gson getGsonOfSearchRequest() {
        return GSON_OF_SEARCH_REQUEST;
    }

    /**
     * 将对象序列化为字串
     *
     * @param ins 需要序列化的对象
     * @return 返回对象的序列化字串，序列化失败返回空字串
     */
    public static String toJson(Object ins) {
        try {
            // Only JsonIOException becomes "". Gson writes a null argument as the text "null".
            return GSON.toJson(ins);
        } catch (JsonIOException exception) {
            Logger.w(TAG, "toJson exception:" + exception.getMessage());
            return "";
        }
    }
}
