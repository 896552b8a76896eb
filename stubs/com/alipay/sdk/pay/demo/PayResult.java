package com.alipay.sdk.pay.demo;

/** Stand-in for the Alipay demo helper: reads the parts of a payment answer "key={value};...". */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * Unlike the demo helper, memo is skipped and has no getter.
     */
    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String value = part.substring(open + 2, part.length() - 1);
            switch (part.substring(0, open)) {
                case "resultStatus":
                    resultStatus = value;
                    break;
                case "result":
                    result = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
