package com.dorvovan.oaf.api.common;

/**
 * 功能模块的响应结果实体模型基类
 * 功能模块的响应数据格式一般是：
 * 		返回码+数据
 * */
public class ResultEntity {
    protected int resultCode = -1;

    /**
     * 构造函数.
     * @param rawData 底层返回的原始数据
     */
    public ResultEntity(byte[] rawData){
        // For null or empty input the code stays -1, which is distinct from any byte-derived
        // success code.
        if(rawData == null || rawData.length == 0)
            return;
        //直接取第一个字节的值作为返回码
        resultCode = rawData[0];
    }

    /**
     * 获得返回码
     * @return 底层返回的状态码
     */
    public int getResultCode(){
        return resultCode;
    }
}
