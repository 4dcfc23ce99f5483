/*
 * Response carrying temporary OSS credentials: an access key pair and a security token, plus the
 * bucket and host they apply to. Every value is a plain string filled in by the JSON parser.
 */
package com.melsatro.insurance.entity;

/**
 * file/oss/token 的返回：OSS 临时凭证
 */
public class PhotoEntity extends DataEntity<PhotoEntity.DataBean> {
    /**
     * Each field takes the JSON key of the same name; any key the server omits stays null.
     */
    public static class DataBean {
        /**
         * Key id, secret and security token form one temporary credential set and should be taken
         * together from the same response.
         */
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String bucket;
        private String host;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
