/*
 * Main screen of preview mode: the projects list (PreflightProjectsFragment) with a navigation
 * drawer whose entries are the list itself and the profile screen. The screen only makes sense
 * while the user is signed in, so each time it starts after a sign-out (the profile screen signs
 * out and closes, which brings this screen back) it forgets the accounts and goes to the login
 * screen.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

import javax.inject.Inject;

/**
 * Activity hosting the preflight projects list and the navigation drawer.
 */
public class PreflightDrawerActivity extends DpsActivity {
    private DrawerLayout _drawerLayout;
    private ActionBarDrawerToggle _drawerToggle;

    @Inject PreflightModel _preflightModel;
    @Inject BackgroundExecutor _executor;

    public PreflightDrawerActivity() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preflight_drawer);
        setTitle(R.string.preflight_drawer_my_projects);

        _drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        _drawerToggle = new ActionBarDrawerToggle(this, _drawerLayout, R.string.preflight_drawer_open, R.string.preflight_drawer_close);
        _drawerLayout.addDrawerListener(_drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.drawer_my_projects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.drawer_my_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _drawerLayout.closeDrawer(GravityCompat.START);
                PreflightNavigator.goToProfileActivity(PreflightDrawerActivity.this);
            }
        });

        // A fragment restored by the framework is kept; only a fresh screen adds one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.projects_container, new PreflightProjectsFragment())
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        _drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!AdobeAuthManager.sharedAuthManager().isAuthenticated()) {
            // Signed out: the accounts of the previous user are dropped (off the UI thread, as
            // that clears their table) and the user is sent to sign in again.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    _preflightModel.clearAccounts();
                }
            });
            PreflightNavigator.goToLoginActivity(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle opens or closes the drawer when the home button is tapped.
        return _drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
