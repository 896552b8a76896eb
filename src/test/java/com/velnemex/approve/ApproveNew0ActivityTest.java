/*
 * Walks 实名认证 from ApproveNew0Activity to ApproveNew1Activity and on to ApproveNew2Activity. The ID
 * card and bank card data are not recognised here but preset in the "user_approve" preferences, as
 * the OCR steps would have saved them. City and branch pages are answered by hand with the result
 * codes the screen expects. The withdrawal password is entered on the keypad dialog. A first send
 * without the bank phone must stop on a field error. The second send must write every field to the
 * user row and allow the face check.
 */
package com.velnemex.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;
import com.velnemex.submit.SubmitCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * 实名认证 as the personal centre opens it: scanning the ID card's front opens the OCR camera for it; with the
 * recognised ID card and bank card, the bank card step sends all to user/user_auth and goes on to the face check.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveNew0ActivityTest {

    @Test
    public void scanningTheIdCardOpensTheOcrCameraForItsFront() {
        ApproveNew0Activity screen = Robolectric.buildActivity(ApproveNew0Activity.class).setup().get();
        // name_btn must start the OCR camera with contentType IDCardFront.
        Finger.tap(screen.findViewById(R.id.name_btn));

        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("IDCardFront", camera.getStringExtra("contentType"));
    }

    @Test
    public void theIdentityCheckIsSentWithTheBankCardAndGoesOnToTheFaceCheck() throws Exception {
        Store store = StandInServer.start();
        // cert and bank_cert start at 2 and paypwd empty; the send changes them to "1", "1" and
        // the keyed password.
        Map<String, Object> user = store.add("users", Exchange.map("uid", "7303", "phone", "13800007303", "token", "pay-auth",
                "user_status", "2", "cert", "2", "bank_cert", "2", "paypwd", ""));
        // The banks row named 招商银行 is what bank_text must show once the second screen loads.
        store.add("banks", Exchange.map("id", "7303", "name", "招商银行"));
        String[] photos = new String[4];
        // Four uploads give the ids saved below; their urls end in 73030 to 73033, and the user
        // row must end with photos[0]'s url as img01 and photos[3]'s as img04.
        for (int i = 0; i < 4; i++) {
            photos[i] = (String) store.add("uploads", Exchange.map("image_url", "http://img.shop.example/files/7303" + i + ".png")).get("id");
        }
        // The token matches the user row, so user/user_auth updates this user.
        ToolsUser.saveUserToken("pay-auth");
        // what the recognitions of the ID card's sides and the bank card, and the hand-held photo's upload, saved
        SharedPreferences.Editor approve = RuntimeEnvironment.getApplication().getSharedPreferences("user_approve", 0).edit();
        // Keys read by the approve screens: names, numbers and period as text, and each photo by
        // its upload id.
        approve.putString("name", "张三").putString("idNum", "350203199001011234").putString("imageFrontId", photos[0])
                .putString("period", "2015.01.01-2035.01.01").putString("imageBackId", photos[1]).putString("imageId", photos[2])
                .putString("bankImageId", photos[3]).putString("bankNum", "6225880012345678").putString("bankName", "招商银行").commit();

        ApproveNew0Activity first = Robolectric.buildActivity(ApproveNew0Activity.class).setup().get();
        Finger.tap(first.findViewById(R.id.btn));
        // ApproveNew1Activity is built from the intent the first screen started, so it gets
        // whatever that screen passed on.
        ApproveNew1Activity screen = Robolectric.buildActivity(ApproveNew1Activity.class, Wait.nextActivity(first)).setup().get();
        TextView bank = screen.findViewById(R.id.bank_text);
        // The bank name loads after setup, so the test waits until bank_text reads 招商银行.
        Wait.until(() -> "招商银行".contentEquals(bank.getText()));

        Finger.tap(screen.findViewById(R.id.location));
        SubmitCity city = new SubmitCity();
        city.setStrProvince("福建省");
        city.setIdProvince(13);
        city.setStrCity("厦门市");
        city.setIdCity(35);
        // 8 with a SubmitCity is the answer the city page gives; the branch page's answer is 23
        // with the branch number as id and its name.
        shadowOf(screen).receiveResult(Wait.nextActivity(screen), 8, new Intent().putExtra("city", city));
        Finger.tap(screen.findViewById(R.id.branch));
        shadowOf(screen).receiveResult(Wait.nextActivity(screen), 23, new Intent().putExtra("id", "308393000011").putExtra("name", "招商银行厦门分行"));
        // the withdrawal password, twice on the keypad, sends at once: the bank's phone is still missing, so nothing goes
        Finger.tap(screen.findViewById(R.id.password));
        Dialog keypad = ShadowDialog.getLatestDialog();
        // The keys 2, 4, 6, 8, 0, 1 pressed twice enter 246801 and confirm it, which is the paypwd
        // the user row must hold after the final send.
        for (int id : new int[]{R.id.input2, R.id.input4, R.id.input6, R.id.input8, R.id.input0, R.id.input1, R.id.input2, R.id.input4,
                R.id.input6, R.id.input8, R.id.input0, R.id.input1}) {
            Finger.tap(keypad.getWindow().findViewById(id));
        }
        EditText phone = screen.findViewById(R.id.phone_edit);
        // The bank phone is empty, so the send stops with this error on phone_edit, and cert stays
        // at 2 because nothing reached the server.
        assertEquals("请正确填写银行预留手机号", String.valueOf(phone.getError()));
        assertEquals("2", user.get("cert"));

        phone.setText("13900007303");
        // With the phone filled, btn sends again and must start ApproveNew2Activity.
        Finger.tap(screen.findViewById(R.id.btn));
        assertEquals(ApproveNew2Activity.class.getName(), Wait.nextActivity(screen).getComponent().getClassName());
        // Both sides are built with Exchange.map over the same keys, so the whole user row's
        // written fields are compared in one assertion.
        assertEquals(Exchange.map("realname", "张三", "idNo", "350203199001011234", "bankNo", "6225880012345678", "bankName", "招商银行",
                        "bankBranch", "招商银行厦门分行", "bankPhone", "13900007303", "paypwd", "246801", "cert", "1", "bank_cert", "1",
                        "img01", "http://img.shop.example/files/73030.png", "img04", "http://img.shop.example/files/73033.png"),
                Exchange.map("realname", user.get("realname"), "idNo", user.get("idNo"), "bankNo", user.get("bankNo"), "bankName", user.get("bankName"),
                        "bankBranch", user.get("bankBranch"), "bankPhone", user.get("bankPhone"), "paypwd", user.get("paypwd"), "cert", user.get("cert"),
                        "bank_cert", user.get("bank_cert"), "img01", user.get("img01"), "img04", user.get("img04")));
        // After the send, the saved user may go on to the face check.
        assertTrue(ToolsUser.getUserCanFace());
    }
}
