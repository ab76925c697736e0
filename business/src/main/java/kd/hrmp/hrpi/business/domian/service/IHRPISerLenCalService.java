package kd.hrmp.hrpi.business.domian.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.hrmp.hrpi.business.domian.service.impl.HRPISerLenCalServiceImpl;

public interface IHRPISerLenCalService {
	/**
	 * Interface fields are implicitly public static final. This single shared instance is created
	 * when the interface is first initialized, which also loads the implementation class.
	 */
	IHRPISerLenCalService IHRPISERLENCALSERVICE = new HRPISerLenCalServiceImpl();

	/**
	 * 工作年限计算
	 *
	 * @param empIds        雇员id
	 * @param start         开始时间
	 * @param end           结束时间
	 * @param offsetProp    缺失值属性
	 * @return 计算结果
	 */
	Map<Long, Map<String, Double>> empSocialWorkAgeCal(List<Long> empIds, Date start, Date end, BigDecimal offsetProp);

	/**
	 *司龄计算
	 *
	 * @param empIds        雇员id
	 * @param start         开始时间
	 * @param end           结束时间
	 * @param offsetProp 缺失值属性
	 * @param orgStartNumberMap 组织-起算数
	 * @param orgTypeReflectMap 组织-限制条件
	 * @return 计算结果
	 */
	Map<Long, Map<String, Double>> empCompanyWorkAgeCal(List<Long> empIds, Date start, Date end, BigDecimal offsetProp, Map<Long, Long> orgStartNumberMap, Map<Long, Long> orgTypeReflectMap);

	/**
	 * 服务时长计算（工作年限-司龄）
	 *
	 * @param empIds            雇员id
	 * @param start             开始时间
	 * @param end               结束时间
	 * @param offsetProp    缺失值属性
	 * @param orgStartNumberMap 组织-起算数
	 * @param orgTypeReflectMap 组织-限制条件
	 * @return 计算结果
	 */
	Map<Long, Map<String, Double>> empComSerCountCal(List<Long> empIds, Date start, Date end, BigDecimal offsetProp, Map<Long, Long> orgStartNumberMap, Map<Long, Long> orgTypeReflectMap);
}
