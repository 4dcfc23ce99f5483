/*
 * Callback that receives an image path through add.
 */
package com.melsatro.insurance.interf;

public interface OnNewPicListener {
    //适配器判断加号图片是否被点击
    public void add(String imgPath);
}
