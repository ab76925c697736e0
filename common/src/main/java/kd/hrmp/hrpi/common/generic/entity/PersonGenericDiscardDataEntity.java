/*
 * One discard item: an entity number and the business object ids to discard in it, read from a
 * request data map with the shared constant keys.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.List;
import java.util.Map;

import kd.bos.orm.util.CollectionUtils;
import kd.hrmp.hrpi.common.generic.HRPIGenericConstants;

import org.apache.commons.collections.MapUtils;

public class PersonGenericDiscardDataEntity {

    private String entityNumber;

    private List<Long> boIdList;

    public PersonGenericDiscardDataEntity(String entityNumber, List<Long> boIdList) {
        this.entityNumber = entityNumber;
        this.boIdList = boIdList;
    }

    /**
     * Returns null when boIdList is absent or empty, so the caller skips the item; entityNumber
     * may be null. The cast does not check the list elements against Long.
     */
    public static PersonGenericDiscardDataEntity createPersonGenericDeleteDataEntity(Map<String, Object> dataMap) {
        String entityNumber = MapUtils.getString(dataMap, HRPIGenericConstants.PARAM_ENTITY_NO);
        List<Long> boIdList = (List<Long>) MapUtils.getObject(dataMap, HRPIGenericConstants.PARAM_BOID_LIST);
        if (CollectionUtils.isEmpty(boIdList)) {
            return null;
        }
        return new PersonGenericDiscardDataEntity(entityNumber, boIdList);
    }


    public String getEntityNumber() {
        return entityNumber;
    }


    public List<Long> getBoIdList() {
        return boIdList;
    }
}
