package br.com.normerio.revsupernoandroid3.utils;

import android.support.v7.app.AppCompatActivity;

import br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker;

import javax.inject.Inject;

/**
 * AppCompat base of every screen. Its resume and pause are where the analytics library hears
 * about the activity lifecycle, and where the usage tracking prompt is shown while no answer is
 * stored.
 */
public class DpsActivity extends AppCompatActivity {

    /**
     * Set by the graph's static injection at app start, so it is there before any activity runs.
     */
    @Inject
    static AnalyticsTracker _analyticsTracker;

    @Override
    protected void onResume() {
        super.onResume();
        _analyticsTracker.onActivityResume(this);
        // Asked on every resume until one of the prompt's buttons stores an answer. The tracker
        // reuses the dialog when this same activity resumes again.
        if (_analyticsTracker.isOptInDialogRequired()) {
            _analyticsTracker.showEnableUsageTrackerPrompt(this);
        }
    }

    @Override
    protected void onPause() {
        // The prompt belongs to this activity's window, so it goes away with it; the next resumed
        // screen asks again if no answer was stored.
        _analyticsTracker.dismissEnableUsageTrackerPrompt();
        _analyticsTracker.onActivityPause();
        super.onPause();
    }
}
