/*
 * Abstract base for initializing employment information. From each import row it builds an
 * hrpi_empentrel record and an hrpi_employee record, plus employee–company relation records
 * through a subclass hook, and saves all three sets in one call. businessValidate runs row checks
 * (labor relation type against status, start date, subclass rules). It then runs checks per
 * employee number: a person with that number must exist and no employee with it may exist, and
 * these messages are copied to every mid id of the number. The person lookup is kept in instance
 * fields so businessSave can reuse it, or query it itself when validation did not run on this
 * instance.
 */
package kd.hrmp.hrpi.business.init.emp;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hrmp.hrpi.business.domian.repository.HRPIEmployeeRepository;
import kd.hrmp.hrpi.business.domian.repository.HRPIPersonRepository;
import kd.hrmp.hrpi.business.infrastructure.utils.DynamicTransformUtil;
import kd.hrmp.hrpi.business.init.HRPICommonInitService;
import kd.hrmp.hrpi.business.init.common.CommonServiceUtil;
import kd.hrmp.hrpi.common.util.InitValidateUtil;

import org.apache.commons.collections.CollectionUtils;

/**
 * 职业信息初始化Service
 */
public abstract class HRPIEmpCommonInitServiceImpl extends HRPICommonInitService {

	private static final Log LOG = LogFactory.getLog(HRPIEmpCommonInitServiceImpl.class);

	/**
	 * Employee numbers of the current batch; when set, it also tells businessSave that the person
	 * lookup already ran.
	 */
	private Set<String> empNumberSet = null;

	/**
	 * Maps each employee number to the mid ids of all its rows, so messages about a number reach
	 * every one of those rows.
	 */
	private Map<String, Set<Long>> empNumberMidIdMap = null;

	/**
	 * Person number to person id; stays null when the lookup finds no person, so every reader
	 * checks for null first.
	 */
	private Map<String, Long> numberPersonIdMap = null;

	/**
	 * Employee numbers already present in the system; stays null when none are found.
	 */
	private Set<String> existEmpNumber = null;

	private final String[] employeeProps = {"bsed", "businessstatus",
			"person", "empnumber", "startdate",
			"enddate", "initbatch"};

	@Override
	public void businessValidate(Map<String, Object> map, Map<String, Object> dysMap) {

		List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");

		Map<Long, HashSet<Long>> idMap = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");

		// Replaced on each call, so the state covers only this batch.
		empNumberSet = Sets.newHashSetWithExpectedSize(data.size());
		empNumberMidIdMap = Maps.newHashMapWithExpectedSize(data.size());

		data.forEach(item -> {
			Long id = (Long) item.get("id");
			String empNumber = (String) item.get("empnumber");
			// Each row id must map to a non-empty set; the first mid id is used.
			Long midId = idMap.get(id).iterator().next();

			//通用校验
			StringBuilder msg = new StringBuilder();
			//用工关系类型和用工关系状态校验
			validateLaborrelTypeAndStatus(item, msg);
			//用工开始日期校验
			checkStartDate(msg, item.getDate("startdate"));

			//业务特殊校验
			cusBusinessValidate(item, msg);
			if (msg.length() != 0) {
				//记录错误信息
				this.getInitOutParam().addErrorMsg(midId, msg.toString());
			}
			empNumberSet.add(empNumber);
			// Every row of a repeated employee number keeps its midId, so the database-check
			// messages reach each of them.
			empNumberMidIdMap.computeIfAbsent(empNumber, number -> new HashSet<>()).add(midId);
		});
		//查询数据库中的人员信息
		queryPersonByEmpNumberSet();

		//查询数据库中的工号信息
		DynamicObjectCollection employeeCollection = HRPIEmployeeRepository
				.listEmployeesByNumbers("id,empnumber", empNumberSet);
		//包装
		if (CollectionUtils.isNotEmpty(employeeCollection)) {
			existEmpNumber = Sets.newHashSetWithExpectedSize(employeeCollection.size());
			employeeCollection.forEach(item -> existEmpNumber.add(item.getString("empnumber")));
		}

		// Built once per number and added to each of its mid ids. For example, number E1 on two
		// rows with no matching person gives both rows the same message.
		empNumberMidIdMap.forEach((number, midIds) -> {
			StringBuilder msg = new StringBuilder();
			if (Objects.isNull(numberPersonIdMap) || !numberPersonIdMap.containsKey(number)) {
				CommonServiceUtil.addErrorMsg(msg, ResManager
						.loadKDString("未初始化此工号的自然人信息", "HRPIEmpCommonInitServiceImpl_0", "hrmp-hrpi-business", new Object[0]));
			}
			if (CollectionUtils.isNotEmpty(existEmpNumber) && existEmpNumber.contains(number)) {
				CommonServiceUtil.addErrorMsg(msg,
						ResManager.loadKDString("已存在此工号的职业信息", "HRPIEmpCommonInitServiceImpl_1", "hrmp-hrpi-business", new Object[0]));
			}
			if (msg.length() != 0) {
				midIds.forEach(midId -> InitValidateUtil.addMsg(getInitOutParam(), midId, msg.toString()));
			}
		});

		// Runs after every row check and number check above, so it sees all messages added in this
		// call.
		CommonServiceUtil.wrapSuccessPkIds(idMap, data, this.getInitOutParam());
	}

