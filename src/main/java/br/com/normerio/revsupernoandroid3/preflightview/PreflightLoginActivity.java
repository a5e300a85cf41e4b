/*
 * Sign-in screen of preview mode. The producer enters a name and the access token of their
 * account; Sign In hands both to the sign-in service and moves on to the projects drawer, which
 * then asks the permissions endpoint, with that token, which projects the user may see.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;

import com.adobe.creativesdk.foundation.auth.AdobeUXAuthManager;

/**
 * Activity where the user signs in to preview mode.
 */
public class PreflightLoginActivity extends DpsActivity {
    private EditText _nameEditText;
    private EditText _tokenEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preflight_login);

        _nameEditText = (EditText) findViewById(R.id.sign_in_name);
        _tokenEditText = (EditText) findViewById(R.id.sign_in_token);
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    /**
     * Signs in with what the two fields hold and opens the drawer, finishing this screen.
     */
    private void signIn() {
        DpsLog.d(DpsLogCategory.PREFLIGHT, "SUSI: Sign in pressed");
        AdobeUXAuthManager.getSharedAuthManager().login(_nameEditText.getText().toString(), _tokenEditText.getText().toString());
        PreflightNavigator.goToDrawerActivity(this);
    }
}
