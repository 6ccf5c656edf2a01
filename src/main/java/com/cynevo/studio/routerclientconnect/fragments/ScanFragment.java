/*
 * Shows the devices found on the current Wi-Fi subnet and lets the user open, rename or track each
 * one. onCreateView builds the adapter, binds the views, wires the scan button and loads a banner
 * ad. The scan button starts a ScanTask, which reports back through the ProbeListener methods.
 * Each found host goes into the synchronized hosts list and is given an icon, vendor, MAC, stored
 * note and tracking record, and the whole list is then pushed to the adapter on the main thread. A
 * broadcast receiver keeps the header's network name, gateway and BSSID current between onResume
 * and onPause, and the host list survives recreation through onSaveState, onRestoreState and the
 * static cache.
 */
package com.cynevo.studio.routerclientconnect.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.activites.DeviceInfoActivity;
import com.cynevo.studio.routerclientconnect.activites.GetwayActivity;
import com.cynevo.studio.routerclientconnect.adapter.HostAdapter;
import com.cynevo.studio.routerclientconnect.application.AppConfig;
import com.cynevo.studio.routerclientconnect.listener.HostClickListener;
import com.cynevo.studio.routerclientconnect.listener.scan.ProbeListener;
import com.cynevo.studio.routerclientconnect.model.DeviceNote;
import com.cynevo.studio.routerclientconnect.model.DeviceTracking;
import com.cynevo.studio.routerclientconnect.model.Host;
import com.cynevo.studio.routerclientconnect.utils.FabScanController;
import com.cynevo.studio.routerclientconnect.utils.NetworkUtils;
import com.cynevo.studio.routerclientconnect.utils.PreferenceStore;
import com.cynevo.studio.routerclientconnect.utils.ScanHelper;
import com.cynevo.studio.routerclientconnect.utils.ads.AdManager;
import com.cynevo.studio.routerclientconnect.database.NotesDatabase;
import com.cynevo.studio.routerclientconnect.net.HostIcons;
import com.cynevo.studio.routerclientconnect.net.IpUtils;
import com.cynevo.studio.routerclientconnect.net.NetworkHelper;
import com.cynevo.studio.routerclientconnect.net.WifiDetails;
import com.cynevo.studio.routerclientconnect.utils.task.ScanTask;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mbanje.kurt.fabbutton.FabButton;

/**
 * One instance serves two roles: it is the row-click listener handed to HostAdapter and the
 * ProbeListener handed to ScanTask. Row taps and scan results therefore both land in this
 * fragment's methods and share its fields.
 */
public class ScanFragment extends SavedStateFragment implements HostClickListener,ProbeListener {

    /**
     * This is static, so a list restored in onRestoreState outlives the instance and is picked up
     * by the next createAdapterAndHelpers.
     */
    private static ArrayList<Host> cachedHosts;

    /**
     * Hosts are added by the scan callback and read on the main thread and in the refresh loop of
     * onHostFound. Every iteration over this list is wrapped in synchronized (hosts), as a
     * synchronized list requires, while single add, clear and size calls lock on their own.
     */
    private List<Host> hosts = Collections.synchronizedList(new ArrayList<Host>());
    private HostAdapter adapter;
    private LinearLayoutManager layoutManager;
    private NetworkHelper wifiHelper;
    private WifiDetails wifiDetails;
    private RecyclerView recyclerView;
    private FabButton buttonScan;
    private RelativeLayout relativeLayout;
    private BottomSheetLayout bottomSheet;
    /**
     * This handler is bound to the main looper in setupRecyclerView. Every view change caused by a
     * scan callback is posted through it, so it must exist before any scan starts.
     */
    private Handler mainHandler;
    private AVLoadingIndicatorView wifiLoading;
    private AVLoadingIndicatorView headerLoading;
    private TextView tvheader;
    private TextView tvNetworkName;
    private TextView tvNetworkIp;
    private TextView tvNetworkBssid;
    private TextView tvPhoneIp;
    private LinearLayout lnDeviceInfo;
    private AVLoadingIndicatorView avLoading;
    private AdView mAdView;
    private RelativeLayout rlADView;

