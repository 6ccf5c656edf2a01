/*
 * Callback for a tap on a tracked-device row, handing over that row's DeviceTracking.
 */
package com.cynevo.studio.routerclientconnect.listener;

import com.cynevo.studio.routerclientconnect.model.DeviceTracking;

public interface DeviceClickListener {

    void onDeviceClick(DeviceTracking deviceTracking);
}
