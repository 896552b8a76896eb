/*
 * Callback that receives the income total as text and its parsed record list.
 */
package com.velnemex.income.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.InfoIncome;

import java.util.ArrayList;

public interface IncomeCallBack extends BaseCallBack {
    void CallData(String total,ArrayList<InfoIncome> list);
}
