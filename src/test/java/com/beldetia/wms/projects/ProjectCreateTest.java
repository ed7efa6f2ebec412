/*
 * Robolectric tests of the add-project form, run as the employee account with page rights added
 * only for the test. The form holds two pages in a pager, a details page and a team page, and each
 * can save the project; tests reach them through page and check the saved "Project" and
 * "ProjectTeam" rows. Every created project ID is added to Screens.MADE, and restoreRights puts
 * the employee's original rights back after each test, so changes to the shared user row do not
 * leak into other tests.
 */
package com.beldetia.wms.projects;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.projects.project.ProjectMain;
import com.beldetia.wms.projects.project.fragments.ProjectAddMain;
import com.beldetia.wms.projects.project.fragments.ProjectBasicDetailFragment;
import com.beldetia.wms.projects.project.fragments.ProjectSearchFragment;
import com.beldetia.wms.projects.project.fragments.ProjectTeamRightsFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import wmsserver.Db;

import static com.beldetia.wms.projects.ProjectSearchTest.expect;
import static com.beldetia.wms.projects.Screens.MADE;
import static com.beldetia.wms.projects.Screens.alert;
import static com.beldetia.wms.projects.Screens.openMenu;
import static com.beldetia.wms.projects.Screens.select;
import static com.beldetia.wms.projects.Screens.top;
import static org.junit.Assert.assertEquals;

@RunWith(WmsTestRunner.class)
public class ProjectCreateTest {

    @Rule
    public final ExternalResource screens = Screens.rule();

    /**
     * The employee's user row is read when the test instance is built, and rights keeps its
     * original PageRights value for restoreRights.
     */
    private final Map<String, Object> emp = TestServer.get().db.find("User", "UserID", "2");
    private final Object rights = emp.get("PageRights");

    @After
    public void restoreRights() {
        emp.put("PageRights", rights);
    }

