/*
 * Sizes grid cells for the projects list by asking the fragment's adapter for each position's view
 * type.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.support.v7.widget.GridLayoutManager;

class PreflightProjectsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PreflightProjectsFragment _fragment;
    final int columns;

    PreflightProjectsSpanSizeLookup(PreflightProjectsFragment fragment, int columns) {
        this._fragment = fragment;
        this.columns = columns;
    }

    @Override
    public int getSpanSize(int position) {
        // Example with columns 3: publication cards sit three to a row, while headers and error
        // messages fill a whole row.
        switch (_fragment._projectsAdapter.getItemViewType(position))
        {
            case 1:
                // Project cards take a single column
                return 1;
            default:
                // All other items span the full width
                return columns;
        }
    }
}
