/*
 * Shows a full-screen splash with a ripple animation, then goes to MainMenuActivity either by
 * itself or after the user taps Start. On the first run it requests ad-consent info, preloads a
 * consent form, and after 2.5 seconds shows the privacy-policy block and waits. On later runs the
 * delayed task loads routers and opens the main menu. Start, the delayed task and onDestroy share
 * one Handler, and lastClickTime ties the privacy-policy taps to a one-second guard on Start.
 * Start clears FirstTimeRun, so the next launch takes the automatic path.
 */
package com.cynevo.studio.routerclientconnect.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.skyfishjy.library.RippleBackground;
import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.fragments.RouterPasswordFragment;

import java.net.URL;

public class SplashActivity extends AppCompatActivity {

    RippleBackground rippleBackground;
    Button startButton;
    private long lastClickTime = 0;
    LinearLayout privacyPolicyLayout;
    TextView privacyPolicyText;
    LinearLayout privacyPolicyWrapper;
    ConsentForm consentForm;

    Boolean needsConsent = false;
    URL privacyPolicyUrl = null;
    // Holds the delayed task, so that Start and leaving the splash cancel it.
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Both window changes must come before setContentView, because requesting a feature after
        // content has been added throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        setContentView(R.layout.activity_splash);

        privacyPolicyText = findViewById(R.id.tv_privacyp);

        // OR-ing keeps the existing paint flags and only adds the underline.
        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        startButton = findViewById(R.id.btn_start_apoo);

        privacyPolicyLayout = findViewById(R.id.lnPrivacyPolicy);

        privacyPolicyWrapper = findViewById(R.id.lnWarrapperTextPrivacyPolicy);

        SharedPreferences sharedPrefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as a first run.
        Boolean firstRun = sharedPrefs.getBoolean("FirstTimeRun", true);

        if (firstRun) {

            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            // Read once here; Start later uses it to choose between showing the consent form and
            // going straight to the menu.
            needsConsent = consentInformation.isRequestLocationInEeaOrUnknown();
            String publisherId = "pub-0000000000000000";

            consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    // User's consent status successfully updated.
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {

                }
            });

            try {
                // If the string is not a valid URL, the exception is only printed and the form is
                // built with a null policy URL.
                privacyPolicyUrl = new URL(getString(R.string.privacy_policy_url));
            } catch (Exception e) {

                e.printStackTrace();

            }

            consentForm = new ConsentForm.Builder(SplashActivity.this, privacyPolicyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {

                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {

                            // Consent form error.
                        }

                        @Override
                        public void onConsentFormOpened() {

                        }

                        // Navigation happens on every close, whatever consent status or ad-free
                        // preference the user picked.
                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                            // Consent form closed.
                            Intent i = new Intent(SplashActivity.this, MainMenuActivity.class);
                            // NEW_TASK with CLEAR_TASK removes the splash from the back stack, so
                            // Back from the menu does not return here.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();

            // Loading now lets Start call show(); on later runs consentForm stays null, but
            // needsConsent is only set on the first run, so Start never reaches show() then.
            consentForm.load();

        } else {

            privacyPolicyLayout.setVisibility(View.GONE);
        }

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the tap so that a Start tap within the next second is ignored: a privacy
                // tap at 5000 ms followed by Start at 5600 ms gives 600, which is below 1000, so
                // Start returns early.
                lastClickTime = SystemClock.elapsedRealtime();
                Intent i = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                startActivity(i);
            }
        });

        privacyPolicyWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lastClickTime = SystemClock.elapsedRealtime();
                Intent i = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                startActivity(i);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){

                    return;
                } else {

                    // Once Start proceeds, the pending task can neither show the privacy block nor
                    // start a second MainMenuActivity.
                    handler.removeCallbacksAndMessages(null);
                    // Routers are loaded on both paths, whether the consent form or the menu comes
                    // next.
                    RouterPasswordFragment.loadRouters();
                    if (needsConsent) {

                        consentForm.show();

                    } else {

                        Intent i = new Intent(SplashActivity.this, MainMenuActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }

                    SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
                    // commit writes the flag to disk before it returns.
                    editor.putBoolean("FirstTimeRun", false).commit();

                }
            }
        });

        //ripple animation
        rippleBackground = findViewById(R.id.content);

        rippleBackground.startRippleAnimation();

        // The handler is made on the main thread, so it binds to the main looper and the delayed
        // task runs on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The preference is read again when the task fires rather than reusing the
                        // value read in onCreate.
                        SharedPreferences sharedPrefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
                        Boolean firstRun = sharedPrefs.getBoolean("FirstTimeRun", true);

                        if (firstRun) {

                            // The first run does not navigate; the user must tap Start, which also
                            // handles the consent step.
                            privacyPolicyLayout.setVisibility(View.VISIBLE);

                        } else {

                            RouterPasswordFragment.loadRouters();
                            Intent i = new Intent(SplashActivity.this, MainMenuActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    }
                }, 2500);

            }
        });

        thread.run();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending task so that it cannot start MainMenuActivity or touch views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
