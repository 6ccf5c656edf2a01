/*
 * Tests the router-password screen's search. The first test opens the screen from the side list on
 * the full list of eight routers, then searches by brand, switches to type search, clears the
 * query and hides the search bar. The second test drives RouterPasswordAdapter's filter directly
 * on three models, one with a null brand and type, under both search modes. The search mode is a
 * static field on the fragment, so setUp resets statics and each test starts in the default brand
 * mode.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.activites.MainMenuActivity;
import com.cynevo.studio.routerclientconnect.adapter.RouterPasswordAdapter;
import com.cynevo.studio.routerclientconnect.fragments.RouterPasswordFragment;
import com.cynevo.studio.routerclientconnect.model.RouterModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterPasswordTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void searchesRoutersByBrandAndType() throws Exception {
        TestSupport.connectWifi();
        // Loads the routers before the screen opens, so the screen shows all eight at once.
        RouterPasswordFragment.loadRouters();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ListView nav = activity.findViewById(R.id.left_nav_list);
        nav.performItemClick(nav.getChildAt(2), 2, 2);
        TestSupport.idle();
        RouterPasswordFragment fragment = (RouterPasswordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View root = fragment.getView();
        ListView list = root.findViewById(R.id.recyclerView);
        assertEquals(8, list.getCount());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlSearch).getVisibility());
        EditText input = root.findViewById(R.id.editTextSearch);
        // Written in capitals: matching ignores case, and three brands containing "link" are
        // expected.
        input.setText("LINK");
        TestSupport.idle();
        // Just after typing, the list is unchanged, because the search waits for a pause before
        // filtering.
        assertEquals(8, list.getCount()); // not before the pause
        assertEquals(Arrays.asList("Linksys", "TP-Link", "D-Link"), brands(list, 3));

        TextView mode = root.findViewById(R.id.tvType);
        // Tapping the label switches to type search and changes the label text to show this.
        mode.performClick();
        assertEquals("Type (tap)", mode.getText().toString());
        // "wr" is now matched against the model type, not the brand.
        input.setText("wr");
        assertEquals(Arrays.asList("Linksys", "TP-Link"), brands(list, 2));

        root.findViewById(R.id.imgClose).performClick();
        // Runs the main looper 350 ms ahead so the work started by the clear button has time to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals("", input.getText().toString());
        assertEquals(8, brands(list, 8).size());

        // The same menu action toggles the search bar, so this second call hides it.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(View.GONE, root.findViewById(R.id.rlSearch).getVisibility());
    }

    @Test
    public void filterRules() throws Exception {
        List<RouterModel> routers = new ArrayList<>(Arrays.asList(
                new RouterModel("Netgear", "DG834 ADSL Router", "admin", "password"),
                new RouterModel("Asus", "RT-N12", "admin", "admin"),
                new RouterModel(null, null, "root", "root")));
        RouterPasswordAdapter adapter = new RouterPasswordAdapter(RuntimeEnvironment.getApplication(), routers);
        // Brand matching ignores case: "nEtG" finds the one brand that contains it.
        assertEquals(1, filter(adapter, "nEtG"));
        // "adsl" appears only in a type, so brand mode finds nothing.
        assertEquals(0, filter(adapter, "adsl"));
        // 2 is the mode value under which the type text is matched.
        RouterPasswordFragment.searchMode = 2;
        assertEquals(1, filter(adapter, "ADSL"));
        // filter returns the count, so count - 1 indexes the last match. "rt-" matches only the
        // second model, whose brand is checked.
        assertEquals("Asus", ((RouterModel) adapter.getItem(filter(adapter, "rt-") - 1)).getBrand());
        // In type mode, a term found only in a brand no longer matches.
        assertEquals(0, filter(adapter, "netgear"));
        // An empty query brings back all three models, including the one with null brand and type.
        assertEquals(3, filter(adapter, ""));
    }

    /**
     * Starts the adapter's filter, spins the main looper until the listener reports completion,
     * then returns the filtered count.
     */
    private static int filter(RouterPasswordAdapter adapter, String query) throws Exception {
        final boolean[] done = {false};
        adapter.getFilter().filter(query, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        TestSupport.idleUntil(() -> done[0], 10);
        return adapter.getCount();
    }

    /** Waits out the debounce and the async filter. */
    private static List<String> brands(ListView list, int count) throws Exception {
        // A real-time sleep covers the pause the search waits for; the looper is then spun until
        // the list holds the expected count.
        Thread.sleep(500);
        TestSupport.idleUntil(() -> list.getCount() == count, 50);
        List<String> brands = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            brands.add(((RouterModel) list.getAdapter().getItem(i)).getBrand());
        return brands;
    }
}
