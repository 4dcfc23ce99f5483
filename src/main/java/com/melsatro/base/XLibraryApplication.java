/*
 * Initializes the xUtils library when the app starts and offers static helpers that read and write
 * string, int and boolean values in one SharedPreferences file named by FileName, plus a long
 * toast. Every helper reaches its Context through x.app(), so the helpers work only after onCreate
 * has run x.Ext.init. Each save opens an editor and commits at once, and each read supplies a
 * fixed default for missing keys.
 */
package com.melsatro.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import org.xutils.x;

/**
 * 类描述：应用程序子类
 */
public class XLibraryApplication extends MultiDexApplication {

    /**
     * Every helper below opens the preferences file under this name. It is protected and static,
     * so a subclass or same-package class that reassigns it moves all later reads and writes to a
     * different file.
     */
    protected static String FileName = "app";//所有SharedPreference配置文件的名称


    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before any helper is used, because the helpers get their Context from
        // x.app(), which returns the application registered here.
        x.Ext.init(this);
        x.Ext.setDebug(false); //设置是否有调试日志
    }


    //////共用方法/////////////

    //保存一个字符串类型值
    public static void saveKeyString(String key, String value) {
        Context mContext=x.app().getApplicationContext();
        SharedPreferences sp = mContext.getSharedPreferences(FileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes before returning, so a getKey call made right after this one sees the new
        // value.
        edit.commit();
    }

    //获取一个字符串类型值
    public static String getKeyString(String key) {
        Context mContext=x.app().getApplicationContext();

        SharedPreferences sp = mContext.getSharedPreferences(FileName, Context.MODE_MULTI_PROCESS);
        // A missing key yields the default "", so callers get an empty string rather than null.
        String result = sp.getString(key, "");
        // A stored literal "null" is also turned into "", so saveKeyString("k", "null") followed
        // by getKeyString("k") returns "" and cannot be told apart from an absent key.
        if (result.equals("null")) {
            result = "";
        }
        return result;
    }

    //保存一个整形类型值
    public static void saveKeyint(String key, int value) {
        Context mContext=x.app().getApplicationContext();
        SharedPreferences sp = mContext.getSharedPreferences(FileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    //获取一个整形类型值
    public static int getKeyint(String key) {
        Context mContext=x.app().getApplicationContext();
        SharedPreferences sp = mContext.getSharedPreferences(FileName, Context.MODE_MULTI_PROCESS);
        // A missing key returns 0, which is the same result as a stored 0.
        return sp.getInt(key, 0);
    }

    //保存一个boolean值
    public static void saveKeyBoolean(String key, boolean value) {
        Context mContext=x.app().getApplicationContext();
        SharedPreferences sp = mContext.getSharedPreferences(FileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    //获取一个boolean值
    public static boolean getKeyBoolean(String key) {
        Context mContext=x.app().getApplicationContext();
        SharedPreferences sp = mContext.getSharedPreferences(FileName, Context.MODE_MULTI_PROCESS);
        // A missing key returns false, which is the same result as a stored false.
        return sp.getBoolean(key, false);
    }

    /**
     * 用application context显示一个长时间的Toast
     */
    public static void tShow(String result) {
        // The toast uses the application context, so callers need no Activity reference.
        Toast.makeText(x.app().getApplicationContext(), result, Toast.LENGTH_LONG).show();
    }


}
