/*
 * Static helper that opens the spec screen for a goods item, naming its activity class by a string
 * and passing the bean as an extra.
 */
package com.velnemex.goods;

import android.content.Context;
import android.content.Intent;

import com.velnemex.goods.info.InfoGoodsDetail;

public class ToolsSkipHelper {
    public interface SkipKey {
        String GOODS_BEEN = "goodsBeen";
    }

    public static final String PROJECT_ID = "projectId";

    /**
     * Private constructor, since the class only holds static members.
     */
    private ToolsSkipHelper() {
    }

    public static void startSpec(Context context, InfoGoodsDetail.GoodsBean goodsBeen) {
        Intent intent = new Intent();
        intent.putExtra(SkipKey.GOODS_BEEN, goodsBeen);
        intent.setClassName(context, "com.velnemex.buy9580pay.Buy9580SpecDialog");
        context.startActivity(intent);
    }
}
