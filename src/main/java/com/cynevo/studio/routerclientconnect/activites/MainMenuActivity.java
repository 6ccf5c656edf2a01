/*
 * Builds the drawer menu from four ListConfig rows, each naming a target class, and routes every
 * tap through open. open marks the row in the NavAdapter, then either swaps a fragment into the
 * container or starts an activity. The drawer toggle ties the action bar's home button to the
 * drawer. navAdapter must be set before open is first called, since open reads its rows from the
 * adapter.
 */
package com.cynevo.studio.routerclientconnect.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.adapter.NavAdapter;
import com.cynevo.studio.routerclientconnect.fragments.DeviceTrackingFragment;
import com.cynevo.studio.routerclientconnect.fragments.RouterPasswordFragment;
import com.cynevo.studio.routerclientconnect.fragments.ScanFragment;
import com.cynevo.studio.routerclientconnect.model.ListConfig;

import java.util.ArrayList;

/**
 * Main screen: the left navigation list opens each row's screen, a fragment in the container or
 * an activity of its own. The scan screen opens first.
 */
public class MainMenuActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavAdapter navAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle reacts to drawer slides as a listener and, after syncState, draws the
        // indicator for the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the home button that the toggle answers in onOptionsItemSelected; the theme must
        // provide an action bar for this call.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        // Every row shares the same normal and selected icon pair.
        int[] icons = {R.drawable.ic_nav_item, R.drawable.ic_nav_item_selected};
        ArrayList<ListConfig> items = new ArrayList<>();
        items.add(new ListConfig(new String[]{getString(R.string.nav_scan)}, icons, new int[0], 0, ScanFragment.class));
        items.add(new ListConfig(new String[]{getString(R.string.nav_tracking)}, icons, new int[0], 0, DeviceTrackingFragment.class));
        items.add(new ListConfig(new String[]{getString(R.string.nav_passwords)}, icons, new int[0], 0, RouterPasswordFragment.class));
        // Only the settings row names an activity and carries an extra icon, so it opens on top of
        // this screen rather than in the container.
        items.add(new ListConfig(new String[]{getString(R.string.nav_settings)}, icons, new int[]{R.drawable.ic_open}, 0, SettingsActivity.class));

        navAdapter = new NavAdapter(this, items);
        ListView navList = findViewById(R.id.left_nav_list);
        navList.setAdapter(navAdapter);
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
                // The drawer closes after open, so a fragment swap is already committed when the
                // drawer slides shut.
                drawerLayout.closeDrawers();
            }
        });

        // A re-created activity finds its fragment restored by the fragment manager.
        if (savedInstanceState == null)
            open(0);
    }

    /**
     * position indexes the rows in the order added above, 0 for scan through 3 for settings; the
     * row is marked selected even when an activity is started.
     */
    private void open(int position) {
        navAdapter.setSelectedPosition(position);
        Class target = navAdapter.getNavItem(position).getTargetClass();
        // Only subclasses of the support Fragment pass this check; any other class is started as
        // an activity.
        if (Fragment.class.isAssignableFrom(target)) {
            // Each call builds a new fragment with empty arguments, so coming back to a row starts
            // its screen afresh.
            Fragment fragment = Fragment.instantiate(this, target.getName(), new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            startActivity(new Intent(this, target));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes a home-button tap to open or close the drawer; other items go to the
        // default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
