/*
 * Response of the send-code request; its data carries only the phone number's registration status.
 */
package com.melsatro.insurance.entity;

/**
 * app/sendCode 的返回
 */
public class PhoneMessageEntity extends DataEntity<PhoneMessageEntity.DataBean> {
    public static class DataBean {
        /**
         * 1 = 未注册，2 = 已注册
         */
        private int registerStatus;

        public int getRegisterStatus() {
            return registerStatus;
        }

        public void setRegisterStatus(int registerStatus) {
            this.registerStatus = registerStatus;
        }
    }
}
