/*
 * Supplies a fragment whose whole view is one black, 16sp text view built in code, with the prompt
 * placed one character per line so it reads vertically down the left edge.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class BannerMoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView textView = new TextView(getActivity());
        textView.setText("继\n续\n滑\n动\n查\n看\n图\n文\n详\n情");
        textView.setPadding(48, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setTextColor(0xFF000000);

        return textView;
    }
}
