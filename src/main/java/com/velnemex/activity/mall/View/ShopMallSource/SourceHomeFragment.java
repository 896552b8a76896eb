/*
 * Holds a tab bar over a frame that switches between an index fragment and a region fragment. The
 * index fragment is added and shown at once. The region fragment is created at the same time but
 * added to the frame only on its first selection, and after that the two are toggled with show and
 * hide. The middle tab opens a separate classify activity instead of changing the frame.
 */
package com.velnemex.activity.mall.View.ShopMallSource;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.MallClassifyActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

public class SourceHomeFragment extends BaseFragment {
    private Context context;
    private View inflate;
    private TabLayout showtab;

    private SourceNewIndexFragment sourceNewIndexFragment;

    private SourceAreaFragment sourceAreaFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating only once keeps the child fragments from being created and added again on
        // later calls.
        if (inflate == null) {
            context = getActivity();
            inflate = inflater.inflate(R.layout.fragment_home_source, null);

            Create();
            CreateView();
        }
        return inflate;
    }

    private void Create() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        sourceNewIndexFragment = new SourceNewIndexFragment();
        sourceAreaFragment = new SourceAreaFragment();

        // Only the index fragment goes into the frame here, so the region fragment does no work
        // until its tab is chosen.
        transaction.add(R.id.framelayout_sourcehome_showfragment, sourceNewIndexFragment);
        transaction.show(sourceNewIndexFragment).commit();
    }

    private void CreateView() {
        showtab = (TabLayout) inflate.findViewById(R.id.tabLayout_newindex_showtab);
        setTabSelected();
    }

    private void setTabSelected() {
        showtab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Tab positions are fixed: 0 is the index, 1 opens the classify activity, and 2 is
                // the region view.
                switch (tab.getPosition()) {
                    case 0:
                        transaction.show(sourceNewIndexFragment);
                        // Before its first selection the region fragment is not yet added, so
                        // hiding it is skipped.
                        if (sourceAreaFragment.isAdded()) {
                            transaction.hide(sourceAreaFragment);
                        }
                        transaction.commit();
                        break;
                    case 1:
                        // This case starts the activity without committing the transaction, so the
                        // frame keeps showing the previous fragment.
                        Tools.toActicity(context, MallClassifyActivity.class);
                        break;
                    case 2:
                        // The first time this tab is chosen the fragment is added to the frame,
                        // and later selections just show it again.
                        if (sourceAreaFragment.isAdded()) {
                            transaction.show(sourceAreaFragment);
                            transaction.hide(sourceNewIndexFragment);
                        } else {
                            transaction
                                    .add(R.id.framelayout_sourcehome_showfragment, sourceAreaFragment);
                            transaction.show(sourceAreaFragment);
                            transaction.hide(sourceNewIndexFragment);
                        }
                        transaction.commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
