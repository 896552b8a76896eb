/*
 * Inflates the third tab of SupplyShopMessageActivity from a fixed layout; like the second tab it
 * extends the plain AndroidX Fragment and holds no state.
 */
package com.velnemex.activity.supply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velnemex.micromall.R;

public class SupplyShopMessage2Fragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supply_shop_message2, container, false);

        return view;
    }
}
