/*
 * Wraps the result map of an Alipay payV2 call, copying its two entries into fields once at
 * construction so callers read them through getters.
 */
package com.melsatro.insurance.entity;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果（键 resultStatus、result）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * The map must not be null; a key it lacks leaves that field null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 9000 成功，8000 处理中，4000 失败，5000 重复请求，6001 用户取消，6002 网络出错，6004 结果未知
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
