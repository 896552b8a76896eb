package com.velnemex.repayment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 信用卡还款 (the home tab's repayment entry): it shows the card the user bound for repayment plans. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    @Test
    public void showsTheBoundCardsBankAndDays() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "p07-3", "token", "p07-token3"));
        store.add("repay_cards", Exchange.map("uid", "p07-3", "cb_number", "6225880099998765", "cb_name", "张三",
                "cb_bank", "招商银行", "cb_bill_date", "5", "cb_repay_date", "20"));
        ToolsUser.saveUserToken("p07-token3");

        CreditActivity screen = Robolectric.buildActivity(CreditActivity.class).setup().get();
        Wait.until(() -> {
            TextView shown = screen.findViewById(R.id.wannoo_credit_index_card_bank);
            return shown != null && shown.getText().length() > 0;
        });
        TextView bank = screen.findViewById(R.id.wannoo_credit_index_card_bank);
        assertEquals("招商银行", bank.getText().toString());
        assertEquals("还款日:20", ((TextView) screen.findViewById(R.id.wannoo_credit_index_card_repay)).getText().toString());
    }
}
