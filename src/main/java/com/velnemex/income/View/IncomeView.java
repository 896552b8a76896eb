/*
 * Contract the income presenter uses to show results and to read the request parameters; the basic
 * loading and error methods come from the inherited base view.
 */
package com.velnemex.income.View;

import com.velnemex.BaseOkHttpView;

import java.util.ArrayList;
import java.util.Map;

public interface IncomeView extends BaseOkHttpView {
    //设置显示数据
    void setCallData(String tip,ArrayList<String> nameList, ArrayList<String> totalList);
    //表头显示数据
    void setCalldataList(ArrayList<String> dataNameList, ArrayList<Float> dataIncomeList, ArrayList<Integer> id, ArrayList<String> withdrawList, ArrayList<Integer> flag);
    //网络请求参数
    Map<String,String> getIncomeParams();
}
