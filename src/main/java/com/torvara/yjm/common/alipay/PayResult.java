package com.torvara.yjm.common.alipay;

import java.util.Map;

/**
 * Reads the result map of the Alipay SDK's payV2: resultStatus ("9000" paid, "6001" cancelled),
 * result and memo. A null map leaves all three null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

}
