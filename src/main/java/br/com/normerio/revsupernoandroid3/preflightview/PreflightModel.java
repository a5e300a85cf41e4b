/*
 * Holds the preflight master accounts and their publications, loads them from persistence at start
 * and refreshes them from the AMAS permissions endpoint. refreshAccounts runs at most one request
 * at a time on the background executor and filters each account's publications by permission. It
 * passes the result to setAccounts, which carries over known logos, clears the stored
 * MasterAccount table, swaps the list in and persists it. Listeners hear of each finished refresh
 * through the signal. isPublicationViewPermitted checks an id against the current list, and
 * showRevokeAccessPrompt shows a blocking dialog that resets the saved preflight choices and then
 * leaves for login or the drawer.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Pair;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.AmasParser;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Dependencies arrive by field injection, and the static _signalFactory must be set before the
 * first instance is built because the constructor calls it.
 */
@Singleton
public class PreflightModel
{
    @Inject
    BackgroundExecutor _executor;

    @Inject
    HttpUtils _httpUtils;

    @Inject
    AmasParser _amasParser;

    @Inject
    SettingsService _settingsService;

    @Inject
    EntityFactory _entityFactory;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    PreferencesService _preferencesService;

    @Inject
    static SignalFactory _signalFactory;

    /**
     * Created in the constructor; refreshAccounts dispatches the current _accounts on it after
     * each request.
     */
    private SignalFactory.SignalImpl<List<MasterAccount>> _accountsListRefreshed = null;

    /**
     * Volatile because refreshAccounts replaces it on the executor thread while other threads read
     * it; null means no accounts, as after a 404 response or clearAccounts.
     */
    private volatile List<MasterAccount> _accounts = null;

    /**
     * True while a permissions request is in flight. refreshAccounts sets it with compareAndSet so
     * concurrent calls start at most one request, and the background task resets it after
     * dispatching.
     */
    private final AtomicBoolean _hasCalledForAmasPermission = new AtomicBoolean(false);

    /**
     * The last revoke-access dialog and the activity it was built for, kept so repeated prompts in
     * the same activity reuse one dialog.
     */
    private AlertDialog _alertDialog = null;
    private Activity _activity = null;

    /**
     * Injects itself through the application graph before touching any field, then creates the
     * refresh signal and seeds _accounts from the entity factory's stored master accounts.
     */
    public PreflightModel()
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _accountsListRefreshed = _signalFactory.createSignal();

