package com.velnemex.goods;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.web.WebIdentifyName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The points-mall goods page, opened as ToolsSkip.toGoodsDetails opens it (the "goods" route and
 * the id under "wannooData"): it loads goods/detail and shows name, price and points.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Test
    public void pageShowsTheGoodsOfItsId() throws Exception {
        StandInServer.start().add("goods", Exchange.map("dbgd_id", "7701", "dbgd_name", "Oolong Tea",
                "dbgd_price", "12.50", "dbgd_credit", "30", "dbgd_tbimage", ""));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, WebIdentifyName.goods.getName()).putExtra("wannooData", "7701");

        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_dbgd_name_jfmall);
        Wait.until(() -> name.getText().length() != 0);
        assertEquals("Oolong Tea", name.getText().toString());
        assertEquals("¥12.50", ((TextView) page.findViewById(R.id.tv_price_jfmall)).getText().toString());
        assertEquals("+30积分", ((TextView) page.findViewById(R.id.tv_dbgd_jf_price_jfmall)).getText().toString());
    }
}