    /**
     * Returns the first child fragment of the add form that is of the given type, or null when
     * there is none.
     */
    static <T extends Fragment> T page(ProjectAddMain add, Class<T> type) {
        for (Fragment f : add.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The employee, given the project rights with NewProject, takes the add tile of "Projects". */
    private ProjectAddMain openAddProject() {
        // Appends three rights to the employee's existing comma-separated rights before signing
        // in, so the add tile is available.
        emp.put("PageRights", rights + ",ProjectManagement,ProjectPlanning,NewProject");
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        openMenu(drawer, "Projects");
        top(drawer, ProjectMain.class).getView().findViewById(R.id.relAddClient).performClick();
        TestServer.idleFor(200);
        ProjectAddMain add = top(drawer, ProjectAddMain.class);
        // Both pages load their lists from the server; the test waits until the group spinner and
        // the teammate list have entries.
        TestServer.waitFor(() -> ((Spinner) page(add, ProjectBasicDetailFragment.class).getView().findViewById(R.id.spGroup)).getCount() > 0
                && ((ListView) page(add, ProjectTeamRightsFragment.class).getView().findViewById(R.id.lvTeammates)).getCount() > 0);
        return add;
    }

    @Test
    public void theDetailsPageStoresAProjectThatTheSearchThenFinds() {
        ProjectAddMain add = openAddProject();
        View page = page(add, ProjectBasicDetailFragment.class).getView();
        String name = "Warehouse " + System.nanoTime();
        ((EditText) page.findViewById(R.id.etName)).setText(name);
        ((EditText) page.findViewById(R.id.etCompanyRemark)).setText("Urgent");
        ((EditText) page.findViewById(R.id.etDesc)).setText("New racks");
        select(page, R.id.spPrimaryRespPerson, "Neha Rao");
        select(page, R.id.spGroup, "Industrial");
        select(page, R.id.spCompanyManager, "Ravi Employee");
        select(page, R.id.spStatus, "On Hold");
        select(page, R.id.spCompanyType, "Time and Material");
        page.findViewById(R.id.etEndDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 2 is March; the field shows it as dd-MMM-yyyy
        // and the database stores dd-MM-yyyy.
        picker.updateDate(2027, 2, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(100);
        assertEquals("31-Mar-2027", ((EditText) page.findViewById(R.id.etEndDate)).getText().toString());
        page.findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> "Project Added Succesfully".equals(alert()));

        Map<String, Object> stored = TestServer.get().db.find("Project", "ProjectName", name);
        MADE.add(Db.text(stored.get("ProjectID")));
        // Values are compared through the list's string form, so a stored number and a string with
        // the same digits pass alike.
        assertEquals("[2, 2, 2, On Hold, 2, 31-03-2027, Urgent, New racks]", String.valueOf(Arrays.asList(
                stored.get("ClientID"), stored.get("GroupID"), stored.get("ResponsibleID"), stored.get("Status"), stored.get("TypeID"),
                stored.get("EndDate"), stored.get("Remarks"), stored.get("Description"))));
        // A successful save clears the form's name field.
        assertEquals("", ((EditText) page.findViewById(R.id.etName)).getText().toString());

        DrawerActivity drawer = (DrawerActivity) add.getActivity();
        openMenu(drawer, "Projects");
        top(drawer, ProjectMain.class).getView().findViewById(R.id.relSearchClient).performClick();
        TestServer.idleFor(200);
        ProjectSearchFragment search = top(drawer, ProjectSearchFragment.class);
        TestServer.waitFor(() -> search.getView().findViewById(R.id.tvSearch).hasOnClickListeners());
        // Searching by the name without its first four characters, e.g. "house 123" for "Warehouse
        // 123", checks that a partial text finds the project.
        expect(search, name.substring(4), name);
    }

    @Test
    public void theTeamPageStoresTheProjectWithTheChosenTeammates() {
        ProjectAddMain add = openAddProject();
        String name = "Showroom " + System.nanoTime();
        ((EditText) page(add, ProjectBasicDetailFragment.class).getView().findViewById(R.id.etName)).setText(name);
        // Moves the pager to the team page, whose Next button saves the project with the chosen
        // teammates.
        add.pager.setCurrentItem(1);
        TestServer.idleFor(100);
        ListView team = page(add, ProjectTeamRightsFragment.class).getView().findViewById(R.id.lvTeammates);
        // Row 0 is clicked once and row 1 twice; the second click on row 1 undoes the first, so
        // only one teammate should be stored.
        team.getAdapter().getView(0, null, team).performClick();
        team.getAdapter().getView(1, null, team).performClick();
        team.getAdapter().getView(1, null, team).performClick();
        page(add, ProjectTeamRightsFragment.class).getView().findViewById(R.id.tvNext).performClick();
        TestServer.waitFor(() -> "Project Added Successfully".equals(alert()));

        String id = Db.text(TestServer.get().db.find("Project", "ProjectName", name).get("ProjectID"));
        MADE.add(id);
        assertEquals(1, TestServer.get().db.where("ProjectTeam", "ProjectID", id).size());
        assertEquals("1", TestServer.get().db.where("ProjectTeam", "ProjectID", id).get(0).get("UserID"));
        // After saving, the pager returns to the details page.
        assertEquals(0, add.pager.getCurrentItem());
        // With no end date chosen, the project is stored with an end date five years from today.
        assertEquals(LocalDate.now().plusYears(5).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                TestServer.get().db.find("Project", "ProjectID", id).get("EndDate"));
    }

    @Test
    public void teammatesChosenBeforeTheFormIsOpenedAgainAreNotSaved() {
        ProjectAddMain add = openAddProject();
        ListView team = page(add, ProjectTeamRightsFragment.class).getView().findViewById(R.id.lvTeammates);
        // This choice is made on the first form and must not carry over to the form opened again
        // below.
        team.getAdapter().getView(0, null, team).performClick();

        DrawerActivity drawer = (DrawerActivity) add.getActivity();
        // The details page's reply refills the shared employee list too, and comes first: wait for the new team page's own
        // reload, the only one that notifies its list (watched from the moment the list is made, so it can't be missed).
        AtomicBoolean reloaded = new AtomicBoolean();
        // Registered recursively, so the team page, a child fragment of the add form, is reported
        // too.
        drawer.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof ProjectTeamRightsFragment) {
                    ((ListView) v.findViewById(R.id.lvTeammates)).getAdapter().registerDataSetObserver(new DataSetObserver() {
                        @Override
                        public void onChanged() {
                            reloaded.set(true);
                        }
                    });
                }
            }
        }, true);
        openMenu(drawer, "Projects");
        top(drawer, ProjectMain.class).getView().findViewById(R.id.relAddClient).performClick();
        TestServer.idleFor(200);
        ProjectAddMain again = top(drawer, ProjectAddMain.class);
        // Waits for the new team page's own list reload before saving, so the save uses the
        // freshly loaded list.
        TestServer.waitFor(reloaded::get);
        String name = "Kiosk " + System.nanoTime();
        ((EditText) page(again, ProjectBasicDetailFragment.class).getView().findViewById(R.id.etName)).setText(name);
        page(again, ProjectTeamRightsFragment.class).getView().findViewById(R.id.tvNext).performClick();
        TestServer.waitFor(() -> "Project Added Successfully".equals(alert()));

        String id = Db.text(TestServer.get().db.find("Project", "ProjectName", name).get("ProjectID"));
        MADE.add(id);
        // The reopened form saved no teammates, even though one was chosen on the earlier form.
        assertEquals(0, TestServer.get().db.where("ProjectTeam", "ProjectID", id).size());
    }

    @Test
    public void aProjectWithoutANameIsRefusedOnBothPages() {
        ProjectAddMain add = openAddProject();
        int before = TestServer.get().db.rows("Project").size();
        page(add, ProjectBasicDetailFragment.class).getView().findViewById(R.id.tvAssign).performClick();
        // Each page reports the missing name in its own alert, and the two texts differ only by a
        // trailing space.
        assertEquals("Please provide project name", alert());
        page(add, ProjectTeamRightsFragment.class).getView().findViewById(R.id.tvNext).performClick();
        assertEquals("Please provide project name ", alert());
        // Idling lets any request a refused save might have sent finish before the project rows
        // are counted.
        TestServer.idleFor(500);
        assertEquals(before, TestServer.get().db.rows("Project").size());
    }
}
