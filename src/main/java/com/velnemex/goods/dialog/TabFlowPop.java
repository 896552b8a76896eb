/*
 * Builds the coupon TabFlowPop from the category titles. Order is kept, so selectPos indexes both
 * the category list and the titles.
 */
package com.velnemex.goods.dialog;

import android.content.Context;

import com.velnemex.info.indexjf.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类弹窗：以分类名称作标签
 */
public class TabFlowPop extends com.velnemex.coupon.dialog.TabFlowPop {

    public TabFlowPop(Context context, List<CategoryInfo> list, int selectPos) {
        super(context, names(list), selectPos);
    }

    private static List<String> names(List<CategoryInfo> list) {
        // The list must not be null; a null title is copied as null.
        List<String> names = new ArrayList<>();
        for (CategoryInfo info : list) {
            names.add(info.getTitle());
        }
        return names;
    }
}
