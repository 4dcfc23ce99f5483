package com.melsatro.insurance.base;

import com.melsatro.insurance.interf.IOnCallBack;

import org.xutils.common.Callback;

/**
 * xUtils progress callback that hands a successful result to an IOnCallBack, together with itself.
 */
public class MyBaseProgressCallbackImpl<T> implements Callback.ProgressCallback<T> {

    private IOnCallBack<T> mOnCallBack;

    public MyBaseProgressCallbackImpl(IOnCallBack<T> onCallBack) {
        mOnCallBack = onCallBack;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(T result) {
        if (mOnCallBack != null) {
            mOnCallBack.callBack(result, this);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
