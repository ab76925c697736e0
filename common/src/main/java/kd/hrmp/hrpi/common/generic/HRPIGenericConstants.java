/*
 * Holds the string keys under which callers pass parameters in a request map, the allowed caller
 * values, the two operation status codes "200" and "500", and the per-item keys entityNumber and
 * boIdList. The delete and discard entities read caller, mustAllSuccess and data from the
 * top-level map, and the discard entity also reads eventId. Each item in data is read with the
 * entityNumber and boIdList keys.
 */
package kd.hrmp.hrpi.common.generic;

public interface HRPIGenericConstants {

    /**
     * 参数name，调用者
     */
    String PARAM_CALLER = "caller";
    /**
     * 参数name，数据是否要全部成功
     */
    String PARAM_MUSTALLSUCCESS = "mustAllSuccess";

    /**
     * 参数name，事件id
     */
    String PARAM_EVENTID = "eventId";

    /**
     * 申请数据
     */
    String PARAM_DATA = "data";

    /**
     * 参数name，历史异动
     */
    String PARAM_DATA_HISDYNS = "hisDyns";

    /**
     * 参数name，是否同步用户
     */
    String PARAM_SYNC_BOS_USER = "syncBosUser";

    /**
     * 参数name，异动类型id
     */
    String PARAM_CHG_ACTIONID = "chgActionId";


    /**
     * 调用者取值，初始化
     */
    String CALLER_INITIALIZE = "initialize";
    /**
     * 调用者取值，hpfs
     */
    String CALLER_HPFS = "hpfs";

    /**
     * 调用者取值，其他
     */
    String CALLER_COMMON = "common";

    /**
     * 调用者取值，集成过来的
     */
    String CALLER_INTEGRATION = "integration";

    // 数据操作状态
    /**
     * 数据操作状态 success
     */
    String DATAOPERATE_SUCCESS_CODE = "200";
    /**
     * 数据操作状态 fail
     */
    String DATAOPERATE_FAIL_CODE = "500";

    // 数据实体名称
    /**
     * 数据实体属性 entityNumber
     */
    String PARAM_ENTITY_NO = "entityNumber";
    /**
     * 数据实体属性 boIdList
     */
    String PARAM_BOID_LIST = "boIdList";

}
