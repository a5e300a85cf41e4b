/*
 * Builds the settings screen in code as a one-row list whose row opens AcknowledgementActivity.
 * The list and every row view it shows are handed to the injected chrome customization under the
 * SETTINGS view type.
 */
package br.com.normerio.revsupernoandroid3.library.settings;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.chrome.ChromeViewType;

import javax.inject.Inject;

/**
 * The settings list shown by SettingsActivity. Its one entry opens the acknowledgements. The list
 * takes the SETTINGS chrome style where one is defined.
 */
public class SettingsFragment extends Fragment {

    /**
     * This must be injected before onCreateView runs, since that method uses it for the list and
     * for every row.
     */
    @Inject ChromeCustomization _chromeCustomization;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        _chromeCustomization.registerViews(ChromeViewType.SETTINGS, listView);

        String[] entries = {getString(R.string.acknowledgements)};
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Rows are built or recycled by the adapter after the list was registered, so each
                // row is registered here again every time it is shown.
                _chromeCustomization.registerViews(ChromeViewType.SETTINGS, view);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored, so any row opens the acknowledgements; adding entries
                // needs a branch on position.
                startActivity(new Intent(getActivity(), AcknowledgementActivity.class));
            }
        });
        return listView;
    }
}
