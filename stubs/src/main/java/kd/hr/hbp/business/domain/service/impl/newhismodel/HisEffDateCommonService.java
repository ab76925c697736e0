/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.business.domain.service.impl.newhismodel;

import java.util.Date;

import kd.hr.hbp.common.util.HRDateTimeUtils;

public class HisEffDateCommonService {
    private static final HisEffDateCommonService INSTANCE = new HisEffDateCommonService();

    public static HisEffDateCommonService getInstance() {
        return INSTANCE;
    }

    /** 2999-12-31, the end of an open-ended record. */
    public Date getDate2999(Object option) {
        return HRDateTimeUtils.getSysMaxDate();
    }
}
