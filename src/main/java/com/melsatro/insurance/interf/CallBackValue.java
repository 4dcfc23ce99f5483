/*
 * Callback that passes a string value, a work-time string and an int capture code to a listener.
 */
package com.melsatro.insurance.interf;

public interface CallBackValue {

 public void SendMessageValue(String strValue);

//通过callback传值,传递工时
 public void workTimeValue(String workTime);

 //直接点击录音拍照
 public void sendCapture(int val);
}
