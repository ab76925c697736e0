/*
 * Bundles the context that a superior-relation validation step reads and writes: a fail map, two
 * lookup maps keyed by Long ids, a relation map, stored relation records, a tip string, a map of
 * repeated-key groups and the method type. The single constructor assigns every field straight
 * from its arguments with no defaults, so a null argument stays null and each map is the same
 * object the caller passed in.
 */
package kd.hrmp.hrpi.common.entity;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class SuperiorValidateEntity {

    /**
     * tip 警告
     * 汇报关系校验必然是警告
     */
    private Map<String, Object> failMap;

    private Map<Long, DynamicObject> repTypeMap;
    /**
     * 汇报关系关联关系
     */
    private Map<String, Object> nextMap;

    /**
     * 数据库维护汇报关系数据
     */
    private List<DynamicObject> effectDys;

    private String tip;

    /**
     * 数据库部门人员信息
     */
    private Map<Long, DynamicObject> dbDepMap;

    /**
     * 重复key map
     */
    private Map<String, List<Map<String, Object>>> repeatMap;

    private String methodType;

    /**
     * The effectDy argument is stored as effectDys. Several parameters share the types Map<String,
     * Object> and Map<Long, DynamicObject>, so swapping failMap with nextMap, or repTypeMap with
     * dbDepMap, still compiles; argument order must follow this signature exactly.
     */
    public SuperiorValidateEntity(Map<String, Object> failMap, Map<Long, DynamicObject> repTypeMap, Map<String, Object> nextMap, List<DynamicObject> effectDy, String tip, Map<Long, DynamicObject> dbDepMap, Map<String, List<Map<String, Object>>> repeatMap, String methodType) {
        this.failMap = failMap;
        this.repTypeMap = repTypeMap;
        this.nextMap = nextMap;
        this.effectDys = effectDy;
        this.tip = tip;
        this.dbDepMap = dbDepMap;
        this.repeatMap = repeatMap;
        this.methodType = methodType;
    }


    public Map<String, Object> getFailMap() {
        return failMap;
    }

    public void setFailMap(Map<String, Object> failMap) {
        this.failMap = failMap;
    }

    public Map<Long, DynamicObject> getRepTypeMap() {
        return repTypeMap;
    }

    public void setRepTypeMap(Map<Long, DynamicObject> repTypeMap) {
        this.repTypeMap = repTypeMap;
    }

    public Map<String, Object> getNextMap() {
        return nextMap;
    }

    public void setNextMap(Map<String, Object> nextMap) {
        this.nextMap = nextMap;
    }

    public List<DynamicObject> getEffectDys() {
        return effectDys;
    }

    public void setEffectDys(List<DynamicObject> effectDys) {
        this.effectDys = effectDys;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Map<Long, DynamicObject> getDbDepMap() {
        return dbDepMap;
    }

    public void setDbDepMap(Map<Long, DynamicObject> dbDepMap) {
        this.dbDepMap = dbDepMap;
    }

    public Map<String, List<Map<String, Object>>> getRepeatMap() {
        return repeatMap;
    }

    public void setRepeatMap(Map<String, List<Map<String, Object>>> repeatMap) {
        this.repeatMap = repeatMap;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }
}
