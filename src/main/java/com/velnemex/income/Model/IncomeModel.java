/*
 * Contract for posting income query parameters and reporting through IncomeCallBack.
 */
package com.velnemex.income.Model;

import java.util.Map;

public interface IncomeModel {

    void PostIncomeModel(Map<String, String> map,IncomeCallBack callBack);

}
