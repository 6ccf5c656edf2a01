/*
 * Shows details of the current Wi-Fi connection, read from a WifiDetails built from the activity
 * each time the info is shown. onCreateView binds the text views and calls refreshInfo.
 * refreshInfo fills them when NetworkUtils reports a connection and otherwise hides only the
 * network name.
 */
package com.cynevo.studio.routerclientconnect.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.utils.NetworkUtils;
import com.cynevo.studio.routerclientconnect.net.WifiDetails;

import java.util.concurrent.TimeUnit;

public class NetworkInfoFragment extends Fragment {

    private TextView leaseTimeText;
    private TextView netMaskText;
    private TextView networkNameText;
    private TextView ipText;
    private TextView dns1Text;
    private TextView dns2Text;
    private TextView gatewayText;
    private TextView bssidText;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View layout = inflater.inflate(R.layout.network_info_fragment, container, false);

        leaseTimeText = layout.findViewById(R.id.network_lease_time);
        bssidText = layout.findViewById(R.id.network_net_bssid);
        dns1Text = layout.findViewById(R.id.network_dns1);
        dns2Text = layout.findViewById(R.id.network_dns2);
        gatewayText = layout.findViewById(R.id.network_gateway);
        ipText = layout.findViewById(R.id.network_ip);
        netMaskText = layout.findViewById(R.id.network_net_mask);
        networkNameText = layout.findViewById(R.id.network_name_big);

        // All text views are found before this call, since showNetworkInfo writes to each of them.
        refreshInfo();

        return layout;
    }

    public void refreshInfo() {

        // When disconnected, the other fields keep whatever text they last had.
        if (NetworkUtils.isConnected(getActivity()))
            showNetworkInfo();
        else
            networkNameText.setVisibility(View.GONE);

    }

    public void showNetworkInfo() {

        WifiDetails details = new WifiDetails(getActivity());

        networkNameText.setVisibility(View.VISIBLE);
        networkNameText.setText(details.ssid);

        ipText.setText(details.ipAddress);
        dns1Text.setText(details.dns1);
        dns2Text.setText(details.dns2);

        gatewayText.setText(details.gateway);

        long milliseconds = details.leaseMillis;
        long leaseDays = TimeUnit.MILLISECONDS.toDays(milliseconds);
        // Hours are the remainder after whole days: 90,000,000 ms gives toDays 1 and toHours 25,
        // so leaseHours is 25 - 24 = 1, and the minutes are dropped.
        long leaseHours = TimeUnit.MILLISECONDS.toHours(milliseconds) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(milliseconds));

        // R.string.time receives the day count first, then the hour count.
        leaseTimeText.setText(String.format(getString(R.string.time), leaseDays, leaseHours));

        netMaskText.setText(details.netmask);
        bssidText.setText(details.bssid);
    }
}
