/*
 * Asks for the branches of one bank in one province and city. The three builder methods fill the
 * request and return this, so they can be chained.
 */
package com.galsara.sdk.excute;

import com.galsara.sdk.excute.respose.KeyQueryBranch;
import com.galsara.sdk.utils.StringUtils;

/**
 * Lists the branches of a bank in a province and city.
 */
public class SdkQueryBranch extends Excute<KeyQueryBranch> {

    @Override
    public TAG getTag() {
        return TAG.QueryBranch;
    }

    public SdkQueryBranch province(String provinceId) {
        mRequest.putParam("bankProvinceId", provinceId);
        return this;
    }

    public SdkQueryBranch city(String cityId) {
        mRequest.putParam("bankCityId", cityId);
        return this;
    }

    public SdkQueryBranch bankId(String bankId) {
        mRequest.putParam("bankId", bankId);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        // All three ids are required. If any is missing, the listener gets the single message
        // given here.
        return StringUtils.checkNotEmpty(getTag(), listener, "ERROR:请选择银行省份、城市与开户银行!",
                mRequest.getParam("bankProvinceId"), mRequest.getParam("bankCityId"), mRequest.getParam("bankId"));
    }
}
