/*
 * Hosts the network-info fragment as the whole content view of the activity.
 */
package com.cynevo.studio.routerclientconnect.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cynevo.studio.routerclientconnect.fragments.NetworkInfoFragment;

/**
 * Shows the details of the Wi-Fi network.
 */
public class GetwayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; after re-creation the fragment manager restores
        // the one already added, so it keeps its state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new NetworkInfoFragment()).commit();
    }
}
