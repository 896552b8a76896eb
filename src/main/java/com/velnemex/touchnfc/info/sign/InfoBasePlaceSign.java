/*
 * A plain name and code pair with getters and setters and no checks of its own; either value may
 * be null.
 */
package com.velnemex.touchnfc.info.sign;

/**
 * 地区、银行、支行列表的一项: 名称和编码
 */
public class InfoBasePlaceSign {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
