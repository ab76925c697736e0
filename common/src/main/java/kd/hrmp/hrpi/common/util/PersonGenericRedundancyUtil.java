/*
 * Holds a fixed table of redundancy relations between HR entities and indexes it two ways for
 * lookup by entity number. The static block fills the list once when the class loads. It then
 * groups that list into two maps, one keyed by getSourceEntityNumber and one by
 * getRedundancyEntityNumber, so every relation sits in exactly one group of each map. Callers read
 * through three static getters, and nothing after class initialization writes to the maps.
 */
package kd.hrmp.hrpi.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.hrmp.hrpi.common.generic.entity.PersonGenericRedundancyRelate;

/**
 * @Description: 人员冗余字段梳理
 */
public class PersonGenericRedundancyUtil {


    /**
     * 存放所有冗余关系实体
     */
    final static List<PersonGenericRedundancyRelate> redundancyRelates = new ArrayList<>(10);
    /**
     * Relations grouped by getSourceEntityNumber; written only by initSourceRedundancyRelateMap
     * during class initialization.
     */
    final static Map<String, List<PersonGenericRedundancyRelate>> sourceRedundancyRelateMap = new HashMap<>(16);

    /**
     * 根据redundancyEntityNumber分组的 PersonGenericRedundancyRelate(冗余关系)缓存对象
     */
    final static Map<String, List<PersonGenericRedundancyRelate>> redundancyRelateMap = new HashMap<>(16);


    static {
        // Order matters here: both grouping steps stream over redundancyRelates, so running them
        // before it is filled would leave both maps empty. This block must also stay below the
        // three field declarations, because static initializers run in textual order and the
        // fields would otherwise still be null.
        initRedundancyRelates();
        initSourceRedundancyRelateMap();
        initRedundancyRelateMap();
    }


