package kd.hrmp.hrpi.business.domian.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * T is the record type that the lookup methods return.
 */
public interface IEmployeeService<T> {

    /**
     * Returns a raw Map, so keys and value types are set by the implementation and callers must
     * cast.
     */
    Map checkEmployeeStatus(List<Object> idList, String type);

    /**
     * Results are keyed by employee id.
     */
    Map<Long, DynamicObject> getEmployeeStatus(List<Long> empIds);
    /**
     * 获取雇员人员
     * @return
     */
    T getEmployee(Long id);

    /**
     * 雇员列表
     * @return
     */
    List<T> listEmployees(List<Long> idList);

    /**
     * 雇员列表
     * @return
     */
    List<T> listEmployeesByNumber(List<String> numberList);

    /**
     * 获取雇佣关系
     * @return
     */
    T getEmpentrel(Long id);

    /**
     * 雇员相关业务列表
     * @return
     */
    List<T> listEmployeeAttachs(Long id,String tableName);
    /**
     * 根据人员雇员批量查询人员
     * @param id
     * @param tableName
     * @return
     */
    List<T> listBatchPropEmployeeAttachs(List<Long> id,String prop,String tableName);


    /**
     * 根据雇佣关系批量查询人员某业务数据
     * @param id
     * @param filter
     * @return
     */
    List<T> listBatchEmployeeAttachs(List<Long> id,QFilter filter,String tableName);

    /**
     * 根据人员批量查询人员某业务数据
     * @param id
     * @param filter
     * @return
     */
    List<T> listBatchEmployeeByPerson(List<Long> id,QFilter filter,String tableName);

    /**
     * 查询雇佣类型、状态人数
     * @param empType
     * @param status
     * @return
     */
    int countEmpentrelByByTypeclsAndStatusCls(List<Long> empType, List<Long> status);

    /**
     * 雇佣关系列表
     * @param typeCls
     * @param statusCls
     * @param page
     * @param limit
     * @return
     */
    List<T> listEmpentrelByByTypeclsAndStatusCls(List<Long> typeCls, List<Long> statusCls, int page, int limit);

    /**
     * 雇佣关系列表
     * @param typeCls
     * @param statusCls
     * @param ct 开始位置标识 >=
     * @param size  限制数量
     * @return
     */
    List<T> listEmpentrelByByTypeclsAndStatusCls(List<Long> typeCls, List<Long> statusCls, String ct, long start, int size);

    //在指定日期上工作的组织历史是否有对应的人员列表
    List<Map<String, Object>> getOrgHisPerson(Date date, List<Long> orgHisList);
    //根据时间条件获取雇员和人员信息
    public Map<String, Object> listEmpAndPersonInfoByTimeCondition(Map<String, Object> params);
    /**
     * 根据雇员列表获取人员入职时间、离职时间、年龄
     * @param param
     * @return
     */
    @Deprecated
    public Map<String,Object> listEmpNonInfo(Map<String, Object> param);
    /**
     * Non-deprecated counterpart of listEmpNonInfo. Input and output are untyped maps whose keys
     * are set by the implementation.
     */
    public Map<String,Object> listEmpNonInfoWithIds(Map<String, Object> param);
    //根据角色列表获取具备角色的人员信息
    public  Map<String, Object> listEmpInfoByRole(Map<String, Object> param);
    /**
     * Parameters and results pass as untyped maps, like the other map-based queries here.
     */
    public  Map<String, Object> listPersonRole(Map<String, Object> param);
    //根据人员列表人员任职经历中，计算其在人员工作组织范围内的任职界面已录入的任职经历段数据相加后的日期长度（按天、自然日）
    public  Map<String, Object> listPersonServiceAgeWithIds(Map<String, Object> param);
    /**
     * Deprecated. listPersonServiceAgeWithIds above is the non-deprecated counterpart.
     */
    @Deprecated
    public  Map<String, Object> listPersonServiceAge(Map<String, Object> param);
    //批量新增兼职信息、解聘兼职信息
    public Map<String, Object> insertOrUpdateAppointRemoveRel(Map<String, Object> param);
    //根据传入的日期条件，统计人员在该条件中的在职长度
    public Map<String, Object> listPersonServiceLenByDateRange(Map<String, Object> param);
    //查询司龄新计算方式的生效日期
    public Map<String, Object> queryServiceLenNewCalcMethodEffectiveDate();

    //批量根据人员主任职从岗记录、雇员id
    public Map<String, Object> listEmpJobRel(List<Long> employIdList,QFilter qFilter);

    //批量根据人员主任职从岗记录、雇员id
    public Map<String, Object> listEmpJobRel(List<Long> employIdList);
    /**
     * 根据雇佣关系编号获取雇员id
     *
     * @param numberList 雇佣关系编号列表
     * @return
     */
    public Map<String, Object> getEmpIdByEmpentrelNumbers(List<String> numberList);

}
