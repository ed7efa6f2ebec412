/*
 * Browses a server-side file repository as a stack of list screens and saves downloaded files to
 * external storage. newInstance(from) makes a root screen for one category, which asks
 * FileCallRequest for its top-level listing. Taps arrive through the FileFolderClick callbacks.
 * The FR reply to a folder tap fills app.tempRepositoryArrayList and pushes a new instance of this
 * fragment for that folder, and Utils.isNextRepository decides which of these two paths a reply
 * takes. The shared app.title list works as a title stack, kept in step by newInstance, onPause
 * and onResume through each screen's titleDepth argument. A download runs from onDownload, through
 * a DownloadFRFile reply carrying Base64 data, to the DownloadFileFromURL task, which writes the
 * bytes under a WMS folder sorted by extension and opens the result.
 */
package com.beldetia.wms.file_repository.Fragments;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.Toast;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.file_repository.Adapter.FileRepositoryAdapter;
import com.beldetia.wms.file_repository.Models.Repository;
import com.beldetia.wms.file_repository.Utils.FileCallRequest;
import com.beldetia.wms.file_repository.listeners.FileFolderClick;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener handed to FileRepositoryAdapter and as the SOAPRequestListner
 * passed to FileCallRequest, so both the requests and their replies go through this class.
 */
public class FileRepositoryResultFragment extends Fragment implements FileFolderClick, SOAPRequestListner {

    /**
     * Shared App singleton, set by either newInstance. Instances rely on newInstance for this
     * field and for their arguments, since onResume and onPause read titleDepth and title from
     * those arguments.
     */
    static App app;

    ListView lvFolderOrFiles;
    JsonParserUniversal parser;
    FileRepositoryAdapter adapter;
    RobottoTextView tvEmpty;
    /**
     * Static, so every instance shares them. folderName sets the folder pair before its FR reply
     * arrives, and onResponceRetrive reads it to build the child screen. onDownload sets fileName,
     * which the download task uses for the saved file's name and extension.
     */
    static String fileFolderID, fileFolderName, downloadString, fileName;
    /**
     * Only dialog id that showDialog builds; any other id returns null.
     */
    static final int progress_bar_type = 0;
    /**
     * Decoded bytes of the last downloaded file. onResponceRetrive fills it just before starting
     * DownloadFileFromURL, which reads its data from this field.
     */
    byte[] datadecoded;
    /**
     * Static so the inner task's progress updates and dismissDialog reach the dialog that
     * showDialog made.
     */
    static ProgressDialog pDialog;

    public FileRepositoryResultFragment() {
        // Required empty public constructor
    }