    /**
     * 初始化所有实体的冗余关系
     * 冗余实体编码+字段编码
     */
    private static void initRedundancyRelates() {
        // hrpi_empentrel所依赖的冗余实体
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "person", "empnumber", "hrpi_person", "id", "number"));

        // hrpi_empentrel 冗余字段
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "empnumber", "hrpi_employee", "id", "empnumber"));
        // One field can feed several targets: this row and the one above share their first three
        // strings, giving two relations that differ only in the target entity, key and field.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "empnumber", "hspm_ermanfile", "employee", "number"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "enterprise", "hrpi_employee", "id", "enterprise"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "startdate", "hrpi_employee", "id", "startdate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "enddate", "hrpi_employee", "id", "enddate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "sysenddate", "hrpi_employee", "id", "sysenddate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "lastworkdate", "hrpi_employee", "id", "lastworkdate"));
        // lastworkdate is paired with three entities (hrpi_employee, hrpi_managingscope,
        // hrpi_empposorgrel), so a lookup returns several relations for the same field.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "lastworkdate", "hrpi_managingscope", "employee", "lastworkdate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "lastworkdate", "hrpi_empposorgrel", "employee", "lastworkdate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "laborreltype", "hrpi_employee", "id", "laborreltype"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "employee", "laborrelstatus", "hrpi_employee", "id", "laborrelstatus"));
        // Field names need not match across a pair: servicelength maps to entservicelen, and the
        // second string here is person rather than employee.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empentrel", "person", "servicelength", "hrpi_pernontsprop", "person", "entservicelen"));

        // hrpi_baselocation 冗余字段
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_baselocation", "employee", "location", "hrpi_managingscope", "employee", "workplace"));
        // The location field maps to a field named workplace in three different entities, each
        // reached through the employee key.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_baselocation", "employee", "location", "hrpi_empposorgrel", "employee", "workplace"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_baselocation", "employee", "location", "hrpi_emporgrelall", "employee", "workplace"));

        // hrpi_managingscope 冗余字段
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_managingscope", "cmpemp", "managingscope", "hrpi_cmpemp", "id", "managingscope"));
        // hspm_ermanfile is reached through the cmpemp key and the field hbsscmpemp, while the
        // hrpi_cmpemp pairing above uses the id key and keeps the name managingscope.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_managingscope", "cmpemp", "managingscope", "hspm_ermanfile", "cmpemp", "hbsscmpemp")); // 组织管理范围 -> 员工信息花名册
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_managingscope", "cmpemp", "isprimaryscope", "hrpi_cmpemp", "id", "isprimaryscope"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_managingscope", "cmpemp", "startdate", "hrpi_cmpemp", "id", "startdate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_managingscope", "cmpemp", "enddate", "hrpi_cmpemp", "id", "enddate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_managingscope", "cmpemp", "sysenddate", "hrpi_cmpemp", "id", "sysenddate"));

        // hrpi_empposorgrel 冗余字段
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "company", "hrpi_emporgrelall", "depemp", "company"));
        // Many hrpi_empposorgrel fields have two targets, hrpi_depemp by id and hrpi_emporgrelall
        // by depemp. Others, such as company, variationtype and the probation fields, have only
        // the hrpi_emporgrelall target.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "adminorg", "hrpi_depemp", "id", "adminorg")); // 对应身份类别表(hrpi_depemp)
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "adminorg", "hrpi_emporgrelall", "depemp", "adminorg"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "apositiontype", "hrpi_depemp", "id", "apositiontype"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "apositiontype", "hrpi_emporgrelall", "depemp", "apositiontype"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "position", "hrpi_depemp", "id", "position")); // 对应身份类别表(hrpi_depemp)
        // position appears three times: it pairs with two different hrpi_depemp fields, position
        // and dutyworkroles, plus the hrpi_emporgrelall position field.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "position", "hrpi_depemp", "id", "dutyworkroles")); // 对应身份类别表(hrpi_depemp)
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "position", "hrpi_emporgrelall", "depemp", "position"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "stdposition", "hrpi_depemp", "id", "stdposition")); // 对应身份类别表(hrpi_depemp)
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "stdposition", "hrpi_emporgrelall", "depemp", "stdposition"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "startdate", "hrpi_depemp", "id", "startdate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "startdate", "hrpi_emporgrelall", "depemp", "startdate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "enddate", "hrpi_emporgrelall", "depemp", "enddate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "enddate", "hrpi_depemp", "id", "enddate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "sysenddate", "hrpi_emporgrelall", "depemp", "sysenddate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "sysenddate", "hrpi_depemp", "id", "sysenddate"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "isprimary", "hrpi_emporgrelall", "depemp", "isprimary"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "isprimary", "hrpi_depemp", "id", "isprimary"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "variationtype", "hrpi_emporgrelall", "depemp", "variationtype"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "postype", "hrpi_depemp", "id", "postype"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "postype", "hrpi_emporgrelall", "depemp", "postype"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "servicelength", "hrpi_emporgrelall", "depemp", "servicelength"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "isexistprobation", "hrpi_emporgrelall", "depemp", "isexistprobation"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "startprobation", "hrpi_emporgrelall", "depemp", "startprobation"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "endprobation", "hrpi_emporgrelall", "depemp", "endprobation"));
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_empposorgrel", "depemp", "isinsystem", "hrpi_emporgrelall", "depemp", "isinsystem"));

        // hrpi_depemp
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_depemp", "id", "number", "hrpi_empposorgrel", "depemp", "number"));

        // hrpi_person
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_person", "boid", "name", "hspm_ermanfile", "person", "name"));
        // Both hrpi_person rows use boid as the second string; no other row does.
        redundancyRelates.add(new PersonGenericRedundancyRelate("hrpi_person", "boid", "name", "hrpi_pernontsprop", "person", "name"));
    }

    /**
     * 根据sourceEntityNumber分组的 PersonGenericRedundancyRelate(冗余关系)缓存对象
     */
    private static void initSourceRedundancyRelateMap() {
        // groupingBy builds a new map of lists that keep list order within each group, and putAll
        // copies it into the static map. A null source entity number on any relation would throw a
        // NullPointerException and fail class initialization.
        sourceRedundancyRelateMap.putAll(redundancyRelates.stream().collect(Collectors.groupingBy(PersonGenericRedundancyRelate::getSourceEntityNumber)));
    }

    /**
     * 根据redundancyEntityNumber分组的 PersonGenericRedundancyRelate(冗余关系)缓存对象
     */
    private static void initRedundancyRelateMap() {
        // Same grouping keyed by getRedundancyEntityNumber, with the same null-key rule.
        redundancyRelateMap.putAll(redundancyRelates.stream().collect(Collectors.groupingBy(PersonGenericRedundancyRelate::getRedundancyEntityNumber)));
    }

    /**
     * Returns the backing list itself. Both maps were built once from it, so entries added later
     * through this reference never appear in them.
     */
    public static List<PersonGenericRedundancyRelate> getRedundancyRelates() {
        return redundancyRelates;
    }

    /**
     * Returns null, not an empty list, when no relation has this source entity number, so callers
     * must check before iterating.
     */
    public static List<PersonGenericRedundancyRelate> getSourceRedundancyRelateMap(String entityNumber) {
        return sourceRedundancyRelateMap.get(entityNumber);
    }

    /**
     * Also returns null when no relation has this redundancy entity number.
     */
    public static List<PersonGenericRedundancyRelate> getRedundancyRelateMap(String entityNumber) {
        return redundancyRelateMap.get(entityNumber);
    }
}
