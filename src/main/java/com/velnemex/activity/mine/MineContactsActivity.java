/*
 * Hosts three tabs in one container, each a ContactsFragment tagged "contacts_tab_" plus its
 * index. Tabs are hidden and shown rather than replaced, so each keeps its view state. onCreate
 * first looks up each fragment by tag, so after recreation the fragment manager's restored
 * instances are reused instead of duplicated. It adds only tab 0 on a fresh start and reads the
 * selected index back from the saved bundle. btnItem moves the highlight and swaps the visible
 * fragment, adding a tab only the first time it is chosen.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.ContactsFragment;
import com.velnemex.micromall.R;

public class MineContactsActivity extends BaseActivity {

	private Context context = this;
	private Fragment[] fragments;
	/**
	 * selectedIndex is the tab just tapped and currentIndex is the one showing; btnItem copies the
	 * first into the second once the swap is done.
	 */
	private int selectedIndex;
	private int currentIndex;
	private View[] tabItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_contacts);

		setTitleText("团队人脉");

		// fragments
		fragments = new Fragment[] { findOrCreateFragment(0),
				findOrCreateFragment(1),
				findOrCreateFragment(2)
		};
		// Only on a fresh start; after recreation the fragment manager restores fragments it
		// already held, so adding tab 0 again would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.mine_contacts_container,// contentId
					fragments[0], "contacts_tab_" + 0)// frag
					.show(fragments[0])// frag
					.commit();
		} else {
			currentIndex = savedInstanceState.getInt("contacts_current_index", 0);
		}

		tabItems = new View[] {
				// 选项
				findViewById(R.id.mine_contacts_item0),// tab0
				findViewById(R.id.mine_contacts_item1),//tab1
				findViewById(R.id.mine_contacts_item2)//tab2
		};
		// currentIndex is 0 on a fresh start, or the value restored from the bundle, so the
		// highlight matches the tab that was showing.
		tabItems[currentIndex].setSelected(true);
	}

	public void btnItem(View view) {
		// An id not listed leaves selectedIndex at its previous value, so the highlight and
		// fragment stay where they were.
		switch (view.getId()) {
		case R.id.mine_contacts_item0:
			selectedIndex = 0;
			break;
		case R.id.mine_contacts_item1:
			selectedIndex = 1;
			break;
		case R.id.mine_contacts_item2:
			selectedIndex = 2;
			break;
		}
		tabItems[currentIndex].setSelected(false);
		tabItems[selectedIndex].setSelected(true);

		// Tapping the tab already showing only reapplies the highlight and builds no transaction.
		if (currentIndex != selectedIndex) {

			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.hide(fragments[currentIndex]);

			// Added lazily: the first tap on tab 2, for example, adds it with tag
			// "contacts_tab_2", and later taps only show it.
			if (!fragments[selectedIndex].isAdded()) {
				fragTransaction.add(R.id.mine_contacts_container,
						fragments[selectedIndex], "contacts_tab_" + selectedIndex);
			}
			fragTransaction.show(fragments[selectedIndex]).commit();
		}
		currentIndex = selectedIndex;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads, so the chosen tab survives recreation.
		outState.putInt("contacts_current_index", currentIndex);
	}

	private Fragment findOrCreateFragment(int index) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("contacts_tab_" + index);
		// A tagged fragment found in the manager wins; a new instance is made only when none is
		// registered under that tag.
		return fragment != null ? fragment : new ContactsFragment();
	}
	
}
