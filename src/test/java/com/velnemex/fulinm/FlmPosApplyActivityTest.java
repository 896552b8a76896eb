/*
 * Walks a POS application from the form to a filed order in the store. The form's name and phone
 * are expected to come from the signed-in user. An address comes from a picker result that the
 * test feeds back by hand, and a detail line is typed. Confirming shows an AlertDialog whose
 * positive button starts FlmPayDialog, which is built from that intent. Tapping the second pay way
 * files the order, which is checked for its city, address and pay_way.
 */
package com.velnemex.fulinm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.extra.ExtraRegion;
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
 * Applying for a POS machine: the form starts with the user's name and phone; with an address it goes
 * to the pay dialog, where picking a pay way files the application (unpaid until the payment is done).
 */
@RunWith(RobolectricTestRunner.class)
public class FlmPosApplyActivityTest {

    @Test
    public void filesTheApplicationWithTheChosenAddress() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "member-pos1", "phone", "13800008831", "name", "张三", "token", "member-pos-token"));
        // Filled before the screen is built, since the confirm step and the amount are read from
        // this flm settings record.
        store.record("settings", "flm").putAll(Exchange.map("tips", "确认申领POS机？", "btnword", "立即申领", "amount", "99.00"));
        // Cleared and given ids 1 and 2, so the pay list has exactly two rows and row 1 must file
        // pay_way "2".
        store.table("payways").clear();
        store.add("payways", Exchange.map("id", "1"));
        store.add("payways", Exchange.map("id", "2"));
        ToolsUser.saveUserToken("member-pos-token");

        FlmPosApplyActivity apply = Robolectric.buildActivity(FlmPosApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlmPosApplyActivity.class)).setup().get();
        EditText name = apply.findViewById(R.id.edit_name);
        // The name field fills only after the user's data arrives, so wait before comparing.
        Wait.until(() -> name.getText().length() != 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("13800008831", ((EditText) apply.findViewById(R.id.edit_phone)).getText().toString());

        // The region the address picker returns. Only its city, 深圳市, is checked on the order.
        ExtraRegion region = new ExtraRegion();
        region.setProvince("19", "广东省");
        region.setCity("1901", "深圳市");
        region.setArea("190101", "南山区");
        Finger.tap(apply.findViewById(R.id.tv_address));
        // Tapping tv_address starts the picker. Its intent is answered directly with result code
        // 0x20B and the region under the wannooData extra.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), 0x20B, new Intent().putExtra("wannooData", region));
        ((EditText) apply.findViewById(R.id.edit_address_detail)).setText("科技园1号");
        Finger.tap(apply.findViewById(R.id.btn_confirm));
        // Confirms the dialog that btn_confirm shows. Its positive button leads on to the pay
        // dialog.
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // FlmPayDialog is an activity. It is built from the intent the form started, so it gets
        // the application's extras.
        FlmPayDialog pay = Robolectric.buildActivity(FlmPayDialog.class, Wait.nextActivity(apply)).setup().get();
        RecyclerView ways = pay.findViewById(R.id.buy9580_pay_list);
        // More than one child means row 1 exists and can be tapped.
        Wait.until(() -> ways.getChildCount() > 1);
        Finger.tap(ways.getChildAt(1));
        Wait.until(() -> store.find("flm_orders", "uid", "member-pos1") != null);
        Map<String, Object> order = store.find("flm_orders", "uid", "member-pos1");
        assertEquals("深圳市", order.get("city"));
        assertEquals("科技园1号", order.get("address"));
        // Row 1 is the payway with id "2", so this confirms the tapped row decides pay_way.
        assertEquals("2", order.get("pay_way"));
    }
}
