/*
 * Parses a delete request map into a caller, an all-or-nothing flag and a list of delete items.
 * createPersonGenericEntity reads the top-level keys, then turns each map in data into a
 * PersonGenericDeleteDataEntity and keeps only those that have ids. The IPersonGenericEntity
 * methods then report the entity numbers and the total id count, which the context uses to seed
 * its error records.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.hrmp.hrpi.common.generic.HRPIGenericConstants;

import org.apache.commons.collections.MapUtils;

public class PersonGenericDeleteEntity implements IPersonGenericEntity {

    private String caller;

    private boolean mustAllSuccess;

    private final List<PersonGenericDeleteDataEntity> data = new ArrayList<>();

    /**
     * mustAllSuccess defaults to false when absent. The data entry must be present, because a null
     * list makes the loop throw NullPointerException. Items with no ids are skipped without
     * notice.
     */
    public static PersonGenericDeleteEntity createPersonGenericEntity(Map<String, Object> paramMap) {

        PersonGenericDeleteEntity personGenericEntity = new PersonGenericDeleteEntity();

        String caller = MapUtils.getString(paramMap, HRPIGenericConstants.PARAM_CALLER);
        personGenericEntity.setCaller(caller);
        boolean mustAllSuccess = MapUtils.getBooleanValue(paramMap, HRPIGenericConstants.PARAM_MUSTALLSUCCESS);
        personGenericEntity.setMustAllSuccess(mustAllSuccess);

        List<Map<String, Object>> data = (List<Map<String, Object>>) MapUtils.getObject(paramMap, HRPIGenericConstants.PARAM_DATA);
        for (Map<String, Object> dataMap : data) {
            PersonGenericDeleteDataEntity personGenericDeleteDataEntity = PersonGenericDeleteDataEntity.createPersonGenericDeleteDataEntity(dataMap);
            if (personGenericDeleteDataEntity != null) {
                personGenericEntity.getData().add(personGenericDeleteDataEntity);
            }
        }
        return personGenericEntity;
    }

    public List<PersonGenericDeleteDataEntity> getData() {
        return data;
    }

    @Override
    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setMustAllSuccess(boolean mustAllSuccess) {
        this.mustAllSuccess = mustAllSuccess;
    }

    /**
     * Counts items, not ids; getTotalDataSize counts ids.
     */
    public int getDataSize() {
        return data.size();
    }

    @Override
    public boolean isMustAllSuccess() {
        return mustAllSuccess;
    }

    /**
     * One entry per item, in order, so an entity number used by two items appears twice.
     */
    @Override
    public List<String> getEntityNumberList() {
        return data.stream().map(PersonGenericDeleteDataEntity::getEntityNumber).collect(Collectors.toList());
    }

    /**
     * Sums the id list sizes of all items; items with 3 and 2 ids give 5. Items with empty lists
     * add nothing either way.
     */
    @Override
    public long getTotalDataSize() {
        return this.data.stream().filter(personGenericDeleteDataEntity ->
                !personGenericDeleteDataEntity.getBoIdList().isEmpty()).map(PersonGenericDeleteDataEntity::getBoIdList).mapToLong(Collection::size).sum();
    }

}
