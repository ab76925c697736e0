/*
 * Wraps an employee number and a start date as one value, the pair that picks out a single person
 * record. Instances are built from a record's current or old fields. A set of pairs can be turned
 * into an OR-of-ANDs query filter, and a pair can be serialized to a JSON string key. Equality and
 * hashing compare the date as epoch milliseconds, so the pair works in sets and maps.
 */
package kd.hrmp.hrpi.common.generic.entity.reentry;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * @Description 用于包装员工号、开始日期的实体(员工号、开始日期两个字段定位唯一的一个人)
 **/
public class EmpnumberAndStartDateEntity implements Serializable {

    /**
     * 员工号
     */
    private String empnumber;

    /**
     * 开始日期
     */
    private Date startdate;

    /**
     * Leaves both fields null; the fields have no setters, so the other constructor is the only
     * way to fill them.
     */
    public EmpnumberAndStartDateEntity() {

    }

    public EmpnumberAndStartDateEntity(String empnumber, Date startdate) {
        this.empnumber = empnumber;
        this.startdate = startdate;
    }

    public String getEmpnumber() {
        return empnumber;
    }

    public Date getStartdate() {
        return startdate;
    }

    public static EmpnumberAndStartDateEntity buildEmp(DynamicObject reentryrelateDy) {
        return new EmpnumberAndStartDateEntity(reentryrelateDy.getString("empnumber"), reentryrelateDy.getDate("startdate"));
    }

    public static EmpnumberAndStartDateEntity buildOldEmp(DynamicObject reentryrelateDy) {
        return new EmpnumberAndStartDateEntity(reentryrelateDy.getString("oldempnumber"), reentryrelateDy.getDate("oldstartdate"));
    }

    /**
     * Builds (empnumber = a AND startdate = b) OR … with one clause per pair. An empty set yields
     * null, so callers must check the result before querying.
     */
    public static QFilter getEmpQfilter(Set<EmpnumberAndStartDateEntity> empnumberAndStartDateEntitySet) {
        QFilter qFilter = null;
        for (EmpnumberAndStartDateEntity empnumberAndStartDateEntity : empnumberAndStartDateEntitySet) {
            QFilter complexQfilter = new QFilter("empnumber", QCP.equals, empnumberAndStartDateEntity.getEmpnumber()).and(new QFilter("startdate", QCP.equals, empnumberAndStartDateEntity.getStartdate()));
            if (qFilter == null) {
                qFilter = complexQfilter;
            } else {
                // The result of or() is not reassigned, so clauses accumulate on the first filter
                // object.
                qFilter.or(complexQfilter);
            }
        }
        return qFilter;
    }

    /**
     * Both overloads serialize a new pair to JSON, so the same number and date give the same key
     * string whether read from a record or passed directly.
     */
    public static String getKey(DynamicObject reentryrelateDy) {
        return SerializationUtils.toJsonString(new EmpnumberAndStartDateEntity(reentryrelateDy.getString("empnumber"), reentryrelateDy.getDate("startdate")));
    }

    public static String getKey(String empnumber, Date startdate) {
        return SerializationUtils.toJsonString(new EmpnumberAndStartDateEntity(empnumber, startdate));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EmpnumberAndStartDateEntity that = (EmpnumberAndStartDateEntity) o;
        // Dates are compared by getTime(), so two Date objects for the same millisecond match; a
        // null date only equals another null date.
        return Objects.equals(empnumber, that.empnumber) && Objects.equals(startdate == null ? null : startdate.getTime(), that.startdate == null ? null : that.startdate.getTime());
    }

    @Override
    public int hashCode() {
        return Objects.hash(empnumber, startdate == null ? null : startdate.getTime());
    }

    @Override
    public String toString() {
        return SerializationUtils.toJsonString(this);
    }
}
