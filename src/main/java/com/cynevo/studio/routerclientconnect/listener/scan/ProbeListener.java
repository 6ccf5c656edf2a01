package com.cynevo.studio.routerclientconnect.listener.scan;

import com.cynevo.studio.routerclientconnect.model.Host;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives the results of a scan. onHostFound is called from the scan's background thread.
 */
public interface ProbeListener {

    void onHostFound(Host host, AtomicInteger numHosts);

    void onScanFinished(boolean wasSuccess);

    void onScanProgress(int percent);

    void onScanMessage(String message);

    <T extends Throwable> void onScanError(T ex);
}
