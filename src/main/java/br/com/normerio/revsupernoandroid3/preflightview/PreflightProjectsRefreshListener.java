/*
 * Relays a swipe-to-refresh gesture to the fragment's preflight model, which reloads the accounts;
 * the fragment's _preflightModel must be injected first.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.support.v4.widget.SwipeRefreshLayout;

class PreflightProjectsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PreflightProjectsFragment _fragment;

    PreflightProjectsRefreshListener(PreflightProjectsFragment fragment) {
        this._fragment = fragment;
    }

    @Override
    public void onRefresh() {
        _fragment._preflightModel.refreshAccounts();
    }
}
