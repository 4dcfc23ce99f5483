/*
 * Models a paged list of code entries, used for both interest tags and insurance companies, each
 * holding a value and a display name.
 */
package com.melsatro.insurance.entity;

/**
 * 兴趣标签 / 保险公司列表
 */
public class InterestEntity extends DataEntity<InterestEntity.DataBean> {
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private String codeValue;
            private String codeName;

            /**
             * codeValue and codeName are separate strings, so storing one does not give you the
             * other.
             */
            public String getCodeValue() {
                return codeValue;
            }

            public void setCodeValue(String codeValue) {
                this.codeValue = codeValue;
            }

            public String getCodeName() {
                return codeName;
            }

            public void setCodeName(String codeName) {
                this.codeName = codeName;
            }
        }
    }
}
