/*
 * Default charge-person F7 extension that turns custom filtering off and supplies no filter,
 * returning false and null.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson.ext;

import kd.bos.orm.query.QFilter;
import kd.sdk.hr.hrmp.hrpi.extpoint.IChargePersonF7Extend;

public class DefChargePersonF7Extend implements IChargePersonF7Extend {
    @Override
    public boolean isCustomFilter() {
        return false;
    }

    @Override
    public QFilter getChargePersonF7Filter() {
        return null;
    }
}
