/*
 * Shows the policy in a WebView created in code as the whole content, loading the address kept in
 * the privacy_policy_url string.
 */
package com.cynevo.studio.routerclientconnect.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.cynevo.studio.routerclientconnect.R;

/**
 * Shows the privacy policy page.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The page loads on every creation; nothing here saves or restores its scroll position or
        // history.
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }
}
