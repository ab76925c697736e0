/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.entity.Tips;
import kd.bos.form.control.Control;
import kd.hr.hbp.common.util.HRDateTimeUtils;

public class DateEdit extends Control {
    private Date maxDate;
    private final List<Tips> tips = new ArrayList<>();

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void addTips(Tips tip) {
        tips.add(tip);
    }

    @Override
    public String describe() {
        StringBuilder text = new StringBuilder();
        if (maxDate != null) {
            text.append("max=").append(HRDateTimeUtils.formatDate(maxDate));
        }
        tips.forEach(tip -> text.append(" tip=").append(tip.getContent()));
        return text.toString().trim();
    }
}
