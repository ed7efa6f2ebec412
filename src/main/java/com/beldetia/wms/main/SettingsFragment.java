/*
 * Builds the settings screen and chooses its layout from the page-rights string held by App. When
 * that string contains both "CompanyProfile" and "EmployeeRegistration", the full layout with five
 * rows is used; otherwise a reduced layout with only the notification and password rows. Rows
 * either swap a fragment into the host's container through DrawerActivity or start an activity
 * with fields of App.mainUser, so the host must be a DrawerActivity and mainUser must be set.
 * While the screen is shown the action-bar title reads Settings, and on pause it is set to My
 * Task.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldetia.wms.R;
import com.beldetia.wms.configure_wms.fragments.ConfigureWMSFragment;

public class SettingsFragment extends Fragment {
    /**
     * All five are LinearLayout rows. The reduced layout assigns only tvNotfSettings and
     * tvChangePass, leaving the other three null.
     */
    public LinearLayout llConfigureWms, tvAddTeam, tvUpgradePlan, tvNotfSettings, tvChangePass;
    public App app;

    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        app = App.getInstance();
        String features = app.getpageRights();
        setHasOptionsMenu(true);
        // contains is a substring test, so the order of rights in the string does not matter, but
        // both names must appear for the full layout.
        if (features.contains("CompanyProfile") && features.contains("EmployeeRegistration")) {
            view = inflater.inflate(R.layout.fragment_fragment_settings, null);
            llConfigureWms = (LinearLayout) view.findViewById(R.id.llConfigureWms);
            tvAddTeam = (LinearLayout) view.findViewById(R.id.tvAddTeam);
            tvUpgradePlan = (LinearLayout) view.findViewById(R.id.tvUpgradePlan);
            tvNotfSettings = (LinearLayout) view.findViewById(R.id.tvNotfSettings);
            tvChangePass = (LinearLayout) view.findViewById(R.id.tvChangePass);
            llConfigureWms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DrawerActivity) getActivity()).
                            transactionFragmentsWithoutToogle(ConfigureWMSFragment.newInstance(), R.id.container);
                }
            });
            tvAddTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),
                            AddTeamMemberActivity.class);
                    // AddTeamMemberActivity receives the company's ID, code and security code from
                    // the logged-in user.
                    intent.putExtra("CompanyId", App.mainUser.getCompanyID());
                    intent.putExtra("CompanyCode", App.mainUser.getCompanyCode());
                    intent.putExtra("SecurityCmpCode", App.mainUser.getSecurityCode());
                    startActivity(intent);
                }
            });

            tvUpgradePlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upgrade row supplies countryCode and companyId, the two extras
                    // PlannSelectActivity reads to request plans.
                    startActivity(new Intent(getActivity(), PlannSelectActivity.class).
                            putExtra("countryCode", App.mainUser.getCountryCode()).
                            putExtra("companyId", App.mainUser.getCompanyID()));
                }
            });
            tvNotfSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DrawerActivity) getActivity()).
                            transactionFragmentsWithoutToogle(NotificationFragment.newInstance(), R.id.container);
                }
            });
            tvChangePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DrawerActivity) getActivity()).
                            transactionFragmentsWithoutToogle(ChangePassFragment.newInstance(), R.id.container);
                }
            });

        } else {
            view = inflater.inflate(R.layout.fragment_fragment_settings1, null);
            tvNotfSettings = (LinearLayout) view.findViewById(R.id.tvNotfSettings);
            tvChangePass = (LinearLayout) view.findViewById(R.id.tvChangePass);

            tvNotfSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DrawerActivity) getActivity()).
                            transactionFragmentsWithoutToogle(NotificationFragment.newInstance(), R.id.container);
                }
            });
            tvChangePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DrawerActivity) getActivity()).
                            transactionFragmentsWithoutToogle(ChangePassFragment.newInstance(), R.id.container);
                }
            });
        }

        // Registration under "Settings" happens on every view creation, after the listeners are
        // set.
        App.fragmentRegister.register(this, "Settings");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Settings</font>"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Settings</font>"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the title goes back to My Task, not to the title of whichever screen follows.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">My Task</font>"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Settings</font>"));
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Settings</font>"));
        menu.clear();
    }
}
