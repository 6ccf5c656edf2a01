package com.cynevo.studio.routerclientconnect.common.listener;

/**
 * Told by a HostProbe after each address it has probed.
 */
public interface ProbeListener {

    void onProbed(int probe);
}
