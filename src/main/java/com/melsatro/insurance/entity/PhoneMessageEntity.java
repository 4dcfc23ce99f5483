package com.melsatro.insurance.entity;

/**
 * app/sendCode 的返回
 */
public class PhoneMessageEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
