/*
 * Abstract Service base whose onBind returns null, so clients that bind receive no IBinder.
 */
package com.melsatro.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.xutils.DbManager;

/**
 * 类描述：Service基类
 */
public abstract class XLibraryBaseService extends Service {

    protected DbManager db = null;//数据库操作对象

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means this service cannot be bound.
        return null;
    }

}
