/*
 * Base activity that registers each new instance with XActivityUtils and then runs xUtils view
 * injection. It gives subclasses a Handler, which is bound to the thread that constructs the
 * activity, and public slots for a DbManager and Cancelable handles.
 */
package com.melsatro.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.melsatro.util.XActivityUtils;

import org.xutils.DbManager;
import org.xutils.common.Callback.Cancelable;
import org.xutils.x;

/**
 * activity基类，提供常用对象
 */
public class XLibraryBaseActivity extends FragmentActivity {

    public Handler mHandler = new Handler();
    public DbManager db = null;//数据库操作对象
    public Cancelable callback = null;
    public Cancelable cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityUtils.getInstance().pushActivity(this);
        // Injection runs after super.onCreate and the push call, so the annotated views are bound
        // by the time subclass code that follows super.onCreate runs.
        x.view().inject(this);

    }

}
