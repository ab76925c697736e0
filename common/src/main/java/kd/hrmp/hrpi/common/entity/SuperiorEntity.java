/*
 * Carries one batch of superior-relation work: the incoming match results, the records already
 * stored, and the collections the batch sorts into save, update, expire, delete and special-update
 * sets, plus a fail map and person IDs. Callers pick the constructor that suits their stage and
 * fill the rest through setters, so any field a constructor skips stays null except failMap,
 * personIds and specialUpdateDys, which start empty. The transfer methods index the stored arrays
 * for lookup: depEmpDys by id, and dbSuperiorDys grouped by a hyphen-joined key of depemp.id and
 * reporttype.id, optionally with superiordepemp.id, with or without a businessstatus filter.
 */
package kd.hrmp.hrpi.common.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.common.util.HRArrayUtils;

public class SuperiorEntity {

    /**
     * 匹配结果
     */
    private List<Map<String, Object>> superiorList;
    /**
     * 数据库层面的上级信息
     */
    private DynamicObject[] dbSuperiorDys;

    /**
     * 需要覆盖的数据库层面的上级信息
     */
    private DynamicObjectCollection updateDys;
    /**
     * 需要失效的上级信息
     */
    private DynamicObjectCollection expireDys;
    /**
     * 待保存数据
     */
    private DynamicObjectCollection saveDys;

    /**
     * 待删除数据
     */
    private DynamicObjectCollection delDys;
    /**
     * 方法类型
     */
    private String methodType;
    /**
     * 对应失败结果集
     */
    private Map<String, Object> failMap = new HashMap<>(10);

    /**
     * 对应人员集合
     */
    private Set<Long> personIds = new HashSet<>(4);

    /**
     * Leaves superiorList, dbSuperiorDys, depEmpDys, methodType and the save, update, expire and
     * delete collections null until a setter fills them.
     */
    public SuperiorEntity() {
    }

    public SuperiorEntity(List<Map<String, Object>> superiorList, String methodType) {
        this.superiorList = superiorList;
        this.methodType = methodType;
    }

    public SuperiorEntity(DynamicObject[] dbSuperiorDys, List<Map<String, Object>> superiorList) {
        this.dbSuperiorDys = dbSuperiorDys;
        this.superiorList = superiorList;
    }

    /**
     * Replaces the default empty failMap with the caller's map, so the entity and the caller share
     * one map object; a null argument makes getFailMap return null.
     */
    public SuperiorEntity(List<Map<String, Object>> superiorList, DynamicObjectCollection saveDys, DynamicObjectCollection updateDys, DynamicObjectCollection expireDys,DynamicObjectCollection delDys, String methodType, Map<String, Object> failMap) {
        this.superiorList = superiorList;
        this.saveDys = saveDys;
        this.updateDys = updateDys;
        this.expireDys = expireDys;
        this.delDys = delDys;
        this.methodType = methodType;
        this.failMap = failMap;
    }

    /**
     * The only constructor that fills depEmpDys, the array that transferDemEmpToMap indexes.
     */
    public SuperiorEntity(DynamicObject[] depEmpDys, DynamicObjectCollection saveDys, String methodType) {
        this.depEmpDys = depEmpDys;
        this.saveDys = saveDys;
        this.methodType = methodType;
    }

    public DynamicObjectCollection getUpdateDys() {
        return updateDys;
    }

    public void setUpdateDys(DynamicObjectCollection updateDys) {
        this.updateDys = updateDys;
    }

    public DynamicObjectCollection getExpireDys() {
        return expireDys;
    }

    public void setExpireDys(DynamicObjectCollection expireDys) {
        this.expireDys = expireDys;
    }

    public DynamicObject[] getDbSuperiorDys() {
        return dbSuperiorDys;
    }

    public void setDbSuperiorDys(DynamicObject[] dbSuperiorDys) {
        this.dbSuperiorDys = dbSuperiorDys;
    }

    public List<Map<String, Object>> getSuperiorList() {
        return superiorList;
    }

    public void setSuperiorList(List<Map<String, Object>> superiorList) {
        this.superiorList = superiorList;
    }

    public DynamicObjectCollection getSaveDys() {
        return saveDys;
    }

