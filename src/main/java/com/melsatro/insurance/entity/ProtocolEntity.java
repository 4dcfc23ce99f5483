/*
 * Response holding an agreement text: data carries a single string, textDesc, holding the whole
 * text.
 */
package com.melsatro.insurance.entity;

/**
 * 协议文本
 */
public class ProtocolEntity extends DataEntity<ProtocolEntity.DataBean> {
    public static class DataBean {
        private String textDesc;

        public String getTextDesc() {
            return textDesc;
        }

        public void setTextDesc(String textDesc) {
            this.textDesc = textDesc;
        }
    }
}