	/**
	 * 业务特殊校验
	 *
	 * @param item
	 * @param msg
	 */
	public abstract void cusBusinessValidate(DynamicObject item, StringBuilder msg);

	/**
	 * 用工关系类型和用工关系状态校验
	 *
	 * @param item
	 * @param msg
	 */
	private void validateLaborrelTypeAndStatus(DynamicObject item, StringBuilder msg) {
		// typeId and laborrelstatus must be non-null; the status carries a laborreltype collection
		// that the loop below matches against.
		Long typeId = (Long) item.get("laborreltype_id");
		DynamicObject status = item.getDynamicObject("laborrelstatus");

		DynamicObjectCollection typeCollection = status.getDynamicObjectCollection("laborreltype");

		boolean typeMatched = false;
		if (CollectionUtils.isNotEmpty(typeCollection)) {
			// A match is found when any entry's fbasedataid_id equals typeId. For example, type 5
			// against entries 3 and 5 matches, while an empty collection never matches and
			// produces the message.
			for (int i = 0; i < typeCollection.size(); i++) {
				if (typeId.equals(typeCollection.get(i).get("fbasedataid_id"))) {
					typeMatched = true;
				}
			}
		}
		if (!typeMatched) {
			CommonServiceUtil.addErrorMsg(msg, ResManager
					.loadKDString("填写的用工关系类型和用工关系状态不匹配", "HRPIEmpCommonInitServiceImpl_3", "hrmp-hrpi-business", new Object[0]));
		}
	}

	@Override
	public boolean businessSave(Map<String, Object> map, Map<String, Object> dysMap) {

		List<DynamicObject> data = (List<DynamicObject>) dysMap.get("data");
		Map<Long, HashSet<Long>> idmapping = (Map<Long, HashSet<Long>>) dysMap.get("idmapping");
		Map<Long, InitOutMessage> outMessageMap = this.getInitOutParam().getData();

		DynamicObjectType employeeType = EntityMetadataCache.getDataEntityType("hrpi_employee");
		DynamicObjectCollection employeeCollection = new DynamicObjectCollection(employeeType, null);

		DynamicObjectType empentrelType = EntityMetadataCache.getDataEntityType("hrpi_empentrel");
		DynamicObjectCollection empentrelCollection = new DynamicObjectCollection(empentrelType, null);

		// One id is generated per input row and picked by index i, so ids stay aligned with rows;
		// ids of skipped rows are left unused.
		long[] empentrelIds = ORM.create().genLongIds(empentrelType, data.size());

		// Fills numberPersonIdMap only if businessValidate has not already done so on this
		// instance.
		wrapNumberPersonIdMap(data);

		for (int i = 0; i < data.size(); i++) {
			DynamicObject item = data.get(i);
			String empNumber = item.getString("empnumber");
			//如果校验不通过
			if (!InitValidateUtil.checkDateStatus(outMessageMap, idmapping, item)) {
				continue;
			}

			// personId is null when no person with this employee number was found.
			Long personId = Objects.isNull(numberPersonIdMap) ? null : numberPersonIdMap.get(empNumber);
			//封装职业档案
			DynamicObject empentrel = buildEmpEntRel(empentrelType, empentrelIds[i], personId, item);
			empentrelCollection.add(empentrel);

			//封装员工数据
			DynamicObject employeeDy = buildEmployeeDy(employeeType, empentrel);
			// The employee is built from the empentrel, not from the row, so its id comes from
			// empentrel's employee field, which buildEmpEntRel set to the row id.
			employeeCollection.add(employeeDy);

		}

		// The employee and empentrel collections grow together; when all rows were skipped,
		// nothing is saved and true is returned.
		if (CollectionUtils.isNotEmpty(employeeCollection)) {
			//构造员工公司关系表
			DynamicObjectCollection empNonEntCollection = buildEmpNonEntCollection(empentrelCollection);

			//构造保存参数
			Map<String, Object> paramMap = buildDatasByCollection(employeeCollection, empentrelCollection, empNonEntCollection);
			Map<String, Object> result = this.personGenericService.saveBatch(paramMap);

			return (boolean) result.get("success");
		}

		return true;
	}

