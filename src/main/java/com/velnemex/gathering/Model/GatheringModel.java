/*
 * Request contracts for the two gathering calls: each takes form parameters and a matching
 * GatheringCallBack that receives the parsed outcome.
 */
package com.velnemex.gathering.Model;

import java.util.Map;

public interface GatheringModel {
    /**
     * 首页显示类型
     */
    interface SkbIndex {
        void PostSkbIndex(Map<String, String> paramsMap, GatheringCallBack.SkbIndexCallBack skb);
    }

    /**
     * 经纬度上传
     */
    interface ChJfPaySet_lt {
        void PostChJfPaySet_lt(Map<String, String> paramsMap, GatheringCallBack.ChJfPaySetltCallBack ChJfPaySetlt);
    }
}
