/*
 * Lists tracked devices in a RecyclerView and lets the user rename them or switch the list into
 * delete mode. The device list is read from NotesDatabase on a worker thread and handed to the
 * adapter on the main looper. Tapping a row calls back through DeviceClickListener into a
 * bottom-sheet menu; its rename entry writes the new name to the database and then to the
 * in-memory model. The toolbar delete item only flips the adapter's delete mode, and a banner ad
 * is loaded once the view exists.
 */
package com.cynevo.studio.routerclientconnect.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.adapter.DeviceTrackingAdapter;
import com.cynevo.studio.routerclientconnect.application.AppConfig;
import com.cynevo.studio.routerclientconnect.listener.DeviceClickListener;
import com.cynevo.studio.routerclientconnect.model.DeviceTracking;
import com.cynevo.studio.routerclientconnect.database.NotesDatabase;

import java.util.List;

public class DeviceTrackingFragment extends Fragment implements DeviceClickListener {

    private List<DeviceTracking> devices;
    private RecyclerView recyclerView;
    private DeviceTrackingAdapter adapter;
    private BottomSheetLayout bottomSheet;
    private AdView adView;

    public static DeviceTrackingFragment newInstance(Bundle bundle) {

        DeviceTrackingFragment frag = new DeviceTrackingFragment();

        // A null bundle is replaced, so getArguments() is never null for fragments built here.
        if( bundle == null ) {
            bundle = new Bundle();
        }
        frag.setArguments( bundle );
        return frag;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        // Without this flag the host would never call onCreateOptionsMenu or onOptionsItemSelected
        // on this fragment.
        setHasOptionsMenu(true);

    }

    private void setupViews(View view) {

        bottomSheet = view.findViewById(R.id.bottomsheet);

        bottomSheet.setPeekOnDismiss(true);

        recyclerView = view.findViewById(R.id.recyclerView);

        // On the first view the devices field is still null; the real list reaches the adapter
        // through setDevices once the query finishes.
        adapter = new DeviceTrackingAdapter(devices, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The query runs on its own thread, off the UI thread. The update is posted to the main
        // looper.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The result is also kept in the field, so a recreated view builds its adapter
                // from the last list loaded.
                devices = NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).getAllDeviceTracking();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        adapter.setDevices(devices);
                    }
                });
            }
        });

        thread.start();

        // loadAd reads getView(), which is non-null here because onViewCreated runs only after
        // onCreateView has returned the inflated view.
        loadAd();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {

        super.onViewCreated( view, savedInstanceState );
        setupViews(view);
    }

    private void loadAd(){

        MobileAds.initialize(this.getActivity(), "ca-app-pub-3940256099942544/6300978111");

        adView = getView().findViewById(R.id.adViewMain);
        adView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        adRequest.isTestDevice(getActivity());
        adView.loadAd(adRequest);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.list_tracking_fragment, container, false );

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other menus already added, so only this fragment's items
        // show.
        menu.clear();
        inflater.inflate(R.menu.menu_device_tracking_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_delete) {
            adapter.toggleDeleteMode();
            // The adapter owns delete mode; this only flips it and redraws every row.
            adapter.notifyDataSetChanged();
        }

        // Every item is reported as handled, including ones this fragment does not recognise.
        return true;
    }

    @Override
    public void onDeviceClick(final DeviceTracking deviceTracking) {

        // The adapter was given this fragment as its listener, so row taps arrive here.
        showDeviceMenu(deviceTracking);

    }

    private void showDeviceMenu(final DeviceTracking deviceTracking){

        // The sheet title is the device name, and only the changeAcknowledgeName item does
        // anything; any other item is still consumed by returning true.
        MenuSheetView menuSheetView =
                new MenuSheetView(getActivity(), MenuSheetView.MenuType.LIST, deviceTracking.getDeviceName(), new MenuSheetView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.changeAcknowledgeName){

                            // The input starts with the current acknowledge name, and the true
                            // argument allows an empty entry to be submitted.
                            new MaterialDialog.Builder(getActivity())
                                .input(
                                        getString(R.string.change_name),
                                        deviceTracking.getAcknowledgeName(),
                                        true, new MaterialDialog.InputCallback() {
                                            // Typing is ignored here; the name is read from the
                                            // EditText only when the positive button is pressed.
                                            @Override
                                            public void onInput(MaterialDialog dialog, CharSequence input) {

                                            }
                                        }).inputType(InputType.TYPE_CLASS_TEXT)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        EditText input = dialog.getInputEditText();
                                        if (input != null) {
                                            try{

                                                String ackText = input.getText().toString();
                                                // The database is updated before the model, so if
                                                // the update throws, the in-memory name stays
                                                // unchanged and the error is only logged.
                                                NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).updateTrackingDescription(deviceTracking.getId(), ackText);
                                                deviceTracking.setAcknowledgeName(ackText);

                                                // Redraws the list so the row shows the new name.
                                                if (adapter != null)
                                                    adapter.notifyDataSetChanged();

                                            }catch (Exception ex){
                                                Log.e("UPDATe", ex.toString());
                                            }
                                        }
                                    }
                                })
                                .positiveText(getResources().getString(R.string.set).toUpperCase())
                                .negativeText(R.string.cancel)
                                .build()
                                .show();

                        }

                        return true;
                    }
                });

        menuSheetView.inflateMenu(R.menu.device_tracking_option_menu);

        bottomSheet.showWithSheetView(menuSheetView);
    }

}
