/*
 * Static helpers for an Android app: network and device queries, a single shared progress dialog
 * with an animated circular indicator, runtime permission checks, and the handling of recorded
 * call audio. A recording is Base64-encoded by convertFile into binaryFile while audioFile keeps
 * the file. If the user keeps it, pendingFiles appends a "clientId-fileName-binary-duration" entry
 * to a comma-joined string in the "pendingFiles" preferences. getDateTime opens the pending-files
 * popup once a stored time has passed, and the popup's upload and delete actions and onSuccess
 * remove the chosen file and its entry. The state lives in static fields shared by these methods,
 * so showPendingFiles must fill filelist, tempPosition and the temp* fields before the popup
 * buttons or onSuccess use them.
 */
package com.beldetia.wms.common_utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64OutputStream;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.circullar_progress.CircularProgressView;
import com.beldetia.wms.common_utils.circullar_progress.CircularProgressViewAdapter;
import com.beldetia.wms.common_utils.custom_toast.SuperToast;
import com.beldetia.wms.tasks.TaskDashboardFragment;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TeamMateFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class Utils {

    /**
     * Folder names that showPendingFiles joins as <external storage>/WMS/UPLOAD_CALL_RECORD_FOLDER
     * to find pending recordings.
     */
    public static final String  WMS_FOLDER = "WMS";
    public static final String  UPLOAD_CALL_RECORD_FOLDER = "UPLOAD_CALL_RECORD_FOLDER";

    /**
     * directory is reassigned by both convertFile and showPendingFiles; rootDirectory is set only
     * by showPendingFiles.
     */
    public static File directory,rootDirectory;

    /**
     * Filled by the "No" button of deleteAudioFileAlert just before they are handed to
     * pendingFiles.
     */
    public static String paramClientId;
    public static String paramFileName;
    public static String paramBinaryString;
    public static String paramDuration;
    /**
     * Parallel to filelist: a spinner position indexes both arrays, and tempPosition holds the
     * last selected position.
     */
    static String[] theNamesOfFiles;
    static File[] filelist;
    static int tempPosition;
    public static String date;
    /**
     * The pending-files popup; each showPendingFiles call replaces it, and onSuccess closes
     * whichever instance is current.
     */
    static Dialog popupDialog;
    static Date dt,getDt;
    /**
     * Handle to the "pendingFiles" preferences, assigned in pendingFiles and on spinner selection;
     * the delete button and onSuccess read through it without assigning it themselves.
     */
    public static SharedPreferences sharedPreferences;
    public static String pendingClientId;
    public static String pendingFileName;
    public static String pendingBinaryString;
    public static String pendingDuration;
    /**
     * Copied into the pending entry when the user keeps a recording in deleteAudioFileAlert.
     */
    public static String duration;
    static SharedPreferences.Editor editor;
    /**
     * Preferences file that holds the "RecordedFilesClientIds" string of pending entries.
     */
    static String MyPREFERENCES = "pendingFiles";
    /**
     * Second-precision format; formatting a time and parsing it back drops the milliseconds before
     * times are compared or stored.
     */
    static SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * Values from the stored entry whose file name matches the spinner selection; upload and
     * delete both rebuild or send the entry from these.
     */
    public static String tempSelectClientId,tempSelectedDuration,tempSelectedBinaryString;
    static String tempSelectedFileName;
    /**
     * True once an upload or delete starts from the popup; onSuccess uses it to tell a pending
     * upload from a fresh recording.
     */
    static boolean isPendingFlag = false;
    static Calendar cal;
    public static boolean isFirstTime;
    public static boolean isNextRepository;
    public static boolean taskAssignFlag;
    public static String clientId = "";
    public static boolean isClient = false;
    public static boolean isCallStart = false;
    public static boolean isCallComplited = false;

    /**
     * Every permission request below uses this same code, so a result callback cannot tell which
     * check asked.
     */
    public static final int PERMISSION_REQUEST = 1;

    /**
     * Background thread that steps determinate progress; only the latest one is kept so a new
     * start can interrupt the old.
     */
    public static Thread updateThread;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that first loads
     * this class.
     */
    public static Handler handler = new Handler();


    public static int getOSVersion(){
        return android.os.Build.VERSION.SDK_INT;
    }
    /**
     * Returns true at the first network reported CONNECTED. On failure the message has "Please"
     * and neither "size" nor "try", so showToast routes it to a modal alert titled Warning.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMan == null){
            Utils.showToast("Please connect to Internet",context);
            return false;
        }
        NetworkInfo[] netInfo = conMan.getAllNetworkInfo();

        if(netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        Utils.showToast("Please connect to Internet",context);
        return false;
    }

    public static String getNetworkOperator(Context context){
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        String nwOperator = telManager.getNetworkOperatorName();
        return nwOperator;
    }
    public static String getMobileNumber(Context context){
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String no = telephonyManager.getLine1Number();
        return no;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVersionName(Context context){
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Builds a MobileAuthenticationHeader element with UserName, Password and UserID children, in
     * that order, from the "task_prefrence" preferences; a missing key becomes empty text.
     */
    public static Element getSoapHeader(Context context){

        Element soapValue = new Element();
        try{
            // Local variable that shadows the static sharedPreferences field, so this method never
            // changes the shared handle.
            SharedPreferences  sharedPreferences = context.getSharedPreferences("task_prefrence",0);
            Log.i("shared","shared : username : "+sharedPreferences.getString("user_name",""));
            Log.i("shared","shared : user_id : "+sharedPreferences.getString("user_id",""));


            Element uname = new Element().createElement("https://workspace.example/mobileservice.asmx", "UserName");
            uname.addChild(Node.TEXT, sharedPreferences.getString("user_name",""));

            Element pass = new Element().createElement("https://workspace.example/mobileservice.asmx", "Password");
            pass.addChild(Node.TEXT, sharedPreferences.getString("pass",""));

            Element userId = new Element().createElement("https://workspace.example/mobileservice.asmx", "UserID");
            userId.addChild(Node.TEXT, sharedPreferences.getString("user_id",""));


            soapValue = new Element().createElement("https://workspace.example/mobileservice.asmx", "MobileAuthenticationHeader");
            soapValue.addChild(Node.ELEMENT, uname);
            soapValue.addChild(Node.ELEMENT, pass);
            soapValue.addChild(Node.ELEMENT, userId);

        }catch (Exception e){
            e.printStackTrace();
        }
        // If any step threw, this is still the empty Element made at the top rather than a partial
        // header.
        return soapValue;
    }
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if(inputMethodManager.isAcceptingText() && activity.getCurrentFocus() != null){
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Walks the whole view tree and gives every view except EditText a touch listener that hides
     * the keyboard, so a touch outside a text field closes it. ct must be an Activity because the
     * listener casts it.
     */
    public static void setupUI(View view, final Context ct) {

        //Set up touch listener for non-text box views to hide keyboard.


        if(!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard((Activity)ct);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still run.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView,ct);
            }
        }
    }
    /**
     * Takes the first line of /proc/meminfo and keeps its last run of digits as kilobytes, then
     * picks the largest unit above 1. Example: 3915212 KB gives 3.73 GB, since 3915212 / 1048576
     * is about 3.734; returns an empty string on an IOException.
     */
    public static String getTotalRAM() {

        String path = "/proc/meminfo";
        String line ="";
        double totalRam = 0 ;
        DecimalFormat df = new DecimalFormat("#.##");
        try{

            RandomAccessFile reader = new RandomAccessFile(path, "r");

            line = reader.readLine();

            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(line);
            String value = "";
            // Each find overwrites value, so only the last number on the line is kept.
            while(m.find()) {
                value = m.group(1);

            }
            reader.close();

            // value read from /proc/meminfo is in KB
            totalRam  = Double.parseDouble(value);
            double mb,gb,tb;


            mb = totalRam / 1024.0;
            gb = totalRam / 1048576.0;
            tb = totalRam / 1073741824.0;

            // Comparisons are strict: exactly 1024 KB gives mb = 1.0, which fails mb > 1, so the
            // result is "1024 KB". DecimalFormat uses the default locale, so the decimal separator
            // can be a comma.
            if(tb>1)return df.format(tb).concat(" TB");
            else if(gb>1)return df.format(gb).concat(" GB");
            else if(mb>1)return df.format(mb).concat(" MB");
            else return df.format(totalRam).concat(" KB");

        }catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return "";
    }
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        return capitalize(manufacturer);
    }
    public static String getDeviceModel() {
        String model = Build.MODEL;
        return capitalize(model);
    }
    /**
     * Uppercases only the first character and leaves the rest: "samsung" becomes "Samsung". Null
     * or empty input gives an empty string.
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * Formats the Wi-Fi interface's integer IPv4 address as dotted text; returns an empty string
     * when Wi-Fi is not connected.
     */
    public static String getIPAddress(Context context){
        if(checkWifiConnection(context)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return android.text.format.Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        }else return "";
    }
    /**
     * Returns an empty string when Wi-Fi is not connected.
     */
    public static String getMACAddress(Context context){

        if(checkWifiConnection(context)){
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getMacAddress();
        }else return "";
    }

    /**
     * Exact match against the empty string, so text made only of spaces counts as not empty.
     */
    public static boolean isEmpty(EditText etText) {
        if (etText.getText().toString().equalsIgnoreCase(""))
            return true;
        else
            return false;
    }


    /**
     * The one progress dialog for the whole app; null means it must be built again on the next
     * show.
     */
    static Dialog dialog = null;

    /**
     * Builds the dialog only when none exists, so later calls reuse the same instance, bound to
     * its first context, until hideProgressDialog clears it. Exceptions are logged and swallowed.
     */
    public static void showProgressDialog(Context context) {
        try {
            if (dialog == null) {
                dialog = new Dialog(context, com.beldetia.wms.R.style.AlertDialog);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                // A transparent window background leaves only the custom progress layout visible.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(com.beldetia.wms.R.layout.custom_progressbar);

                progressView = (CircularProgressView) dialog.findViewById(com.beldetia.wms.R.id.progress_view);
                // The listener only logs the indicator's events; no other state depends on it.
                progressView.addListener(new CircularProgressViewAdapter() {
                    @Override
                    public void onAnimationReset() {
                        Log.d("CPV", "onAnimationReset");

                    }

                    @Override
                    public void onModeChanged(boolean isIndeterminate) {
                        Log.d("CPV",
                                "onModeChanged: "
                                        + (isIndeterminate ? "indeterminate"
                                        : "determinate"));
                    }

                    @Override
                    public void onProgressUpdate(float currentProgress) {
                        Log.d("CPV",
                                "onProgressUpdate: " + currentProgress);
                    }

                    @Override
                    public void onProgressUpdateEnd(float endValueTemp) {
                        Log.d("CPV",
                                "onProgressUpdateEnd: " + endValueTemp);
                    }
                });

                // Progress starts one second after the first build; the handler keeps the runnable
                // so hideProgressDialog can cancel it if the dialog closes first.
                startAnimationThreadStuff(1000);

            }

            // Showing only when hidden makes repeated calls harmless.
            if (!dialog.isShowing()){
                dialog.show();

            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static CircularProgressView progressView ;
    public static Runnable myRun;
    /**
     * Interrupts any earlier stepping thread, then posts a runnable after delay milliseconds. In
     * determinate mode it resets to 0 and steps progress by 10 every 250 ms until max, an
     * interrupt, or 60 seconds; with a max of 100 that is ten steps, about 2.5 seconds.
     */
    public static void startAnimationThreadStuff(long delay) {
        if (updateThread != null && updateThread.isAlive())
            updateThread.interrupt();

        myRun = new Runnable() {
            @Override
            public void run() {
                if (!progressView.isIndeterminate()) {
                    progressView.setProgress(0);
                    updateThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long timeInMillis = System.currentTimeMillis() + 60000;
                            while (progressView.getProgress() < progressView
                                    .getMaxProgress()
                                    && !Thread.interrupted()
                                    && timeInMillis > System.currentTimeMillis()) {
                                // The step is posted to the handler so the view is changed on the
                                // handler's thread, not on this background thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView
                                                .setProgress(progressView
                                                        .getProgress() + 10);
                                    }
                                });
                                SystemClock.sleep(250);
                            }
                        }
                    });
                    updateThread.start();
                }

                // Runs in both modes; the stepping thread above is added only in determinate mode.
                progressView.startAnimation();
            }
        };
        handler.postDelayed(myRun, delay);
    }

    /**
     * hide Progress bar dialog
     */
    public static void hideProgressDialog() {
        // Dismisses, cancels the pending start runnable so the animation cannot begin after close,
        // and nulls the dialog so the next show builds a fresh one for the caller's context. A
        // dialog that exists but is not showing is left as is.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                handler.removeCallbacks(myRun);
                dialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True as soon as any active network exists, even one still connecting; unlike
        // isNetworkAvailable it shows no message.
        boolean isConnected = activeNetwork != null;
        return isConnected;
    }

    public static boolean isWiFiAvailable(Context context){
        boolean wifiAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            wifiAvailable = true;
        }
        return wifiAvailable;
    }


    /**
     * Same check as isWiFiAvailable; getIPAddress and getMACAddress use this one.
     */
    public static boolean checkWifiConnection(Context context){
        boolean wifiAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            wifiAvailable = true;
        }
        return wifiAvailable;
    }


    /**
     * Matching is case-sensitive: "Recording too short, please try again" contains "try" and
     * becomes a brief SuperToast, while "File deleted successfully!" becomes a modal alert.
     */
    public static void showToast(String msg,Context context) {
        if(msg.contains("size")||msg.contains("try")) {
            SuperToast superToast = SuperToast.create(context,
                    msg,
                    800);
            superToast.show();
        }else{
            showToastAlert(msg,context);
        }
    }

    public static void showToastAlert(String msg, Context context) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                context);


        // Only messages with "Please" or "Sorry" get the red Warning title; others show with no
        // title.
        if(msg.contains("Please") || msg.contains("Sorry")){
            alertDialog.setTitle(Html.fromHtml("<font color=\"red\">Warning</font>"));
        }
        alertDialog.setMessage(msg);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        alertDialog.create().show();
    }

    /**
     * Null returns false; otherwise the whole sequence must match the platform email pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Any failure, such as a missing phone-state permission, gives an empty string instead of an
     * exception.
     */
    public static String getIMEInumber(Context context){
        try{
            TelephonyManager mngr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String  imei = mngr.getDeviceId();
            return imei;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sizes the list to the sum of its row heights plus one divider between each pair of rows, so
     * every row shows at once. Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2
     * = 304 px.
     */
    public static void setDyanamicHight(ListView myListView){
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
//set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
        myListView.requestLayout();
    }

    /**
     * Uses the device's default time zone.
     */
    public static String getCurrentDateInYYYYMMDD() {
        String date = new SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date());
        return date;
    }
    /**
     * Calendar carries over month and year, so the last day of a month rolls into the first of the
     * next.
     */
    public static String getNextDateInYYYYMMDD() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);  // number of days to add
        String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return date;
    }
    /**
     * Stops a recording. A stop right after the start throws, as almost no audio was captured; the
     * recorder is then released, the user told, and false returned.
     */
    public static boolean stopRecording(MediaRecorder recorder, Context context) {
        try {
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            // After a failed stop the recorder is released and must not be used again by the
            // caller.
            recorder.release();
            showToast("Recording too short, please try again", context);
            return false;
        }
    }
    /**
     * Parses a short month name in the default locale: "Mar" gives Calendar.MONTH 2, and adding 1
     * returns 3. Text that does not parse returns 0.
     */
    public static int monthFromName(String name) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("MMM").parse(name));
            return c.get(Calendar.MONTH) + 1;
        } catch (Exception e) {
            return 0;
        }
    }
    public static int getCurrentOffsetInGMT() {
        int offsetInMinutes = 0;
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();

        // Offset at the current moment, daylight saving included, converted from milliseconds to
        // minutes: 19800000 ms gives 330; zones west of GMT give negative values.
        offsetInMinutes = tz.getOffset(now.getTime()) / 1000 / 60;
        return offsetInMinutes;
    }
    /**
     * audioFile is the latest recording; binaryFile holds Base64 text, first of that recording and
     * later of a chosen pending file.
     */
    public static File audioFile;
    public static String fileName ="";
    public static boolean isFileClicked = false;
    public static String binaryFile;

    /**
     * Reads the file in 8 KB chunks through an Android Base64 encoder with flags 0 (DEFAULT), so
     * the text wraps into lines; the result goes to binaryFile, and any failure is rethrown as an
     * IOException with the stream still closed.
     */
    public static void convertFile(File myAudioFile, File myDirectory) throws IOException{
        InputStream inputStream = null;
        try{
            audioFile = myAudioFile;
            directory = myDirectory;
            inputStream = new FileInputStream(audioFile.getAbsolutePath());
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Base64OutputStream output64 = new Base64OutputStream(output,0);
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                output64.write(buffer,0,bytesRead);
            }
            // Closing the encoder writes the final padded group, so the text is only complete
            // after close; three input bytes become four characters.
            output64.close();
            binaryFile = output.toString();
            Log.d("binaryFile", " >convertFile> " + binaryFile);
        }catch (Exception e){
            throw new IOException(e);
        }finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

    }
    /**
     * Yes deletes audioFile for good; No stores it as a pending entry with clientID and the
     * current binaryFile and duration. Both buttons assume convertFile has already set audioFile
     * and binaryFile. The dialog cannot be dismissed without choosing.
     */
    public static void deleteAudioFileAlert(final Context context, final String clientID) {
        try{
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage("Do you want to delete recorded call?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            audioFile.delete();

                            showToast("File deleted successfully!",context);
                            dialog.cancel();
                            dialog.dismiss();

                        }
                    }).setCancelable(false)

                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            paramClientId = clientID;
                            paramFileName = audioFile.getName();
                            paramBinaryString = binaryFile;
                            paramDuration = duration;
                            pendingFiles(paramClientId,paramFileName,paramBinaryString,paramDuration,context);

                            dialog.cancel();
                            dialog.dismiss();

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            e.getMessage();
        }

    }
    /**
     * In-memory copy of the stored entry string; it is also the default when the key is missing.
     */
    public static String strSharedPreference = "";

    /**
     * Appends one entry to the stored string and commits synchronously. Example: from empty,
     * client 12, "a.mp3", "QUJD", "30" gives ",12-a.mp3-QUJD-30,"; another entry gives
     * ",12-a.mp3-QUJD-30,13-b.mp3-REVG-40,".
     */
    public static void pendingFiles(String paramClientId, String paramFileName, String paramBinaryString,String paramDuration,Context context){
        try{
            sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            strSharedPreference = sharedPreferences.getString("RecordedFilesClientIds", strSharedPreference);
            pendingClientId = paramClientId;
            pendingFileName = paramFileName;
            pendingBinaryString = paramBinaryString;
            pendingDuration = paramDuration;
            // Seeding an empty string with a comma puts a comma before every entry, which the
            // removal in the delete button and onSuccess depends on.
            if(strSharedPreference.isEmpty()||strSharedPreference.equals("")){
                strSharedPreference = strSharedPreference+",";
            }
            // The default Base64 alphabet contains no '-' or ',', so the binary field never adds
            // separators of its own.
            strSharedPreference = strSharedPreference+pendingClientId+"-"+pendingFileName +"-"+pendingBinaryString+"-"+pendingDuration+",";

            editor = sharedPreferences.edit();
            editor.putString("RecordedFilesClientIds", strSharedPreference);
            editor.commit();

            showToast("File saved temporary successfully!", context);

        }catch (Exception e){
            e.getMessage();
        }
    }
    static File tempSelectedFile;

    // Pending Files Function
    public static void getDateTime(Context context){

        // Compares now against the "DateTime" saved by showPendingFiles and opens the popup once
        // that time is reached. If nothing is stored, parsing "" throws and the catch sets
        // isFirstTime true without showing the popup.
        String display_date = "";
        try{
            SharedPreferences sharedPreferences = context.getSharedPreferences("PendindSharedPreference", Context.MODE_PRIVATE);

            Calendar date = Calendar.getInstance();
            String current_display_date = displayFormat.format(date.getTime());

            // Formatting and parsing trim the current time to whole seconds, matching the
            // precision of the stored time.
            Date currentDate = displayFormat.parse(current_display_date);
            display_date = sharedPreferences.getString("DateTime","");

            // Pattern in Locale.US matching Date.toString, the form in which showPendingFiles
            // stores the time.
            getDt = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.US)
                    .parse(display_date);

            isFirstTime = sharedPreferences.getBoolean("isFirstTime",false);

            // Equality or any later time counts as due.
            if(currentDate.equals(getDt) || currentDate.after(getDt)){
                showPendingFiles(context);

            }

        }catch (Exception e){
            e.getMessage();
            if(display_date.isEmpty()){
                isFirstTime = true;
            }else{
                isFirstTime = false;

            }
        }

    }
    /**
     * Opens a full-screen popup listing the files in the pending folder and sets the next check
     * about three hours ahead. With an empty folder it only saves the next check and clears
     * isPendingFlag; the popup is shown only when files exist.
     */
    public static void showPendingFiles(final Context context) {
        popupDialog = new Dialog(context);

        try{
            popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            popupDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            popupDialog.setContentView(R.layout.show_popup_pending_files_layout);
            popupDialog.setCancelable(false);
            popupDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        }catch (Exception e){
            e.getMessage();
        }



        ImageView imgClose = (ImageView) popupDialog.findViewById(R.id.imgClose);
        TextView tvUpload = (TextView) popupDialog.findViewById(R.id.tvUpload);
        TextView tvDelete = (TextView) popupDialog.findViewById(R.id.tvDelete);
        Spinner  spPendingFiles = (Spinner) popupDialog.findViewById(R.id.spPendingFiles);

        try{
            // Creates the folder tree if absent, so a first run sees an empty folder rather than a
            // missing one.
            rootDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), WMS_FOLDER);
            directory = new File(rootDirectory.getAbsolutePath(), UPLOAD_CALL_RECORD_FOLDER);

            if (!rootDirectory.exists()) {
                rootDirectory.mkdirs();
            }
            if (!directory.exists()) {
                directory.mkdirs();
            }
            if (directory.exists()) {
                // Snapshot used by the buttons and onSuccess until the next call re-reads the
                // folder.
                filelist = directory.listFiles();
                if(filelist.length != 0) {
                    try{

                        theNamesOfFiles = new String[filelist.length];
                        for (int i = 0; i < theNamesOfFiles.length; i++) {
                            theNamesOfFiles[i] = filelist[i].getName();

                        }
                        if(!theNamesOfFiles.equals("")||!theNamesOfFiles.equals(null)){
                            ArrayAdapter<String> fileNameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, theNamesOfFiles);
                            fileNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spPendingFiles.setAdapter(fileNameAdapter);
                        }
                        SharedPreferences sharedPreferences = context.getSharedPreferences("PendindSharedPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        // Next check is 2 hours 59 minutes ahead: a popup at 10:00:00 next checks
                        // at 12:59:00.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.HOUR_OF_DAY, 2);
                        cal.add(Calendar.MINUTE, 59);
                        date = displayFormat.format(cal.getTime())
                                .toString();

                        dt = displayFormat.parse(date);
                        isFirstTime = false;


                        // Stored as Date.toString text, which getDateTime parses with its matching
                        // pattern.
                        editor.putString("DateTime", dt.toString());
                        editor.putBoolean("isFirstTime", isFirstTime);
                        editor.commit();

                        popupDialog.dismiss();
                        popupDialog.cancel();

                    }catch (Exception e){
                        e.getMessage();
                    }
                    popupDialog.show();
                }
                else {
                    // Empty folder: nothing to list, so only the next check time is saved.
                    try{
                        isPendingFlag = false;
                        SharedPreferences sharedPreferences = context.getSharedPreferences("PendindSharedPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        cal = Calendar.getInstance();
                        cal.add(Calendar.HOUR_OF_DAY, 2);
                        cal.add(Calendar.MINUTE, 59);
                        date = displayFormat.format(cal.getTime())
                                .toString();

                        dt = displayFormat.parse(date);
                        isFirstTime = false;


                        editor.putString("DateTime", dt.toString());
                        editor.putBoolean("isFirstTime", isFirstTime);
                        editor.commit();

                        popupDialog.dismiss();
                        popupDialog.cancel();
                    }catch (Exception e){
                        e.getMessage();
                    }
                }
            }
        }
        catch (Exception e){
            e.getMessage();
        }
        spPendingFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{

                    // Finds the stored entry whose file name matches the selected file and copies
                    // its client id, binary and duration into the temp fields. Example:
                    // ",12-a.mp3-QUJD-30," with "a.mp3" selected gives client 12, binary QUJD,
                    // duration 30. If no entry matches, the temp fields keep their earlier values.
                    sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    String spinnerClientId = sharedPreferences.getString("RecordedFilesClientIds", strSharedPreference);
                    Log.d("tempSelectedClientId", " >Exception>SpinnerClientId "+spinnerClientId);
                    tempSelectedFileName = theNamesOfFiles[position];
                    Log.d("tempSelectedFileName", " >tempSelectedFileName> "+tempSelectedFileName);

                    tempPosition = position;

                    // entries are stored as ",clientId-fileName-binary-duration,"
                    String[] clientIds = spinnerClientId.split(",");
                    for (int i = 0; i < clientIds.length; i++) {

                        // split drops trailing empty parts but keeps the leading one made by the
                        // first comma, which this check skips.
                        if (!clientIds[i].isEmpty()){
                            String[] clientIdAndFileName = clientIds[i].split("-");
                            if(clientIdAndFileName[1].equals(tempSelectedFileName)){

                                tempSelectClientId = clientIdAndFileName[0];
                                tempSelectedBinaryString = clientIdAndFileName[2];
                                tempSelectedDuration = clientIdAndFileName[3];
                                break;
                            }
                        }

                    }
                }catch (Exception e){
                    e.getMessage();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the upload as coming from the popup; deleting the file and its entry is
                // left to onSuccess.
                isPendingFlag = true;
                clientId = tempSelectClientId;
                fileName = tempSelectedFileName;
                binaryFile = tempSelectedBinaryString;
                tempSelectedFile = filelist[tempPosition];
                String duration = tempSelectedDuration;
                // Either an active network or Wi-Fi is enough to try the upload.
                if(isNetAvailable(context) || isWiFiAvailable(context)){
                    new TaskCallRequests(TaskDashboardFragment.fragment, true).InsertTelephonicTask(clientId,fileName,binaryFile,duration);

                }
                else{
                    Toast.makeText(context, "No internet access!\nKindly try after sometimes!", Toast.LENGTH_LONG).show();
                }
            }

        });

        // Deletes the selected file, removes its entry from the stored string, then reopens the
        // popup so the list and the next check time are refreshed.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    isPendingFlag = true;
                    tempSelectedFile = filelist[tempPosition];
                    tempSelectedFile.delete();

                    if(isPendingFlag){
                        // Example: ",12-a.mp3-QUJD-30" is removed from
                        // ",12-a.mp3-QUJD-30,13-b.mp3-REVG-40," to leave ",13-b.mp3-REVG-40,".
                        // Including the leading comma keeps one comma before each remaining entry.
                        String dataToReplace = ","+
                                tempSelectClientId+
                                "-"+
                                tempSelectedFileName+
                                "-"+
                                tempSelectedBinaryString+
                                "-"+
                                tempSelectedDuration;
                        strSharedPreference = sharedPreferences.getString("RecordedFilesClientIds", strSharedPreference);
                        strSharedPreference = strSharedPreference.replace(dataToReplace,"");
                        Log.d("RemoveDataFrom_SP", " >RemoveDataFromSharePreference> "+strSharedPreference);
                        editor = sharedPreferences.edit();
                        editor.putString("RecordedFilesClientIds", strSharedPreference);
                        editor.commit();
                    }
                    popupDialog.dismiss();
                    popupDialog.cancel();

                    showToast("File deleted successfully!",context);
                    showPendingFiles(context);
                }catch (Exception e){
                    e.getMessage();
                }


            }
        });
        // Closing only hides the popup; the next check time was already saved when it was built.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                popupDialog.cancel();
            }
        });
    }
    /**
     * For a popup upload (isPendingFlag set) it deletes the selected file, strips its entry as the
     * delete button does, and reopens the popup. Otherwise it closes the popup and deletes the
     * fresh recording in audioFile.
     */
    public static void onSuccess(Context context){
        if(isPendingFlag){
            tempSelectedFile = filelist[tempPosition];
            tempSelectedFile.delete();
            if(isPendingFlag){
                String dataToReplace = ","+
                        tempSelectClientId+
                        "-"+
                        tempSelectedFileName+
                        "-"+
                        tempSelectedBinaryString+
                        "-"+
                        tempSelectedDuration;
                strSharedPreference = sharedPreferences.getString("RecordedFilesClientIds", strSharedPreference);
                strSharedPreference = strSharedPreference.replace(dataToReplace,"");
                Log.d("RemoveDataFrom_SP", " >RemoveDataFromSharePreference> "+strSharedPreference);
                editor = sharedPreferences.edit();
                editor.putString("RecordedFilesClientIds", strSharedPreference);
                editor.commit();
            }
            // filelist still counts the file just deleted, so it is non-empty here whenever a file
            // was selected; the reopened popup re-reads the folder and, if it is now empty, shows
            // nothing and clears isPendingFlag.
            if(filelist.length != 0){
                showToast("File uploaded successfully!",context);
                popupDialog.dismiss();
                popupDialog.cancel();
                showPendingFiles(context);
            }else{
                popupDialog.dismiss();
                popupDialog.cancel();
                showToast("File uploaded successfully!",context);
            }
        }else{
            popupDialog.dismiss();
            popupDialog.cancel();
            audioFile.delete();
        }
    }


    /**
     * True if any entry in TeamMateFragment.selectedEmp ends with "-1": "7-1" matches, "7-12" does
     * not; an empty list gives false.
     */
    public static boolean isDepartmentSelect(){
        for(int i =0;i<TeamMateFragment.selectedEmp.size();i++){
            if(TeamMateFragment.selectedEmp.get(i).endsWith("-1")){
                return true;

            }
        }
        return false;
    }

    /**
     * On API 23 and above a missing permission is requested through the fragment's activity and
     * false is returned at once, so the result goes to that activity's callback and the caller
     * must check again. Below 23 permissions are granted at install, so it returns true.
     */
    public static boolean checkCallOnly(Fragment fragment){
        if (Build.VERSION.SDK_INT >= 23) {
            int call = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CALL_PHONE);

            if (call == PackageManager.PERMISSION_GRANTED){
                return true;
            }
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST);
            return false;
        }else{
            return true;
        }

    }

    public static boolean checkDirPermissionOnly(Fragment fragment){
        if (Build.VERSION.SDK_INT >= 23) {
            int call = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (call == PackageManager.PERMISSION_GRANTED){
                return true;
            }
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            return false;
        }else{
            return true;
        }

    }

    /**
     * Asks only for what is missing: with read granted only write is requested; with read missing
     * both are requested.
     */
    public static boolean checkDirReadWritePermissons(Fragment fragment){
        if (Build.VERSION.SDK_INT >= 23) {
            int call = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int dir = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (call == PackageManager.PERMISSION_GRANTED)
            {
                if (dir == PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
                else
                {
                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
                }
            }
            else
            {
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            }

            return false;
        }else{
            return true;
        }

    }

    /**
     * mic holds the storage result and audio the recording result; storage is checked first, and a
     * missing storage permission requests both.
     */
    public static boolean checkRecordsDir(Fragment fragment){
        if (Build.VERSION.SDK_INT >= 23) {
            int mic = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int audio = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.RECORD_AUDIO);

            if (mic == PackageManager.PERMISSION_GRANTED)
            {
                if (audio == PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
                else
                {
                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{ Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
                }
            }
            else
            {
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
            }

            return false;
        }else{
            return true;
        }

    }
    /**
     * Checks call, then storage, then recording, requesting the missing ones. When the call
     * permission is missing it requests a wider set, including phone state, outgoing calls and the
     * microphone group.
     */
    public static boolean checkCallPermission(Fragment fragment){
        if (Build.VERSION.SDK_INT >= 23) {
            int dir = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int call = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CALL_PHONE);
            int audio = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.RECORD_AUDIO);

            if (call == PackageManager.PERMISSION_GRANTED)
            {
                if (dir == PackageManager.PERMISSION_GRANTED)
                {
                    if (audio == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }else{
                        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
                    }
                }
                else
                {
                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
                }
            }
            else
            {
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.CALL_PHONE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_PHONE_STATE,Manifest.permission.MODIFY_PHONE_STATE,Manifest.permission.PROCESS_OUTGOING_CALLS,Manifest.permission_group.MICROPHONE,Manifest.permission.BIND_VOICE_INTERACTION,Manifest.permission.BIND_TELECOM_CONNECTION_SERVICE}, PERMISSION_REQUEST);
            }

            return false;
        }else{
            return true;
        }

    }
}
