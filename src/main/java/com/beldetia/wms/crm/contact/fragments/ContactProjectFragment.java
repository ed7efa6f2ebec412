/*
 * Lists the current contact's projects from the static CRMContactDetailMain.projectArray through
 * ContactProjectAdapter, and shows an empty-state label instead when that list has no items; the
 * listener callbacks it must provide do nothing.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.adapter.ContactProjectAdapter;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;

public class ContactProjectFragment extends Fragment implements CRMClientListner {

    View rootView;
    ListView lvProjects;
    ContactProjectAdapter cAdapter;
    RobottoTextView emptyView;

    public static ContactProjectFragment newInstance() {
        ContactProjectFragment contactProjectFragment = new ContactProjectFragment();
        return contactProjectFragment;
    }

    public ContactProjectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the team layout, inflated with a null parent, so the list view keeps the id
        // lvTeammates.
        rootView = inflater.inflate(R.layout.fragment_client_detail_team, null);
        lvProjects = (ListView) rootView.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView) rootView.findViewById(R.id.emptyElement);

        // The adapter gets this fragment as its CRMClientListner and the shared list itself.
        cAdapter = new ContactProjectAdapter(this, CRMContactDetailMain.projectArray);
        lvProjects.setAdapter(cAdapter);

        // The list-or-empty choice is made once, when the view is created.
        if (CRMContactDetailMain.projectArray.size() == 0) {
            lvProjects.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Reads clientDetail's name directly, so clientDetail must be set before this view is
        // created.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + CRMContactDetailMain.clientDetail.getName() + " Projects" + "</font>"));
        return rootView;
    }

    /**
     * Required by CRMClientListner; this and the other callbacks have empty bodies, so any call to
     * them has no effect.
     */
    @Override
    public void onMailclick(int pos) {

    }

    @Override
    public void onCallclick(int pos) {

    }

    @Override
    public void onDelete(int pos) {

    }

    @Override
    public void onDetailDescription(int mPosition) {

    }
}
