/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.sdk.hr.hrmp.hrpi.extpoint;

import kd.bos.orm.query.QFilter;

/** Extension point of the charge-person F7: an extension may replace the org-only filter. */
public interface IChargePersonF7Extend {
    boolean isCustomFilter();

    QFilter getChargePersonF7Filter();
}
