package com.cynevo.studio.routerclientconnect.utils;

import android.app.Activity;

import mbanje.kurt.fabbutton.FabButton;

/**
 * Shows on the scan button that a scan is running.
 */
public class FabScanController {

    private FabButton button;

    public FabScanController(FabButton button, Activity activity) {
        this.button = button;
    }

    /**
     * The scan's length is not known beforehand, so the progress is indeterminate.
     */
    public void start() {
        button.setProgress(0);
        button.setIndeterminate(true);
    }
}
