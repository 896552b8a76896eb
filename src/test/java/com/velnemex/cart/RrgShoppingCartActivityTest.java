/*
 * Checks the points-mall cart, started by the class name held in RrgActivityKey. It seeds a user
 * with acc_token jf9302 and one cart line, and saves that token under "jftoken" in SPUtil. It
 * waits for the list to fill, lays it out and reads the first row's name, combined price and
 * quantity.
 */
package com.velnemex.cart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Wait;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.goods.RrgActivityKey;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The points-mall cart, opened by class name from the goods screens: it lists the user's cart
 * lines from cart/index with name, price plus points, and quantity.
 */
@RunWith(RobolectricTestRunner.class)
public class RrgShoppingCartActivityTest {

    @Test
    public void cartListsTheUsersLines() throws Exception {
        Store store = StandInServer.start();
        // This user record carries acc_token rather than token, and the same value is saved as
        // jftoken below.
        store.add("users", Exchange.map("uid", "9302", "phone", "13800009302", "acc_token", "jf9302"));
        store.add("carts", Exchange.map("uid", "9302", "cart_id", "81", "good_id", "701", "good_name", "Green Tea",
                "price", "12.50", "credit", "30", "quantity", "2", "spec", "500g", "tbimage", ""));
        Context app = RuntimeEnvironment.getApplication();
        // SPUtil is given the application context before the put.
        SPUtil.initContext(app);
        SPUtil.put("jftoken", "jf9302");

        Intent intent = new Intent().setClassName(app, RrgActivityKey.ShoppingCart.ShoppingCartActivity);
        RrgShoppingCartActivity cart = Robolectric.buildActivity(RrgShoppingCartActivity.class, intent).setup().get();
        RecyclerView list = cart.findViewById(R.id.rrg_shopping_array);
        // The adapter may be set before the response arrives, so the test waits for a non-zero
        // item count.
        Wait.until(() -> !(list.getAdapter() == null || list.getAdapter().getItemCount() == 0));
        // Measuring and laying out makes the list create its rows, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertEquals("Green Tea", ((TextView) row.findViewById(R.id.rrg_good_name)).getText().toString());
        // Price and points are joined in one view: price 12.50 and credit 30 give "¥12.50+30积分".
        assertEquals("¥12.50+30积分", ((TextView) row.findViewById(R.id.rrg_price)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.rrg_quantity_num)).getText().toString());
    }
}
