/*
 * Declares batch write operations for person data: saving or updating info collections keyed by a
 * string, deleting basic data by person ids, syncing persons to system users, and updating labor
 * relation records. Results come back as string-keyed maps.
 */
package kd.hrmp.hrpi.business.domian.service;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IHRPIOperationService {

    /**
     * 保存或更新
     * @param infoMap
     * @return
     */
    Map<String, Object> saveOrUpdateInfo(Map<String, DynamicObjectCollection> infoMap);

    /**
     * Same input as saveOrUpdateInfo, with the update mode passed explicitly by the caller.
     */
    Map<String, Object> doSaveOrUpdate(Map<String, DynamicObjectCollection> infoMap, boolean isUpdate);

    /**
     * 批量删除基础数据
     *
     * @param ids       人员id列表
     * @param dataType  基础数据类型
     * @return
     */
    Map<String, Object> deleteInfo(List<Long> ids, String dataType, Boolean update);

    Map<String, Object> syncPersonToSysUer(List<Map<String, Object>> syncParams);

    /**
     * Variant of syncPersonToSysUer that also takes a type string.
     */
    Map<String, Object> diffTypeSyncPersonToSysUer(List<Map<String, Object>> syncParams, String type);

    /**
     *  功能描述：新增/更新 劳动关系档案
     * @param  records
     * @return
     */
    Map<String, Object> updateLaborRelRecord(List<Map<String, Object>> records);

    /**
     * Declares ParseException, so callers must handle date parse failures from the records.
     */
    Map<String, Object> doUpdateLaborRelRecord(List<Map<String, Object>> records,boolean isUpdate) throws ParseException;

}
