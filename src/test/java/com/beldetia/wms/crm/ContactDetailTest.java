/*
 * Robolectric tests of a contact's detail screen, reached by tapping a name in the contact search
 * list. openDetail waits until the Detail tab shows the expected name. tab switches the
 * FragmentTabHost by tag and idles, then returns that tab fragment's view, or null while the
 * fragment does not yet exist. The tests read the Detail, Team, Project and Task tabs of a seeded
 * contact. They follow the task, reminder, call and mail links to the screens and intents these
 * start, and check a new contact with no extra data opened after another one.
 */
package com.beldetia.wms.crm;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.contact.fragments.CRMContactDetailMain;
import com.beldetia.wms.crm.contact.fragments.ReminderDetailFragment;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static com.beldetia.wms.crm.CrmScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A contact's detail screen: its four tabs, calling and mailing, and its reminders. */
@RunWith(WmsTestRunner.class)
public class ContactDetailTest {

    /** Taps the contact's name in the search list and waits for its detail tab. */
    static CRMContactDetailMain openDetail(DrawerActivity drawer, String row, String name) {
        // contactList clears the app's cached contacts first, so the search list loads afresh.
        ListView list = contactList(drawer);
        TestServer.waitFor(() -> contacts(list).contains(row));
        // The click goes to the name view itself, which is what opens the detail screen.
        row(list, R.id.tvContactName, row).findViewById(R.id.tvContactName).performClick();
        CRMContactDetailMain detail = (CRMContactDetailMain) top(drawer);
        // tab may return null until the tab fragment exists, so the null check is part of the
        // wait. Each poll switches to the Detail tab again.
        TestServer.waitFor(() -> tab(detail, "Detail") != null && name.equals(text(tab(detail, "Detail"), R.id.tvClientName)));
        return detail;
    }

    static View tab(CRMContactDetailMain detail, String tag) {
        ((FragmentTabHost) detail.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        TestServer.idleFor(10);
        // The tab fragments live in the detail screen's child fragment manager, under the same
        // tags as the tabs.
        Fragment f = detail.getChildFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    @Test
    public void theTabsShowTheContactATaskOpensAndTheRemindersAreListed() {
        DrawerActivity drawer = admin();
        CRMContactDetailMain detail = openDetail(drawer, "Vikram Shah (Acme Traders)", "Vikram Shah");
        View d = tab(detail, "Detail");
        assertEquals(Arrays.asList("Acme Traders", "Website", "Asha Admin", "9811111111"), Arrays.asList(text(d, R.id.tvCompany),
                text(d, R.id.tvSource), text(d, R.id.tvContactBy), text(d, R.id.tvMobile)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.linContact).getVisibility());
        LinearLayout info = d.findViewById(R.id.llAdditionalInfo);
        // The seeded contact has two additional-info rows, and the first is labelled "Preferred
        // time".
        assertEquals(2, info.getChildCount());
        assertEquals("Preferred time", text(info.getChildAt(0), R.id.tvLabelName));
        assertEquals(Arrays.asList("Asha Admin", "Ravi Employee"), texts(tab(detail, "Team").findViewById(R.id.lvTeammates), R.id.tvTeamMateName));
        assertEquals(Arrays.asList("Store Revamp"), texts(tab(detail, "Project").findViewById(R.id.lvTeammates), R.id.tvProjectName));

        ListView tasks = tab(detail, "Task").findViewById(R.id.lvContactTask);
        // The subjects are read before the click, so the expected position is the task's index in
        // the rendered list.
        List<String> subjects = texts(tasks, R.id.tvTaskName);
        row(tasks, R.id.tvTaskName, "Site survey at Acme store").findViewById(R.id.linMainView).performClick();
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ContactTaskFragment", opened.getStringExtra("from"));
        // The -1 default would only show up if the position extra were missing.
        assertEquals(subjects.indexOf("Site survey at Acme store"), opened.getIntExtra("position", -1));

        tab(detail, "Detail").findViewById(R.id.tvReminder).performClick();
        // The reminder screen replaces the detail screen in the container, so top returns it.
        ListView reminders = ((ReminderDetailFragment) top(drawer)).getView().findViewById(R.id.lvReminder);
        TestServer.waitFor(() -> reminders.getAdapter() != null);
        assertEquals(Arrays.asList("Quarterly review", "Licence renewal"), texts(reminders, R.id.tvReminderName));
        assertEquals(Arrays.asList("Asha Admin", "Ravi Employee"), texts(reminders, R.id.tvCreatedBy));
    }

    @Test
    public void callAndMailOpenTheDialerAndTheMailChooser() {
        allowCalls();
        DrawerActivity drawer = admin();
        View d = tab(openDetail(drawer, "Vikram Shah (Acme Traders)", "Vikram Shah"), "Detail");
        d.findViewById(R.id.tvMobile).performClick();
        TestServer.idleFor(10);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message ends with a space after the number, and the assertion must match it
        // exactly.
        assertEquals("Choose the type of call for 9811111111 ", shadowOf(choose).getMessage().toString());
        tap(choose, AlertDialog.BUTTON_NEGATIVE);   // "Normal Call"
        assertEquals("tel:9811111111", shadowOf(drawer).getNextStartedActivity().getData().toString());

        d.findViewById(R.id.tvEmail).performClick();
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT. The contact's address is its
        // only EXTRA_EMAIL entry.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"vikram@acme.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void aContactWithoutProjectsTasksOrInfoShowsNoneAfterAnotherContact() {
        // The suffix from 0 to 999 keeps the added contact's name apart from earlier runs.
        String name = "Lina" + System.nanoTime() % 1000;
        addContact(name, "1");
        DrawerActivity drawer = admin();
        // Vikram Shah is opened first, so the checks below also show that none of his info,
        // projects or tasks carry over to the next contact.
        openDetail(drawer, "Vikram Shah (Acme Traders)", "Vikram Shah");
        CRMContactDetailMain detail = openDetail(drawer, name + " Test", name + " Test");
        // The new contact has no additional-info rows, and its Project and Task tabs show their
        // empty views.
        assertEquals(0, ((LinearLayout) tab(detail, "Detail").findViewById(R.id.llAdditionalInfo)).getChildCount());
        assertEquals(View.VISIBLE, tab(detail, "Project").findViewById(R.id.emptyElement).getVisibility());
        assertEquals(View.VISIBLE, tab(detail, "Task").findViewById(R.id.tvEmptyView).getVisibility());
    }
}
