/*
 * Browses the file repository reached through the menu's Files entry: a category lists top-level
 * folders, tapping a folder shows a new fragment for its level, and tapping a file downloads it
 * under external storage and fires a view intent for it. openCategory signs in, grants storage
 * permissions, taps a category row and waits for the list's adapter; row builds row views from the
 * adapter, names reads their labels and tap clicks a row's details area by name. openCategory sets
 * the drawer field that current reads, so each test calls it first.
 */
package com.beldetia.wms.masters;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.file_repository.Fragments.FileRepositoryFragment;
import com.beldetia.wms.file_repository.Fragments.FileRepositoryResultFragment;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class FileRepositoryTest {

    private DrawerActivity drawer;

    /** Signs in, opens menu "Files" and taps a category row; returns the list it fills. */
    private ListView openCategory(int row) {
        drawer = TestServer.signIn("admin@demo.example", "admin123");
        // Both storage permissions are granted before any file is opened, so the download can be
        // written under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick("Files");
        TestServer.idleFor(100);
        Fragment categories = current();
        assertTrue(categories instanceof FileRepositoryFragment);
        categories.getView().findViewById(row).performClick();
        TestServer.idleFor(100);
        ListView list = (ListView) current().getView().findViewById(R.id.lvFolderOrFiles);
        // The list is filled once the server replies, so the wait is on the adapter being set.
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private Fragment current() {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Collects each row's label in adapter order, e.g. "[Drawings, site-plan.txt]" once
            // printed.
            names.add(((TextView) row(list, i).findViewById(R.id.tvFileOrFolder)).getText().toString());
        }
        return names;
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Passing null as convertView builds the row from the adapter without needing it on
        // screen.
        return adapter.getView(position, null, list);
    }

    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.tvFileOrFolder)).getText().toString())) {
                // Clicks the details area of the first row whose label matches; no match fails the
                // test with the missing name.
                row.findViewById(R.id.llDetails).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aCategoryListsItsFoldersAFolderOpensItsLevelAndAFileDownloadsAndOpens() {
        ListView all = openCategory(R.id.llAll);
        // Folders come in the server's order; the first row's client and date columns are checked
        // next.
        assertEquals("[Acme Traders, Store Revamp, Work, Archive]", names(all).toString());
        View first = row(all, 0);
        assertEquals("Asha Admin", ((TextView) first.findViewById(R.id.tvClient)).getText().toString());
        assertEquals("02-Nov-2026", ((TextView) first.findViewById(R.id.tvDate)).getText().toString());

        Fragment top = current();
        tap(all, "Store Revamp");
        // A folder opens by replacing the container fragment, so a different current fragment
        // means its level has loaded.
        TestServer.waitFor(() -> current() != top);
        ListView level = (ListView) current().getView().findViewById(R.id.lvFolderOrFiles);
        assertEquals("[Drawings, site-plan.txt]", names(level).toString());

        File saved = new File(Environment.getExternalStorageDirectory(), "WMS/Files/site-plan.txt");
        // Removes any copy left by an earlier run, so exists() below proves this tap downloaded
        // the file.
        saved.delete();
        tap(level, "site-plan.txt");
        // Waits for both the saved file and the view intent; idleFor then lets pending main-loop
        // work run before the content is read.
        TestServer.waitFor(() -> saved.exists() && shadowOf(drawer).peekNextStartedActivity() != null);
        TestServer.idleFor(200);
        assertEquals("Site plan: ground floor, 3 aisles", new String(readAll(saved), StandardCharsets.UTF_8));
        Intent open = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent points at the downloaded file's path.
        assertEquals(saved.getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void backFromASubFolderShowsTheFolderLeftAsItWas() {
        ListView all = openCategory(R.id.llAll);
        Fragment top = current();
        tap(all, "Store Revamp");
        TestServer.waitFor(() -> current() != top);
        Fragment folder = current();
        ListView level = (ListView) folder.getView().findViewById(R.id.lvFolderOrFiles);
        tap(level, "Drawings");
        TestServer.waitFor(() -> current() != folder);
        assertEquals("[shelving.txt]", names((ListView) current().getView().findViewById(R.id.lvFolderOrFiles)).toString());

        // Back is sent through the activity's onKeyDown, as a hardware back key would be.
        drawer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestServer.idleFor(100);
        // assertSame shows the same fragment instance is back, and its list still holds the rows
        // it had.
        assertSame(folder, current());
        assertEquals("[Drawings, site-plan.txt]", names(level).toString());
    }

    @Test
    public void categoriesFilterAnEmptyFolderSaysSoAndAStaleFileIsRefused() {
        ListView clients = openCategory(R.id.llClients);
        // The clients category shows only the client folder.
        assertEquals("[Acme Traders]", names(clients).toString());

        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick("Files");
        TestServer.idleFor(100);
        current().getView().findViewById(R.id.llAll).performClick();
        TestServer.idleFor(100);
        ListView all = (ListView) current().getView().findViewById(R.id.lvFolderOrFiles);
        TestServer.waitFor(() -> all.getAdapter() != null);
        Fragment top = current();
        // Cleared so the wait sees only the toast caused by this tap.
        ShadowToast.reset();
        tap(all, "Archive");
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Folder is empty!", ShadowToast.getTextOfLatestToast());
        // An empty folder opens nothing: the top-level fragment stays current.
        assertSame(top, current());

        tap(all, "Acme Traders");
        TestServer.waitFor(() -> current() != top);
        ListView level = (ListView) current().getView().findViewById(R.id.lvFolderOrFiles);
        // The TokenCode on the file's row is changed in place after the folder listing was loaded,
        // so the download is refused; the finally restores it for other tests.
        Map<String, Object> quote = TestServer.get().db.find("RepositoryFile", "Name", "quote.pdf");
        Object token = quote.get("TokenCode");
        quote.put("TokenCode", "replaced-" + System.nanoTime());
        try {
            tap(level, "quote.pdf");
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "File not found".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            // The refused download leaves no file behind.
            assertTrue(!new File(Environment.getExternalStorageDirectory(), "WMS/Files/quote.pdf").exists());
        } finally {
            quote.put("TokenCode", token);
        }
    }

    private static byte[] readAll(File file) {
        try {
            // IOException is rethrown as an AssertionError so the test fails with the cause.
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
