/*
 * Searchable list of router entries built from numbered string-array resources. The static
 * loadRouters fills the shared static routerList, and each view hands that list to a
 * RouterPasswordAdapter. Typing in the search box is debounced by 350 ms before the adapter's
 * filter runs on the UI thread. The toolbar search item toggles the search bar, the close icon
 * clears the query, and tapping the type label switches the static searchMode between 1 and 2.
 * Because routerList and searchMode are static, they outlive any one fragment and are shared by
 * every instance.
 */
package com.cynevo.studio.routerclientconnect.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.adapter.RouterPasswordAdapter;
import com.cynevo.studio.routerclientconnect.application.AppConfig;
import com.cynevo.studio.routerclientconnect.model.RouterModel;
import com.cynevo.studio.routerclientconnect.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RouterPasswordFragment extends Fragment{

    private EditText searchInput;
    private ImageView closeButton;
    private RelativeLayout searchLayout;
    private TextView typeText;

    public static int searchMode = 1;

    private AdView adView;

    private Timer searchTimer;
    public static List<RouterModel> routerList = new ArrayList<>();

    private RouterPasswordAdapter routerAdapter;

    private ListView listView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        // Required for the host to call onCreateOptionsMenu and onOptionsItemSelected here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate(R.layout.password_fragment, container, false);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_router_password_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {

            // The same search item opens or closes the bar, depending on whether it is showing.
            if (searchLayout.getVisibility() == View.VISIBLE)
                hideSearch();
            else
                showSearch();
        }

        return true;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {

        super.onViewCreated( view, savedInstanceState );
        initViews(view);
    }

    private void initViews(View view){

        typeText = view.findViewById(R.id.tvType);
        closeButton = view.findViewById(R.id.imgClose);
        searchLayout = view.findViewById(R.id.rlSearch);
        listView = view.findViewById(R.id.recyclerView);
        searchInput = view.findViewById(R.id.editTextSearch);

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (searchMode == 1){

                    searchMode = 2;
                    typeText.setText(R.string.type_tap);

                } else {

                    // Only 2 switches back to 1, so any other value leaves both the mode and the
                    // label untouched.
                    if (searchMode == 2){

                        searchMode = 1;
                        typeText.setText(R.string.brand_tap);
                    }
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {

                // The close icon is shown only while the field has text.
                if (!TextUtils.equals("", text.toString()))
                    closeButton.setVisibility(View.VISIBLE);
                else
                    closeButton.setVisibility(View.GONE);

                // Each keystroke cancels the previous timer, so only the last edit within 350 ms
                // filters: typing a and then b 100 ms apart cancels the first task and filters
                // "ab" at about 450 ms.
                if (searchTimer != null){

                    searchTimer.cancel();
                    searchTimer.purge();

                    searchTimer = null;
                }

                searchTimer = new Timer();

                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        try{

                            // The timer runs on its own thread, so the filter is handed to the UI
                            // thread; if the fragment is detached, getActivity() returns null and
                            // the exception is swallowed.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    routerAdapter.getFilter().filter(text);
                                }
                            });

                        } catch (Exception ignore){

                        }
                    }
                }, 350);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        // The adapter is built from the static routerList, which loadRouters fills.
        routerAdapter = new RouterPasswordAdapter(getActivity(), routerList);

        listView.setAdapter(routerAdapter);

        // loadAd reads getView(), which is set by the time onViewCreated runs.
        loadAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending search is dropped with the view, and the timer's thread ends.
        if (searchTimer != null) searchTimer.cancel();
    }

    public static void loadRouters(){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Clearing first keeps repeated calls from appending duplicates.
                routerList.clear();
                // Indices 1 to 3824 map to the resources router_1 through router_3824.
                for (int i=1;i<3825;i++){

                    try {

                        String[] row = getResourceArray("router_" + i);

                        // A missing resource yields an empty array, and a row with fewer than four
                        // items throws on indexing; either way the catch skips that index.
                        RouterModel router = new RouterModel(row[0], row[1], row[2], row[3]);

                        routerList.add(router);

                    }catch (Exception ignore){

                    }
                }
            }
        });

        thread.run();
    }

    private void clearSearch(){

        // After a 350 ms delay the field is cleared only if it still has text; clearing fires
        // onTextChanged, which hides the close icon and schedules an empty filter.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (searchInput != null && !TextUtils.equals("", searchInput.getText().toString()))
                    searchInput.setText("");
            }}, 350);

    }

    private void showSearch(){

        searchLayout.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        KeyboardUtils.showKeyboard(getActivity());
    }

    public void hideSearch(){

        // Setting empty text goes through the TextWatcher, so the filter is reset and the close
        // icon hidden before the bar is hidden.
        searchInput.setText("");
        searchInput.clearFocus();
        searchLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(searchInput, getContext());
    }

    public static String[] getResourceArray(String name) {

        String[] empty = new String[0];

        String namespace = AppConfig.getInstance().getAppContext().getPackageName();
        // The name is trimmed and looked up as an array resource in the app's own package;
        // getIdentifier returns 0 when none exists, which maps to the empty array.
        int res_id = AppConfig.getInstance().getAppContext().getResources().getIdentifier(name.trim(), "array", namespace);

        if (res_id <= 0) {
            return empty;
        }

        return AppConfig.getInstance().getAppContext().getResources().getStringArray(res_id);

    }

    private void loadAd(){

        MobileAds.initialize(this.getActivity(), "ca-app-pub-3940256099942544/6300978111");

        adView = getView().findViewById(R.id.adViewMain);
        adView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        adRequest.isTestDevice(getActivity());
        adView.loadAd(adRequest);
    }

}
