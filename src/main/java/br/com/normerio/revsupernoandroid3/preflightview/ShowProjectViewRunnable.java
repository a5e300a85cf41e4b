/*
 * Runnable that calls showProjectView on the fragment, so the call can be handed to anything that
 * runs Runnables.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

class ShowProjectViewRunnable implements Runnable {
    final PreflightProjectsFragment _fragment;

    ShowProjectViewRunnable(PreflightProjectsFragment f) {
        this._fragment = f;
    }

    @Override
    public void run() {
        _fragment.showProjectView();
    }
}
