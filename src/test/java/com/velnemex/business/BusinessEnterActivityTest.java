/*
 * Walks a user with no shop from the merchant home's prompt through the entry form to submission.
 * The Geocoder is shadowed by ShopGeocoder so that any coordinates resolve to one street and
 * locality. The location screen is fed a simulated GPS location, and its result code and intent
 * are passed straight back to the entry screen. The time pickers are confirmed with their
 * defaults, the shop type is picked from a popup list, and the image pick is answered with code
 * 23. The customers record must then hold the seeded category, the coordinates and the street.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A user who is no merchant yet (customer/index 500001) enters from the merchant home's prompt:
 * the entry form (customer/reg's phone and shop types) and the shop's place found on the location
 * screen go in for review (customer/register_new).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusinessEnterActivityTest.ShopGeocoder.class)
public class BusinessEnterActivityTest {

    /** The phone's geocoder: every place is the shop's street in 深圳市. */
    @Implements(Geocoder.class)
    public static class ShopGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address street = new Address(Locale.CHINA);
            street.setAddressLine(0, "1 Example Road");
            street.setLocality("深圳市");
            return List.of(street);
        }
    }

    @Test
    public void newMerchantEntersForReview() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7108", "phone", "13800007108", "token", "pay-enter"));
        // This is the only store_cates row, so the popup's first entry is this one and its id 71
        // becomes store_cate.
        store.add("store_cates", Exchange.map("id", "71", "name", "餐饮"));
        ToolsUser.saveUserToken("pay-enter");
        ToolsUser.saveUserCertBank(1);

        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)).setup().get();
        // Waits for a dialog that contains btn1, the prompt's way into the entry form.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        // The home starts the entry screen for a result.
        BusinessEnterActivity enter = Robolectric.buildActivity(BusinessEnterActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        EditText phone = enter.findViewById(R.id.phone);
        // The phone field is filled from the server's reply, so the test waits before checking
        // that it matches the user's phone.
        Wait.until(() -> phone.getText().length() > 0);
        assertEquals("13800007108", phone.getText().toString());

        ((EditText) enter.findViewById(R.id.password)).setText("secret7108");
        ((EditText) enter.findViewById(R.id.name)).setText("Tea House");
        ((EditText) enter.findViewById(R.id.number)).setText("BL7108");
        // the shop's place: the phone's location finds it, its geocoder names it
        Finger.tap(enter.findViewById(R.id.location));
        // The location screen is started for a result, and the same intent answers it below.
        Intent asked = shadowOf(enter).getNextStartedActivityForResult().intent;
        BusinessLocationActivity place = Robolectric.buildActivity(BusinessLocationActivity.class, asked).setup().get();
        // Longitude 113.9 and latitude 22.5 must reach store_lng and store_lat as exactly those
        // strings.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.9);
        fix.setLatitude(22.5);
        // Delivered through the LocationManager shadow, so the screen receives it as a location
        // update.
        shadowOf(place.getSystemService(LocationManager.class)).simulateLocation(fix);
        TextView found = place.findViewById(R.id.location_address);
        // The address text appears only after the geocoder call, which the shadow answers with the
        // street.
        Wait.until(() -> "1 Example Road".equals(found.getText().toString()));
        Finger.tap(place.findViewById(R.id.location_sure));
        // The location screen's own result code and intent are forwarded, so whatever it put in
        // its result reaches the entry screen unchanged.
        shadowOf(enter).receiveResult(asked, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // The entry screen joins street and locality as street(locality).
        assertEquals("1 Example Road(深圳市)", ((TextView) enter.findViewById(R.id.location_text)).getText().toString());
        Finger.tap(enter.findViewById(R.id.type));
        // The shop types appear in a popup whose content view is a ListView, read from the
        // application's latest popup window.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The rows exist only once the list is laid out, so the test waits for children.
        Wait.until(() -> types.getChildCount() != 0);
        Finger.tap(types.getChildAt(0));
        for (int id : new int[]{R.id.time0, R.id.time1}) {
            Finger.tap(enter.findViewById(id));
            // Each time field opens a TimePickerDialog, which is confirmed with the time it
            // preselects.
            Finger.tap(((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        Finger.tap(enter.findViewById(R.id.image0));
        // Answers the image pick with code 23 and an id and url, the same reply shape the other
        // screens accept.
        shadowOf(enter).receiveResult(shadowOf(enter).getNextStartedActivityForResult().intent, 23,
                new Intent().putExtra("id", "9").putExtra("url", "http://img.shop.example/files/9.png"));
        Finger.tap(enter.findViewById(R.id.btn));
        // Submitting finishes the entry screen, so the record checks run only after the request
        // has returned.
        Wait.until(enter::isFinishing);

        Map<String, Object> shop = store.find("customers", "uid", "7108");
        // After submission the record's state must read 3.
        assertEquals("3", shop.get("state"));
        assertEquals("71", shop.get("store_cate"));
        assertEquals("113.9", shop.get("store_lng"));
        assertEquals("22.5", shop.get("store_lat"));
        assertEquals("1 Example Road", shop.get("store_address"));
        // After submitting, the entry screen makes a plain start of the audit screen.
        assertEquals(BusinessEnterAuditActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        // The type label shows the name of the picked store_cates row.
        assertEquals("餐饮", ((TextView) enter.findViewById(R.id.type_text)).getText().toString());
    }
}
