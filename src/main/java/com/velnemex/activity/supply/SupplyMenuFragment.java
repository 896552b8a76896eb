/*
 * Shows the supply categories by name in a plain ListView. setCategories may come before or after
 * the view exists, and a tapped row's cid goes to the host's searchCategory.
 */
package com.velnemex.activity.supply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velnemex.info.MyinfoSupplyClassify;

import java.util.ArrayList;

/**
 * The drawer beside the category page: its categories; one narrows the current search to it.
 */
public class SupplyMenuFragment extends Fragment {

    /**
     * Starts empty so show never meets null. Row positions match this list's order because show
     * adds the names in that order.
     */
    private ArrayList<MyinfoSupplyClassify> categories = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // The host must be a SupplyClassifyActivity, or the cast fails on the tap.
        list.setOnItemClickListener((parent, view, position, id) ->
                ((SupplyClassifyActivity) getActivity()).searchCategory(String.valueOf(categories.get(position).getCid())));
        show();
        return list;
    }

    void setCategories(ArrayList<MyinfoSupplyClassify> categories) {
        this.categories = categories;
        show();
    }

    private void show() {
        // adapter is null until onCreateView runs; categories set earlier are kept and shown there
        // by its own call to show.
        if (adapter != null) {
            adapter.clear();
            for (MyinfoSupplyClassify category : categories) {
                adapter.add(category.getName());
            }
        }
    }
}
