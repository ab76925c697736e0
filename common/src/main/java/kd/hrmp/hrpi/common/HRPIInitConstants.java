/*
 * Code strings for initialization status, data source and main-work calculation. The sets overlap:
 * "1" is both STATUS_CHECKED and DATASOURCE_INIT.
 */
package kd.hrmp.hrpi.common;

public interface HRPIInitConstants {
    //  状态
    String STATUS_ONGOING = "0";
    String STATUS_CHECKED = "1";
    String STATUS_PROCESSED = "2";

    String DATASOURCE_MANUAL = "0";
    String DATASOURCE_INIT = "1";

    String IS_MAIN_WORK_CAL = "1";
}
