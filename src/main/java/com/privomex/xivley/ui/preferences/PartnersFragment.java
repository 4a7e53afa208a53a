/*
 * Shows a fixed list of partner logos. onCreateView inflates the layout and then calls
 * setupPartners, which builds a one-entry list pairing a drawable with a website. setupPartners
 * hands that list to PartnersAdapter and attaches it to the binding's RecyclerView with a vertical
 * LinearLayoutManager. Tapping a logo opens its site in the in-app web view through the adapter.
 */
package com.privomex.xivley.ui.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.binding.PartnerListBindingBase;
import com.privomex.xivley.app.model.IndexedLabel;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

public class PartnersFragment extends Fragment {

    private PartnerListBindingBase binding;
    private PartnersAdapter partnersAdapter;

    public PartnersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_partners, container, false);
        // Must run after the inflate above, because setupPartners reads binding.partnerList.
        setupPartners();
        return binding.getRoot();
    }

    private void setupPartners() {
        List<IndexedLabel> partnerList = new ArrayList<>();
        // The first argument is the drawable shown as the logo; the second is the URL opened when
        // the logo is tapped.
        partnerList.add(new IndexedLabel(R.drawable.ic_accuweather, "https://www.accuweather.com/"));

        partnersAdapter = new PartnersAdapter(partnerList);
        // LinearLayoutManager lays rows out vertically by default.
        LinearLayoutManager _layoutManager = new LinearLayoutManager(getActivity());
        binding.partnerList.setLayoutManager(_layoutManager);
        binding.partnerList.setAdapter(partnersAdapter);
    }
}
