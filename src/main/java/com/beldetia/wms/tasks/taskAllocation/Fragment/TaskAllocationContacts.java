/*
 * Third step of a task-allocation form. It gathers repeat, priority, review, deadline, work-type,
 * SMS, billing and shared-task options, plus an optional attachment: audio is recorded here, while
 * picked images and files go back to the hosting activity. On submit it combines these with the
 * details and selections held statically by TaskAllocationDetail, TeamMateFragment, ClientFragment
 * and ProjectFragment into one AllocateLeadTask request. Most form values live in static fields,
 * so the submit handler and other screens read them without a reference to this fragment. Date and
 * deadline defaults are copied from TaskAllocationDetail when the view is created, resumed or
 * shown. After a successful reply the shared selections are reset and the user is asked whether to
 * allocate another task.
 */
package com.beldetia.wms.tasks.taskAllocation.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.lead.fragments.CRMLeadSearchFragment;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;
import com.beldetia.wms.tasks.taskAllocation.adapter.RepeatTillAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.WorkTypeAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

/**
 * Implements SOAPRequestListner so the TaskCallRequests built in onClick can hand the server reply
 * back to onResponceRetrive.
 */
public class TaskAllocationContacts extends Fragment implements View.OnClickListener, SOAPRequestListner {

    /**
     * Set at the start of onCreateView; the anonymous listeners, picker callbacks and recorder
     * error toast reach the fragment through it, so it refers to the most recently created view.
     */
    public static TaskAllocationContacts instance;
    public static CheckBox cbRepeatTask, cbSendSMS, cbBillingTask, cbIsHavingDeadLine;
    static Spinner spRepeatInterval, spWorkType;
    EditText etRepeatTill;
    /**
     * Repeat-till moment in epoch milliseconds; showDifferentDate subtracts the parsed task date
     * in d1 from it to get the whole-day gap that unlocks Weekly and Bi-Weekly.
     */
    static long taskTillDate;
    /**
     * Comma-joined client IDs sent as the contact argument; rebuilt from
     * ClientFragment.selectedClients on every submit and cleared by refreshAll.
     */
    public static String contact = "";
    /**
     * Priority text sent to the server, one of Critical, High, Medium or Low; the priority radio
     * listener keeps it in step with the buttons, and setDeadLine forces it to Critical.
     */
    public static String priority = "Low";
    /**
     * Text of the selected repeat-interval spinner item, sent as-is, for example Weekly or Half
     * Yearly.
     */
    public static String repeatType = "Daily";
    static WorkTypeAdapter workAdapter;
    static RadioButton rdLow, rdAutoReview;
    RadioButton rdCritical, rdHigh, rdMedium, rdReviewMe, rdReviewManager;
    public static ImageView ivImage, ivMic, ivFile;
    /**
     * Raw bytes of the last finished recording, filled when commonAudioPermissions stops the
     * recorder.
     */
    public byte[] bytes;
    /**
     * Same value as the platform's Activity.RESULT_OK, so result codes can be compared against it.
     */
    public static final int RESULT_OK = -1;
    /**
     * Attachment path passed as the file argument to AllocateLeadTask; after a recording it is the
     * recorder's output path.
     */
    public static String encFile = "";
    /**
     * Attachment category sent with the request: a CheckFile category name, or AudioFiles after a
     * recording.
     */
    public static String FileType = "";
    /**
     * Bare attachment file name; getFilename sets it to a millisecond timestamp plus
     * AUDIO_RECORDER_FILE_EXT_3GP.
     */
    public static String FileName = "";
    /**
     * Project list built on submit as projectID-clientID entries, each followed by a comma; two
     * projects give P1-C1,P2-C2, with the trailing comma kept.
     */
    public static String proId;
    /**
     * ID of the selected work type, looked up by spinner position in app.workTypeArray.
     */
    public static String wrkType;
    static RepeatTillAdapter repeatTillAdapter;
    /**
     * Repeat-till date in yyyy-MM-dd form. It is sent as the repeat-till argument and is separate
     * from TaskAllocationDetail.serviceDate, which is the task date.
     */
    public static String serviceDate;
    /**
     * Deadline date in yyyy-MM-dd form; defaults to the task date and is replaced only by the
     * deadline picker.
     */
    public static String deadLineDate = "";
    public static String deadLineTime = "";
    /**
     * Deadline flag sent as text: setDeadLine writes 1 and hideDeadLine writes 0.
     */
    public static String isHavingDeadLine = "0";
    public static CheckBox cbSharedTask;
    /**
     * Task date text in dd-MM-yyyy form, copied from TaskAllocationDetail.etDate;
     * showDifferentDate and the date pickers parse it.
     */
    public static String d1;
    TextView tvAssign;
    /**
     * Review mode from the review radio group: 1 auto review, 2 review by me, 3 review by manager;
     * starts at 1.
     */
    static int review = 1;
    /**
     * Path of the recording in progress; set when recording starts and read back when it stops.
     */
    static String file;

