/*
 * Shows the signed-in user's account screen: a toolbar with a back arrow, the display name from
 * the shared Adobe auth manager, and a sign-out entry. Tapping sign-out opens a confirmation
 * dialog whose positive button starts the Adobe logout and unpins all collections. The activity
 * learns that logout finished through an observer that is created in onCreate, registered in
 * onStart and unregistered in onStop, and it finishes itself on success. Dependencies come from
 * the application graph inside the constructor, so they are set before any lifecycle callback
 * runs.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.auth.AdobeUXAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.IAdobeAuthLogoutObserver;

import javax.inject.Inject;

/**
 * Activity which shows user's profile information
 */
public class PreflightProfileActivity extends DpsActivity {
    private Toolbar _toolbar;
    private TextView _titleTextView;
    private TextView _profileNameTextView;
    private TextView _roleNameTextView;
    private TextView _companyNameTextView;
    private TextView _addressTextView;
    private ImageView _profileAccountImageView;
    private View _signOutTextView;
    private AlertDialog _logoutDialog;

    @Inject DeviceUtils _deviceUtils;
    /**
     * Used only by the sign-out confirmation, to unpin every collection once logout is requested.
     */
    @Inject PinManager _pinManager;

    /**
     * Observer for notify when log out is completed
     */
    IAdobeAuthLogoutObserver _logoutClient = null;

    /**
     * Injection runs here rather than in onCreate, so the application and its graph must already
     * exist when the framework creates this activity.
     */
    public PreflightProfileActivity() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preflight_profile);

        _toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        _titleTextView = (TextView) findViewById(R.id.profile_title);
        _titleTextView.setText(R.string.preflight_my_account);

        _toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        _toolbar.setNavigationContentDescription(R.string.preflight_drawer_my_projects);
        // The toolbar back arrow behaves like the system back button.
        _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        _profileAccountImageView = (ImageView) findViewById(R.id.drawer_profile_picture);
        _profileNameTextView = (TextView) findViewById(R.id.profile_name_text_view);
        _roleNameTextView = (TextView) findViewById(R.id.role_name_text_view);
        _companyNameTextView = (TextView) findViewById(R.id.company_name_text_view);
        _addressTextView = (TextView) findViewById(R.id.address_text_view);
        _signOutTextView = findViewById(R.id.sign_out);

        _signOutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });

        // The profile is read from the shared auth manager once, at creation time; nothing here
        // reads it again while the screen stays open.
        AdobeAuthUserProfile profile = AdobeAuthManager.sharedAuthManager().getUserProfile();

        _profileNameTextView.setText(profile.getDisplayName());
        // Role, company and address are not shown
        _roleNameTextView.setVisibility(View.GONE);
        _companyNameTextView.setVisibility(View.GONE);
        _addressTextView.setVisibility(View.GONE);

        updateProfilePicture();

        // Log out observer
        _logoutClient = new IAdobeAuthLogoutObserver() {
            @Override
            public void onSuccess() {
                // Logout success closes the screen; the confirmation handler itself never finishes
                // the activity, so the exit depends on this callback.
                finish();
            }

            @Override
            public void onError(AdobeAuthException authError) {
                // On failure the screen stays open and the error is only logged.
                DpsLog.e(DpsLogCategory.PREFLIGHT, "Error in Logout: %s", authError);
            }
        };
    }

    /**
     * Profile picture loading is not implemented.
     */
    private void updateProfilePicture() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and removed on every stop, so completion is only reported
        // while the activity is started; onCreate must have built _logoutClient before this runs.
        AdobeAuthManager.sharedAuthManager().registerLogoutClient(_logoutClient);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdobeAuthManager.sharedAuthManager().unregisterLogoutClient(_logoutClient);
    }

    @Override
    protected void onDestroy() {
        // The confirmation's window goes with the screen.
        if (_logoutDialog != null) {
            _logoutDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Show log out confirmation dialog to the user
     */
    private void logOut() {
        DpsLog.d(DpsLogCategory.PREFLIGHT, "SUSI: Sign out pressed");

        // The dialog is built on the first tap and reused afterwards, so its buttons and listeners
        // are set up only once.
        if (_logoutDialog == null) {
            _logoutDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.preflight_sign_out_confirmation_title)
                .setMessage(R.string.preflight_sign_out_confirmation)
                .setNegativeButton(R.string.preflight_sign_out_decline, null)
                .setPositiveButton(R.string.preflight_sign_out, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The unpin call follows the logout request directly; closing the screen
                        // is left to the logout observer.
                        AdobeUXAuthManager.getSharedAuthManager().logout();
                        _pinManager.unpinAllCollections();
                    }
                })
                .create();

            // Button ids are assigned when the dialog is shown, since AlertDialog only has its
            // buttons once its content is created; this gives the two buttons fixed ids.
            _logoutDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setId(R.id.preflight_signout_dialog_positive);
                    Button negativeButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setId(R.id.preflight_signout_dialog_negative);
                }
            });
        }

        // Skips show() while the dialog is already visible, so a second tap on sign-out while it
        // is open does nothing.
        if (!_logoutDialog.isShowing()) {
            _logoutDialog.show();
        }
    }
}
