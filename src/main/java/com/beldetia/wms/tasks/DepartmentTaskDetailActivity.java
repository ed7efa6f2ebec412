/*
 * Shows the details of one department task passed in the "dep" intent extra. It sends
 * GetDepartmentTaskDetails with the task's master task id, allocation id and WFTaskID in onCreate
 * and again in onResume, and TaskCallRequests reports back through onResponceRetrive. That
 * callback parses the first object of the response's "d" array into a TaskDetail, stores it as the
 * only entry of the App's shared detail array, and fills the text views. A missing, empty or
 * unparseable response shows the empty view instead.
 */
package com.beldetia.wms.tasks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.beans.DepartmentTask;
import com.beldetia.wms.tasks.beans.TaskDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentTaskDetailActivity extends AppCompatActivity implements SOAPRequestListner {
    /**
     * Dialog id that onCreateDialog handles.
     */
    static final int progress_bar_type = 0;
    ProgressDialog pDialog;
    /**
     * Static, so it is shared by every instance of this activity and is replaced each time
     * onCreate runs.
     */
    static DepartmentTask depTask;
    DepartmentTaskDetailActivity instance;
    RobottoTextView tvStatus;
    RobottoTextView tvName, tvDetail, tvProject, tvDesc, tvClient, emptyView;
    JsonParserUniversal parser;
    TaskDetail tDetail;
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemes);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_task_detail);
        app = App.getInstance();
        parser = new JsonParserUniversal();
        instance = this;
        instance.findViewById(android.R.id.content);
        // The launching intent must carry a Serializable DepartmentTask under "dep". Without
        // extras, getExtras returns null and this line throws.
        depTask = (DepartmentTask) getIntent().getExtras().getSerializable("dep");

        emptyView = (RobottoTextView) findViewById(R.id.emptyElement);
        tvName = (RobottoTextView) findViewById(R.id.tvName);
        tvDetail = (RobottoTextView) findViewById(R.id.tvDetail);
        tvDesc = (RobottoTextView) findViewById(R.id.tvDesc);
        tvStatus = (RobottoTextView) findViewById(R.id.tvStatus);
        tvProject = (RobottoTextView) findViewById(R.id.tvProject);
        tvClient = (RobottoTextView) findViewById(R.id.tvClient);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);

        // Because onResume always follows onCreate, a fresh launch sends this request twice, and
        // each response refills the views through onResponceRetrive.
        TaskCallRequests requestCall = new TaskCallRequests(this, true);
        requestCall.GetDepartmentTaskDetails(depTask.getMasterTaskID(), depTask.getTaskAllocationID(), depTask.getWFTaskID());

        LinearLayout lll = new LinearLayout(instance);
        lll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        instance.setTitle("Department Task Detail");

    }
    @Override
    protected void onResume() {
        super.onResume();
        TaskCallRequests requestCall = new TaskCallRequests(this, true);
        requestCall.GetDepartmentTaskDetails(depTask.getMasterTaskID(), depTask.getTaskAllocationID(), depTask.getWFTaskID());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                // Builds a cancellable horizontal progress dialog ranging from 0 to 100. Any other
                // id gets no dialog.
                pDialog = new ProgressDialog(instance);
                pDialog.setMessage("Saving file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public void onResponceRetrive(Constant.REQUESTS requestId, String response) {
        Log.i("result", "result :" + response);
        if (requestId == Constant.REQUESTS.GetDepartmentTaskDetails) {
            if (response != null && !response.equalsIgnoreCase("")) {
                try {
                    JSONArray arr = new JSONArray(response);
                    // Expects an array whose first object holds a non-empty "d" array. Only the
                    // first element of "d" is used, and any further elements are ignored.
                    if (arr.getJSONObject(0).has("d") && arr.getJSONObject(0).getJSONArray("d").length() > 0) {
                        tDetail = new TaskDetail();
                        // Clearing first means the App's shared array holds exactly this one
                        // detail after the add.
                        app.gettDetailArray().clear();
                        JSONObject jo = arr.getJSONObject(0).getJSONArray("d").getJSONObject(0);
                        tDetail = (TaskDetail) parser.parseJson(jo, new TaskDetail());
                        app.gettDetailArray().add(tDetail);
                        Log.i("Tag", "Size of gettDetailArray is :" + app.gettDetailArray().size());

                        tvName.setText(tDetail.getCreatedBy());
                        // The HTML is parsed twice, so escaped markup also renders. For example,
                        // "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" on the first pass and bold x
                        // on the second.
                        Spanned spanner = Html.fromHtml(tDetail.getTaskDetails());
                        tvDetail.setText(Html.fromHtml(spanner + ""));
                        spanner = Html.fromHtml(tDetail.getTaskSubject());
                        tvDesc.setText(Html.fromHtml(spanner + ""));

                        setText(tvClient,tDetail.getClientName());
                        setText(tvProject,tDetail.getProjectName());
                        setText(tvStatus,tDetail.getStartTime());
                        Utils.hideProgressDialog();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling views ends up here, and the screen
                    // shows the empty view.
                    e.getMessage();
                    emptyView.setVisibility(View.VISIBLE);
                    Utils.hideProgressDialog();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                Utils.hideProgressDialog();
            }

        } else {
            // A response for any other request id shows its raw text in a toast.
            Utils.hideProgressDialog();
            Utils.showToast("Bad Response!" + "\n" + response, instance);
        }
        // Runs on every path, after the hide call inside each branch.
        Utils.hideProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mMenuItem) {
        // Every menu item, including the home-up arrow, goes back.
        onBackPressed();
        return super.onOptionsItemSelected(mMenuItem);
    }

    /**
     * Hides the view when val is null or empty, and otherwise sets the text. It never makes a view
     * visible again, so a field hidden once stays hidden when a later response has a value.
     */
    void setText(TextView tv, String val) {
        try {
            if (val == null || val.isEmpty())
                tv.setVisibility(View.GONE);
            else
                tv.setText(val);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu mMenuIndex1) {
        // Clearing the menu and returning true leaves the options menu empty.
        mMenuIndex1.clear();
        return true;
    }
}
