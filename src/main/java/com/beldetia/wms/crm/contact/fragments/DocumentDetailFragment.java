/*
 * Fetches the document records of one client and shows them in a list. newInstance stores the
 * client id, name and a flag in the arguments; onCreateView reads them and fires the VD_DD
 * request, whose answer arrives later in onResponceRetrive through the SOAPRequestListner
 * callback. That method parses the JSON array into the static aDocumentDetails list, setListView
 * binds it through DocumentDetailAdapter, and every path it handles hides the progress dialog. The
 * static instance field points at the live fragment from onCreateView until onDestroy.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.contact.adapter.DocumentDetailAdapter;
import com.beldetia.wms.crm.models.DocumentDetails;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;

public class DocumentDetailFragment extends Fragment implements SOAPRequestListner {
    ListView lvDetails;
    TextView tvEmptyView;

    public static ArrayList<DocumentDetails> aDocumentDetails = new ArrayList<>();
    /**
     * Static reference to the fragment whose view was created last; onDestroy clears it only while
     * it still points at that fragment, so destroying an older fragment does not clear a newer
     * one.
     */
    public static DocumentDetailFragment instance;
    DocumentDetailAdapter adapter;
    /**
     * Stays empty when the fragment was created without arguments, and that empty id is then sent
     * with the request.
     */
    String clientId = "";
    String clientName = "";
    boolean isFromDetail = false;

    public static DocumentDetailFragment newInstance(String clientId, String clientName, boolean isClientDetail) {
        DocumentDetailFragment DocumentDetailFragment = new DocumentDetailFragment();
        Bundle args = new Bundle();
        args.putString("clientName", clientName);
        args.putBoolean("isFromDetail", isClientDetail);
        args.putString("clientId", clientId);
        DocumentDetailFragment.setArguments(args);
        return DocumentDetailFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        View v = inflater.inflate(R.layout.fragment_document_detail, container, false);
        lvDetails = (ListView) v.findViewById(R.id.lvDetails);
        tvEmptyView = (TextView) v.findViewById(R.id.tvEmptyView);
        App.fragmentRegister.register(instance, "Client Document Details");

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Client Document Details</font>"));

        if (getArguments() != null) {
            clientName = getArguments().getString("clientName");
            clientId = getArguments().getString("clientId");
            isFromDetail = getArguments().getBoolean("isFromDetail");
        }
        // Sent on every onCreateView, so a recreated view fetches the documents again; the list is
        // filled only once the response reaches onResponceRetrive.
        new CRMCallRequests(instance, true).VD_DD(clientId);
        return v;
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requestType, String responseString) {
        switch (requestType) {
            case VD_DD:
                try {
                    JSONArray jsonArray = new JSONArray(responseString);
                    // An empty array keeps the previous static list and only swaps the list view
                    // for the empty text.
                    if (jsonArray.length() > 0) {
                        // A new list replaces the static reference, so adapters built from an
                        // earlier response keep their old list.
                        aDocumentDetails = new ArrayList<>();
                        aDocumentDetails.clear();
                        DocumentDetails documentDetails;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            documentDetails = new DocumentDetails();

                            // getString throws if a key is missing, which ends parsing in the
                            // catch below: the toast shows the raw response, the list view is left
                            // as it was, and the entries parsed so far stay in aDocumentDetails.
                            documentDetails.setDocDetailId(jsonArray.getJSONObject(i).getString("DocDetailId"));
                            documentDetails.setClientId(jsonArray.getJSONObject(i).getString("ClientId"));
                            documentDetails.setGivenTo(jsonArray.getJSONObject(i).getString("GivenTo"));
                            documentDetails.setDocumentIdNo(jsonArray.getJSONObject(i).getString("DocumentIdNo"));
                            documentDetails.setDocumentName(jsonArray.getJSONObject(i).getString("DocumentName"));
                            documentDetails.setRackNo(jsonArray.getJSONObject(i).getString("RackNo"));
                            documentDetails.setHandedOverToClient(jsonArray.getJSONObject(i).getString("HandedOverToClient"));
                            documentDetails.setIsLost(jsonArray.getJSONObject(i).getString("IsLost"));
                            documentDetails.setCreatedById(jsonArray.getJSONObject(i).getString("CreatedById"));
                            documentDetails.setCreatedByName(jsonArray.getJSONObject(i).getString("CreatedByName"));
                            documentDetails.setCreatedDate(jsonArray.getJSONObject(i).getString("CreatedDate"));
                            documentDetails.setCreatedByImgURL(jsonArray.getJSONObject(i).getString("CreatedByImgURL"));
                            documentDetails.setGivenToName(jsonArray.getJSONObject(i).getString("GivenToName"));
                            documentDetails.setCurrentOwnerId(jsonArray.getJSONObject(i).getString("CurrentOwnerId"));
                            documentDetails.setLastRackNo(jsonArray.getJSONObject(i).getString("LastRackNo"));
                            documentDetails.setEditFlag(jsonArray.getJSONObject(i).getString("EditFlag"));
                            // Inserting at i appends, since the list holds exactly i entries at
                            // this point.
                            aDocumentDetails.add(i, documentDetails);
                        }
                        setListView();
                    } else {
                        Utils.hideProgressDialog();
                        tvEmptyView.setVisibility(View.VISIBLE);
                        lvDetails.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    Utils.showToast("Bad Response!\n" + responseString, getContext());
                    e.getMessage();
                }
                break;

            // For this type the response text itself is shown as the toast message.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(responseString, getActivity());
                break;

        }
    }

    /**
     * A fresh adapter is built from the static list on each successful response; the progress
     * dialog is hidden whether binding succeeds or throws.
     */
    void setListView() {
        try {
            adapter = new DocumentDetailAdapter(instance.getActivity(), aDocumentDetails);
            lvDetails.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Utils.hideProgressDialog();
        } catch (Exception ex) {
            ex.getMessage();
            Utils.hideProgressDialog();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title is set both before and after the super call, and menu.clear removes the items
        // added to the menu before this call, so this screen shows none of them.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Client Document Details</font>"));
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Client Document Details</font>"));
        menu.clear();
    }


    @Override
    public void onPause() {
        // Switches the title to "Documents" as the fragment leaves the foreground.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Documents</font>"));
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
