package com.ralsatix.jiuyuan.ui.pay;

import android.text.TextUtils;

/**
 * Alipay's answer to PayTask.pay, a string of the form
 * "resultStatus={9000};memo={...};result={...}". Only the status is read: 9000 paid, 8000 still
 * being confirmed, anything else not paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}" of the part, e.g. "9000" from
     * "resultStatus={9000}".
     */
    private String getValue(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix) + prefix.length();
        int end = part.lastIndexOf("}");
        if (end < start) {
            return null;
        }
        return part.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
