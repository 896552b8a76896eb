/*
 * Parses the list field of a VIP terminal query response, a JSON array of objects, into
 * ViPTerminal beans in array order. startDate, status, terminalNo, activateDate, endDate and
 * buyVipFlag are read with getString, so each must be present on every element. vipAmt is copied
 * only when present, and a JSONException anywhere yields null.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.bean.ViPTerminal;
import com.galsara.sdk.excute.ApiRespose;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class KeyTerminalVipQuery extends Key {


    /**
     * VIP终端集合 (JSON数组)
     */
    private String list;

    public KeyTerminalVipQuery(ApiRespose respose) {
        super(respose);
    }


    public ArrayList<ViPTerminal> GetTermialList() {
        try {
            // On a JSONException from any element, the method returns null and discards the
            // elements already parsed.
            ArrayList<ViPTerminal> arrayList = new ArrayList<>();
            JSONArray jsonArry = new JSONArray(respose.getParam("list"));

            for (int i = 0; i < jsonArry.length(); i++) {
                ViPTerminal viPTerminal = new ViPTerminal();

                // getString throws JSONException for a missing key, so a single incomplete element
                // fails the whole call.
                viPTerminal.setStartDate(jsonArry.getJSONObject(i).getString("startDate"));
                viPTerminal.setStatus(jsonArry.getJSONObject(i).getString("status"));

                // When vipAmt is absent, the bean's vipAmt keeps the value that ViPTerminal starts
                // with.
                if (jsonArry.getJSONObject(i).has("vipAmt"))
                    viPTerminal.setVipAmt(jsonArry.getJSONObject(i).getString("vipAmt"));

                viPTerminal.setTerminalNo(jsonArry.getJSONObject(i).getString("terminalNo"));
                viPTerminal.setActivateDate(jsonArry.getJSONObject(i).getString("activateDate"));

                viPTerminal.setEndDate(jsonArry.getJSONObject(i).getString("endDate"));
                viPTerminal.setBuyVipFlag(jsonArry.getJSONObject(i).getString("buyVipFlag"));

                arrayList.add(viPTerminal);
            }

            return arrayList;

        } catch (JSONException e) {
            return null;
        }
    }


}
