package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
 * A user who is no merchant yet (customer/index 500001) enters from the merchant home's prompt:
 * the entry form (customer/reg's phone and shop types) goes in for review (customer/register_new).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessEnterActivityTest {

    @Test
    public void newMerchantEntersForReview() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7108", "phone", "13800007108", "token", "p07-enter"));
        store.add("store_cates", Exchange.map("id", "71", "name", "餐饮"));
        ToolsUser.saveUserToken("p07-enter");
        ToolsUser.saveUserCertBank(1);

        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)).setup().get();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        BusinessEnterActivity enter = Robolectric.buildActivity(BusinessEnterActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        EditText phone = enter.findViewById(R.id.phone);
        Wait.until(() -> phone.getText().length() > 0);
        assertEquals("13800007108", phone.getText().toString());

        ((EditText) enter.findViewById(R.id.password)).setText("secret7108");
        ((EditText) enter.findViewById(R.id.name)).setText("Tea House");
        ((EditText) enter.findViewById(R.id.number)).setText("BL7108");
        Finger.tap(enter.findViewById(R.id.location));
        shadowOf(enter).receiveResult(shadowOf(enter).getNextStartedActivityForResult().intent, 23,
                new Intent().putExtra("mLongitude", "113.9").putExtra("mLatitude", "22.5").putExtra("address", "1 Example Road"));
        Finger.tap(enter.findViewById(R.id.type));
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Wait.until(() -> types.getChildCount() != 0);
        Finger.tap(types.getChildAt(0));
        for (int id : new int[]{R.id.time0, R.id.time1}) {
            Finger.tap(enter.findViewById(id));
            Finger.tap(((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        Finger.tap(enter.findViewById(R.id.image0));
        shadowOf(enter).receiveResult(shadowOf(enter).getNextStartedActivityForResult().intent, 23,
                new Intent().putExtra("id", "9").putExtra("url", "http://img.shop.example/files/9.png"));
        Finger.tap(enter.findViewById(R.id.btn));
        Wait.until(enter::isFinishing);

        Map<String, Object> shop = store.find("customers", "uid", "7108");
        assertEquals("3", shop.get("state"));
        assertEquals("71", shop.get("store_cate"));
        assertEquals(BusinessEnterAuditActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        assertEquals("餐饮", ((TextView) enter.findViewById(R.id.type_text)).getText().toString());
    }
}
