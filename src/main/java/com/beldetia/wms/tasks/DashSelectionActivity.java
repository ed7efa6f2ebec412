/*
 * Lets the user pick which task dashboard tabs to show and keeps the choice in the private
 * "task_prefrence" shared preferences, where a tab counts as selected when its key is present. On
 * create, each checkbox is tagged with its tab constant and checked if that key is already stored.
 * Apply needs at least one box checked. It writes each box back through addValueToEditor, then
 * opens TaskDashboardActivity as the root of a new task and finishes this screen. With nothing
 * checked it only shows a toast.
 */
package com.beldetia.wms.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.tasks.Utils.Constant;

public class DashSelectionActivity extends AppCompatActivity {
    /**
     * Kept so the anonymous click listener can reach this activity as a Context.
     */
    DashSelectionActivity instance;
    SharedPreferences shared;
    CheckBox cbMyTask, cbTeamTask, cbCalls, cbLeads, cbPending, cbMeeting, cbReview;
    RobottoTextView tvApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_selection);
        instance = this;
        shared = getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);

        cbMyTask = (CheckBox) findViewById(R.id.cbMyTask);
        cbTeamTask = (CheckBox) findViewById(R.id.cbTeamTask);
        cbCalls = (CheckBox) findViewById(R.id.cbCalls);
        cbLeads = (CheckBox) findViewById(R.id.cbLeads);
        cbPending = (CheckBox) findViewById(R.id.cbPendingPayment);
        cbMeeting = (CheckBox) findViewById(R.id.cbMeeting);
        cbReview = (CheckBox) findViewById(R.id.cbReview);

        tvApply = (RobottoTextView) findViewById(R.id.tvApply);

        // addValueToEditor reads its key from the tag's toString, which must match the key
        // initCheckBoxes checks, so each box's tag must be the tab it stands for.
        cbMyTask.setTag(Constant.TABS.MY_TASK);
        cbTeamTask.setTag(Constant.TABS.TEAM_TASK);
        cbCalls.setTag(Constant.TABS.CALLS);
        cbLeads.setTag(Constant.TABS.LEADS);
        cbPending.setTag(Constant.TABS.PENDING_PAYMENT);
        cbMeeting.setTag(Constant.TABS.MEETING);
        cbReview.setTag(Constant.TABS.REVIEW_TASK);

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anySelected()) {
                    addValueToEditor(cbMyTask);
                    addValueToEditor(cbTeamTask);
                    addValueToEditor(cbCalls);
                    addValueToEditor(cbLeads);
                    addValueToEditor(cbPending);
                    addValueToEditor(cbMeeting);
                    addValueToEditor(cbReview);
                    // These flags clear the existing back stack, so Back from the dashboard does
                    // not return here, and finish ends this screen as well.
                    startActivity(new Intent(instance, TaskDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    instance.finish();
                } else
                    Utils.showToast("Please Select Any Of Above", instance);
            }
        });

        initCheckBoxes();
    }

    /**
     * Only key presence matters, and the stored boolean is never read. Boxes with no key are left
     * in their layout state rather than unchecked.
     */
    void initCheckBoxes() {
        if (shared.contains(Constant.TABS.MY_TASK.toString()))
            cbMyTask.setChecked(true);
        if (shared.contains(Constant.TABS.TEAM_TASK.toString()))
            cbTeamTask.setChecked(true);
        if (shared.contains(Constant.TABS.CALLS.toString()))
            cbCalls.setChecked(true);
        if (shared.contains(Constant.TABS.REVIEW_TASK.toString()))
            cbReview.setChecked(true);
        if (shared.contains(Constant.TABS.LEADS.toString()))
            cbLeads.setChecked(true);
        if (shared.contains(Constant.TABS.PENDING_PAYMENT.toString()))
            cbPending.setChecked(true);
        if (shared.contains(Constant.TABS.MEETING.toString()))
            cbMeeting.setChecked(true);
    }

    /**
     * Compares the box with its stored key. A stored key whose box is unchecked is removed, and a
     * missing key whose box is checked is added as true. Other cases leave the preferences
     * unchanged. For example, if MY_TASK is stored and its box was cleared, that key is removed.
     */
    void addValueToEditor(CheckBox tabCB) {
        SharedPreferences.Editor editor = shared.edit();
        if (shared.contains(tabCB.getTag().toString())) {
            if (!tabCB.isChecked())
                editor.remove(tabCB.getTag().toString());
        } else {
            if (tabCB.isChecked()) {
                Log.i("checked", "Checked :: " + tabCB.getTag().toString());
                editor.putBoolean(tabCB.getTag().toString(), true);
            }
        }
        // commit writes synchronously, once per call, so Apply performs seven commits before
        // starting the dashboard.
        editor.commit();
    }

    boolean anySelected() {
        return cbMyTask.isChecked() || cbTeamTask.isChecked() || cbCalls.isChecked() || cbLeads.isChecked() || cbPending.isChecked() || cbMeeting.isChecked() || cbReview.isChecked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mMenuIndex1) {
        mMenuIndex1.clear();
        return true;
    }
}
