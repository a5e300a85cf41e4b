/*
 * Feeds the preflight projects grid with a flat list of mixed objects: MasterAccount headers,
 * PreflightPublication cards and two marker objects that stand for the no-accounts and no-projects
 * messages. getItemViewType maps each object's class to a number from 0 to 3, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the item back and fills the holder.
 * Publication holders subscribe to their publication's logo-changed signal and load logos with
 * Glide using an edge-auth header. Tapping a card records the chosen publication in application
 * state, preferences and the entitlement service before opening its collection.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

import javax.inject.Inject;

/**
 * Adapter to handle the different elements (MasterAccount, Publication, ect) in the
 * {@link br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsFragment}
 */
public class PreflightProjectsAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An Activity rather than a plain Context, because Glide is bound to it and its destroyed
     * state is checked before every logo load.
     */
    private Activity _context;
    /**
     * The list is kept as passed in, not copied; changes to it need a matching notify call on this
     * adapter for RecyclerView to see them.
     */
    private List<Object> _items;

    public PreflightProjectsAdapter(Activity context, List<Object> items) {
        _context = context;
        _items = items;
        // Injection runs after the fields above are set; the @Inject fields below stay null until
        // this call returns.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Inject DeviceUtils _deviceUtils;
    @Inject ThreadUtils _threadUtils;
    @Inject PreferencesService _preferencesService;
    @Inject EntitlementService _entitlementService;

    /**
     * Implements RecyclerView.ViewHolder for the account header.
     */
    private static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountView;

        public AccountViewHolder(final View view) {
            super(view);
            accountView = (TextView) view.findViewById(R.id.account_name);
        }
    }

    /**
     * Implements RecyclerView.ViewHolder for a
     * {@link br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication}
     */
    private class PublicationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;
        private PreflightPublication _publication;

        /**
         * Runs whenever the publication's logo changes; a null payload is ignored.
         */
        private final Signal.Handler<String> _logoChangedHandler = new Signal.Handler<String>() {
            @Override
            public void onDispatch(final String data) {
                if (data != null) {
                    // Captured on the dispatching thread so the UI-thread task can tell whether
                    // the holder was rebound to another publication in between.
                    final PreflightPublication publicationAtRequestTime = _publication;

                    _threadUtils.runOnUiThread(new Runnable() {
                        // Only load if the holder still shows the same publication
                        @Override
                        public void run() {
                            // Example: the signal fires for publication A, but the view is
                            // recycled for B before the task runs; _publication is now B, the
                            // identity check fails and nothing loads, so A's logo never lands in
                            // B's row.
                            if (_publication == publicationAtRequestTime && _publication.getLogoUrl() != null) {
                                loadLogo();
                            }
                        }
                    });
                }
            }
        };

        public PublicationViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.project_name);
            logoView = (ImageView) view.findViewById(R.id.project_logo);
        }

        private void setPublication(final PreflightPublication publication) {
            // Unsubscribes from the previous publication's signal first, otherwise a recycled
            // holder would keep reacting to logo changes of an item it no longer shows.
            if (_publication != null) {
                _publication.getLogoChangedSignal().remove(_logoChangedHandler);
            }
            _publication = publication;
            _publication.getLogoChangedSignal().add(_logoChangedHandler);
            // The placeholder is set right away so the previous item's logo is not visible while
            // the new one loads.
            logoView.setImageResource(R.drawable.preflight_placeholder);
            if (_publication.getLogoUrl() != null) {
                loadLogo();
            } else {
                // Without a URL any pending Glide request for this view is cancelled, so an
                // earlier load cannot finish into it.
                Glide.clear(logoView);
            }
        }

        private void loadLogo() {
            // Glide refuses to start a load for a destroyed activity, so loading stops here once
            // the screen is gone.
            if (_context.isDestroyed()) {
                return;
            }
            // The logo request carries the publication's edge-auth token as a header; LazyHeaders
            // builds the header map that Glide sends with the URL.
            GlideUrl glideUrl = new GlideUrl(_publication.getLogoUrl(), new LazyHeaders.Builder()
                .addHeader("x-dps-edgeauth-token", _publication.getLogoEdgeAuthToken())
                .build());
            // SOURCE disk caching keeps the downloaded original, so fitting it to other view sizes
            // reuses it without fetching again.
            Glide.with(_context)
                    .load(glideUrl)
                    .fitCenter()
                    .animate(R.anim.abc_fade_in)
                    .placeholder(R.drawable.preflight_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        }
    }

    /**
     * Implements RecyclerView.ViewHolder for an item showing an error or warning message to the
     * user.
     */
    private static class ErrorViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;

        public ErrorViewHolder(View view) {
            super(view);
            descriptionView = (TextView) view.findViewById(R.id.error_description);
            // Lets links inside the error text respond to taps.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types follow getItemViewType: 0 header, 1 publication card, 2 and 3 error messages.
        switch(viewType) {
            case 0:
                viewHolder = new AccountViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.view_project_header, parent, false));
                break;
            case 1:
                viewHolder = new PublicationViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.view_project_card, parent, false));
                break;
            case 2:
                // Both error types use the same error view.
            case 3:
                viewHolder = new ErrorViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.view_project_error, parent, false));
                break;
            // Any other type only logs.
            default:
                DpsLog.e(DpsLogCategory.PREFLIGHT, "Unknown view type for recycler view");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object itemModel = _items.get(position);
        // The casts below rely on getItemViewType and onCreateViewHolder agreeing for the same
        // position.
        switch(getItemViewType(position)) {
            case 0:
                AccountViewHolder accountHolder = (AccountViewHolder) holder;
                MasterAccount account = (MasterAccount) itemModel;
                accountHolder.accountView.setText(account.getTitle());
                break;
            case 1:
                PublicationViewHolder publicationHolder = (PublicationViewHolder) holder;
                final PreflightPublication publication = (PreflightPublication) itemModel;
                publicationHolder.nameView.setText(publication.getTitle());
                // A new listener is attached on every bind, replacing the one left from the item
                // this holder showed before.
                publicationHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the current pub to the global application state
                        MainApplication.setPublication(publication.getEdsPublication());

                        // State is recorded in application, preferences and entitlement service
                        // before the navigation call below, which receives the same id and
                        // orientation.
                        _preferencesService.setString("PreflightOrientation", _deviceUtils.getCurrentOrientation().toString());
                        _preferencesService.setString("PreflightPublication", publication.getId());

                        // Set the current pub to the entitlement service
                        _entitlementService.setProjectId(publication.getId());

                        PreflightNavigator.goToCollectionActivity(_context, publication.getId(), _deviceUtils.getCurrentOrientation().toString());
                    }
                });
                // Binding comes before refreshLogo, so the holder is already subscribed if the
                // refresh dispatches this publication's logo signal.
                publicationHolder.setPublication(publication);
                if (!publication.isRecent()) {
                    // Refresh the logo if the publication is not recent
                    publication.refreshLogo();
                }
                break;
            case 2:
                ErrorViewHolder accountErrorHolder = (ErrorViewHolder) holder;
                accountErrorHolder.descriptionView.setText(R.string.preflight_error_no_accounts);
                break;
            case 3:
                ErrorViewHolder projectErrorHolder = (ErrorViewHolder) holder;
                projectErrorHolder.descriptionView.setText(R.string.preflight_error_no_projects);
                break;
            default:
                // Impossible case.
                break;
        }
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 0, so MasterAccount items, and anything unrecognised after logging, are typed
        // as headers.
        int viewType = 0;
        Object item = _items.get(position);
        if (item instanceof PreflightPublication) {
            viewType = 1;
        } else if (item instanceof NoAccountsError) {
            viewType = 2;
        } else if (item instanceof NoProjectsError) {
            viewType = 3;
        } else if (!(item instanceof MasterAccount)) {
            DpsLog.e(DpsLogCategory.PREFLIGHT, "Unknown object in recycler view");
        }
        return viewType;
    }

    /**
     * A fake model to be added as an element to show the user that there are no accounts.
     */
    static class NoAccountsError {}

    /**
     * A fake model to be added as an element to show the user that there are no projects.
     */
    static class NoProjectsError {}

}
