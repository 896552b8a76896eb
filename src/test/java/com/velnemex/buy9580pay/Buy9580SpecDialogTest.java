/*
 * Checks the spec dialog. The goods is built from nested maps, turned into a GoodsBean through a
 * Gson round trip and passed as goodsBeen. It has a colour group with ids 1 and 12, a size group
 * with id 5, and two skus. Picking 蓝 (id 12) and L (id 5) must show sku 902's price, and the buy
 * button must pass sku_id 902 to the next screen.
 */
package com.velnemex.buy9580pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.goods.info.InfoGoodsDetail;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The spec dialog of a goods (立即购买 on its page, goodsBeen as the goods page hands it): the values
 * picked in each group name the sku whose key_val holds them, which the order confirm page gets.
 */
@RunWith(RobolectricTestRunner.class)
public class Buy9580SpecDialogTest {

    /**
     * Sku 901's key ";1:1;2:5;" differs from 902's ";1:12;2:5;" only in the colour id, and "1:1"
     * is a prefix of "1:12". This test only passes if the ids are matched whole.
     */
    @Test
    public void buyingSendsTheSkuOfThePickedValues() throws Exception {
        // two colours whose value ids differ in length, one size, and no points price
        String goods = new Gson().toJson(Exchange.map("dbgd_id", "9301", "dbgd_name", "Shirt", "price", "20", "dbgd_credit", "",
                "dbgd_num", "9", "dbgd_tbimage", "", "spec_text", List.of(
                        Exchange.map("spec_id", "1", "spec_name", "颜色", "values", List.of(Exchange.map("spec_val_id", "1", "spec_val_text", "红"),
                                Exchange.map("spec_val_id", "12", "spec_val_text", "蓝"))),
                        Exchange.map("spec_id", "2", "spec_name", "尺码", "values", List.of(Exchange.map("spec_val_id", "5", "spec_val_text", "L")))),
                "sku", List.of(Exchange.map("sku_id", "901", "price", "20", "key_val", ";1:1;2:5;"),
                        Exchange.map("sku_id", "902", "price", "30", "key_val", ";1:12;2:5;"))));
        // Serialising to JSON and back builds the bean with the same field names the server data
        // uses, including the nested spec_text and sku lists.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.velnemex.buy9580pay.Buy9580SpecDialog")
                .putExtra("goodsBeen", new Gson().fromJson(goods, InfoGoodsDetail.GoodsBean.class));
        Buy9580SpecDialog specs = Robolectric.buildActivity(Buy9580SpecDialog.class, intent).setup().get();
        ViewGroup groups = specs.findViewById(R.id.buy9580_spec_list);
        // The groups and their value views are added after setup, so the test waits until both
        // picked views exist.
        Wait.until(() -> groups.getChildCount() == 2 && value(groups, 0, 1) != null && value(groups, 1, 0) != null);

        // Index 1 of group 0 is 蓝 (id 12) and index 0 of group 1 is L (id 5), which gives the
        // pairs 1:12 and 2:5 found in sku 902's key_val.
        Finger.tap(value(groups, 0, 1));
        Finger.tap(value(groups, 1, 0));
        // Sku 902's price "30" is shown as 30.0, in floating-point form, after the currency sign.
        assertEquals("¥30.0", ((TextView) specs.findViewById(R.id.price)).getText().toString());
        Finger.tap(specs.findViewById(R.id.buy9580_buy));
        assertEquals("902", Wait.nextActivity(specs).getStringExtra("sku_id"));
    }

    /**
     * Returns the value view at the given index inside that group's buy9580_spec_context
     * container, or null while it has not been added, since getChildAt returns null out of range.
     */
    private static View value(ViewGroup groups, int group, int index) {
        return ((ViewGroup) groups.getChildAt(group).findViewById(R.id.buy9580_spec_context)).getChildAt(index);
    }
}
