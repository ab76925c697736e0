/*
 * Shared string keys for a person-apply payload: the property-set, contact, region and base-info
 * blocks, the check result, the success flag and message texts, and old/new id pairs for person,
 * employee, company employee and department employee. Every member is a compile-time constant, so
 * Java copies its value into each class that uses it, and those classes must be recompiled when a
 * value changes.
 */
package kd.hrmp.hrpi.common;

public interface HRPIApplyConstants {
    public static final String PERNONTSPROP = "pernontsprop";
    public static final String PERTSPROP = "pertsprop";
    public static final String PERCONTACT = "percontact";
    public static final String PERREGION = "perregion";
    public static final String BASEINFO = "baseinfo";
    public static final String CHECKRESULTMSG = "checkresultmsg";
    /**
     * The constant name and its value differ: the key written is "errMsg", not "exceptionmessage".
     */
    public static final String EXCEPTIONMESSAGE = "errMsg";
    public static final String ERRORINFOMSG = "errorInfoMsg";
    public static final String SUCCESSINFOMSG = "successInfo";
    public static final String SUCCESS = "success";
    public static final String MESSAGE = "message";
    public static final String EMPPOSORGRELS = "empposorgrels";
    public static final String DEPEMP = "depemp";
    /**
     * These four keys are upper case, unlike the lower-case keys around them, and Java string
     * equality is case sensitive, so "EMPID" never equals "empid".
     */
    public static final String EMP_ID = "EMPID";
    public static final String PER_ID = "PERID";
    public static final String USER_ID = "USER";
    public static final String EMP_NO = "EMPNO";
    public static final String SAME_PERSONID = "samePersonId";
    public static final String PERSON_CHANGED = "personChanged";
    public static final String CHECK_CREATE_PERSON = "checkcreateperson";
    public static final String RESULT_FOUR_PERSON = "resultFourPerson";
    /**
     * Each OLD key has a NEW key with the same suffix, giving four pairs: person, employee,
     * company employee and department employee.
     */
    public static final String OLDPERSONID = "oldPersonId";
    public static final String NEWPERSONID = "newPersonId";
    public static final String OLDEMPID = "oldEmpId";
    public static final String NEWEMPID = "newEmpId";
    public static final String OLDCMPEMPID = "oldCmpEmpId";
    public static final String NEWCMPEMPID = "newCmpEmpId";
    public static final String OLDDEPEMPID = "oldDepEmpId";
    public static final String NEWDEPEMPID = "newDepEmpId";
}
