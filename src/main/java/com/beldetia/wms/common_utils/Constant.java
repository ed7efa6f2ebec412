/*
 * Holds the constants shared by the SOAP client code. These are the service base address and
 * endpoint, the keys CallRequests uses for the action and operation name in every request map, the
 * preference key for the saved push token, a timeout value, and the enums that tag requests.
 * Classes refer to these members statically, and the class has no instance state.
 */
package com.beldetia.wms.common_utils;

public class Constant {

	public static final String URL = "https://workspace.example/";
	/**
	 * Endpoint made from the base address followed by the service file name.
	 */
	public static final String METHODS_NAME = URL + "mobileservice.asmx";
	/**
	 * Preference key under which MyGcmRegistrationService stores the push token.
	 */
	public static final String GCM_ID = "gcm_id";

	/**
	 * This is a map key, not an operation name; CallRequests stores the operation name under this
	 * key.
	 */
	public static final String METHOD_NAME = "METHOD_NAME";

	public static final String SOAP_ACTION = "SOAP_ACTION";
	/**
	 * Not final, so any code can change it at run time, and every later reader sees the new value.
	 */
	public static int TIME_OUT = 60000;

	public static enum POST_TYPE {
		GET, POST, POST_WITH_IMAGE
	}

	/**
	 * Tags passed with each request in CallRequests and received by SOAPRequestListner together
	 * with a response, so one listener can tell which call a response belongs to.
	 */
	public enum REQUESTS {

		registerDevice,
		setExceptionLog,
		AllocateDepartmentTask,
		checkpaymentsuccess,
		forgotPassword,
		changePassword,
		getCountries,
		getSubscriptionPlan,
		getSubScriptionDuration,
		getPaymentRequest,
		BindTimeZone,
		getPaymentSuccess,
		getDepartmentTask,
		GetDepartmentTaskDetails,
		TaskApproveRejectByAuthority,
		GetTaskReviewRemarks,
		GetEmployeeTaskByDate,
		GetSearchTaskDDLData,
		getCompanyRegistration,
		defult,
		getEmpCompDetail,
		getUserAvailablity,
		getEMPRegister,
		transferTask,
		MarkAsCompleted,
		MarkAsCompletedUsingSwipe,
		RestartUserTasks,
		stopUserTask,
		getFileForMobile,
		getTaskFile,
		getUserTypes,
		TaskApprovalRequest,
		DeleteTaskNote,
		getLogin,
		GetReviewTask,
		GetTaskDetails,
		getUserTeamMates,
		getTaskNotes,
		getNoteFile,
		ReassignTaskByID,
		InsertTaskNotes,
		getFilesForMobile,
		getTeamTaskByDate,
		startTask,
		pauseTask,
		getEmployeeTask,
		getTomorrowTask,
		getPriviousPendingTask,
		GetTaskAllocationDDLData,
		AllocateTask,
		GetProductListingData,
		GetPendingTeamTaskByDate,
		GetAllEmployeeByDepartmentID,

		GetCP,
		GetWF,
		ExeWF,
		GetCSDDLData,
		GetCADDLData,
		CreateClient,
		GCRDCRM,
		VC_Search,
		DeleteCllient,
		CreateLead,
		GetLSDDLData,
		VL_Search,
		ConvertToClient,
		DeleteLead,
		viewClientDetail,
		InsertTelephonicTask,
		ST_DDL,
		ST,
		GetCallDDLData,
		createCall,
		GetSearchCallDDLData,
		VC_SC,
		CancelCall,
		AddCallFollowup,
		DeleteCAll,
		VC_CallFollow,
		VC_CFCancel,
		VC_DeptCallFollow,
		VC_DeptCallSave,
		VA_SA,
		VA_DA,
		Groups,
		AddAccount,
		VO_ODDL,
		VO_SO,
		AO_NO,
		VO_DO,
		VO_WLO,
		VC_CRD,
		VD_DD,
		DD_TL,
		DD_IDL,
		PA_DDL,
		PA_SP,
		SP_Search,
		PS_DDL,
		SP_DP,
		PP_APCDDL,
		PP_APPDDL,
		PP_APMDDL,
		PP_Save,
		PP_Search,
		PP_Complete,
		PP_Delete,

		getProjectDetail, GetSalesDDLData, SearchSalesData, SendSaleBillEmail, GetSalesDetails, MakeSalePayment, GetQuotationDDLData,
		SearchQuotationData, GetQuotationDetails, SearchSalesDataPendingPayment, FR, DownloadFRFile,

		BindDeptDDL,
		DesignationMaster,
		WorktypeDDL,
		LeadSourceMaster,
		LeadIndustryMaster,

		InsertWorkType,
		InsertDepartment,
		InsertDesignation,
		InsertLeadSource,
		InsertLeadIndustry,

		DeleteWorktype, DeleteDepartment, DeleteDesignation, DeleteSource, AllocateLeadTask
	}
}
