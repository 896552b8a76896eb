/*
 * Inflates fragment_contacts and does nothing else, so every tab that uses this fragment shows the
 * same fixed layout.
 */
package com.velnemex.micromall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A page of the team contacts (MineContactsActivity's tabs). The contacts came from the chat
 * service, which this app doesn't hold: the page says that there are none.
 */
public class ContactsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; attaching here as well
        // would give the view a parent too early.
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }
}
