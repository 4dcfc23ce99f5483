package com.melsatro.insurance.base;

/**
 * The callback type that IOnCallBack hands on with the returned data.
 */
public class MyBaseProgressCallbackImpl<T> {
}