        _accounts = _entityFactory.getPreflightMasterAccounts();
    }

    public SignalFactory.SignalImpl<List<MasterAccount>> getAccountListRefreshedSignal()
    {
        return _accountsListRefreshed;
    }

    public List<MasterAccount> getAccounts()
    {
        return _accounts;
    }

    public void refreshAccounts()
    {
        // A call made while a request is still running returns at once without queuing another;
        // its listeners still get the signal when the running request finishes.
        if (_hasCalledForAmasPermission.compareAndSet(false, true))
        {
            AdobeAuthIdentityManagementService ims = AdobeAuthIdentityManagementService.getSharedInstance();
            // The token is read on the calling thread and captured, so the request uses the token
            // current at call time.
            final String token = ims.getAccessToken();

            _executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Targets the auth endpoint's /permissions path, sending the bearer token
                        // and the fixed API key header.
                        Request request = _httpUtils.createRequestBuilder()
                                .url(_settingsService.getAuthEndpoint() + "/permissions")
                                .addHeader("Authorization", "Bearer " + token)
                                .addHeader("x-dps-api-key", "dps-int-Android-previewer")
                                .build();

                        Response response = _httpUtils.getHttpClient().newCall(request).execute();
                        ResponseBody responseBody = response.body();

                        try
                        {
                            if (response.isSuccessful())
                            {
                                ArrayList<MasterAccount> accounts = _amasParser.parsePermissionResponse(responseBody.byteStream());

                                // A null result from the parser is still passed to setAccounts
                                // below, which then clears the stored accounts.
                                if (accounts != null)
                                {
                                    for (MasterAccount account : accounts)
                                    {
                                        List<PreflightPublication> publications = account.getPublications();
                                        // Sorts the list returned by getPublications in place, by
                                        // PreflightPublication's natural order, before filtering.
                                        Collections.sort(publications);

                                        // Unless the user is a master admin, drop every publication
                                        // that grants none of the permissions below.
                                        if (!account.getPermissions().contains("master_admin"))
                                        {
                                            // For example, a publication whose only permission is
                                            // producer_preview is kept, while one holding only
                                            // other permissions, or none, is disjoint from this
                                            // list and removed.
                                            List<String> grantingPermissions = Arrays.asList(
                                                    "producer_content_add",    //Permission to add content
                                                    "producer_content_delete", //Permission to delete content
                                                    "producer_content_view",   //Permission to view content
                                                    "producer_content_publish",//Permission to publish content
                                                    "producer_preview",        //Permission to create previews
                                                    "producer_layout_add",     //Permission to add layouts
                                                    "producer_layout_delete",  //Permission to delete layouts
                                                    "producer_layout_view",    //Permission to view layouts
                                                    "producer_layout_publish" //Permission to publish layouts
                                            );
                                            // The iterator's remove is used because removing
                                            // through the list inside a for-each would throw
                                            // ConcurrentModificationException.
                                            Iterator<PreflightPublication> publicationIterator = publications.iterator();
                                            while (publicationIterator.hasNext())
                                            {
                                                PreflightPublication publication = publicationIterator.next();
                                                if (Collections.disjoint(publication.getPermissions(), grantingPermissions))
                                                {
                                                    publicationIterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                setAccounts(accounts);
                            }
                            else
                            {
                                // Only a 404 clears the accounts; any other failure code keeps the
                                // current list and is just logged.
                                if (response.code() == HttpURLConnection.HTTP_NOT_FOUND)
                                {
                                    setAccounts(null);
                                }

                                DpsLog.e(DpsLogCategory.PREFLIGHT, "Unsuccessful response code %s from AMAS", response.code());
                            }
                        }
                        finally
                        {
                            // Closing the body in finally releases it on every path, including
                            // when parsing throws.
                            if (responseBody != null)
                            {
                                responseBody.close();
                            }
                        }
                    }
                    catch (IOException | RuntimeException exception)
                    {
                        // On a failure the current accounts stay unchanged.
                        DpsLog.e(DpsLogCategory.PREFLIGHT, exception, "Failed to make AMAS call");
                    }

                    // Runs after success, an error response or a caught exception alike, so
                    // listeners get whatever _accounts now holds; only then is the flag cleared so
                    // a new refresh can start.
                    _accountsListRefreshed.dispatch(_accounts);
                    _hasCalledForAmasPermission.set(false);
                }
            });
        }
    }

    /**
     * Scans every publication of every account, matching the id exactly; a null id, a null list or
     * an empty list yields false.
     */
    public boolean isPublicationViewPermitted(String publicationId)
    {
        if (publicationId != null && _accounts != null && !_accounts.isEmpty())
        {
            for (MasterAccount account : _accounts)
            {
                for (PreflightPublication publication : account.getPublications())
                {
                    if (publication.getId().equals(publicationId))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void showRevokeAccessPrompt(Activity activity)
    {
        // Objects.equals treats two nulls as equal and otherwise compares Activity identity. A
        // hidden dialog for the same activity is shown again instead of a second one being built.
        if(_alertDialog != null && Objects.equals(_activity, activity))
        {
            if(!_alertDialog.isShowing())
            {
                _alertDialog.show();
            }
            return;
        }

        _activity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle(activity.getResources().getString(R.string.preflight_access_removed_title));
        builder.setMessage(activity.getResources().getString(R.string.preflight_access_removed_body));
        // Clears the saved preflight publication and orientation, then sends an unauthenticated
        // user to login and an authenticated one to the drawer.
        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                _preferencesService.setString("PreflightOrientation", null);
                _preferencesService.setString("PreflightPublication", null);

                if(!AdobeAuthManager.sharedAuthManager().isAuthenticated())
                {
                    PreflightNavigator.goToLoginActivity(_activity);
                }
                else
                {
                    PreflightNavigator.goToDrawerActivity(_activity);
                }
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; OK is the only way out.
        builder.setCancelable(false);
        _alertDialog = builder.show();
    }

    public void clearAccounts()
    {
        setAccounts(null);
    }

    /**
     * Copies only the outer list, so the MasterAccount objects are shared with the caller. Logo
     * data is carried over only when both the old and the new list exist.
     */
    private void setAccounts(List<MasterAccount> accounts)
    {
        List<MasterAccount> newAccounts = null;

        if (accounts != null)
        {
            newAccounts = new ArrayList<>(accounts);
        }

        if (newAccounts != null && _accounts != null)
        {
            // Keep local copy of logo data
            Map<String, Pair<String, String>> logos = new HashMap<>();
            // Only publications with both a logo URL and an edge auth token are remembered; for a
            // duplicate id the later one wins.
            for (MasterAccount account : _accounts)
            {
                for (PreflightPublication pub : account.getPublications())
                {
                    String url = pub.getLogoUrl();
                    String token = pub.getLogoEdgeAuthToken();

                    if (url != null && token != null)
                    {
                        logos.put(pub.getId(), new Pair<>(url, token));
                    }
                }
            }

            // Set the logo for each publication
            for (MasterAccount account : newAccounts)
            {
                for (PreflightPublication pub : account.getPublications())
                {
                    // Matching is by publication id. A new publication with id p1 gets the old
                    // (url, token) for p1, which overwrites any logo it already carries.
                    Pair<String, String> logo = logos.get(pub.getId());
                    if (logo != null)
                    {
                        pub.setLogo(logo.first, logo.second);
                    }
                }
            }
        }

        // Clear current accounts from persistence
        try
        {
            // The table is cleared before _accounts is replaced; a SQLException is logged, and the
            // swap and persisting still go ahead.
            if(MasterAccount.getDao().isTableExists())
            {
                _persistenceManager.clearTable(MasterAccount.class);
            }
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Error clearing MasterAccount table");
        }

        // Persist new accounts
        _accounts = newAccounts;
        // With a null list this stores nothing, so clearing leaves both memory and the table
        // empty.
        persistAccounts();
    }

    /**
     * Queues a background save of each current account and does nothing when _accounts is null.
     */
    public void persistAccounts()
    {
        if(_accounts != null)
        {
            for (final MasterAccount account : _accounts)
            {
                account.backgroundPersist();
            }
        }
    }
}
