/*
 * Groups static constants for the tasks code: one string value and two enums, TYPE and TABS.
 */
package com.beldetia.wms.tasks.Utils;

public class Constant {

    public static final String PREFRENCE = "task_prefrence";

    public static enum TYPE{
        ADMIN,
        EMPLOYEE
    }

    public static enum TABS{
        MY_TASK,
        TEAM_TASK,
        CALLS,
        REVIEW_TASK,
        LEADS,
        PENDING_PAYMENT,
        MEETING

    }

}
