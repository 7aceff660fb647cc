package com.rallavel.lib.asocial.constant.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus ("9000" paid, "8000" being confirmed, "6001"
 * cancelled, ...), result and memo, read from the map payV2 gives or from the string form
 * {@code resultStatus={..};result={..};memo={..}}.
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

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    // The value of key={value}: up to the "}" that ends the field (before ";" or the end).
    private static String valueOf(String raw, String key) {
        String start = key + "={";
        int from = raw.startsWith(start) ? 0 : raw.indexOf(";" + start);
        if (from < 0) {
            return null;
        }
        from = raw.indexOf(start, from) + start.length();
        int end = raw.indexOf("};", from);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < from ? null : raw.substring(from, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
