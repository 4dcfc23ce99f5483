/*
 * Uploads local files to an Alibaba Cloud OSS bucket using temporary STS credentials. The
 * constructor runs init, which builds the client and stores the bucket. setCallbackAddress must be
 * called before asyncPutImage if the server callback is wanted, since asyncPutImage only attaches
 * callback parameters when an address is set. Calling init again replaces the client and bucket.
 */
package com.melsatro.insurance.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.HashMap;

/**
 * OSS阿里云上传文件
 */
public class OssService {
    public OSS mOss;
    private String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    private String mBucket;//存储空间
    private String mCallbackAddress;//上传回调地址

    public OssService(Context context, String accessKeyId, String secretKeyId, String securityToken,  String bucket) {
        init(context, accessKeyId, secretKeyId, securityToken, bucket);
    }

    /**
     * 获取这三个参数 access_key_id、access_key_secret、sts_token 才能用OSS服务
     */
    public void init(Context context, String accessKeyId, String secretKeyId, String securityToken, String bucket) {
        // STS 方式初始化
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 = 15000 ms, so the connection and socket timeouts are each 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大允许建立连接数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        mBucket = bucket;
        OSSLog.enableLog();
        // Public, so callers can also reach the client directly.
        mOss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * 设置上传回调的服务器地址
     */
    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    /**
     * 异步上传
     */
    public void asyncPutImage(String objectKey,String localFile,OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // An empty key, or a missing file below, only logs a warning and returns, so the callback
        // is never invoked in those cases.
        if (objectKey.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return;
        }
        File file = new File(localFile);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", localFile);
            return;
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, localFile);
        // Asks the SDK to verify the upload with a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // OSS posts callbackBody to callbackUrl after the upload, substituting the uploaded
        // object's key for ${object}.
        if (mCallbackAddress != null) {
            // 传入对应的上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        // Returns at once, and the result or the error arrives through callback.
        mOss.asyncPutObject(put, callback);
    }

}
