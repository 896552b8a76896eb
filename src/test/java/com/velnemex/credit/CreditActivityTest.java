package com.velnemex.credit;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** 信用卡管理 as the personal centre opens it: it lists the user's credit cards from the server. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    @Test
    public void listsTheUsersCreditCards() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "p07-2", "token", "p07-token2"));
        store.add("credit_cards", Exchange.map("uid", "p07-2", "cb_number", "6225880011114321"));
        ToolsUser.saveUserToken("p07-token2");

        CreditActivity screen = Robolectric.buildActivity(CreditActivity.class).setup().get();
        RecyclerView cards = screen.findViewById(R.id.recycler);
        Wait.until(() -> cards.getChildCount() >= 2);
        assertEquals("**** **** **** 4321",
                ((TextView) cards.getChildAt(0).findViewById(com.galsara.sdk.R.id.text)).getText().toString());
    }
}