    public static FileRepositoryResultFragment newInstance(String from) {
        FileRepositoryResultFragment fragment = new FileRepositoryResultFragment();
        app = App.getInstance();
        // Starts a fresh title stack holding only this category, so a root screen's titleDepth is
        // always 0.
        app.title.clear();
        app.title.add(from);
        Bundle args = new Bundle();
        args.putString("from", from);
        // titleDepth is the index of this screen's own title in app.title; onPause and onResume
        // compare the stack size against it.
        args.putInt("titleDepth", app.title.size() - 1);
        args.putString("title", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pushes onto the title stack without clearing it, so nested folders stack up. from goes into
     * the arguments and FolderID into the title stack, with a copy kept in the arguments so this
     * screen can put it back after a pause. onResponceRetrive passes the folder ID
     * first and the folder name second.
     */
    public static FileRepositoryResultFragment newInstance(String from, String FolderID) {
        FileRepositoryResultFragment fragment = new FileRepositoryResultFragment();
        app = App.getInstance();
        app.title.add(FolderID);
        Bundle args = new Bundle();
        args.putString("from", from);
        // Depth is taken after the push, so for a folder opened from a root screen the stack is
        // [category, folder] and titleDepth is 1.
        args.putInt("titleDepth", app.title.size() - 1);
        args.putString("title", FolderID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu runs, which clears the menu and resets the title.
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_file_repository_result, container, false);
        parser = new JsonParserUniversal();

        lvFolderOrFiles = (ListView) v.findViewById(R.id.lvFolderOrFiles);
        tvEmpty = (RobottoTextView) v.findViewById(R.id.tvEmpty);

        // The key is built from the current stack depth, giving "0 Repository" for a root screen
        // and "1 Repository" for its first subfolder.
        App.fragmentRegister.register(this, app.title.size() - 1 + " Repository");
        Bundle getdata = getArguments();
        // Any exception here, such as missing arguments or a null action bar, is swallowed below,
        // and the view is still returned without a listing.
        try {

            // Each root category sets the title with the Repository suffix and marks the request
            // as top-level, so the reply refills app.repositoryArrayList in place. It then asks FR
            // for the listing. The categories differ only in the fourth and fifth values sent.
            if (getdata.getString("from").equalsIgnoreCase("All")) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
                Utils.isNextRepository = false;
                new FileCallRequest(this, true).FR("-1", "-1", "-1", "0", "-1");
            } else if (getdata.getString("from").equalsIgnoreCase("Clients")) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
                Utils.isNextRepository = false;
                new FileCallRequest(this, true).FR("-1", "-1", "-1", "0", "2");
            } else if (getdata.getString("from").equalsIgnoreCase("Projects")) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
                Utils.isNextRepository = false;
                new FileCallRequest(this, true).FR("-1", "-1", "-1", "0", "3");
            } else if (getdata.getString("from").equalsIgnoreCase("Tasks")) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
                Utils.isNextRepository = false;
                new FileCallRequest(this, true).FR("-1", "-1", "-1", "3", "4");

                // Tasks, Notes and Calls still send their request, then empty the list and show a
                // notice.
                adapter = null;
                lvFolderOrFiles.setAdapter(null);
                Toast.makeText(getContext(), "Work in progress!\nPlease try after sometimes!", Toast.LENGTH_SHORT).show();

            } else if (getdata.getString("from").equalsIgnoreCase("Notes")) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
                Utils.isNextRepository = false;
                new FileCallRequest(this, true).FR("-1", "-1", "-1", "3", "5");
                adapter = null;
                lvFolderOrFiles.setAdapter(null);
                Toast.makeText(getContext(), "Work in progress!\nPlease try after sometimes!", Toast.LENGTH_SHORT).show();

            } else if (getdata.getString("from").equalsIgnoreCase("Calls")) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
                Utils.isNextRepository = false;
                new FileCallRequest(this, true).FR("-1", "-1", "-1", "3", "6");
                adapter = null;
                lvFolderOrFiles.setAdapter(null);
                Toast.makeText(getContext(), "Work in progress!\nPlease try after sometimes!", Toast.LENGTH_SHORT).show();

            } else {
                // Any other from is a folder ID passed in by the two-argument newInstance. The
                // listing already fetched into app.tempRepositoryArrayList is shown only if some
                // entry's folder ID equals it; otherwise the list stays empty.
                if (app.tempRepositoryArrayList.size() != 0) {
                    for (int i = 0; i < app.tempRepositoryArrayList.size(); i++) {
                        if (getdata.getString("from").equalsIgnoreCase(app.tempRepositoryArrayList.get(i).getFolderID())) {
                            // Folder screens show the bare folder name without the Repository
                            // suffix. setTempListView runs once for each matching entry and
                            // rebuilds the adapter each time.
                            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + "</font>"));
                            setTempListView();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Guarded because onPause may have emptied the stack. The title set here always carries
        // the Repository suffix, on folder screens as well.
        if (app.title.size() != 0) {
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
        }
        // Leaves this screen with no menu items.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a root screen paused while on top, with stack [All], pops it to [] in onPause.
        // On resume the size 0 equals titleDepth 0, so All is pushed back.
        Bundle args = getArguments();
        // Puts back the title that onPause popped while this screen stayed on top.
        if (app.title.size() == args.getInt("titleDepth")) {
            app.title.add(args.getString("title"));
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + " Repository</font>"));
        }
    }

    @Override
    public void onPause() {
        // Opening a folder calls newInstance, which pushes the child's title before this screen
        // pauses, so a root screen sees size 2 against 0 + 1 and returns. When the child later
        // pauses, it sees size 2 against 1 + 1 and removes its own title.
        super.onPause();

        // A child screen may already have pushed its title on top of this one's; leave it.
        if (app.title.size() != getArguments().getInt("titleDepth") + 1) {
            return;
        }

        if (app.title.size() != 0) {

            // Pops this screen's own title and shows the one beneath it, without the Repository
            // suffix.
            app.title.remove(app.title.size() - 1);
            if (app.title.size() != 0) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + app.title.get(app.title.size() - 1) + "</font>"));
            } else {
                app.title.clear();
            }
        } else {
            app.title.clear();
        }
    }

    @Override
    public void onClick(String folderID, String AllowCreate, String AllowModify, String Isfolder, String AllowDownload) {
        // Marks the coming FR reply as a folder open, so onResponceRetrive pushes a new screen
        // instead of refilling this one. The five values go to FR in the order received.
        Utils.isNextRepository = true;
        new FileCallRequest(this, true).FR(folderID, AllowCreate, AllowModify, Isfolder, AllowDownload);
    }

    @Override
    public void folderName(String FolderID, String FolderName) {
        // Stored statically for the FR reply that follows onClick. If these are not set before
        // that reply arrives, the new screen gets the previous folder's ID and name.
        FileRepositoryResultFragment.fileFolderID = FolderID;
        FileRepositoryResultFragment.fileFolderName = FolderName;
    }

    @Override
    public void onDownload(String fileID, String CorpID, String filename) {
        // Saved before the permission check. When Utils.checkDirPermissionOnly returns false, no
        // request is sent and nothing else happens here.
        FileRepositoryResultFragment.fileName = filename;
        if (Utils.checkDirPermissionOnly(this)) {
            new FileCallRequest(this, true).DownloadFRFile(fileID, CorpID);
        }
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result) {
        try {
            switch (request) {
                // Hides the progress dialog and shows the raw result text to the user.
                case defult:
                    Utils.hideProgressDialog();
                    Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                    break;
                case FR:
                    // The FR reply must be a JSON array, with each object parsed into a Repository
                    // by JsonParserUniversal. A reply that is not an array throws and ends in the
                    // Bad response toast below.
                    JSONArray array = new JSONArray(result);
                    if (array.length() > 0) {
                        // Top-level reply: replaces the contents of app.repositoryArrayList and
                        // shows them in this screen.
                        if (Utils.isNextRepository == false) {
                            app.repositoryArrayList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Repository repository = (Repository) parser.parseJson(object, new Repository());
                                app.repositoryArrayList.add(repository);
                            }
                            setFirstListView();
                        } else {

                            // Folder reply: refills the shared temp list and opens a new screen,
                            // whose onCreateView reads this list to build its own copy.
                            app.tempRepositoryArrayList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Repository repository = (Repository) parser.parseJson(object, new Repository());
                                app.tempRepositoryArrayList.add(repository);

                            }

                            ((DrawerActivity) getActivity())
                                    .transactionFragmentsWithoutToogle(FileRepositoryResultFragment.newInstance(fileFolderID, fileFolderName),
                                            R.id.container);


                        }
                    } else {
                        // An empty array opens nothing and leaves the current list as it was.
                        Utils.hideProgressDialog();
                        Toast.makeText(getContext(), "Folder is empty!", Toast.LENGTH_SHORT).show();

                    }
                    Utils.hideProgressDialog();
                    break;

                case DownloadFRFile:
                    // The download reply is a JSON object with Flag and filedata. Flag 1 means
                    // filedata is the Base64 file, and Flag 0 means it is a message for the user.
                    // Any other Flag only hides the dialog, and a missing key throws into the Bad
                    // response path.
                    JSONObject mainobject = new JSONObject(result);
                    if (mainobject.length() > 0) {
                        if (mainobject.getString("Flag").equalsIgnoreCase("1")) {
                            downloadString = mainobject.getString("filedata");
                            // Decoded into the datadecoded field first, because the task reads the
                            // bytes from there.
                            datadecoded = Base64.decode(downloadString, Base64.DEFAULT);
                            String string = new String(datadecoded);

                            new DownloadFileFromURL(getContext()).execute(string);

                        }
                        if (mainobject.getString("Flag").equalsIgnoreCase("0")){

                            downloadString = mainobject.getString("filedata");
                            Utils.showToast(downloadString,getContext());
                        }
                    } else {
                        Utils.hideProgressDialog();
                        Toast.makeText(getContext(), "Please try after sometimes!", Toast.LENGTH_SHORT).show();
                    }
                    Utils.hideProgressDialog();
            }
        } catch (Exception e) {
            // Any JSON or parsing failure in either case ends here.
            e.getMessage();
            Utils.hideProgressDialog();
            Toast.makeText(getContext(), "Bad response!", Toast.LENGTH_SHORT).show();
        }
    }

    void setFirstListView() {
        // Binds the adapter directly to the shared app.repositoryArrayList, which each top-level
        // FR reply clears and refills.
        adapter = new FileRepositoryAdapter(this, app.repositoryArrayList);
        lvFolderOrFiles.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    void setTempListView() {
        // Its own copy: the next folder tap refills the shared list while this screen stays below.
        adapter = new FileRepositoryAdapter(this, new ArrayList<>(app.tempRepositoryArrayList));
        lvFolderOrFiles.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Showing Dialog
     */
    Dialog showDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(getContext());
                pDialog.setMessage("Saving file. Please wait...");
                pDialog.setIndeterminate(false);
                // A maximum of 100 matches the whole percentages that doInBackground publishes.
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelable, so the user can close the dialog while the task keeps writing.
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    void dismissDialog(int id) {
        // The id is not checked; this dismisses whichever dialog showDialog created last.
        pDialog.dismiss();
    }

    /**
     * Writes the decoded bytes to external storage on a background thread, reporting percentages
     * to pDialog, then asks the system to open the saved file. onPostExecute receives null on
     * success and "failed" on any exception.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private Context mContext;

        /**
         * Files are saved under WMS on external storage, in one of these subfolders chosen from
         * CheckFile's category, or in WMS itself when the category is unknown.
         */
        private static final String WMS_FOLDER = "WMS";
        private static final String IMAGE_FOLDER = "Images";
        private static final String VIDEO_FOLDER = "Videos";
        private static final String AUDIO_FOLDER = "Audio";
        private static final String FILE_FOLDER = "Files";


        /**
         * Category that CheckFile returned for the current file.
         */
        public String FileType = "";

        public DownloadFileFromURL(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so pDialog exists before the first
            // progress update.
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            OutputStream output = null;
            try {
                // total length is used to show a 0-100% progress bar
                InputStream input = new ByteArrayInputStream(datadecoded);
                // A ByteArrayInputStream reports its full remaining size, so available() gives the
                // whole file length used for the percentage.
                int lenghtOfFile = input.available();
                InputStream input1 = new BufferedInputStream(input, 8192);

                String extension = "";
                // The text after the last dot is the extension, and a dot at index 0 is ignored.
                // So "report.final.pdf" gives pdf, while ".hidden" and "README" give an empty
                // extension and fall into the unknown category.
                int KK = fileName.lastIndexOf('.');
                if (KK > 0) {
                    extension = fileName.substring(KK + 1);
                }
                Log.i("Extension of File is:", "Extension of File is:" + extension);

                FileType = CheckFile(extension);
                Log.i("FileType of File is:", "FileType of File is:" + FileType);

                // The results of mkdirs are not checked. If a folder can't be made, the
                // FileOutputStream below throws and the task returns failed.
                File mFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), WMS_FOLDER);
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }

                File nFolder, f;
                byte[] data;
                // total is a long so that total * 100 can't overflow an int for large files.
                long total = 0;

                // The branches differ only in the target folder. Each streams 1024-byte chunks and
                // publishes total * 100 / length, so a 2500-byte file reports 40, then 81, then
                // 100. An empty file never enters the loop, so the division never runs with a zero
                // length.
                if (FileType.equalsIgnoreCase("Files")) {
                    nFolder = new File(mFolder, FILE_FOLDER);
                    if (!nFolder.exists()) {
                        nFolder.mkdirs();
                    }
                    f = resolveInFolder(nFolder, fileName);
                    output = new FileOutputStream(f);
                    data = new byte[1024];
                    while ((count = input1.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input1.close();
                } else if (FileType.equalsIgnoreCase("ImageFiles")) {
                    nFolder = new File(mFolder, IMAGE_FOLDER);
                    if (!nFolder.exists()) {
                        nFolder.mkdirs();
                    }
                    f = resolveInFolder(nFolder, fileName);
                    output = new FileOutputStream(f);
                    data = new byte[1024];
                    while ((count = input1.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input1.close();
                } else if (FileType.equalsIgnoreCase("AudioFiles")) {
                    nFolder = new File(mFolder, AUDIO_FOLDER);
                    if (!nFolder.exists()) {
                        nFolder.mkdirs();
                    }
                    f = resolveInFolder(nFolder, fileName);
                    output = new FileOutputStream(f);
                    data = new byte[1024];
                    while ((count = input1.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input1.close();
                } else if (FileType.equalsIgnoreCase("VideoFiles")) {
                    nFolder = new File(mFolder, VIDEO_FOLDER);
                    if (!nFolder.exists()) {
                        nFolder.mkdirs();
                    }
                    f = resolveInFolder(nFolder, fileName);
                    output = new FileOutputStream(f);
                    data = new byte[1024];
                    while ((count = input1.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input1.close();
                } else {
                    f = resolveInFolder(mFolder, fileName);
                    output = new FileOutputStream(f);
                    data = new byte[1024];
                    while ((count = input1.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input1.close();
                }
                // The MIME type comes from the extension; for an empty or unlisted extension it
                // can be null, leaving the intent without a type.
                String extentionType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(f), extentionType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app can view this type, the user is told, and the task still returns null
                // as a success.
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Utils.showToast("No handler for this type of file.", mContext);
                }
                Utils.hideProgressDialog();
            } catch (Exception e) {
                // Any failure, including a rejected file name, ends the task early. onPostExecute
                // still runs, closes the dialog and tells the user the download failed.
                e.getMessage();
                // Closes the output if it was opened; the input is an in-memory stream.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
                return "failed";
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Each update is the percentage string published by doInBackground.
            pDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismisses the dialog whether or not the write worked; a non-null result means
            // doInBackground caught an exception.
            dismissDialog(progress_bar_type);
            if (file_url != null) {
                Toast.makeText(mContext, "Download failed!", Toast.LENGTH_SHORT).show();
            }
        }

        private File resolveInFolder(File folder, String name) throws IOException {
            // Rejects a name whose canonical path leaves the folder. For example, "../a.txt" in
            // WMS/Files resolves to WMS/a.txt, which lacks the WMS/Files/ prefix, so it throws.
            // The trailing separator on base stops a sibling such as WMS/Files2 from passing the
            // prefix test.
            File target = new File(folder, name);
            String base = folder.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(base)) {
                throw new IOException("Invalid file name: " + name);
            }
            return target;
        }

        String CheckFile(String FunName) {
            // Maps an extension, compared without regard to case, to one of four category strings.
            // Anything unlisted, including an empty extension, gives "Unknown File", and
            // doInBackground picks the folder from the result.
            if (FunName.equalsIgnoreCase("txt") || FunName.equalsIgnoreCase("rtf") ||
                    FunName.equalsIgnoreCase("doc") || FunName.equalsIgnoreCase("docx") ||
                    FunName.equalsIgnoreCase("dotm") || FunName.equalsIgnoreCase("docm") ||
                    FunName.equalsIgnoreCase("dotx") || FunName.equalsIgnoreCase("dotx") ||
                    FunName.equalsIgnoreCase("xml") || FunName.equalsIgnoreCase("pdf") ||
                    FunName.equalsIgnoreCase("pptx") || FunName.equalsIgnoreCase("ppt") ||
                    FunName.equalsIgnoreCase("pptm") || FunName.equalsIgnoreCase("potx") ||
                    FunName.equalsIgnoreCase("potm") || FunName.equalsIgnoreCase("pot") ||
                    FunName.equalsIgnoreCase("ppsx") || FunName.equalsIgnoreCase("ppsm") ||
                    FunName.equalsIgnoreCase("pps") || FunName.equalsIgnoreCase("xls") ||
                    FunName.equalsIgnoreCase("xlsx") || FunName.equalsIgnoreCase("xlsm") ||
                    FunName.equalsIgnoreCase("xlsb") || FunName.equalsIgnoreCase("mht") ||
                    FunName.equalsIgnoreCase("mhtml") || FunName.equalsIgnoreCase("htm") ||
                    FunName.equalsIgnoreCase("html") || FunName.equalsIgnoreCase("zip") ||
                    FunName.equalsIgnoreCase("sitx") || FunName.equalsIgnoreCase("7z") ||
                    FunName.equalsIgnoreCase("rar") || FunName.equalsIgnoreCase("iso") ||
                    FunName.equalsIgnoreCase("gz") || FunName.equalsIgnoreCase("war") ||
                    FunName.equalsIgnoreCase("zix")) {
                return "Files";
            } else if (FunName.equalsIgnoreCase("jpg") || FunName.equalsIgnoreCase("jpeg") ||
                    FunName.equalsIgnoreCase("png") || FunName.equalsIgnoreCase("gif") ||
                    FunName.equalsIgnoreCase("dib") || FunName.equalsIgnoreCase("bmp") ||
                    FunName.equalsIgnoreCase("tif") || FunName.equalsIgnoreCase("tiff")) {
                return "ImageFiles";
            } else if (FunName.equalsIgnoreCase("amr") || FunName.equalsIgnoreCase("mp3") ||
                    FunName.equalsIgnoreCase("m4a") || FunName.equalsIgnoreCase("wav") ||
                    FunName.equalsIgnoreCase("wma") || FunName.equalsIgnoreCase("aac") ||
                    FunName.equalsIgnoreCase("mid") || FunName.equalsIgnoreCase("miti") ||
                    FunName.equalsIgnoreCase("asf") || FunName.equalsIgnoreCase("ogg")) {
                return "AudioFiles";
            } else if (FunName.equalsIgnoreCase("wmv") || FunName.equalsIgnoreCase("flv") ||
                    FunName.equalsIgnoreCase("vob") || FunName.equalsIgnoreCase("mkv") ||
                    FunName.equalsIgnoreCase("avi") || FunName.equalsIgnoreCase("mp4") ||
                    FunName.equalsIgnoreCase("m4v") || FunName.equalsIgnoreCase("mp4v") ||
                    FunName.equalsIgnoreCase("3gp") || FunName.equalsIgnoreCase("3gpp") ||
                    FunName.equalsIgnoreCase("3g2") || FunName.equalsIgnoreCase("3gp2") ||
                    FunName.equalsIgnoreCase("mov") || FunName.equalsIgnoreCase("mpg") ||
                    FunName.equalsIgnoreCase("mpeg") || FunName.equalsIgnoreCase("dat")) {
                return "VideoFiles";
            } else {
                return "Unknown File";
            }
        }
    }
}
