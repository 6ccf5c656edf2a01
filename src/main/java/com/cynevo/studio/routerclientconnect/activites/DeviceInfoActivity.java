/*
 * Fills the device-detail screen from the Host parcelable in the launching intent, reading each
 * field once in onCreate.
 */
package com.cynevo.studio.routerclientconnect.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.model.Host;

/**
 * Shows the host passed as "deviceInfo": its name, IP, MAC, vendor and note.
 */
public class DeviceInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        // The intent must carry a Host under "deviceInfo"; a null name falls back to the host's
        // label on the next line.
        Host host = getIntent().getParcelableExtra("deviceInfo");
        ((TextView) findViewById(R.id.device_name)).setText(host.getName() != null ? host.getName() : host.getLabel());
        ((TextView) findViewById(R.id.device_ip)).setText(host.getIp());
        ((TextView) findViewById(R.id.device_mac)).setText(host.getMac());
        ((TextView) findViewById(R.id.device_vendor)).setText(host.getVendor());
        // Without a device note the note view keeps whatever text its layout gives it.
        if (host.getDeviceNote() != null)
            ((TextView) findViewById(R.id.device_note)).setText(host.getDeviceNote().getName());
    }
}
