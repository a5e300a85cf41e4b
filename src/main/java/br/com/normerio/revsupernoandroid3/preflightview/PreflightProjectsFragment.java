/*
 * The projects list of preview mode: a grid where every master account is a full-width header
 * followed by its publication cards, with a full-width message when there are no accounts or an
 * account has no projects. Pulling down asks the model to refresh the accounts; when the model
 * signals that a refresh ended (on any thread) the list is rebuilt on the UI thread and the
 * refresh spinner stops. Opening the screen shows the stored accounts and starts a refresh.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment listing the accounts and projects the signed-in user may preview.
 */
public class PreflightProjectsFragment extends Fragment {
    /**
     * Width a project card is given when the grid works out its number of columns.
     */
    private static final int CARD_WIDTH_DP = 180;

    @Inject ThreadUtils _threadUtils;
    @Inject PreflightModel _preflightModel;

    /**
     * Read by PreflightProjectsSpanSizeLookup to size each cell.
     */
    PreflightProjectsAdapter _projectsAdapter;

    /**
     * The adapter's items: MasterAccount, PreflightPublication, NoAccountsError and
     * NoProjectsError objects in display order. Changed on the UI thread only.
     */
    private final List<Object> _items = new ArrayList<>();

    private SwipeRefreshLayout _swipeRefreshLayout;

    private final Signal.Handler<List<MasterAccount>> _accountsRefreshedHandler = new Signal.Handler<List<MasterAccount>>() {
        @Override
        public void onDispatch(List<MasterAccount> data) {
            _threadUtils.runOnUiThread(new ShowProjectViewRunnable(PreflightProjectsFragment.this));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preflight_projects, container, false);

        int columns = Math.max(1, getResources().getConfiguration().screenWidthDp / CARD_WIDTH_DP);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        layoutManager.setSpanSizeLookup(new PreflightProjectsSpanSizeLookup(this, columns));

        _projectsAdapter = new PreflightProjectsAdapter(getActivity(), _items);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.projects_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(_projectsAdapter);

        _swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.projects_swipe_refresh);
        _swipeRefreshLayout.setOnRefreshListener(new PreflightProjectsRefreshListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        _preflightModel.getAccountListRefreshedSignal().add(_accountsRefreshedHandler);
        showProjectView();
        // The spinner runs until the model signals the end of this refresh.
        _swipeRefreshLayout.setRefreshing(true);
        _preflightModel.refreshAccounts();
    }

    @Override
    public void onStop() {
        _preflightModel.getAccountListRefreshedSignal().remove(_accountsRefreshedHandler);
        super.onStop();
    }

    /**
     * Rebuilds the list from the model's current accounts and stops the refresh spinner. Must run
     * on the UI thread.
     */
    void showProjectView() {
        _items.clear();
        List<MasterAccount> accounts = _preflightModel.getAccounts();
        if (accounts == null || accounts.isEmpty()) {
            _items.add(new PreflightProjectsAdapter.NoAccountsError());
        } else {
            for (MasterAccount account : accounts) {
                _items.add(account);
                if (account.getPublications().isEmpty()) {
                    _items.add(new PreflightProjectsAdapter.NoProjectsError());
                } else {
                    _items.addAll(account.getPublications());
                }
            }
        }
        _projectsAdapter.notifyDataSetChanged();
        _swipeRefreshLayout.setRefreshing(false);
    }
}
