/*
 * Request contracts for the income screens, each a single method taking the form parameters and
 * the callback that receives the outcome; IncomePostModel supplies the implementations.
 */
package com.example.kotilnbase.HomePager.InCome.Model

interface IncomeModel{
    interface IncomeIndex1Model{
        open  fun PostIncomeIndex1(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeIndex1CallBack): Unit
    }
    interface IncomeDetail1Model{
        open  fun PostIncomeDetail1(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeDetail1CallBack): Unit
    }
    interface IncomeTakeMoneyModel{
        open  fun PostIncomeTakeMoney(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeTakeMoneyCallBack): Unit
    }
}
