/*
 * Holds the field keys of revise-log records and the revise type codes.
 */
package kd.hrmp.hrpi.common;

public interface HRPIPersonReviseConstants {
    String PAGE_REVISELOG_DETAIL = "hspm_reviselogdetail";

    String REVISE_TYPE = "revisetype";
    /**
     * Codes 0 to 2 apply to a BO and codes 3 to 5 apply to a version.
     */
    String REVISE_TYPE_NEW_BO = "0";
    String REVISE_TYPE_DEL_BO = "1";
    String REVISE_TYPE_CHA_BO = "2";
    String REVISE_TYPE_NEW_VERSION = "3";
    String REVISE_TYPE_DEL_VERSION = "4";
    String REVISE_TYPE_CHA_VERSION = "5";
    String VALUE_SEPARATOR = ",";

    /**
     * Same value as REVISE_TYPE, so both names give the same key.
     */
    String REVISE_REVISETYPE = "revisetype";
    String REVISE_FIELDNAME = "revisefieldname";
    String REVISE_BEFORE = "revisebefore";
    String REVISE_AFTER = "reviseafter";
    String ADJUST_LENGTH = "adjustlength";
    String START_DATE = "startdate";
    String SERVICE_AGE_SCHEME = "serviceagescheme";
    String EMPLOYEE_MID = "employee.mid";
}