    private Handler handler = new Handler();
    private IntentFilter wifiFilter = new IntentFilter();
    /**
     * The receiver is registered in onResume for network state changes, with the action added to
     * wifiFilter in createAdapterAndHelpers, and it passes each state on to updateWifiState.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final NetworkInfo network = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A broadcast without the NetworkInfo extra is dropped, since updateWifiState calls
            // methods on that object.
            if (network == null) {
                return;
            }

            updateWifiState(network);
        }
    };

    /**
     * findHeaderViews runs first, because the broadcast can arrive before the text views have been
     * looked up in the current view.
     */
    private void updateWifiState(NetworkInfo network) {

        findHeaderViews();

        // The phone's own address is shown first, before either early return, so it updates
        // whatever the Wi-Fi state is.
        tvPhoneIp.setText(NetworkHelper.getLocalIpAddress());
        try {
            boolean wifiOn = wifiHelper.isWifiEnabled();
            // Pending work on handler is cleared whenever the link is down or Wi-Fi is off.
            if (!network.isConnected() || !wifiOn) {
                handler.removeCallbacksAndMessages(null);
            }
            if (!wifiOn) {
                tvNetworkName.setText(R.string.wifiDisabled);
                tvNetworkIp.setText(R.string.wifiDisabled);
                tvNetworkBssid.setText(R.string.wifiDisabled);

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (!network.isConnected()) {

            tvNetworkName.setText(R.string.noWifiConnection);
            tvNetworkIp.setText(R.string.noWifiConnection);
            tvNetworkBssid.setText(R.string.noWifiConnection);

        } else {

            // Each value stays " N/A " only when reading it throws; a value that is read replaces
            // it.
            String SSID = " N/A ";
            String BSSID = " N/A ";
            try {
                SSID = wifiHelper.getSsid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BSSID = wifiHelper.getBssid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            WifiManager wifimgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The DHCP server address is shown as the gateway. It arrives as an int, and
            // IpUtils.intToIp turns it into dotted text for the header.
            int ip = wifimgr.getDhcpInfo().serverAddress;
            String ipAddressGetway = IpUtils.intToIp(ip);
            tvNetworkIp.setText(ipAddressGetway);
            tvNetworkBssid.setText(BSSID);
            tvNetworkName.setText(SSID);


        }


    }

    /**
     * Opens a bottom sheet titled with the host's IP, with actions for details, renaming and
     * tracking. Item visibility is set after the sheet is shown. A failure in that step is logged,
     * and the sheet stays open with the items as inflated.
     */
    private void showDeviceOptions(final Host host) {
        MenuSheetView menuSheetView;
        menuSheetView = new MenuSheetView(getActivity(), MenuSheetView.MenuType.LIST, host.getIp(),
                new MenuSheetView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.detail: {
                                bottomSheet.dismissSheet();
                                Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
                                // Host is also stored in a parcelable list in onSaveState, so the
                                // whole object can travel in the intent.
                                intent.putExtra("deviceInfo", host);
                                startActivity(intent);
                                break;
                            }

                            case R.id.changeName: {
                                // The dialog is prefilled with the stored name when the host
                                // already has a note with a name. Otherwise it starts empty.
                                String nameDefault = "";
                                if (host.getDeviceNote() != null && host.getDeviceNote().getName() != null) {
                                    nameDefault = host.getDeviceNote().getName();
                                }
                                new MaterialDialog.Builder(getActivity())
                                        .input(getString(R.string.change_name), nameDefault, true, new MaterialDialog.InputCallback() {
                                            @Override
                                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                            }
                                        })
                                        .inputType(InputType.TYPE_CLASS_TEXT)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                bottomSheet.dismissSheet();
                                                EditText inputField = dialog.getInputEditText();
                                                if (inputField != null) {

                                                    try {
                                                        String s_device_name = inputField.getText().toString();

                                                        // Notes are keyed by MAC address. With no note yet,
                                                        // one is inserted with a single space as its third
                                                        // value and then read back, so the host gets the
                                                        // stored object. Otherwise only the name is updated.
                                                        DeviceNote deviceNote = NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).getDeviceNote(host.getMac());
                                                        if (deviceNote == null) {
                                                            NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).insertDeviceNote(host.getMac(), s_device_name, " ");
                                                            deviceNote = NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).getDeviceNote(host.getMac());
                                                        } else {
                                                            NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).updateDeviceNote(host.getMac(), s_device_name);
                                                        }
                                                        // The name is also set on the object in memory, so
                                                        // the refreshed list shows it at once.
                                                        deviceNote.setName(s_device_name);
                                                        host.setDeviceNote(deviceNote);
                                                        if (adapter != null) adapter.setHosts(hosts, hosts.size());
                                                    } catch (Exception e) {
                                                        // If any database step throws, the error is logged
                                                        // and the host keeps its previous note.
                                                        Log.e("UPDATe",e.toString());
                                                    }

                                                }


                                            }
                                        })

                                        .positiveText(getResources().getString(R.string.set).toUpperCase())
                                        .negativeText(R.string.cancel).build()
                                        .show();
                                break;
                            }

                            case R.id.listTracking: {
                                bottomSheet.dismissSheet();
                                // SSID and BSSID stay null when reading them throws. A null BSSID
                                // turns the key into the MAC followed by "#null" through string
                                // concatenation.
                                String ssid = null;
                                String bssid = null;
                                try {
                                     ssid = wifiHelper.getSsid();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                     bssid = wifiHelper.getBssid();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // tracking entries are keyed by "<mac>#<bssid>"
                                    DeviceTracking deviceTracking = NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).getDeviceTracking(host.getMac() + "#" + bssid);

                                    // A record is inserted only when none exists for this MAC on
                                    // this access point, so choosing the action twice stores one
                                    // entry.
                                    if (deviceTracking == null) {

                                        WifiManager wifimgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                        int ip = wifimgr.getDhcpInfo().serverAddress;
                                        String ipAddressGetway = IpUtils.intToIp(ip);

                                        // The same composite key is stored as "id". device_id
                                        // holds the host's IP, gateway_id holds the DHCP server
                                        // address, and description starts as "Unknown".
                                        Map <String,String> map = new HashMap<>();
                                        map.put("id",host.getMac()+"#"+bssid);
                                        map.put("name",host.getLabel()) ;
                                        map.put("description","Unknown");
                                        map.put("device_id",host.getIp());
                                        map.put("wifi_name",ssid);
                                        map.put("gateway_id",ipAddressGetway);


                                        NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).insertDeviceTracking(map);

                                    }
                                } catch (Exception e) {

                                    Log.e("DEVICE",e.toString());
                                }


                                break;
                            }
                        }

                        return true;
                    }
                });

        menuSheetView.inflateMenu(R.menu.device_option_menu);
        bottomSheet.showWithSheetView(menuSheetView);

        try {
            // Tracking is offered only for other devices. The item is hidden for the gateway, for
            // this phone's own address and for hosts already tracked under the current BSSID.
            if (host.getIp().equals(wifiDetails.gateway)) {
                menuSheetView.getMenu().findItem(R.id.listTracking).setVisible(false);
            } else if (host.getIp().equals(wifiDetails.ipAddress)) {
                menuSheetView.getMenu().findItem(R.id.listTracking).setVisible(false);

            } else {
                String bssid = null;
                try {

                    wifiHelper.getSsid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                bssid = wifiHelper.getBssid();
            } catch (Exception e) {
                e.printStackTrace();
            }
                DeviceTracking deviceTracking = NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).getDeviceTracking(host.getMac() + "#" + bssid );

                if (deviceTracking == null) {
                    menuSheetView.getMenu().findItem(R.id.listTracking).setVisible(true);
                } else {
                    menuSheetView.getMenu().findItem(R.id.listTracking).setVisible(false);
                }
            }
            // This applies the visibility changes to the sheet that is already on screen.
            menuSheetView.updateMenu();
        } catch (Exception e) {
            Log.e("DEVICE",e.toString());
        }

    }

    /**
     * Null arguments become an empty Bundle, so the fragment's arguments are non-null from here
     * on.
     */
    public static ScanFragment newInstance(Bundle arguments) {
        ScanFragment fragment = new ScanFragment();
        if (arguments == null)
            arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds the adapter from the static cache, so a list restored earlier shows up again;
     * cachedHosts is null until onRestoreState has run. tvheader is still null on first creation
     * because this runs before bindViews. On a later onCreateView it still refers to the previous
     * view's header.
     */
    private void createAdapterAndHelpers() {

        adapter = new HostAdapter(cachedHosts, 0, this);

        if (cachedHosts != null) {
            if (tvheader != null)
                tvheader.setText(String.valueOf(hosts.size()));
        } else {
            if (tvheader != null) tvheader.setText("0");
        }

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // wifiHelper supplies the SSID and BSSID for the header and tracking keys, and the IP
        // address and netmask prefix that the scan is started with.
        wifiHelper = new NetworkHelper(getActivity());

        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

    }

    /**
     * Builds the first tour step, which spotlights the Wi-Fi icon. It is not cancelable, so the
     * user has to tap through it. The colour arguments are resource ids, not colour values.
     */
    public TapTarget createWifiTarget(View v){
        TapTarget mTargetWIFI = TapTarget.forView(v.findViewById(R.id.rlIconWifi), "WIFI Status", "Please Check & Connect your WIFI connection");
        mTargetWIFI.outerCircleColor(R.color.colorPrimary_tranp_80);
        mTargetWIFI.outerCircleAlpha(.95f);
        mTargetWIFI.targetCircleColor(R.color.transparent);
        mTargetWIFI.titleTextSize(26);
        mTargetWIFI.titleTextColor(R.color.white);
        mTargetWIFI.descriptionTextSize(16);
        mTargetWIFI.descriptionTextColor(R.color.colorGray2);
        mTargetWIFI.textTypeface(Typeface.SANS_SERIF);
        mTargetWIFI.dimColor(R.color.transparent);
        mTargetWIFI.drawShadow(true);
        mTargetWIFI.cancelable(false);
        mTargetWIFI.tintTarget(true);
        mTargetWIFI.transparentTarget(true);
        mTargetWIFI.targetRadius(30);
        return mTargetWIFI;

    }

    /**
     * Plays the Wi-Fi step and then the scan-button step, in that order. Any exception while
     * building or starting the sequence is logged, so the screen carries on without a tour.
     */
    private void showTour(View v){

        try {
            final TapTarget mTargetWIFI = createWifiTarget(v);
            final TapTarget mTargetFAB = createFabTarget(v);

            final TapTargetSequence sequence = new TapTargetSequence(getActivity());
            sequence.targets(
                    mTargetWIFI,
                    mTargetFAB
                    );
            // The listener takes no action at any step, so finishing or cancelling the tour
            // changes nothing else.
            sequence.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {

                }

                @Override
                public void onSequenceCanceled(TapTarget target) {

                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                }
            });
            sequence.start();
        } catch (Exception e) {
            Log.e("ScanFragment",e.toString());
        }
    }

    /**
     * Each view is looked up only while its field is null and a view exists. Repeated calls are
     * therefore cheap, and a call made with no view changes nothing.
     */
    private void findHeaderViews() {

        if (getView() != null && tvNetworkName == null)
            tvNetworkName = getView().findViewById(R.id.networkName);
        if (getView() != null && tvNetworkIp == null)
            tvNetworkIp = getView().findViewById(R.id.networkIpAddress);
        if (getView() != null && tvNetworkBssid == null)
            tvNetworkBssid = getView().findViewById(R.id.networkBssid);
        if (getView() != null && tvPhoneIp == null)
            tvPhoneIp = getView().findViewById(R.id.tvPhoneIp);
    }

    /**
     * Hides the scan button behind a spinner until the ad attempt settles, then shows it again.
     * There are three outcomes: a banner already held by AdManager, a freshly loaded ad or a
     * failed load. Each one ends the same wait and may play the tour.
     */
    private void loadAds(final View view) {

        final PreferenceStore preferenceStore = new PreferenceStore("REFERENCE_STORE", getContext());
        // The tour flag is read once per call. Each outcome sets it to true before calling
        // showTour, so the tour plays automatically on a single launch only.
        final boolean tourViewed =  preferenceStore.getBoolean("REFERENCE_TOUR_GUID_KEY",false);
        {
            avLoading.show();
            buttonScan.setVisibility(View.GONE);

           //Load Banner @ main
            AdManager.getInstance().loadBanner(this.getString(R.string.ads_banner_large_main));

            // A banner that AdManager already holds is added to rlADView, and the layout's own
            // mAdView stays hidden. This path returns without loading a new request.
            final AdView bannerView = AdManager.getInstance().getBannerView();

            if (bannerView != null) {

                if (!tourViewed) {
                    preferenceStore.putBoolean("REFERENCE_TOUR_GUID_KEY",true);
                    showTour(view);
                }

                avLoading.hide();
                buttonScan.setVisibility(View.VISIBLE);
                rlADView.setVisibility(View.VISIBLE);
                rlADView.addView(bannerView);
                mAdView.setVisibility(View.GONE);

                return;
            } else {
                // With no cached banner, the layout's AdView loads its own request, and the
                // listener below decides what is shown.
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        if (!tourViewed) {
                            preferenceStore.putBoolean("REFERENCE_TOUR_GUID_KEY",true);
                            showTour(view);
                        }

                        buttonScan.setVisibility(View.VISIBLE);
                        avLoading.hide();
                        rlADView.setVisibility(View.VISIBLE);
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        if (!tourViewed) {
                            preferenceStore.putBoolean("REFERENCE_TOUR_GUID_KEY",true);
                            showTour(view);
                        }
                        buttonScan.setVisibility(View.VISIBLE);
                        avLoading.hide();
                        // On failure the whole ad container is hidden, so no empty ad space is
                        // left on screen.
                        rlADView.setVisibility(View.GONE);
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * This must follow bindViews and createAdapterAndHelpers, since it uses recyclerView,
     * layoutManager and adapter. The list stays hidden until the first host arrives.
     */
    private void setupRecyclerView() {
        // wifiDetails is created here. Its gateway and ipAddress are compared against host IPs in
        // showDeviceOptions and onHostFound.
        wifiDetails = new WifiDetails(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void bindViews(View v) {
        avLoading = v.findViewById(R.id.avLoading);
        mAdView = v.findViewById(R.id.adview1);
        rlADView = v.findViewById(R.id.rlADView);

        lnDeviceInfo = v.findViewById(R.id.lnDeviceIndo);

        wifiLoading = v.findViewById(R.id.avLoadingWifi);
        headerLoading = v.findViewById(R.id.headerLoading);
        // Both scan loaders start hidden. The scan button shows them and onScanFinished hides them
        // again.
        wifiLoading.hide();
        headerLoading.hide();

        tvheader = v.findViewById(R.id.tvHeader);

        buttonScan = v.findViewById(R.id.mFabButtonStartLoading);
        recyclerView = v.findViewById(R.id.recyclerView);
        relativeLayout = v.findViewById(R.id.relativeLayout);
        bottomSheet = v.findViewById(R.id.bottomsheet);
        bottomSheet.setPeekOnDismiss(true);
        // Tapping the device-info area opens GetwayActivity without passing any extras.
        lnDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GetwayActivity.class);
                startActivity(intent);
            }
        });

    }

    private void setupScanButton() {

        // One controller is made per view and captured by the click handler, which starts its
        // progress animation on each scan.
        final FabScanController fabScanController = new FabScanController(buttonScan, getActivity());

        buttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads are hidden as soon as the button is pressed, even when no scan can run.
                rlADView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);

                if (NetworkUtils.isConnected(getActivity())) {
                    tvheader.setText("0");
                    wifiLoading.show();
                    headerLoading.show();

                    fabScanController.start();
                    // The button stays disabled until onScanFinished re-enables it, so a second
                    // ScanTask cannot start on the same hosts list in the meantime.
                    buttonScan.setEnabled(false);

                    // The adapter and the list are emptied before the task starts, so results from
                    // an earlier scan are not mixed in.
                    adapter.setHosts(new ArrayList<Host>(), 0);
                    if (hosts == null) hosts = new ArrayList<>();
                    else hosts.clear();
                    try {
                        // The task gets the phone's address as an Integer, the netmask prefix
                        // length and a thread count from ScanHelper. For example, a prefix length
                        // of 24 spans 2^8 = 256 addresses.
                        Integer ipAddress = wifiHelper.getIpAddress(Integer.class);
                        ScanTask scanTask = new ScanTask(ScanFragment.this);
                        scanTask.execute(ipAddress,
                                wifiHelper.getNetmaskPrefixLength(),
                                ScanHelper.getThreadCount(getActivity()));
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        // No scan runs, so the button and loaders are reset here.
                        onScanFinished(false);
                    }

                } else {
                    // With no connection, a snackbar offers a shortcut to the Wi-Fi settings
                    // instead.
                    showWifiSettingsSnackbar();
                }
            }
        });


    }


    /**
     * Builds the second tour step, on the scan button. Its styling matches createWifiTarget value
     * for value, so a style change has to be made in both.
     */
    public TapTarget createFabTarget(View v) {

        TapTarget mTargetFAB = TapTarget.forView(v.findViewById(R.id.mFabButtonStartLoading), "Getting Started", "Press button to begin start");
        mTargetFAB.outerCircleColor(R.color.colorPrimary_tranp_80);
        mTargetFAB.outerCircleAlpha(.95f);
        mTargetFAB.targetCircleColor(R.color.transparent);
        mTargetFAB.titleTextSize(26);
        mTargetFAB.titleTextColor(R.color.white);
        mTargetFAB.descriptionTextSize(16);
        mTargetFAB.descriptionTextColor(R.color.colorGray2);
        mTargetFAB.textTypeface(Typeface.SANS_SERIF);
        mTargetFAB.dimColor(R.color.transparent);
        mTargetFAB.drawShadow(true);
        mTargetFAB.cancelable(false);
        mTargetFAB.tintTarget(true);
        mTargetFAB.transparentTarget(true);
        mTargetFAB.targetRadius(30);
        return mTargetFAB;

    }

    /**
     * This runs after onCreateView, so the restored list is shown in the new view here, and also
     * goes into the static cache, which the adapter is next built from.
     */
    @Override
    protected void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        cachedHosts = savedState.getParcelableArrayList("hosts");
        adapter.setHosts(cachedHosts, cachedHosts.size());
        tvheader.setText(String.valueOf(cachedHosts.size()));
        // An empty restored list keeps the list hidden, with the header showing 0.
        if (!cachedHosts.isEmpty()) recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHostClick(Host info) {
        showDeviceOptions(info);
    }

    @Override
    public void onHostFound(final Host discoveredHost, AtomicInteger numHosts) {
        hosts.add(discoveredHost);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Icon, vendor and MAC are filled in first, because the pass below looks up notes
                // and tracking by host.getMac().
                discoveredHost.setIconRes(HostIcons.getIconResId(AppConfig.getInstance().getAppContext(), discoveredHost));
                discoveredHost.setVendor(HostIcons.getVendorName(AppConfig.getInstance().getAppContext(), discoveredHost));
                discoveredHost.resolveMac(AppConfig.getInstance().getAppContext());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (hosts) {

                            // Every host in the list is refreshed, not only the new one. Over a
                            // scan of n hosts, the note and tracking lookups each run n(n+1)/2
                            // times: 10 hosts give 1+2+…+10 = 55 of each.
                            for (Host host : hosts) {
                                DeviceNote deviceNote = NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).getDeviceNote(host.getMac());
                                try {
                                    String bssid = wifiHelper.getBssid();
                                    DeviceTracking deviceTracking = NotesDatabase.getInstance(AppConfig.getInstance().getAppContext()).getDeviceTracking(host.getMac() + "#" + bssid);
                                    host.setDeviceTracking(deviceTracking);
                                    // setReachable(false) is used for the gateway, for this phone
                                    // and for hosts already tracked on this BSSID. Every other
                                    // host is set to true.
                                    if (host.getIp().equals(wifiDetails.gateway)) {
                                        host.setReachable(false);
                                    } else if (host.getIp().equals(wifiDetails.ipAddress)) {
                                        host.setReachable(false);
                                    } else if (deviceTracking != null) {
                                        host.setReachable(false);
                                    } else {
                                        host.setReachable(true);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                host.setDeviceNote(deviceNote);

                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // The header shows the number of hosts found so far. The adapter
                                // is then given the whole list while the lock is held.
                                tvheader.setText(String.valueOf(hosts.size()));
                                synchronized (hosts) {
                                    adapter.setHosts(hosts, hosts.size());
                                }
                                recyclerView.setLayoutManager(layoutManager);
                                // The fade-in plays only on the first refresh after a scan starts,
                                // while the list is still hidden from setupRecyclerView.
                                if (recyclerView.getVisibility() == View.GONE) {
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.FadeIn).duration(500).repeat(0).playOn(recyclerView);
                                }

                            }
                        });
                    }
                }).run();

            }
        });

    }

    @Override
    public void onScanFinished(boolean wasSuccess) {

        // The UI is reset 400 ms after the task reports, and the button icon is restored 2000 ms
        // after that, 2400 ms after the callback in all.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wifiLoading.hide();
                headerLoading.hide();
                buttonScan.setProgress(254);
                buttonScan.setIndeterminate(false);
                // Re-enabling the button here is what allows the next scan, since the click
                // handler disabled it.
                buttonScan.setEnabled(true);

                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonScan.resetIcon();
                    }
                }, 2000);

            }
        }, 400);
    }

    @Override
    public void onScanProgress(int percent) {

    }

    @Override
    public void onScanMessage(String osName) {

    }

    @Override
    public <T extends Throwable> void onScanError(T ex) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so it holds only this fragment's items, whatever was added to
        // it before.
        menu.clear();
        inflater.inflate(R.menu.menu_scanfragment, menu);
    }

    /**
     * Order matters here. createAdapterAndHelpers creates the adapter and layout manager,
     * bindViews finds the views, setupRecyclerView wires them together, and the scan button and ads
     * need the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.scan_fragment, container, false);

        createAdapterAndHelpers();
        bindViews(view);
        setupRecyclerView();

        setupScanButton();

        loadAds(view);

        // Retaining the instance keeps hosts, the adapter and the helpers across configuration
        // changes, while onCreateView still runs again for each new view.
        setRetainInstance(true);


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance is retained, so the next view's header is looked up again.
        tvNetworkName = tvNetworkIp = tvNetworkBssid = tvPhoneIp = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item returns true, whether it is handled or not, so no item is passed on to other
        // handlers.
        switch (id) {
            case R.id.action_wifi_setting:
                final Intent settings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(settings);
                break;
            case R.id.action_help:
                // Help replays the tour whatever the stored tour flag says.
                showTour(getView());
                break;


        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with registerReceiver in onResume, so updateWifiState never runs while the
        // fragment is paused. handler's queue is emptied as well.
        getActivity().unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // wifiFilter receives its action in createAdapterAndHelpers, which always runs before
        // the first resume.
        getActivity().registerReceiver(wifiReceiver, wifiFilter);
    }

    /**
     * The snackbar's action opens Wi-Fi settings through WifiSettingsClickListener.
     */
    public void showWifiSettingsSnackbar() {
        Snackbar.make(relativeLayout, R.string.wifi_not_enabled_message, Snackbar.LENGTH_SHORT).setAction(R.string.enable_action, new WifiSettingsClickListener(this)).show();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Copies the live hosts while holding the lock. If no scan has produced hosts, the cached
        // list is copied instead; otherwise the list is empty. The "hosts" key is therefore always
        // written for onRestoreState to read.
        ArrayList<Host> hostArrayList = new ArrayList<>();
        if (hosts != null && hosts.size() > 0) {
            synchronized (hosts) {
                for (Host host : hosts) {
                    hostArrayList.add(host);
                }
            }
        } else if (cachedHosts != null && cachedHosts.size() > 0) {
            for (Host host : cachedHosts) {
                hostArrayList.add(host);
            }
        }
        outState.putParcelableArrayList("hosts", hostArrayList);
    }

    /**
     * Before opening Wi-Fi settings, this checks that some activity can handle the intent, because
     * startActivity throws when none can. If none can, a short snackbar says the settings were not
     * found.
     */
    class WifiSettingsClickListener implements View.OnClickListener {

        final ScanFragment fragment;

        WifiSettingsClickListener(ScanFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            if (wifiSettingsIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                fragment.startActivity(wifiSettingsIntent);
            } else {
                Snackbar.make(fragment.relativeLayout, R.string.wifi_settings_not_found, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

}
