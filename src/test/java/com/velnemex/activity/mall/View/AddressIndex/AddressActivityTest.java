package com.velnemex.activity.mall.View.AddressIndex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

/**
 * The address picker, opened as the upgrade page opens it: it lists the user's addresses
 * from address/index, the phone number masked.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Test
    public void listsTheUsersAddressesWithTheirPhoneMasked() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4104", "phone", "13800004104", "token", "p04-address"));
        store.add("addresses", Exchange.map("usad_id", "41", "uid", "4104", "usad_username", "Li Lei",
                "usad_phone", "13812345678", "usad_word", "A B C 5 Road", "usad_default", "1"));
        ToolsUser.saveUserToken("p04-address");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("addressId", "-1");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_address_arrays);
        Wait.until(() -> !(list.getAdapter() == null || ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty()));
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Li Lei", ((TextView) row.itemView.findViewById(R.id.text_address_username)).getText().toString());
        assertEquals("138****5678", ((TextView) row.itemView.findViewById(R.id.text_address_phone)).getText().toString());
    }
}
