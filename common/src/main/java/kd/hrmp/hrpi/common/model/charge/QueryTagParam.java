/*
 * Carries a person id, department id and date as query input. Unset ids read as 0 because they are
 * primitive longs, and an unset date reads as null.
 */
package kd.hrmp.hrpi.common.model.charge;

import java.util.Date;

public class QueryTagParam {
    long personId;
    long depId;
    Date date;

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public long getDepId() {
        return depId;
    }

    public void setDepId(long depId) {
        this.depId = depId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
