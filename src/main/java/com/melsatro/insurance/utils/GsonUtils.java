/*
 * Converts objects to and from JSON with one shared Gson instance, and reads JSON from asset
 * files. Both read methods log any failure and return null instead of throwing.
 */
package com.melsatro.insurance.utils;

import android.content.Context;

import com.melsatro.insurance.utils.bootpage.Logger;
import com.google.gson.Gson;

import java.io.InputStreamReader;

public final class GsonUtils {

    /**
     * A single Gson is shared by all calls.
     */
    private static Gson gson = new Gson();

    private GsonUtils(){}

    /**
     * 转成json
     */
    public static String toJson(Object object){
        return gson.toJson(object);
    }

    /**
     * 转成bean，失败时返回null
     */
    public static <T> T fromJson(String json, Class<T> cls){
        T t = null;
        try{
            // Any exception thrown while parsing is caught, so callers must check for null.
            t = gson.fromJson(json,cls);
        } catch (Exception e){
            Logger.e(GsonUtils.class,"Json格式转换错误");
            Logger.e(GsonUtils.class,e);
        }
        return t;
    }

    /**
     *  从assets文件中 读取json并转成bean，失败时返回null
     */
    public static <T> T fromJsonAssetFile(Context context, String fileName, Class<T> cls){
        try{
            T t;
            // A missing asset and bad JSON end up in the same catch, and both return null.
            InputStreamReader isr = new InputStreamReader(context.getAssets().open(fileName));
            t = gson.fromJson(isr,cls);
            isr.close();
            return t;
        } catch (Exception e){
            Logger.e(GsonUtils.class,"Json格式转换错误");
            Logger.e(GsonUtils.class,e);
        }
        return null;
    }

}
