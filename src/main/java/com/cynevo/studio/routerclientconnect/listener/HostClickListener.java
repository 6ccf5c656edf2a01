/*
 * Callback for a tap on a scanned host, handing over that Host.
 */
package com.cynevo.studio.routerclientconnect.listener;

import com.cynevo.studio.routerclientconnect.model.Host;

public interface HostClickListener {

    void onHostClick(Host host);
}