    public void setSaveDys(DynamicObjectCollection saveDys) {
        this.saveDys = saveDys;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public DynamicObject[] getDepEmpDys() {
        return depEmpDys;
    }

    public void setDepEmpDys(DynamicObject[] depEmpDys) {
        this.depEmpDys = depEmpDys;
    }

    public DynamicObjectCollection getDelDys() {
        return delDys;
    }

    public void setDelDys(DynamicObjectCollection delDys) {
        this.delDys = delDys;
    }

    public Map<String, Object> getFailMap() {
        return failMap;
    }

    public void setFailMap(Map<String, Object> failMap) {
        this.failMap = failMap;
    }

    public Set<Long> getPersonIds() {
        return personIds;
    }

    public void setPersonIds(Set<Long> personIds) {
        this.personIds = personIds;
    }

    public DynamicObjectCollection getSpecialUpdateDys() {
        return specialUpdateDys;
    }

    public void setSpecialUpdateDys(DynamicObjectCollection specialUpdateDys) {
        this.specialUpdateDys = specialUpdateDys;
    }

    /**
     * Starts as an empty collection so callers can add to it without a null check, unlike the
     * save, update, expire and delete collections.
     */
    private DynamicObjectCollection specialUpdateDys = new DynamicObjectCollection();

    private DynamicObject[] depEmpDys;


    public Map<Long, DynamicObject> transferDemEmpToMap() {
        // Indexes depEmpDys by each record's id; when two records share an id the merge function
        // keeps the one met first in array order, and an empty array yields the empty map created
        // here.
        Map<Long, DynamicObject> depMap = new HashMap<>(16);
        if (HRArrayUtils.isNotEmpty(depEmpDys)) {
            depMap = Arrays.stream(depEmpDys).collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy, (k1, k2) -> k1));
        }
        return depMap;
    }

    /**
     * Keeps, in array order, only the stored records whose businessstatus equals the string "1";
     * records with any other value or null are dropped.
     */
    public List<DynamicObject> transferEffectSuperToList() {
        List<DynamicObject> effectSuperDys = new ArrayList<>(10);
        if (HRArrayUtils.isNotEmpty(dbSuperiorDys)) {
            effectSuperDys = Arrays.stream(dbSuperiorDys).filter(dy -> "1".equals(dy.getString("businessstatus"))).collect(Collectors.toList());
        }
        return effectSuperDys;
    }

    /**
     * Groups the stored records whose businessstatus is "1" by depemp.id and reporttype.id joined
     * with a hyphen, e.g. depemp 100 and report type 2 give key "100-2"; records sharing a key
     * share one list in array order.
     */
    public Map<String, List<DynamicObject>> transferEffectSuperToLatMap() {
        Map<String, List<DynamicObject>> dbEffectSupMap = new HashMap<>(16);
        if (HRArrayUtils.isNotEmpty(dbSuperiorDys)) {
            dbEffectSupMap = Arrays.stream(dbSuperiorDys).filter(dy -> "1".equals(dy.getString("businessstatus"))).
                    collect(Collectors.groupingBy(tmp -> tmp.get("depemp.id") + "-" + tmp.get("reporttype.id")));
        }
        return dbEffectSupMap;
    }

    /**
     * 无条件装换上级匹配结果关系
     */
    public Map<String, List<DynamicObject>> transferSuperToLatMap() {
        // Uses the same two-part key as transferEffectSuperToLatMap but applies no status filter,
        // so records of every businessstatus land in the lists.
        Map<String, List<DynamicObject>> dbEffectSupMap = new HashMap<>(16);
        if (HRArrayUtils.isNotEmpty(dbSuperiorDys)) {
            dbEffectSupMap = Arrays.stream(dbSuperiorDys).collect(Collectors.groupingBy(tmp -> tmp.get("depemp.id") + "-" + tmp.get("reporttype.id")));
        }
        return dbEffectSupMap;
    }

    /**
     * 装换为上级部门人员id和汇报关系的map关系
     */
    public Map<String, List<DynamicObject>> transferEffectSuperThreeLatMap() {
        // Adds superiordepemp.id as a third key part, e.g. 100, 2 and 300 give "100-2-300", so
        // records with the same department person and report type but different superiors fall
        // into separate lists.
        Map<String, List<DynamicObject>> dbGroupMap = new HashMap<>(16);
        if (HRArrayUtils.isNotEmpty(dbSuperiorDys)) {
            dbGroupMap = Arrays.stream(dbSuperiorDys)
                    .filter(dy -> "1".equals(dy.getString("businessstatus")))
                    .collect(Collectors.groupingBy(tmp ->
                            tmp.getLong("depemp.id") + "-" + tmp.getLong("reporttype.id") + "-" + tmp.getLong("superiordepemp.id")));
        }
        return dbGroupMap;
    }
}
