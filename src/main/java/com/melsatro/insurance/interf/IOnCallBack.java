/*
 * Generic callback that receives data of type T together with a MyBaseProgressCallbackImpl of the
 * same type.
 */
package com.melsatro.insurance.interf;

import com.melsatro.insurance.base.MyBaseProgressCallbackImpl;

public interface IOnCallBack<T> {
    void callBack(T dataJson, MyBaseProgressCallbackImpl<T> myBaseProgressCallback);
}
