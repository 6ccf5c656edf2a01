/*
 * Settings screen with three tappable rows and a back button: one row opens the publisher's store
 * listing, and the other two start an email draft for a bug report or for feedback. initViews
 * wires every row to this activity's onClick, which picks one of the three private actions by view
 * id. The version label is set from a fixed string, not read from the package. onCreate must
 * inflate the layout before initViews, because every lookup there reads from it.
 */
package com.cynevo.studio.routerclientconnect.activites;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevo.studio.routerclientconnect.R;

import java.util.List;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout appsLayout;
    RelativeLayout reportBugsLayout;
    RelativeLayout feedbackLayout;
    TextView versionText;

    private void initViews() {

        appsLayout = findViewById(R.id.rlApps);
        reportBugsLayout = findViewById(R.id.rlReportBugs);
        feedbackLayout = findViewById(R.id.rlFeedback);

        // All three rows share one listener, so a new row needs both a setOnClickListener call
        // here and a case in onClick.
        appsLayout.setOnClickListener(this);
        reportBugsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

        versionText = findViewById(R.id.tvVersion);
        versionText.setText("1.0.2");

        ImageView backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendBugReport() {

        String message;

        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the subject joins
        // the report type with the app name.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","contact@mail.example", null));
        i.putExtra(Intent.EXTRA_SUBJECT, "Bug Report : " + getString(R.string.app_name));

        final PackageManager pm = getPackageManager();
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // throws when no email app is installed; when there is none, a toast shows the address
        // instead.
        final List<ResolveInfo> matches = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

        if (matches.size() > 0) {
            startActivity(Intent.createChooser(i, getResources().getString(R.string.bugs_report)));
        } else {
            message = getResources().getString(R.string.send_email_to) + " contact@mail.example";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

    }

    private void sendFeedback() {

        String message;

        // Same flow as sendBugReport, with only the subject prefix and the chooser title changed.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","contact@mail.example", null));
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback : " + getString(R.string.app_name));

        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

        if (matches.size() > 0) {
            startActivity(Intent.createChooser(i, getResources().getString(R.string.feedback)));
        } else {
            message = getResources().getString(R.string.send_email_to) + " contact@mail.example";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

    }

    private void openDeveloperPage(){

        try{

            // The market: scheme opens the store app; without one, startActivity throws
            // ActivityNotFoundException and the catch opens a web page for the same publisher.
            Intent loadPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Publisher"));
            startActivity(loadPlayStore);

        } catch (ActivityNotFoundException e){
            Intent openInBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Publisher"));
            startActivity(openInBrowser);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three rows fall through and do nothing.
        switch (v.getId()){
            case R.id.rlApps:
                openDeveloperPage();
                break;
            case R.id.rlReportBugs:
                sendBugReport();
                break;
            case R.id.rlFeedback:
                sendFeedback();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        initViews();

    }
}