	private void wrapNumberPersonIdMap(List<DynamicObject> midDys) {
		// A non-null empNumberSet means businessValidate already queried persons, so the query is
		// not repeated.
		if (Objects.nonNull(empNumberSet)) {
			return;
		}
		empNumberSet = Sets.newHashSetWithExpectedSize(midDys.size());
		midDys.forEach(item -> {
			String empNumber = (String) item.get("empnumber");
			empNumberSet.add(empNumber);
		});
		queryPersonByEmpNumberSet();

	}

	private void queryPersonByEmpNumberSet() {
		// Persons are matched on their number field; if two persons share a number, the later one
		// overwrites the earlier id.
		DynamicObject[] collection = HRPIPersonRepository.getPersonsByNumber("id,number", empNumberSet, null);
		if (collection != null && collection.length > 0) {
			numberPersonIdMap = Maps.newHashMapWithExpectedSize(collection.length);
			for (int k = 0; k < collection.length; k++) {
				DynamicObject perItem = collection[k];
				Long personId = (Long) perItem.get("id");
				String number = perItem.getString("number");
				numberPersonIdMap.put(number, personId);
			}
		}
	}

	/**
	 * Order matters: same-named fields are copied first, the explicit values below override them,
	 * then the subclass hook runs, and the common init fields come last.
	 */
	private DynamicObject buildEmpEntRel(DynamicObjectType type, Long id, Long personId, DynamicObject item) {
		//构建实例
		DynamicObject empentrel = (DynamicObject) type.createInstance();

		//同名字段包装
		DynamicTransformUtil.wrapSameFieldFromSourceForInit(empentrel, item);

		empentrel.set("id", id);

		//设置服务字段
		empentrel.set("bsed", item.getDate("startdate"));
		empentrel.set("firststartdate", item.getDate("startdate"));
		empentrel.set("person", personId);
		empentrel.set("employee", item.get("id"));
		empentrel.set("initbatch", getInitInParam().getBatchNumber());

		//自定义封装
		cusBuildEmpEntRel(empentrel, item);

		//通用字段封装
		InitValidateUtil.wrapCommonFieldInit(empentrel);
		return empentrel;
	}

	public abstract void cusBuildEmpEntRel(DynamicObject empEntRel, DynamicObject item);

	/**
	 * 员工
	 */
	private DynamicObject buildEmployeeDy(DynamicObjectType type, DynamicObject item) {
		//构建实例
		DynamicObject employee = (DynamicObject) type.createInstance();

		//员工封装
		DynamicTransformUtil.wrapSameFieldFromSourceForInit(employee, item);
		employee.set("id", item.get("employee"));

		//通用字段封装
		InitValidateUtil.wrapCommonFieldInit(employee);
		return employee;
	}

	/**
	 * 构造员工公司关系
	 * @param empEntCollection
	 * @return
	 */
	public abstract DynamicObjectCollection buildEmpNonEntCollection(DynamicObjectCollection empEntCollection);

	/**
	 * 初始化用工关系开始日期不能大于当前日期
	 *
	 * @param msg
	 * @param startDate
	 */
	private void checkStartDate(StringBuilder msg, Date startDate) {

		// Compares calendar dates in the system time zone, so a start later today passes and only
		// a start from tomorrow on is rejected; startDate must be non-null.
		LocalDate start = startDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		LocalDate now = LocalDate.now();
		if (start.isAfter(now)) {
			CommonServiceUtil.addErrorMsg(msg, ResManager
					.loadKDString("用工开始日期必须小于等于今天", "HRPIEmpCommonInitServiceImpl_4", "hrmp-hrpi-business", new Object[0]));
		}
	}

	/**
	 * 批量修改状态
	 */
	@Override
	public void changeStatus() {
		super.changeStatus();
		// 更新除了主表外的其他表的初始状态
		changeOtherTableStatus("hrpi_employee", "hrpi_empnonentrel");
	}

	/**
	 * 回滚
	 */
	@Override
	protected void rollbackAll() {

		//校验前置数据是否全部回滚成功 -- 未全部回滚成功的不执行职业信息回滚
		validateRollbackCmp(ResManager.loadKDString(
				"回滚失败，本次任务的任职经历数据、所属管理范围数据必须全部回滚成功，才可执行职业信息数据的回滚。", "HRPIEmpCommonInitServiceImpl_5",
				"hrmp-hrpi-business", new Object[0]));
		// The subclass prerequisite check is called before the parent's rollback, and
		// hrpi_employee and hrpi_empnonentrel are rolled back after it.
		super.rollbackAll();
		//其他表数据回滚
		rollbackOtherTableAll("hrpi_employee", "hrpi_empnonentrel");
	}

	/**
	 * 校验前置数据是否全部回滚成功 --全部回滚成功后才可以继续回滚
	 *
	 * @param message
	 */
	public abstract void validateRollbackCmp(String message);
}
