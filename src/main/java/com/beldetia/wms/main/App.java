/*
 * Holds process-wide state for the Android app as an Application subclass whose single instance is
 * published through the static instance field by both the constructor and onCreate. onCreate opens
 * the class-named SharedPreferences, hands the application context to GlobalData and loads it,
 * creates the FragmentRegister, and starts the AutoStartUp service. Everything else is a shared
 * cache: static session fields such as the signed-in user, location and timers, plus many
 * per-module ArrayList caches for tasks, CRM, opportunities, projects, planning and the file
 * repository. Those lists are public and also exposed through getters that hand out the live list,
 * so every screen reads and writes the same objects until clearAll empties most of them.
 */
package com.beldetia.wms.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.beldetia.wms.AutoStartUp;

import com.beldetia.wms.common_utils.FragmentRegister;
import com.beldetia.wms.common_utils.location.GlobalData;
import com.beldetia.wms.configure_wms.model.MasterDepartment;
import com.beldetia.wms.configure_wms.model.MasterDepartmentBranch;
import com.beldetia.wms.configure_wms.model.MasterDepartmentManager;
import com.beldetia.wms.configure_wms.model.MasterDesignation;
import com.beldetia.wms.configure_wms.model.MasterGeneralSetitings;
import com.beldetia.wms.configure_wms.model.MasterWorkType;
import com.beldetia.wms.crm.lead.bean.CRMTaskList;
import com.beldetia.wms.crm.lead.bean.TempProductData;
import com.beldetia.wms.crm.lead.bean.WorkDetails;
import com.beldetia.wms.crm.models.Account;
import com.beldetia.wms.crm.models.AssignToEmployee;
import com.beldetia.wms.crm.models.Branch;
import com.beldetia.wms.crm.models.CRMCall;
import com.beldetia.wms.crm.models.CRMCallCall;
import com.beldetia.wms.crm.models.CRMContacts;
import com.beldetia.wms.crm.models.CRMLead;
import com.beldetia.wms.crm.models.CRMWorkType;
import com.beldetia.wms.crm.models.CallLead;
import com.beldetia.wms.crm.models.CallPurpose;
import com.beldetia.wms.crm.models.CallResult;
import com.beldetia.wms.crm.models.CallStatus;
import com.beldetia.wms.crm.models.CallType;
import com.beldetia.wms.crm.models.ClientIndustry;
import com.beldetia.wms.crm.models.ClientSource;
import com.beldetia.wms.crm.models.ClientStatus;
import com.beldetia.wms.crm.models.CrmAccount;
import com.beldetia.wms.crm.models.DepartmentFollowCalll;
import com.beldetia.wms.crm.models.FollowupCall;
import com.beldetia.wms.crm.models.Group;
import com.beldetia.wms.crm.models.LegalID;
import com.beldetia.wms.crm.models.Opportunity;
import com.beldetia.wms.crm.models.OpportunityAccount;
import com.beldetia.wms.crm.models.OpportunityData;
import com.beldetia.wms.crm.models.OpportunityStatus;
import com.beldetia.wms.crm.models.TeamMates;
import com.beldetia.wms.crm.oppurtunity.bean.TempProductDataOpp;
import com.beldetia.wms.crm.oppurtunity.bean.WorkTypeData;
import com.beldetia.wms.file_repository.Models.Repository;
import com.beldetia.wms.models.Company;
import com.beldetia.wms.models.Country;
import com.beldetia.wms.models.TimeZone;
import com.beldetia.wms.models.User;
import com.beldetia.wms.projects.models.Client;
import com.beldetia.wms.projects.models.Planning;
import com.beldetia.wms.projects.models.ProjectEmployee;
import com.beldetia.wms.projects.models.ProjectGroup;
import com.beldetia.wms.projects.models.ProjectLead;
import com.beldetia.wms.projects.models.ProjectMileStone;
import com.beldetia.wms.projects.models.ProjectStatus;
import com.beldetia.wms.projects.models.ProjectType;
import com.beldetia.wms.tasks.beans.TaskDetail;
import com.beldetia.wms.tasks.beans.TaskDetailNotes;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.beans.TaskNotes;
import com.beldetia.wms.tasks.beans.TaskRemarks;
import com.beldetia.wms.tasks.beans.TaskTiming;
import com.beldetia.wms.tasks.beans.TeamEmployeeBean;
import com.beldetia.wms.tasks.beans.TeamMateBean;
import com.beldetia.wms.tasks.beans.TeamPendingTask;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.taskAllocation.bean.Contact;
import com.beldetia.wms.tasks.taskAllocation.bean.Employee;
import com.beldetia.wms.tasks.taskAllocation.bean.Project;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class App extends Application{

	/**
	 * Static, so it is shared by all code in the process; getSetValues fills it from mainUser
	 * together with Name and UserProfilePic.
	 */
	public static String DesignationName = "";
	/**
	 * Stays null until onCreate reaches the step that creates it, so code running before that, or
	 * after a start-up exception thrown earlier in onCreate, sees null.
	 */
	static public FragmentRegister fragmentRegister;
    /**
     * Set first by the constructor and again in onCreate, so getInstance already returns this
     * object during attachBaseContext, before onCreate has run.
     */
    public static App instance;
	/**
	 * Null until onCreate runs; it is an instance field, so callers reach it through
	 * getInstance().
	 */
	public SharedPreferences sharedPref;
	public static final String welcomScreen = "SP_WelcomeScreen";
    /**
     * The stored key text is "isLogin", not the field name, so data written under this key must be
     * looked up by that value.
     */
    public static final String isStaySignin = "isLogin";



    public static final String WMS_FOLDER = "WMS";
    public static final String IMAGE_FOLDER = "Images";
    public static final String FILE_FOLDER  = "Files";
    public static final String VIDEO_FOLDER  = "Videos";
    public static final String AUDIO_FOLDER  = "Audio";

	/**
	 * Static even though getMainUser and setMainUser are instance methods, so all callers share
	 * one user; it stays null until setMainUser is called.
	 */
	public static User mainUser = null;
	public static final String username = "username";
	public static final String password = "password";
	public static Company mainCompany;
	public String pageRights = "";
	/**
	 * Static and initially null; nothing in this class resets it, and clearAll leaves it
	 * unchanged.
	 */
	public static  Date MyTaskTimer; 
	/**
	 * Keyed by Fragment, whose equals and hashCode are final and identity-based, so a recreated
	 * fragment instance is a new key and the entry for the old instance stays in the map until
	 * removed.
	 */
	public static  HashMap<Fragment, String> timerMap = new HashMap<Fragment, String>();
	public String type = "";
	/**
	 * Static, unlike the list caches below, yet clearAll empties it along with the instance lists.
	 */
	public static ArrayList<String> title = new ArrayList<String>();
	/**
	 * Coordinates are kept as strings and start empty, so readers must handle "" before parsing
	 * them as numbers.
	 */
	public static String LATITUDE = "";
	public static String LONGITUDE = "";
	/**
	 * Built with the object, so it exists before onCreate, but it only receives a context when
	 * onCreate calls setContext.
	 */
	public GlobalData globalData = new GlobalData();
	
	public User getMainUser() {
		return mainUser;
	}

	/**
	 * Writes the static field, so the user set through any App instance is the one every other
	 * caller sees.
	 */
	public void setMainUser(User mainUser) {
		App.mainUser = mainUser;
	}


	public String getpageRights() {
		return pageRights;
	}

	/**
	 * The framework constructs the Application once per process; publishing the instance here
	 * makes it reachable before attachBaseContext and onCreate run.
	 */
	public App() {
		super();
		setInstance(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install needs the base context just attached by super, and it must run before
		// any class that lives in a secondary dex file is loaded, which is why it happens here
		// rather than in onCreate.
		MultiDex.install(this);
	}


	public void setpageRights(String pageRights) {
		this.pageRights = pageRights;
	}


	public static Date getMyTaskTimer() {
		return MyTaskTimer;
	}

	public static void setMyTaskTimer(Date myTaskTimer) {
		MyTaskTimer = myTaskTimer;
	}
	
	public static HashMap<Fragment, String> getTimerMap() {
		return timerMap;
	}

	/**
	 * Replaces the map object; a caller that kept the reference from an earlier getTimerMap keeps
	 * working on the old map and no longer sees changes made through the new one.
	 */
	public static void setTimerMap(HashMap<Fragment, String> timerMap) {
		App.timerMap = timerMap;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The steps run in order and stop at the first exception. If GetAllInfo throws, for
		// example, fragmentRegister stays null and the AsyncTask load never happens, and the
		// exception is only logged.
		try {
			instance = this;
			// The preferences file is named after the class's simple name, "App", so renaming the
			// class would open a different, empty preferences file.
			sharedPref = getSharedPreferences(App.class.getSimpleName(), MODE_PRIVATE);
			// setContext has to come before GetAllInfo so the load has a context to work with; the
			// application context is passed rather than this, although for an Application the two
			// refer to the same process-wide context.
			globalData.setContext(this.getApplicationContext());
			globalData.GetAllInfo();
			fragmentRegister = new FragmentRegister();
			// Class.forName initialises the class by default, so AsyncTask's static setup runs
			// here on the thread that runs onCreate, which is the main thread, before any worker
			// thread can touch the class first.
			Class.forName("android.os.AsyncTask");
			// Placed last, so the service is started only if every earlier step succeeded.
			startService(new Intent(this, AutoStartUp.class));


		} catch (Exception e){
			Log.e(App.class.getSimpleName(), "Application start-up failed", e);
		}
	}


	/**
	 * Public and static, so any caller can replace the published instance; getInstance then
	 * returns whatever was set last.
	 */
	public static void setInstance(App mInstance) {
		instance = mInstance;
	}

	public static App getInstance() {
		return instance;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType(){
		return this.type;
	}

	static public String UserProfilePic = "";
	static public String Name = "";
	
	/**
	 * Copies three values from the static mainUser into the static fields Name, DesignationName
	 * and UserProfilePic; mainUser must be set beforehand, because a null mainUser makes the first
	 * line throw NullPointerException.
	 */
	public void getSetValues(){
		Name = mainUser.getName();
		DesignationName = mainUser.getDesignationName();
		UserProfilePic = mainUser.getUserProfilePic();

	}

    public static final String AUDIO_RECORDER_FOLDER = "MarkTeQWMS";
	
    /**
     * Despite the 3GP in the name, the extension this constant supplies is ".mp3".
     */
    public static final String AUDIO_RECORDER_FILE_EXT_3GP = ".mp3";

	/**
	 * This and the other list getters return the field itself rather than a copy, so items a
	 * caller adds or removes change the shared cache that every screen reads.
	 */
	public ArrayList<TeamTaskBean> getMyTaskArray() {
		return myTaskArray;
	}

	/**
	 * This and the other list setters store the caller's list by reference; clearAll later empties
	 * that same list object, which also empties it for any caller still holding it.
	 */
	public void setMyTaskArray(ArrayList<TeamTaskBean> myTaskArray) {
		this.myTaskArray = myTaskArray;
	}

	public ArrayList<TeamMateBean> getTeamMateArray() {
		return teamMateArray;
	}

	public void setTeamMateArray(ArrayList<TeamMateBean> teamMateArray) {
		this.teamMateArray = teamMateArray;
	}

	public ArrayList<Employee> getEmpArray() {
		return empArray;
	}

	public void setEmpArray(ArrayList<Employee> empArray) {
		this.empArray = empArray;
	}

	public ArrayList<TeamTaskBean> getMyViewTaskArray() {
		return myViewTaskArray;
	}

	public void setMyViewTaskArray(ArrayList<TeamTaskBean> myViewTaskArray) {
		this.myViewTaskArray = myViewTaskArray;
	}

	public ArrayList<TeamTaskBean> getMyViewTaskPriviousPendingTaskArray() {
		return myViewTaskPriviousPendingTaskArray;
	}

	public void setMyViewTaskPriviousPendingTaskArray(ArrayList<TeamTaskBean> myViewTaskPriviousPendingTaskArray) {
		this.myViewTaskPriviousPendingTaskArray = myViewTaskPriviousPendingTaskArray;
	}

	public ArrayList<TeamTaskBean> getMyViewTaskTommorowArray() {
		return myViewTaskTommorowArray;
	}

	public void setMyViewTaskTommorowArray(ArrayList<TeamTaskBean> myViewTaskTommorowArray) {
		this.myViewTaskTommorowArray = myViewTaskTommorowArray;
	}

	public ArrayList<TaskRemarks> getTaskRemarksArray() {
		return taskRemarksArray;
	}

	public void setTaskRemarksArray(ArrayList<TaskRemarks> taskRemarksArray) {
		this.taskRemarksArray = taskRemarksArray;
	}

	public ArrayList<TeamTaskBean> getReviewTaskArray() {
		return reviewTaskArray;
	}

	public void setReviewTaskArray(ArrayList<TeamTaskBean> reviewTaskArray) {
		this.reviewTaskArray = reviewTaskArray;
	}

	public ArrayList<TaskFile> getTaskDetailFileArray() {
		return taskDetailFileArray;
	}

	public void setTaskDetailFileArray(ArrayList<TaskFile> taskDetailFileArray) {
		this.taskDetailFileArray = taskDetailFileArray;
	}

	public ArrayList<TaskDetailNotes> getTaskDetailNotesArray() {
		return taskDetailNotesArray;
	}

	public void setTaskDetailNotesArray(ArrayList<TaskDetailNotes> taskDetailNotesArray) {
		this.taskDetailNotesArray = taskDetailNotesArray;
	}

	public ArrayList<TaskTiming> getTaskTimingArray() {
		return taskTimingArray;
	}

	public void setTaskTimingArray(ArrayList<TaskTiming> taskTimingArray) {
		this.taskTimingArray = taskTimingArray;
	}


	public ArrayList<TaskDetail> gettDetailArray() {
		return tDetailArray;
	}

	public void settDetailArray(ArrayList<TaskDetail> tDetailArray) {
		this.tDetailArray = tDetailArray;
	}

	public ArrayList<TaskNotes> getTaskNoteArray() {
		return taskNoteArray;
	}

	public void setTaskNoteArray(ArrayList<TaskNotes> taskNoteArray) {
		this.taskNoteArray = taskNoteArray;
	}

	public ArrayList<Project> getTempProjectArray() {
		return tempProjectArray;
	}

	public void setTempProjectArray(ArrayList<Project> tempProjectArray) {
		this.tempProjectArray = tempProjectArray;
	}

	public ArrayList<Contact> getContactArray() {
		return contactArray;
	}

	public void setContactArray(ArrayList<Contact> contactArray) {
		this.contactArray = contactArray;
	}

	public ArrayList<Project> getProjectArray() {
		return projectArray;
	}

	public void setProjectArray(ArrayList<Project> projectArray) {
		this.projectArray = projectArray;
	}

	public ArrayList<TaskFile> getMyTaskFileArray() {
		return myTaskFileArray;
	}

	public void setMyTaskFileArray(ArrayList<TaskFile> myTaskFileArray) {
		this.myTaskFileArray = myTaskFileArray;
	}

	public ArrayList<TeamTaskBean> getMyPriviousPendingTaskArray() {
		return myPriviousPendingTaskArray;
	}

	public void setMyPriviousPendingTaskArray(ArrayList<TeamTaskBean> myPriviousPendingTaskArray) {
		this.myPriviousPendingTaskArray = myPriviousPendingTaskArray;
	}

	public ArrayList<TeamTaskBean> getMyTomorrowTaskArray() {
		return myTomorrowTaskArray;
	}

	public void setMyTomorrowTaskArray(ArrayList<TeamTaskBean> myTomorrowTaskArray) {
		this.myTomorrowTaskArray = myTomorrowTaskArray;
	}

	public ArrayList<TeamEmployeeBean> getTeamTaskEmpArray() {
		return teamTaskEmpArray;
	}

	public void setTeamTaskEmpArray(ArrayList<TeamEmployeeBean> teamTaskEmpArray) {
		this.teamTaskEmpArray = teamTaskEmpArray;
	}


	public ArrayList<TeamPendingTask> getTeamPendingTaskEmpArray() {
		return teamPendingTaskEmpArray;
	}

	public void setTeamPendingTaskEmpArray(ArrayList<TeamPendingTask> teamPendingTaskEmpArray) {
		this.teamPendingTaskEmpArray = teamPendingTaskEmpArray;
	}

	/**
	 * Every list cache is created empty with the object, so getters never return null unless a
	 * setter was passed null.
	 */
	public ArrayList<TaskFile> myTaskFileArray = new ArrayList<TaskFile>();

	public ArrayList<TeamTaskBean> myTomorrowTaskArray = new ArrayList<TeamTaskBean>();
	public ArrayList<TeamTaskBean> myPriviousPendingTaskArray = new ArrayList<TeamTaskBean>();
	public ArrayList<Employee> empArray = new ArrayList<Employee>();


	public ArrayList<TeamTaskBean> reviewTaskArray = new ArrayList<TeamTaskBean>();
	public ArrayList<TeamPendingTask> teamPendingTaskEmpArray = new ArrayList<TeamPendingTask>();
	public ArrayList<TeamEmployeeBean> teamTaskEmpArray = new ArrayList<TeamEmployeeBean>();

	///Taskdetail
	public ArrayList<TaskDetail> tDetailArray = new ArrayList<TaskDetail>();
	public ArrayList<TaskTiming> taskTimingArray = new ArrayList<TaskTiming>();
	public ArrayList<TaskDetailNotes> taskDetailNotesArray = new ArrayList<TaskDetailNotes>();
	public ArrayList<TaskFile> taskDetailFileArray = new ArrayList<TaskFile>();
	public ArrayList<TaskRemarks> taskRemarksArray = new ArrayList<TaskRemarks>();

	public ArrayList<Contact> contactArray = new ArrayList<Contact>();
	public ArrayList<Project> projectArray = new ArrayList<Project>();
	public ArrayList<Project> tempProjectArray = new ArrayList<Project>();
	public ArrayList<WorkType> workTypeArray = new ArrayList<WorkType>();
	public ArrayList<TaskNotes> taskNoteArray = new ArrayList<TaskNotes>();
	/**
	 * Kept as the string "false" rather than a boolean, so readers have to compare text, for
	 * example "true".equals(SMS).
	 */
	public static String SMS = "false";

	public ArrayList<TeamMateBean> teamMateArray = new ArrayList<TeamMateBean>();
	public ArrayList<TeamTaskBean> myTaskArray = new ArrayList<TeamTaskBean>();

	//Common List
	public ArrayList<Country> countryArray = new ArrayList<Country>();
	public ArrayList<TimeZone> timeZoneArray = new ArrayList<TimeZone>();
	public ArrayList<TeamTaskBean> myViewTaskPriviousPendingTaskArray = new ArrayList<TeamTaskBean>();
	public ArrayList<TeamTaskBean> myViewTaskTommorowArray = new ArrayList<TeamTaskBean>();
	public ArrayList<TeamTaskBean> myViewTaskArray = new ArrayList<TeamTaskBean>();


	/**
	 * Created empty with the object; clearAll does not touch it, so whatever was put into it stays
	 * until it is replaced.
	 */
	public JSONObject mainObject = new JSONObject();

	//Settings
	public ArrayList<MasterDepartment> masterDepartment = new ArrayList<MasterDepartment>();
	public ArrayList<MasterDepartmentBranch> masterBranch = new ArrayList<MasterDepartmentBranch>();
	public ArrayList<MasterDepartmentManager> masterManager = new ArrayList<MasterDepartmentManager>();
	public ArrayList<MasterDesignation> masterDesignation = new ArrayList<MasterDesignation>();
	public ArrayList<MasterWorkType> masterWorkType = new ArrayList<MasterWorkType>();
	public ArrayList<MasterGeneralSetitings> masterGeneralSettings = new ArrayList<MasterGeneralSetitings>();


	///CRM
	public ArrayList<Group> crmGroupArray = new ArrayList<Group>();
	public ArrayList<CrmAccount> crmAccountsArray = new ArrayList<CrmAccount>();
	public ArrayList<ClientSource> crmSourceArray = new ArrayList<ClientSource>();
	public ArrayList<ClientIndustry> crmIndustryArray = new ArrayList<ClientIndustry>();
	public ArrayList<ClientStatus> crmStatusArray = new ArrayList<ClientStatus>();
	public ArrayList<Branch> crmBranchArray = new ArrayList<Branch>();
	public ArrayList<TeamMates> crmTeamMatesArray = new ArrayList<TeamMates>();
	/**
	 * Uses the CRM Employee model, a different type from the taskAllocation Employee held in
	 * empArray, so the two lists cannot be assigned to each other.
	 */
	public ArrayList<com.beldetia.wms.crm.models.Employee> crmEmployeeArray = new ArrayList<com.beldetia.wms.crm.models.Employee>();
	public ArrayList<LegalID> crmLegalIdArray = new ArrayList<LegalID>();


	public ArrayList<CRMContacts> crmContactArray = new ArrayList<CRMContacts>();
	public ArrayList<CRMLead> crmLeadArray = new ArrayList<CRMLead>();
	public ArrayList<WorkType> workFlowArray = new ArrayList<WorkType>();
	public ArrayList<TempProductData> tempProductarray = new ArrayList<TempProductData>();
	public ArrayList<TempProductDataOpp> tempProductOpparray = new ArrayList<TempProductDataOpp>();
	public ArrayList<WorkTypeData> workTypeFlowArray = new ArrayList<WorkTypeData>();
	/**
	 * Like mainObject, this JSONArray is left unchanged by clearAll, so entries accumulate unless
	 * a caller replaces or empties it.
	 */
	public JSONArray jsonArray = new JSONArray();
	public ArrayList<WorkDetails> workDetailsArray = new ArrayList<WorkDetails>();


	public ArrayList<CallLead> crmCallLeadArray = new ArrayList<CallLead>();
	public ArrayList<CallLead> crmCallClientArray = new ArrayList<CallLead>();
	public ArrayList<Opportunity> crmOpportunityArray = new ArrayList<Opportunity>();

	public ArrayList<CallType> crmCallTypeArray = new ArrayList<CallType>();
	public ArrayList<CallPurpose> crmCallPurposArray = new ArrayList<CallPurpose>();
	public ArrayList<CallStatus> crmCallStatusArray = new ArrayList<CallStatus>();
	public ArrayList<CallResult> crmCallResultArray = new ArrayList<CallResult>();
	public ArrayList<AssignToEmployee> crmCallAsignEmArray = new ArrayList<AssignToEmployee>();
	public ArrayList<CRMWorkType> crmWorktypeArray = new ArrayList<CRMWorkType>();

	public ArrayList<CRMCall> crmCallArray = new ArrayList<CRMCall>();
	public ArrayList<CRMCallCall> crmCallCallArray = new ArrayList<CRMCallCall>();
	public ArrayList<FollowupCall> crmFollowCallArray = new ArrayList<FollowupCall>();
	public ArrayList<DepartmentFollowCalll> crmDepFolCallArray = new ArrayList<DepartmentFollowCalll>();
	public ArrayList<CRMTaskList> crmTaskListArray = new ArrayList<CRMTaskList>();

	public ArrayList<Account> crmAcccountAccArray = new ArrayList<Account>();


	//Opportunity
	public ArrayList<OpportunityAccount> crmOppAccountArray = new ArrayList<OpportunityAccount>();
	public ArrayList<OpportunityStatus> crmOppStatusArray = new ArrayList<OpportunityStatus>();
	public ArrayList<OpportunityData> crmOppWonArray = new ArrayList<OpportunityData>();
	public ArrayList<OpportunityData> crmOppLossArray = new ArrayList<OpportunityData>();
	public ArrayList<OpportunityData> crmOppOnProcessArray = new ArrayList<OpportunityData>();


	//Project Module
	public ArrayList<ProjectEmployee> projEmpArray = new ArrayList<ProjectEmployee>();
	public ArrayList<ProjectGroup> projGroupArray = new ArrayList<ProjectGroup>();
	public ArrayList<ProjectStatus> projStatusArray = new ArrayList<ProjectStatus>();
	public ArrayList<ProjectType> projTypeArray = new ArrayList<ProjectType>();
	public ArrayList<ProjectLead> projLeadArray = new ArrayList<ProjectLead>();

	/**
	 * Holds the projects-module Project type, whereas projectArray and tempProjectArray hold the
	 * taskAllocation Project bean; the same simple name refers to two different classes here.
	 */
	public ArrayList<com.beldetia.wms.projects.models.Project> projectsArray = new ArrayList<com.beldetia.wms.projects.models.Project>();

	//Search
	public ArrayList<ProjectEmployee> projSearchEmpArray = new ArrayList<ProjectEmployee>();
	public ArrayList<ProjectGroup> projSearchGroupArray = new ArrayList<ProjectGroup>();
	public ArrayList<ProjectType> projSearchTypeArray = new ArrayList<ProjectType>();
	public ArrayList<ProjectLead> projSearchLeadArray = new ArrayList<ProjectLead>();


	//Planning
	public ArrayList<Client> respPersonArray = new ArrayList<Client>();
	/**
	 * Uses the same projects-module Project type as projectsArray but is a separate list, so
	 * filling one does not fill the other.
	 */
	public ArrayList<com.beldetia.wms.projects.models.Project> planningProjectArray = new ArrayList<com.beldetia.wms.projects.models.Project>();
	public ArrayList<ProjectMileStone> mileStArray = new ArrayList<ProjectMileStone>();
	public ArrayList<Planning> notComletePlanArray = new ArrayList<Planning>();
	public ArrayList<Planning> completedPlanArray = new ArrayList<Planning>();

	//Repository
	public ArrayList<Repository> repositoryArrayList = new ArrayList<>();
	public ArrayList<Repository> tempRepositoryArrayList = new ArrayList<>();




	/**
	 * Empties the listed caches in place with clear(), so list references already held by callers
	 * stay valid but become empty. Lists it does not name keep their contents, for example
	 * projectArray, tempProjectArray, teamPendingTaskEmpArray, workFlowArray, tempProductarray,
	 * tempProductOpparray, workTypeFlowArray, workDetailsArray, crmTaskListArray and
	 * tempRepositoryArrayList, as do mainObject, jsonArray, mainUser, mainCompany, timerMap and
	 * the other static fields apart from title.
	 */
	public void clearAll() {

		teamMateArray.clear();
		myTaskArray.clear();

		countryArray.clear();
		timeZoneArray.clear();
		myViewTaskPriviousPendingTaskArray.clear();
		myViewTaskTommorowArray.clear();
		myViewTaskArray.clear();
		myTomorrowTaskArray.clear();
		myPriviousPendingTaskArray.clear();
		myTaskFileArray.clear();
		empArray.clear();
		tDetailArray.clear();
		taskTimingArray.clear();
		taskDetailNotesArray.clear();
		taskDetailFileArray.clear();
		taskRemarksArray.clear();
		reviewTaskArray.clear();

		contactArray.clear();
		workTypeArray.clear();
		taskNoteArray.clear();
		teamTaskEmpArray.clear();

		// The settings masters are emptied too, so screens that depend on them see empty lists
		// until they are loaded again.
		masterDepartment.clear();
		masterBranch.clear();
		masterManager.clear();
		masterDesignation.clear();
		masterWorkType.clear();
		masterGeneralSettings.clear();

		crmGroupArray.clear();
		crmAccountsArray.clear();
		crmSourceArray.clear();
		crmIndustryArray.clear();
		crmStatusArray.clear();
		crmBranchArray.clear();
		crmTeamMatesArray.clear();
		crmEmployeeArray.clear();
		crmLegalIdArray.clear();
		crmContactArray.clear();
		crmLeadArray.clear();
		crmCallLeadArray.clear();
		crmCallClientArray.clear();
		crmOpportunityArray.clear();
		crmCallTypeArray.clear();


		crmCallPurposArray.clear();
		crmCallStatusArray.clear();
		crmCallResultArray.clear();
		crmCallAsignEmArray.clear();
		crmWorktypeArray.clear();
		crmCallArray.clear();
		crmCallCallArray.clear();
		crmFollowCallArray.clear();
		crmDepFolCallArray.clear();
		crmAcccountAccArray.clear();
		crmOppAccountArray.clear();
		crmOppStatusArray.clear();
		crmOppWonArray.clear();
		crmOppLossArray.clear();
		crmOppOnProcessArray.clear();


		projEmpArray.clear();
		projGroupArray.clear();
		projStatusArray.clear();
		projTypeArray.clear();
		projLeadArray.clear();

		// projectsArray is cleared, but projectArray, the taskAllocation list of the same simple
		// name, is not among the lists emptied here.
		projectsArray.clear();

		projSearchEmpArray.clear();
		projSearchGroupArray.clear();
		projSearchTypeArray.clear();
		projSearchLeadArray.clear();

		respPersonArray.clear();
		planningProjectArray.clear();
		mileStArray.clear();
		notComletePlanArray.clear();
		completedPlanArray.clear();
		repositoryArrayList.clear();




		// title is static, so clearing it here empties it for all code in the process, not only
		// for this App instance.
		title.clear();

	}



}
