/*
 * Inflates the opportunity form and binds its service spinner, details field, add label and list,
 * without filling any of them or setting any listeners. The spinner and root view sit in static
 * fields shared by every instance, so onDestroyView clears them only when they still belong to
 * this instance.
 */
package com.beldetia.wms.crm.lead.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;

public class OpportunityFragment extends Fragment{


    /**
     * Static, so a newer instance's onCreateView overwrites the spinner an older instance stored
     * here.
     */
    static Spinner spService;
    EditText etDetails;
    RecyclerView rvOpportunityList;
    public TextView tvAdd,tvSave;

    public JsonParserUniversal jParser;

    App app;

    /**
     * Static like spService, and compared with getView() in onDestroyView to tell whether this
     * instance still owns it.
     */
    static View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_opportunity, null);

        Utils.setupUI(rootView, getActivity());

        app = App.getInstance();
        jParser = new JsonParserUniversal();

        spService = (Spinner)rootView.findViewById(R.id.spService);

        etDetails = (EditText)rootView.findViewById(R.id.etDetails);
        tvAdd = (TextView)rootView.findViewById(R.id.tvAdd);
        rvOpportunityList = (RecyclerView)rootView.findViewById(R.id.rvOpportunityList);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A view created later by another instance may already be stored here. Clearing only when
        // it matches this fragment's view keeps that newer view and spinner in place.
        if (rootView == getView()) {
            spService = null;
            rootView = null;
        }
        super.onDestroyView();
    }
}