    App app;
    private RadioGroup rgReview;
    /**
     * myCalendar holds the task date and time; myCalendar1 holds the date last picked in either
     * date dialog, since both picker callbacks write into it.
     */
    private Calendar myCalendar, myCalendar1;
    boolean isVisible = false;
    /**
     * serviceFormat produces the yyyy-MM-dd values sent to the server, and displayFormat the
     * dd-MM-yyyy text shown in the fields.
     */
    SimpleDateFormat serviceFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * hh is the 12-hour field, so a task time of 14:05 is formatted as 02:05.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
    /**
     * Whole-day gap between repeat-till and task date, recomputed by showDifferentDate.
     */
    int dateDiff = 0;
    int diffYear = 0;
    /**
     * Calendar-month gap between the picked date and the task date; for example, November to
     * February of the next year gives 12 + 1 - 10 = 3.
     */
    int diffMonth = 0;
    ArrayList<String> repeatArray = new ArrayList<String>();
    static final String AUDIO_RECORDER_FOLDER = "MarkTeQWMS";
    static final String AUDIO_RECORDER_FILE_EXT_3GP = ".mp3";
    /**
     * Request codes given to startActivityForResult: 1 for gallery images, 2 for any other picked
     * file.
     */
    public final int RESULT_LOAD_IMG = 1, RESULT_LOAD_FILE = 2;
    LinearLayout linearRepeat, llDeadLine;
    private RadioGroup radioGroup;
    MediaRecorder myAudioRecorder;
    /**
     * True while the recorder runs, so the next mic tap stops it instead of starting a new one.
     */
    boolean isStart = false;
    String outputFile = null;
    /**
     * Current picker date and time; month is zero-based as in Calendar and DatePicker, and all
     * five values are seeded from TaskAllocationDetail.
     */
    int day, month, year, hour, minute;
    /**
     * Repeat-till picker callback. It stores the picked date in myCalendar1, serviceDate, the
     * field text and taskTillDate, then calls showDifferentDate so the interval list matches the
     * new range.
     */
    DatePickerDialog.OnDateSetListener dateLisnter = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar1.set(Calendar.YEAR, year);
            myCalendar1.set(Calendar.MONTH, monthOfYear);
            myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Saved in the fragment's day, month and year; the deadline picker reopens on these
            // values unless its field still shows the task date.
            instance.day = dayOfMonth;
            instance.month = monthOfYear;
            instance.year = year;
            serviceDate = serviceFormat.format(myCalendar1.getTime());
            etRepeatTill.setText(displayFormat.format(myCalendar1.getTime()));
            taskTillDate = myCalendar1.getTimeInMillis();
            // Must run after taskTillDate and myCalendar1 are updated, because showDifferentDate
            // reads both to rebuild the interval list.
            showDifferentDate();
        }
    };
    /**
     * Deadline picker callback; it updates only deadLineDate and its field, so neither
     * taskTillDate nor the interval list changes.
     */
    DatePickerDialog.OnDateSetListener dlDateLisnter = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar1.set(Calendar.YEAR, year);
            myCalendar1.set(Calendar.MONTH, monthOfYear);
            myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            instance.day = dayOfMonth;
            instance.month = monthOfYear;
            instance.year = year;
            deadLineDate = serviceFormat.format(myCalendar1.getTime());
            etDeadLineDate.setText(displayFormat.format(myCalendar1.getTime()));
        }
    };
    EditText etDeadLineDate, etDeadLineTime;
    /**
     * Shows the recorder's what and extra error codes in a toast, using instance for the context.
     */
    MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Toast.makeText(instance.getActivity(), "Error: " + what
                    + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Registered on the recorder alongside the error listener; info events are ignored.
     */
    MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
        }
    };

    /**
     * Binds views, seeds dates from TaskAllocationDetail and wires every listener. All of it sits
     * in one try block, so an exception part-way leaves the later listeners unattached while the
     * view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.taskallo_third_screen, null);
        Utils.setupUI(rootView, getActivity());
        try {
            // Assigned first so that listeners created below, which call instance, see this
            // fragment.
            instance = this;
            app = App.getInstance();
            myCalendar = Calendar.getInstance();
            myCalendar1 = Calendar.getInstance();
            cbRepeatTask = (CheckBox) rootView.findViewById(R.id.cbRepeatTask);
            cbSendSMS = (CheckBox) rootView.findViewById(R.id.cbSendSMS);
            cbSharedTask = (CheckBox) rootView.findViewById(R.id.cbSharedTask);
            cbBillingTask = (CheckBox) rootView.findViewById(R.id.cbBillingTask);
            cbIsHavingDeadLine = (CheckBox) rootView.findViewById(R.id.cbIsHavingDeadLine);

            spRepeatInterval = (Spinner) rootView.findViewById(R.id.spRepeatInterval);
            spWorkType = (Spinner) rootView.findViewById(R.id.spWorkType);

            etRepeatTill = (EditText) rootView.findViewById(R.id.etRepeatTill);
            // Non-focusable so the keyboard does not open; these three fields are filled only
            // through the click handlers and their pickers.
            etRepeatTill.setFocusable(false);
            etDeadLineDate = (EditText) rootView.findViewById(R.id.etDeadLineDate);
            etDeadLineDate.setFocusable(false);
            etDeadLineTime = (EditText) rootView.findViewById(R.id.etDeadLineTime);
            etDeadLineTime.setFocusable(false);

            tvAssign = (TextView) rootView.findViewById(R.id.tvAssign);

            radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
            rgReview = (RadioGroup) rootView.findViewById(R.id.rgReview);

            rdCritical = (RadioButton) rootView.findViewById(R.id.rdCritical);
            rdHigh = (RadioButton) rootView.findViewById(R.id.rdHigh);
            rdMedium = (RadioButton) rootView.findViewById(R.id.rdMedium);
            rdLow = (RadioButton) rootView.findViewById(R.id.rdLow);
            rdAutoReview = (RadioButton) rootView.findViewById(R.id.rdAutoReview);
            rdReviewMe = (RadioButton) rootView.findViewById(R.id.rdReviewMe);
            rdReviewManager = (RadioButton) rootView.findViewById(R.id.rdReviewManager);

            linearRepeat = (LinearLayout) rootView.findViewById(R.id.linearRepeat);
            llDeadLine = (LinearLayout) rootView.findViewById(R.id.llDeadLine);
            // Shows or hides the repeat and deadline panels to match the checkboxes' initial
            // state.
            if (!cbRepeatTask.isChecked()) {
                linearRepeat.setVisibility(View.GONE);
            } else {
                linearRepeat.setVisibility(View.VISIBLE);
            }
            if (!cbIsHavingDeadLine.isChecked()) {
                llDeadLine.setVisibility(View.GONE);
            } else {
                llDeadLine.setVisibility(View.VISIBLE);
            }

            ivImage = (ImageView) rootView.findViewById(R.id.ivImage);
            ivMic = (ImageView) rootView.findViewById(R.id.ivMic);
            ivFile = (ImageView) rootView.findViewById(R.id.ivFile);

            // Reads TaskAllocationDetail's static views, so that step's view must already exist
            // when this one is created.
            d1 = TaskAllocationDetail.etDate.getText().toString();

            day = TaskAllocationDetail.day;
            month = TaskAllocationDetail.month;
            year = TaskAllocationDetail.year;
            hour = TaskAllocationDetail.hour;
            minute = TaskAllocationDetail.minute;
            // The task date and time from the detail step become the default repeat-till date,
            // deadline date and deadline time.
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.HOUR_OF_DAY, hour);
            myCalendar.set(Calendar.MINUTE, minute);
            taskTillDate = myCalendar.getTimeInMillis();

            serviceDate = serviceFormat.format(myCalendar.getTime());
            deadLineDate = serviceDate;
            // Deadline time defaults to the task time in hh:mm form.
            deadLineTime = timeFormat.format(myCalendar.getTime());

            cbSendSMS.setVisibility(View.GONE);
            // The SMS option is shown only when App.SMS equals true, ignoring case; any other
            // value keeps it hidden.
            if (App.SMS.equalsIgnoreCase("true")) {
                cbSendSMS.setVisibility(View.VISIBLE);
            } else
                cbSendSMS.setVisibility(View.GONE);
            // Builds the first interval list for the default repeat-till date, which equals the
            // task date.
            showDifferentDate();

            // Repeat and deadline are kept mutually exclusive. Turning repeat on moves Critical
            // down to High and, when a deadline is set, calls hideDeadLine. Turning repeat off
            // only hides its panel.
            cbRepeatTask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        linearRepeat.setVisibility(View.VISIBLE);

                        if (rdCritical.isChecked()) {
                            rdCritical.setChecked(false);
                            cbRepeatTask.setChecked(true);
                            rdHigh.setChecked(true);
                            priority = "High";
                        }
                        if (cbIsHavingDeadLine.isChecked()) {
                            hideDeadLine();
                        }
                    } else {
                        linearRepeat.setVisibility(View.GONE);
                        cbRepeatTask.setChecked(false);
                    }
                }
            });
            // The spinner lists app.workTypeArray in order, which the position lookup below relies
            // on.
            workAdapter = new WorkTypeAdapter(getActivity(),
                    app.workTypeArray);
            spWorkType.setAdapter(workAdapter);

            spWorkType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The position indexes app.workTypeArray directly, so the adapter must present
                    // that list unfiltered and in the same order.
                    wrkType = app.workTypeArray.get(position).getWorkTypeID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spRepeatInterval
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            // Takes the item's text, so repeatType is always one of the labels
                            // built by showDifferentDate.
                            repeatType = spRepeatInterval.getSelectedItem()
                                    .toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            // Critical switches the deadline on through setDeadLine; any other priority switches
            // it off through hideDeadLine, so choosing High after Critical drops the deadline and
            // resets its date and time.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if (rdCritical.isChecked()) {
                        priority = "Critical";
                        setDeadLine();
                    } else if (rdHigh.isChecked()) {
                        priority = "High";
                        hideDeadLine();
                    } else if (rdMedium.isChecked()) {
                        priority = "Medium";
                        hideDeadLine();
                    } else {
                        priority = "Low";
                        hideDeadLine();
                    }

                }
            });
            rgReview.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // IDs outside the three review buttons leave review unchanged.
                    switch (checkedId) {
                        case R.id.rdAutoReview:
                            review = 1;
                            break;
                        case R.id.rdReviewMe:
                            review = 2;
                            break;
                        case R.id.rdReviewManager:
                            review = 3;
                            break;
                    }
                }
            });
            // Checking the box calls setDeadLine, which also switches priority to Critical.
            // Unchecking is refused while Critical is selected: the box is checked again and a
            // toast explains why.
            cbIsHavingDeadLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (cbIsHavingDeadLine.isChecked()) {
                        setDeadLine();
                    } else {
                        if (!rdCritical.isChecked()) {
                            hideDeadLine();
                        } else {
                            cbIsHavingDeadLine.setChecked(true);
                            Toast.makeText(instance.getContext(),
                                    "Critical priority must have deadline!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // These four views are handled by the shared onClick switch on view ID.
            tvAssign.setOnClickListener(this);
            etRepeatTill.setOnClickListener(this);
            etDeadLineDate.setOnClickListener(this);
            etDeadLineTime.setOnClickListener(this);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The permission check runs first, then the gallery picker opens whatever it
                    // returns. The request is started on the activity, so the activity's
                    // onActivityResult receives RESULT_LOAD_IMG.
                    if (Utils.checkDirReadWritePermissons(instance)) {
                        // The file-clicked flag is raised before leaving for the picker and
                        // lowered again after a submit response.
                        Utils.isFileClicked = true;
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        instance.getActivity().startActivityForResult(intent, RESULT_LOAD_IMG);
                    } else {
                        Utils.isFileClicked = true;
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        instance.getActivity().startActivityForResult(intent, RESULT_LOAD_IMG);
                    }
                }
            });

            ivMic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Utils.checkRecordsDir runs, then each tap toggles recording through
                    // commonAudioPermissions whatever the check returns.
                    if (Utils.checkRecordsDir(instance)) {
                        commonAudioPermissions();
                    } else {
                        commonAudioPermissions();
                    }
                }
            });

            ivFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Utils.checkDirReadWritePermissons(instance)) {
                            Utils.isFileClicked = true;
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.setType("*/*");
                            i.addCategory(Intent.CATEGORY_OPENABLE);

                            instance.getActivity().startActivityForResult(
                                    Intent.createChooser(i, "Choose a file"), RESULT_LOAD_FILE);
                        } else {
                            Utils.isFileClicked = true;
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.setType("*/*");
                            i.addCategory(Intent.CATEGORY_OPENABLE);

                            instance.getActivity().startActivityForResult(
                                    Intent.createChooser(i, "Choose a file"), RESULT_LOAD_FILE);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
        return rootView;
    }

    /**
     * Toggles the recorder. When idle, it starts an AMR-NB recording in a 3GP container at the
     * path from getFilename. When recording, it stops it, reads the file into bytes, and makes it
     * the attachment by setting encFile to the path and FileType to AudioFiles.
     */
    void commonAudioPermissions() {

        if (isStart) {

            Utils.isFileClicked = true;
            // When Utils.stopRecording reports failure, the recorder reference is cleared, state
            // returns to idle and the mic shows its plain icon; no attachment fields are set.
            if (!Utils.stopRecording(myAudioRecorder, instance.getActivity())) {
                myAudioRecorder = null;
                isStart = false;
                ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                return;
            }
            myAudioRecorder.release();
            myAudioRecorder = null;
            isStart = false;

            // The green mic marks that a recording is stored as the attachment.
            ivMic.setImageResource(R.drawable.task_notes_mic_icon_green);
            Utils.showToast("Audio recorded successfully", instance.getActivity());

            // ------------------- Audio File Encoding convert to byte
            // array---------

            MediaPlayer m = new MediaPlayer();

            // The file is opened and prepared in a MediaPlayer, which is then released at once;
            // any failure is swallowed, so this step never blocks the read below.
            try {
                m.setDataSource(file);
            } catch (Exception e) {
                e.getMessage();
            }

            try {
                m.prepare();
            } catch (Exception e) {
                e.getMessage();
            }
            m.release();

            // encFile gets the full recorder path, while FileName was already set to the bare name
            // by getFilename.
            encFile = file;
            Log.i("Tag", "Path :" + file);
            file.replace("/storage", "");

            try {
                File newfile = new File(file);
                FileInputStream fis = null;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                fis = new FileInputStream(newfile);
                // The buffer is sized from available(), and the loop copies chunks into bos until
                // read returns -1.
                byte[] buffer = new byte[fis.available()];
                int bytesRead = -1;

                while ((bytesRead = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }

                fis.close();
                // FileType is set only after the read succeeds, so a read failure leaves the
                // previous attachment type in place.
                bytes = bos.toByteArray();
                FileType = "AudioFiles";

                System.out.println(" One Recording values is: " + bytes + " \n");

            } catch (Exception ex) {
                ex.getMessage();
            }
        } else {
            // ------------- Audio Recording ------------------

            try {
                outputFile =
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/recording.3gp";

                Utils.isFileClicked = true;
                // Audio source, output format and encoder are set in the order MediaRecorder
                // requires, before the output file, prepare and start.
                myAudioRecorder = new MediaRecorder();

                myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                // The timestamped path is kept in the static file field because the stop branch on
                // the next tap reads it from there.
                file = getFilename();
                myAudioRecorder.setOutputFile(file);
                myAudioRecorder.prepare();

                myAudioRecorder.start();

                myAudioRecorder.setOnErrorListener(errorListener);
                myAudioRecorder.setOnInfoListener(infoListener);

                // Set only after start succeeds; on failure the catch releases the recorder and
                // isStart stays false.
                isStart = true;
            } catch (Exception e) {
                e.getMessage();
                if (myAudioRecorder != null) {
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                }
            }
            // The mic turns red and the image and file icons return to their idle images.
            ivMic.setImageResource(R.drawable.task_notes_mic_red_icon);
            ivImage.setImageResource(R.drawable.task_notes_image_icon);
            ivFile.setImageResource(R.drawable.task_notes_file_icon);
        }
    }

    /**
     * Enforces that a deadline means Critical priority with no repetition. It sets the flag,
     * checks Critical and the deadline box, hides the repeat panel and unchecks repeat. Then it
     * sets the deadline date and time to the task's, overwriting any deadline picked earlier each
     * time it runs.
     */
    void setDeadLine() {
        isHavingDeadLine = "1";
        rdCritical.setChecked(true);
        priority = "Critical";
        cbIsHavingDeadLine.setChecked(true);
        llDeadLine.setVisibility(View.VISIBLE);
        linearRepeat.setVisibility(View.GONE);
        // The repeat-till text returns to the task date because repeat is being switched off.
        etRepeatTill.setText(TaskAllocationDetail.etDate.getText().toString());
        cbRepeatTask.setChecked(false);
        deadLineDate = TaskAllocationDetail.serviceDate;
        etDeadLineDate.setText(TaskAllocationDetail.etDate.getText().toString());
        deadLineTime = TaskAllocationDetail.etTime.getText().toString();
        etDeadLineTime.setText(deadLineTime);
    }

    /**
     * Clears the deadline flag and checkbox and hides the panel, then shows the repeat panel again
     * if repeat is checked. Deadline date and time go back to the task's own, so those are the
     * values sent with a flag of 0.
     */
    void hideDeadLine() {
        isHavingDeadLine = "0";
        cbIsHavingDeadLine.setChecked(false);
        llDeadLine.setVisibility(View.GONE);
        if (cbRepeatTask.isChecked()) {
            cbRepeatTask.setChecked(true);
            linearRepeat.setVisibility(View.VISIBLE);
        }
        deadLineDate = TaskAllocationDetail.serviceDate;
        etDeadLineDate.setText(TaskAllocationDetail.etDate.getText().toString());
        deadLineTime = TaskAllocationDetail.etTime.getText().toString();
        etDeadLineTime.setText(deadLineTime);
    }

    /**
     * Maps a file extension, matched without regard to case, to the category name sent as
     * FileType; the first matching group wins. The extension must come without its dot: pdf gives
     * PDFFiles but .pdf gives Unknown File. xml counts as WordFiles and 3gp as VideoFiles, and a
     * null argument throws.
     */
    public static String CheckFile(String fileExt) {

        if (fileExt.equalsIgnoreCase("txt") || fileExt.equalsIgnoreCase("rtf"))
            return "TextFiles";

        if (fileExt.equalsIgnoreCase("pdf"))
            return "PDFFiles";

        if (fileExt.equalsIgnoreCase("doc") || fileExt.equalsIgnoreCase("docx")
                || fileExt.equalsIgnoreCase("dotm")
                || fileExt.equalsIgnoreCase("docm")
                || fileExt.equalsIgnoreCase("dotx")
                || fileExt.equalsIgnoreCase("dotx")
                || fileExt.equalsIgnoreCase("xml"))
            return "WordFiles";

        if (fileExt.equalsIgnoreCase("pptx") || fileExt.equalsIgnoreCase("ppt")
                || fileExt.equalsIgnoreCase("pptm")
                || fileExt.equalsIgnoreCase("potx")
                || fileExt.equalsIgnoreCase("potm")
                || fileExt.equalsIgnoreCase("pot")
                || fileExt.equalsIgnoreCase("ppsx")
                || fileExt.equalsIgnoreCase("ppsm")
                || fileExt.equalsIgnoreCase("pps"))
            return "PPTFiles";

        if (fileExt.equalsIgnoreCase("xls") || fileExt.equalsIgnoreCase("xlsx")
                || fileExt.equalsIgnoreCase("xlsm")
                || fileExt.equalsIgnoreCase("xlsb"))
            return "ExcelFiles";

        if (fileExt.equalsIgnoreCase("jpg") || fileExt.equalsIgnoreCase("jpeg")
                || fileExt.equalsIgnoreCase("png")
                || fileExt.equalsIgnoreCase("gif")
                || fileExt.equalsIgnoreCase("dib")
                || fileExt.equalsIgnoreCase("bmp")
                || fileExt.equalsIgnoreCase("tif")
                || fileExt.equalsIgnoreCase("tiff"))
            return "ImageFiles";

        if (fileExt.equalsIgnoreCase("amr") || fileExt.equalsIgnoreCase("mp3")
                || fileExt.equalsIgnoreCase("m4a")
                || fileExt.equalsIgnoreCase("wav")
                || fileExt.equalsIgnoreCase("wma")
                || fileExt.equalsIgnoreCase("aac")
                || fileExt.equalsIgnoreCase("mid")
                || fileExt.equalsIgnoreCase("miti")
                || fileExt.equalsIgnoreCase("asf")
                || fileExt.equalsIgnoreCase("amr"))
            return "AudioFiles";

        if (fileExt.equalsIgnoreCase("wmv") || fileExt.equalsIgnoreCase("flv")
                || fileExt.equalsIgnoreCase("vob")
                || fileExt.equalsIgnoreCase("mkv")
                || fileExt.equalsIgnoreCase("avi")
                || fileExt.equalsIgnoreCase("mp4")
                || fileExt.equalsIgnoreCase("m4v")
                || fileExt.equalsIgnoreCase("mp4v")
                || fileExt.equalsIgnoreCase("3gp")
                || fileExt.equalsIgnoreCase("3gpp")
                || fileExt.equalsIgnoreCase("3g2")
                || fileExt.equalsIgnoreCase("3gp2")
                || fileExt.equalsIgnoreCase("mov")
                || fileExt.equalsIgnoreCase("mpg")
                || fileExt.equalsIgnoreCase("mpeg")
                || fileExt.equalsIgnoreCase("dat"))
            return "VideoFiles";

        if (fileExt.equalsIgnoreCase("mht") || fileExt.equalsIgnoreCase("mhtml")
                || fileExt.equalsIgnoreCase("htm")
                || fileExt.equalsIgnoreCase("html"))
            return "WebFiles";

        if (fileExt.equalsIgnoreCase("zip") || fileExt.equalsIgnoreCase("sitx")
                || fileExt.equalsIgnoreCase("7z")
                || fileExt.equalsIgnoreCase("rar")
                || fileExt.equalsIgnoreCase("iso")
                || fileExt.equalsIgnoreCase("gz")
                || fileExt.equalsIgnoreCase("war")
                || fileExt.equalsIgnoreCase("zix"))
            return "CompressedFiles";

        return "Unknown File";
    }

    /**
     * Resolves a Uri to a filesystem path. A content Uri is queried for the MediaStore DATA
     * column, a file Uri gives its own path, and any other scheme, empty result or exception
     * yields an empty string.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        String path = "";
        try {
            Cursor cursor;
            int col;
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                try {
                    col = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                    // Only the first row is read; an empty cursor leaves path as the empty string.
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(col);
                    }
                } finally {
                    // The finally block closes the cursor even when the column lookup throws.
                    cursor.close();
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return path;
    }

    /**
     * Builds external storage, then AUDIO_RECORDER_FOLDER, then a millisecond timestamp plus
     * AUDIO_RECORDER_FILE_EXT_3GP, creating the folder when it is missing. It records the bare
     * name in FileName; a clock value of 1234567890123 gives 1234567890123.mp3.
     */
    String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, AUDIO_RECORDER_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileName = System.currentTimeMillis()
                + AUDIO_RECORDER_FILE_EXT_3GP;
        return (file.getAbsolutePath() + "/" + FileName);
    }

    /**
     * Pads to two digits: 7 becomes 07 while 12 stays 12.
     */
    String addZero(int number) {
        return number >= 10 ? "" + number : "0" + number;
    }

    /**
     * Resets the repeat-till text to today's date, Low priority and repeat off. Checking Low fires
     * the priority listener, which also calls hideDeadLine.
     */
    void refreshDateTime() {
        Calendar c = Calendar.getInstance();

        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based, so 1 is added: March, stored as 2, is shown as 03.
        etRepeatTill.setText(addZero(day) + "-" + addZero(month + 1) + "-" + year);
        rdLow.setChecked(true);
        cbRepeatTask.setChecked(false);
    }

    /**
     * Clears the static request fields after a successful submit. repeatType, wrkType, review,
     * deadLineTime and isHavingDeadLine are not touched here; the caller resets the widgets whose
     * listeners set them.
     */
    public static void refreshAll() {
        FileName = "";
        FileType = "";
        encFile = "";
        contact = "";
        priority = "Low";
        serviceDate = "";
        deadLineDate = "";
        proId = "";
    }

    /**
     * Rebuilds the repeat-interval choices. Daily is always offered, Weekly from 7 whole days and
     * Bi-Weekly from 14; Monthly, Quarterly and Half Yearly need 1, 3 and 6 calendar months. For
     * example, task date 10-01 with repeat-till 25-01 gives 15 days and 0 months, so Daily, Weekly
     * and Bi-Weekly are offered.
     */
    void showDifferentDate() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            Date date1 = null;
            try {
                // If d1 does not parse, date1 stays null and the getTime call below throws. The
                // outer catch swallows it, so the spinner keeps its previous list.
                date1 = dateFormat.parse(d1);

            } catch (Exception e) {
                e.getMessage();
            }

            long date2 = date1.getTime();

            long difference = taskTillDate - date2;

            // The gap in whole days between the repeat-till date and the entered task date, taken
            // as an absolute value. A partial day is dropped, so 13.9 days counts as 13 and does
            // not unlock "Bi-Weekly".
            dateDiff = (int) (Math.abs(difference)
                    / (24 * 60 * 60 * 1000));

            // The month gap compares myCalendar1 with TaskAllocationDetail.myCalendar and ignores
            // the day of month, so the 31st of one month to the 1st of the next already counts as
            // one month.
            diffYear = myCalendar1.get(Calendar.YEAR)
                    - TaskAllocationDetail.myCalendar.get(Calendar.YEAR);
            diffMonth = (diffYear * 12)
                    + myCalendar1.get(Calendar.MONTH)
                    - TaskAllocationDetail.myCalendar.get(Calendar.MONTH);

            // The list is cleared and a new adapter is built each time, so options that no longer
            // apply disappear.
            repeatArray.clear();
            repeatArray.add("Daily");
            if (dateDiff >= 7)
                repeatArray.add("Weekly");

            if (dateDiff >= 14)
                repeatArray.add("Bi-Weekly");

            if (diffMonth >= 1)
                repeatArray.add("Monthly");

            if (diffMonth >= 3)
                repeatArray.add("Quarterly");

            if (diffMonth >= 6)
                repeatArray.add("Half Yearly");

            repeatTillAdapter = new RepeatTillAdapter(getActivity(),
                    repeatArray);
            spRepeatInterval.setAdapter(repeatTillAdapter);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Refreshes d1 from the detail step and empties the menu, so this page shows no option items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        d1 = TaskAllocationDetail.etDate.getText().toString();
        menu.clear();
    }

    /**
     * Runs on every visibility change, including while hidden and before the views exist, which is
     * why the views are checked for null. When the page is shown, dates are re-derived from
     * TaskAllocationDetail. The shared-task box is hidden and unchecked whenever
     * Utils.isDepartmentSelect() is true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (this.isVisible && getView() != null) {

            showDifferentDate();
            setRepeatDate();
        }
        if (cbSharedTask != null) {
            if (Utils.isDepartmentSelect()) {
                cbSharedTask.setVisibility(View.GONE);
                cbSharedTask.setChecked(false);
            } else
                cbSharedTask.setVisibility(View.VISIBLE);
        }

        if (cbIsHavingDeadLine != null) {
            // setDeadLine unchecks repeat, so when both boxes were checked the deadline wins. The
            // repeat block below then sees repeat unchecked and hides its panel.
            if (cbIsHavingDeadLine.isChecked()) {
                showDifferentDate();
                setRepeatDate();
                setDeadLine();
            } else {
                showDifferentDate();
                setRepeatDate();
                if (llDeadLine != null) {
                    hideDeadLine();
                }
            }
        }

        if (cbRepeatTask != null) {
            if (cbRepeatTask.isChecked()) {
                showDifferentDate();
                setRepeatDate();
                if (linearRepeat != null) {
                    linearRepeat.setVisibility(View.VISIBLE);
                    // Showing the repeat panel also clears any deadline through hideDeadLine.
                    hideDeadLine();
                }
            } else {
                showDifferentDate();
                setRepeatDate();
                if (linearRepeat != null) {
                    linearRepeat.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resets the repeat-till date to the task date from TaskAllocationDetail. It updates
     * myCalendar, taskTillDate, serviceDate, deadLineDate and the field text; the hour and minute
     * in myCalendar are left as they are.
     */
    private void setRepeatDate() {

        try {
            day = TaskAllocationDetail.day;
            month = TaskAllocationDetail.month;
            year = TaskAllocationDetail.year;
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.YEAR, year);

            taskTillDate = myCalendar.getTimeInMillis();

            serviceDate = serviceFormat.format(myCalendar.getTime());
            deadLineDate = serviceDate;

            // The detail step's date text is already in dd-MM-yyyy form, so it is copied without
            // reformatting.
            etRepeatTill.setText(TaskAllocationDetail.etDate.getText().toString());
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public void onClick(View v) {

        Date date2;
        switch (v.getId()) {
            case R.id.etRepeatTill:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText) v).getWindowToken(), 0);
                // taskTillDate is reset to the task date before the list is rebuilt, so the
                // day-based intervals drop out until a new date is picked.
                taskTillDate = myCalendar.getTimeInMillis();
                showDifferentDate();

                d1 = TaskAllocationDetail.etDate.getText().toString();

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                date2 = null;
                try {
                    date2 = dateFormat.parse(d1);

                } catch (Exception e) {
                    e.getMessage();
                }

                // An unparsable task date opens no dialog.
                if (date2 == null) {
                    break;
                }
                long date1 = date2.getTime();

                day = TaskAllocationDetail.day;
                month = TaskAllocationDetail.month;
                year = TaskAllocationDetail.year;

                // The picker opens on the task date, and the minimum date stops the repeat-till
                // date from falling before it.
                DatePickerDialog datePicker = new DatePickerDialog(
                        getActivity(), dateLisnter, year, month, day);
                datePicker.getDatePicker().setMinDate(date1);
                // Cancelling only dismisses the dialog; the field and stored values stay
                // unchanged.
                datePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                datePicker.show();
                break;

            case R.id.etDeadLineDate:
                try {
                    InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(((EditText) v).getWindowToken(), 0);

                    d1 = TaskAllocationDetail.etDate.getText().toString();

                    SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                            "dd-MM-yyyy");

                    date2 = null;
                    try {
                        date2 = dateFormat1.parse(d1);

                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // If the task date text does not parse, date2 is null and this call throws;
                    // the surrounding catch swallows it, so no dialog opens.
                    long date3 = date2.getTime();

                    // While the deadline field still shows the task date, the picker opens on the
                    // task date. Otherwise it opens on the fragment's day, month and year, last
                    // written by a picker callback or setRepeatDate.
                    if (TaskAllocationDetail.etDate
                            .getText()
                            .toString()
                            .equalsIgnoreCase(
                                    etDeadLineDate.getText().toString())) {
                        day = TaskAllocationDetail.day;
                        month = TaskAllocationDetail.month;
                        year = TaskAllocationDetail.year;
                    }
                    DatePickerDialog datePicker1 = new DatePickerDialog(
                            getActivity(), dlDateLisnter, year, month,
                            day);
                    // A deadline can be no earlier than the task date.
                    datePicker1.getDatePicker().setMinDate(date3);
                    datePicker1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    datePicker1.show();

                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case R.id.etDeadLineTime:
                try {
                    InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(((EditText) v).getWindowToken(), 0);

                    // Opens a 24-hour time picker seeded with the fragment's hour and minute.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            getActivity(),
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view,
                                                      int selectedHour, int selectedMinute) {
                                    // The two fields' texts are compared to decide whether the
                                    // deadline falls on the allocation day, which is the only case
                                    // where the time is limited.
                                    if (TaskAllocationDetail.etDate
                                            .getText()
                                            .toString()
                                            .equalsIgnoreCase(
                                                    etDeadLineDate
                                                            .getText()
                                                            .toString())) {
                                        // On the allocation day the deadline may not be earlier than the allocation time
                                        if (!(selectedHour < TaskAllocationDetail.hour
                                                || (selectedHour == TaskAllocationDetail.hour
                                                && selectedMinute < TaskAllocationDetail.minute))) {
                                            // The time is stored without zero padding, so 9 and 5
                                            // give 9:5.
                                            etDeadLineTime
                                                    .setText(selectedHour + ":" + selectedMinute);
                                            deadLineTime = selectedHour + ":" + selectedMinute;
                                            hour = selectedHour;
                                            minute = selectedMinute;
                                        } else {
                                            // An earlier time is refused: hour, minute and
                                            // deadLineTime fall back to the task time and a toast
                                            // is shown. With a task time of 14:30, picking 14:10
                                            // reverts, while 14:30 itself is accepted.
                                            hour = TaskAllocationDetail.hour;
                                            minute = TaskAllocationDetail.minute;
                                            deadLineTime = TaskAllocationDetail.etTime
                                                    .getText().toString();
                                            etDeadLineTime.setText(deadLineTime);
                                            Utils.showToast(
                                                    "Deadline Time should not grater than Task Allocation Time!",
                                                    getContext());
                                        }
                                    } else {
                                        etDeadLineTime
                                                .setText(selectedHour + ":" + selectedMinute);
                                        deadLineTime = selectedHour + ":" + selectedMinute;
                                        hour = selectedHour;
                                        minute = selectedMinute;
                                    }
                                }
                            }, hour, minute, true);// 24 hour time
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                } catch (Exception e) {
                    e.getMessage();
                }

                break;

            // Validates in order: at least one employee, a non-blank detail and a non-blank task
            // date, and for billing tasks at least one client. Only the first failing check shows
            // a toast, and no request is sent then.
            case R.id.tvAssign:

                // This local serviceDate is the task date and shadows the static field; the static
                // repeat-till value is passed explicitly as TaskAllocationContacts.serviceDate.
                String serviceDate = TaskAllocationDetail.serviceDate, serviceTime = TaskAllocationDetail.etTime
                        .getText().toString();
                String serviceDes = TaskAllocationDetail.etDetail.getText().toString();
                // Employee IDs are joined with commas, so a selection of E1 and E2 is sent as
                // E1,E2.
                String employees = TextUtils.join(",",
                        TeamMateFragment.selectedEmp);

                if (TeamMateFragment.selectedEmp.size() == 0) {
                    Utils.showToast("Please select employee",
                            getActivity());
                } else if (TaskAllocationDetail.etDetail.getText().toString().trim().length() == 0) {
                    Utils.showToast("Please provide pask detail",
                            getActivity());
                } else if (TaskAllocationDetail.etDate.getText().toString().trim().length() == 0) {
                    Utils.showToast("Please enter task assign date",
                            getActivity());
                } else if (cbBillingTask.isChecked()) {
                    if (ClientFragment.selectedClients.size() == 0) {
                        Utils.showToast("Kindly Select Client(s)", getActivity());
                    } else {
                        // The assign flag is raised just before the request is built.
                        Utils.taskAssignFlag = true;
                        ArrayList<String> id = new ArrayList<String>();
                        id.clear();
                        if (ClientFragment.selectedClients.size() != 0) {
                            for (int i = 0; i < ClientFragment.selectedClients
                                    .size(); i++) {
                                id.add(ClientFragment.selectedClients.get(i)
                                        .getClientID());
                                // The join runs inside the loop, so after the last pass contact
                                // lists every selected client, for example C1,C2.
                                contact = TextUtils.join(",", id);
                            }
                        }

                        if (ProjectFragment.selectedProjects.size() != 0) {
                            StringBuilder sb = new StringBuilder();

                            for (int i = 0; i < ProjectFragment.selectedProjects
                                    .size(); i++) {
                                // Each project contributes projectID-clientID plus a comma, which
                                // keeps the trailing comma in proId.
                                sb.append(ProjectFragment.selectedProjects.get(i)
                                        .getProjectID()
                                        + "-"
                                        + ProjectFragment.selectedProjects.get(i)
                                        .getClientID() + ",");
                            }
                            proId = sb.toString();
                        } else {
                            proId = "";
                        }

                        // Passing this as the listener routes the reply to onResponceRetrive.
                        TaskCallRequests request = new TaskCallRequests(
                                this, true);
                        // Flags go as 1 or 0, review as 1 to 3, an empty oppWorkDetailsID as 0 and
                        // an empty oppID as -1.
                        request.AllocateLeadTask(employees, serviceDes,
                                serviceDate, serviceTime, contact, proId,
                                cbRepeatTask.isChecked() ? 1 : 0,
                                TaskAllocationContacts.serviceDate, repeatType, wrkType,
                                priority, cbSharedTask.isChecked() ? 1 : 0,
                                review, cbSendSMS.isChecked() ? 1 : 0,
                                cbBillingTask.isChecked() ? 1 : 0, FileName,
                                FileType, encFile, deadLineDate, deadLineTime,
                                isHavingDeadLine,
                                TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID,
                                TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID);
                    }
                } else {
                    // Non-billing submit sends the same request, but clients are optional here.
                    ArrayList<String> id = new ArrayList<String>();
                    id.clear();
                    // contact is reset first, so a submit with no selected clients sends an empty
                    // contact string.
                    contact = "";
                    if (ClientFragment.selectedClients.size() != 0) {
                        for (int i = 0; i < ClientFragment.selectedClients.size(); i++) {
                            id.add(ClientFragment.selectedClients.get(i).getClientID());
                            contact = TextUtils.join(",", id);
                        }
                    }

                    if (ProjectFragment.selectedProjects.size() != 0) {
                        StringBuilder sb = new StringBuilder();

                        for (int i = 0; i < ProjectFragment.selectedProjects.size(); i++) {
                            sb.append(ProjectFragment.selectedProjects.get(i).getProjectID()
                                    + "-" + ProjectFragment.selectedProjects.get(i).getClientID() + ",");
                        }
                        proId = sb.toString();
                    } else {
                        proId = "";
                    }
                    Utils.taskAssignFlag = true;
                    TaskCallRequests request = new TaskCallRequests(this, true);
                    request.AllocateLeadTask(employees, serviceDes, serviceDate, serviceTime,
                            contact, proId, cbRepeatTask.isChecked() ? 1 : 0,
                            TaskAllocationContacts.serviceDate, repeatType, wrkType,
                            priority, cbSharedTask.isChecked() ? 1 : 0,
                            review, cbSendSMS.isChecked() ? 1 : 0,
                            cbBillingTask.isChecked() ? 1 : 0, FileName,
                            FileType, encFile, deadLineDate, deadLineTime,
                            isHavingDeadLine,
                            TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID,
                            TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID);
                }

                break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        setRepeatDate();
    }

    /**
     * Handles only AllocateLeadTask replies, parsed as a JSON array whose objects are checked one
     * by one for a Type. Success resets the shared form state, and any other Type shows a failure
     * toast. A parse error hides the progress dialog and shows a generic error toast.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requestType, String result) {

        Log.i("RESULT", "" + result);

        switch (requestType) {
            case AllocateLeadTask:

                try {
                    JSONArray jsArray = new JSONArray(result);
                    for (int i = 0; i < jsArray.length(); i++) {
                        String key = jsArray.getJSONObject(i).optString("Type");
                        if (key.equalsIgnoreCase("Success")) {
                            Utils.hideProgressDialog();
                            Utils.isFileClicked = false;
                            // The planning flag is captured before it is cleared, because it
                            // decides the navigation after the reset.
                            boolean fromPlanning = TaskAllocationMain.isFromPlanning;
                            TaskAllocationMain.isFromPlanning = false;
                            TaskAllocationMain.planningDesc = "";
                            TaskAllocationMain.projectId = "";
                            TaskAllocationMain.userID = "";
                            TaskAllocationMain.clientID = "";
                            // Clears both the list's checked rows and the selected flag on every
                            // app.empArray entry, so the teammate list starts empty next time.
                            TeamMateFragment.lvTeammates.clearChoices();

                            TeamMateFragment.selectedEmp.clear();
                            for (int j = 0; j < app.empArray.size(); j++) {
                                app.empArray.get(j).setIsSelected(false);
                            }

                            // Each reset group has its own try, so a failure in one, such as a
                            // list view that was never created, does not skip the rest.
                            try {
                                if (ClientFragment.instance.lvClients != null) {
                                    ClientFragment.instance.lvClients.clearChoices();
                                }
                                ClientFragment.selectedClients.clear();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            try {

                                ProjectFragment.selectedProjects.clear();
                                app.tempProjectArray.clear();
                                if (ProjectFragment.lvProjects != null) {
                                    ProjectFragment.lvProjects.clearChoices();
                                }
                            } catch (Exception e) {

                                e.getMessage();
                            }

                            try {
                                // Checking Low fires the priority listener, which calls
                                // hideDeadLine. Checking auto review fires the review listener,
                                // which sets review to 1 when the selection changes.
                                rdLow.setChecked(true);
                                rdAutoReview.setChecked(true);
                                hideDeadLine();
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            try {
                                // refreshAll clears the static fields first; unchecking repeat
                                // then fires its listener, which hides the repeat panel.
                                refreshAll();

                                cbIsHavingDeadLine.setChecked(false);
                                cbRepeatTask.setChecked(false);
                                cbSendSMS.setChecked(false);
                                cbBillingTask.setChecked(false);
                                cbSharedTask.setChecked(false);
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            try {
                                ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                                ivImage.setImageResource(R.drawable.task_notes_image_icon);
                                ivFile.setImageResource(R.drawable.task_notes_file_icon);
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            try {
                                repeatTillAdapter.notifyDataSetChanged();
                                workAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            try {
                                // Selecting position 0 moves both spinners back to their first
                                // items.
                                spRepeatInterval.setSelection(0);
                                spWorkType.setSelection(0);

                                // Also resets the repeat-till text to today and priority to Low.
                                refreshDateTime();
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            // A task started from planning goes to CRMLeadSearchFragment in the
                            // container; any other task gets a confirmation dialog whose Ok button
                            // leads to toContinue.
                            if (fromPlanning) {

                                CRMLeadSearchFragment drawerFrag = new CRMLeadSearchFragment();
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container, drawerFrag).commit();
                                TaskAllocationMain.isFromPlanning = false;
                            } else {
                                AlertDialog alertDialog;
                                alertDialog = new AlertDialog.Builder(getActivity())
                                        .create();
                                alertDialog
                                        .setMessage("Task allocated successfully");
                                alertDialog.setButton("Ok",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface alertDialog,
                                                    int which) {

                                                toContinue();
                                            }
                                        });

                                // Showing Alert Message
                                alertDialog.show();
                            }

                        } else {

                            // Runs for every array object whose Type is not Success.
                            Utils.hideProgressDialog();
                            Utils.showToast("Task Not Allocate", getActivity());
                            Utils.isFileClicked = false;
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                    Utils.isFileClicked = false;
                    Utils.showToast("Some error occurred. Please try after some time.",
                            getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks whether to allocate another task, and the dialog cannot be cancelled, so Yes or No must
     * be chosen. Yes unwinds the back stack and opens a fresh TaskAllocationMain in the container;
     * No goes back through the activity.
     */
    void toContinue() {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                getActivity());

        alertDialogBuilder.setMessage("Do you want to allocate new task?");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                        FragmentManager fm = getActivity().getSupportFragmentManager();

                        try {
                            // popBackStack only schedules a pop, so the count read in the loop
                            // condition and in the lookups below is still the one from before
                            // these pops.
                            for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {

                                // Takes the entry of the fragment list at the index equal to the
                                // back-stack count.
                                Fragment fg = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());

                                MyTaskFragment curFrag = (MyTaskFragment) fg.getChildFragmentManager().findFragmentByTag("0");
                                TeamWorkingTaskFragment tmFrag = (TeamWorkingTaskFragment) fg.getChildFragmentManager().findFragmentByTag("1");

                                // A pop is requested only while more than one back-stack entry
                                // remains.
                                if (fm.getBackStackEntryCount() != 1) {

                                    fm.popBackStack();

                                    Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                                    Fragment fragment = getActivity()
                                            .getSupportFragmentManager()
                                            .getFragments()
                                            .get(getActivity().getSupportFragmentManager()
                                                    .getBackStackEntryCount());

                                    // When a fragment is found, its registered title is set on the
                                    // action bar in white through an HTML font tag; otherwise the
                                    // activity's back action runs.
                                    if (fragment != null) {
                                        String title = App.fragmentRegister
                                                .getTitle(fragment);
                                        getActivity().getActionBar().setTitle(Html
                                                .fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));
                                    } else {
                                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                                        getActivity().onBackPressed();
                                    }
                                }
                            }
                            ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
                                    TaskAllocationMain.newInstance(), R.id.container);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
        // No closes the dialog and goes back through the activity.
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            dialog.cancel();
                            getActivity().onBackPressed();

                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                });

        // The dialog is built from the builder and shown at once.
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
