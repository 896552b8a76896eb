/*
 * Fetches income data through the model and turns it into parallel lists for the view. PostIncome
 * shows a loading message, resets the lists, then passes the view's request parameters to the
 * model with a callback. On success, that callback flattens the entries and their type records
 * into the lists and gives them to the view in two calls. Each failure callback forwards its
 * message straight to the matching view method.
 */
package com.velnemex.income.Presenter;

import com.velnemex.income.Model.IncomeCallBack;
import com.velnemex.income.Model.IncomePostModel;
import com.velnemex.income.View.IncomeView;
import com.velnemex.info.InfoIncome;
import com.velnemex.info.InfoIncomeType;

import java.util.ArrayList;

public class IncomePresenter {
    private IncomeView view;
    private final IncomePostModel model;
    /**
     * nameList, totalList, idList and withdrawList get one element per income entry, in response
     * order, so index i in each of them describes the same entry.
     */
    private ArrayList<String> nameList;
    private ArrayList<String> totalList;
    /**
     * dataNameList, dataIncomeList and flagList get one element per type record across all
     * entries, so their length is the total count of type records, not the entry count.
     */
    private ArrayList<String> dataNameList;
    private ArrayList<Float> dataIncomeList;
    private ArrayList<String> withdrawList;
    private ArrayList<Integer> idList;
    private ArrayList<Integer> flagList;

    public IncomePresenter(IncomeView view) {
        this.view = view;
        model = new IncomePostModel();
    }

    //开始请求
    public void PostIncome() {
        view.showLoading("收入数据加载中...");
        // New lists on each call keep results of an earlier request from being appended to the
        // next one.
        nameList = new ArrayList<String>();
        totalList = new ArrayList<String>();
        dataNameList = new ArrayList<String>();
        dataIncomeList = new ArrayList<Float>();
        withdrawList = new ArrayList<String>();
        idList = new ArrayList<Integer>();
        flagList = new ArrayList<Integer>();
        model.PostIncomeModel(view.getIncomeParams(), new IncomeCallBack() {
            @Override
            public void CallData(String tip, ArrayList<InfoIncome> infoIncomeList) {
                for (InfoIncome datum : infoIncomeList) {
                    nameList.add(datum.getName());
                    totalList.add(datum.getTotal());
                    idList.add(Integer.valueOf(datum.getId()));
                    withdrawList.add(datum.getWithdraw());
                }
                for (InfoIncome incomeList : infoIncomeList) {
                    // The type lists are concatenated entry by entry: two entries with three and
                    // two types give five elements, the first three from the first entry.
                    for (InfoIncomeType data : incomeList.getType_list()) {
                        dataNameList.add(data.getName());
                        dataIncomeList.add(Float.valueOf(data.getIncome()));
                        flagList.add(Integer.valueOf(data.getFlag()));
                    }
                }
                view.setCallData(tip,nameList, totalList);
                view.setCalldataList(dataNameList, dataIncomeList,idList,withdrawList,flagList);
            }

            @Override
            public void OnNetError() {
                view.showNetError("网络错误...");
            }

            @Override
            public void DisMiss() {
                view.DisMiss();
            }

            @Override
            public void CodeError(String errorMsg,int code) {
                view.showCordError(errorMsg,code);
            }

            @Override
            public void CatchError(String erroMsg) {
                view.showCatchError(erroMsg);
            }

            @Override
            public void LoseError(String erroMsg) {
                view.showLoseDialog(erroMsg);
            }
        });
    }
}
