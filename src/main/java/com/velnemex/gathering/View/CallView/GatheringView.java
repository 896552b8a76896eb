/*
 * Callback contracts between gathering screens and their request logic: one view receives business
 * lists, image maps and dialog messages and supplies request parameters; the other shows a
 * snackbar and supplies pay-setting parameters.
 */
package com.velnemex.gathering.View.CallView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.InfoGatheringBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface GatheringView {
    interface SkbIndexView extends BaseOkHttpView {

        void showDialog(String msg);

        void setCallData(ArrayList<InfoGatheringBusiness> data);

        void setCallImage(HashMap<Integer, String> img);

        Map<String, String> getParams_2();

    }

    interface ChJfPaySet_ltView extends BaseOkHttpView{

        void ShowSnackbar();

        Map<String,String> getChJfPaySetParams();

    }
}
