/*
 * Exercises the goods list and its upload screen, with one seeded merchant per test. The add test
 * taps the list's first item to start the upload screen for a result, creates a category in the
 * classify dialogs, and saves. It then hands the same intent back to the list with code 23 so the
 * list reloads. The off-sale test seeds one goods record and confirms the row's btn1. The counts
 * are 2 with one goods and 1 with none, so the list always keeps one row besides the goods.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The merchant's goods (商品管理, from the merchant home): adding one with a new category
 * (customer/goods_info, add_cate, goods_save, then glist lists it), and taking one off sale (goods_manage).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCommodityActivityTest {

    @Test
    public void addedGoodsWithNewCategoryIsListed() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> shop = merchant(store, "7102");
        BusinessCommodityActivity list = Robolectric.buildActivity(BusinessCommodityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessCommodityActivity.class)).setup().get();
        // item0 starts the upload screen for a result, and the intent is kept so the result can be
        // returned with it later.
        Finger.tap(list.findViewById(R.id.item0));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        BusinessCommodityUploadActivity upload = Robolectric.buildActivity(BusinessCommodityUploadActivity.class, add).setup().get();
        // The categories are only usable after the form data loads, so the test waits until the
        // goods_info request has been recorded.
        Wait.until(() -> store.find("requests", "path", "/index.php/rrg/customer/goods_info") != null);

        Finger.tap(upload.findViewById(R.id.classify));
        // The classify tap opens a dialog that holds the category list.
        RecyclerView cates = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        Wait.until(() -> cates.findViewHolderForAdapterPosition(0) != null);
        // The first row's btn opens a second dialog for naming a new category, and getLatestDialog
        // then returns that dialog.
        Finger.tap(cates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("Tea");
        // btn1 submits the name, and the classify text switches to it once the category exists.
        Finger.tap(edit.findViewById(R.id.btn1));
        TextView classify = upload.findViewById(R.id.classify);
        Wait.until(() -> "Tea".contentEquals(classify.getText()));
        ((EditText) upload.findViewById(R.id.name)).setText("Green tea");
        ((EditText) upload.findViewById(R.id.price)).setText("12.50");
        ((EditText) upload.findViewById(R.id.stock)).setText("30");
        Finger.tap(upload.findViewById(R.id.btn));
        // Saving finishes the upload screen, so the record checks run only after the save has
        // returned.
        Wait.until(upload::isFinishing);
        Map<String, Object> goods = store.find("customer_goods", "customer", shop.get("id"));
        // The goods must point at the new category through cate_id, which is matched against the
        // id of a customer_cates record.
        assertEquals("Tea", store.find("customer_cates", "id", goods.get("cate_id")).get("cname"));

        // Returning the original intent with code 23 makes the list reload.
        shadowOf(list).receiveResult(add, 23, null);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Two items: the new goods and the list's extra row.
        Wait.until(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("Green tea", row(recycler, R.id.name).getText().toString());
        // The stored stock of 30 is shown between the 剩余 prefix and the 件 suffix.
        assertEquals("剩余:30件", row(recycler, R.id.number).getText().toString());
    }

    @Test
    public void goodsTakenOffSaleLeavesTheList() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> shop = merchant(store, "7103");
        // The seed starts at status 1. Taking the goods off sale must change this same map to 2.
        Map<String, Object> goods = store.add("customer_goods", Exchange.map("customer", shop.get("id"), "gname", "Oolong",
                "price", "20", "stock", "5", "sold", "0", "status", "1"));
        BusinessCommodityActivity list = Robolectric.buildActivity(BusinessCommodityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessCommodityActivity.class)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        Wait.until(() -> recycler.getAdapter().getItemCount() == 2);
        Wait.until(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        // btn1 on row 0 takes the goods off sale once the dialog's positive button is tapped.
        Finger.tap(recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn1));
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The goods row leaves the list and only the extra row remains.
        Wait.until(() -> recycler.getAdapter().getItemCount() == 1);
        assertEquals("2", goods.get("status"));
    }

    /**
     * Seeds a user and a shop that share a uid, saves the user's token, and returns the shop so
     * tests can find goods by its id. For uid 7102 the token becomes pay-goods-7102, so each
     * test's uid keeps its records apart.
     */
    private static Map<String, Object> merchant(Store store, String uid) {
        store.add("users", Exchange.map("uid", uid, "phone", "1380000" + uid, "token", "pay-goods-" + uid));
        ToolsUser.saveUserToken("pay-goods-" + uid);
        return store.add("customers", Exchange.map("uid", uid, "user_name", "1380000" + uid, "state", "1"));
    }

    /**
     * Binds a new holder of view type 0 at position 0 instead of using a laid-out one, so the text
     * can be read whether or not the row is on screen.
     */
    private static TextView row(RecyclerView recycler, int id) {
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(row, 0);
        return row.itemView.findViewById(id);
    }
}
