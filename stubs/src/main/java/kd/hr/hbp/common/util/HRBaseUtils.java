/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.util;

import java.util.Date;

public class HRBaseUtils {
    /** 2999-12-31, the end date of a record that has not ended. */
    public static Date getMaxEndDate() {
        return HRDateTimeUtils.getSysMaxDate();
    }
}
