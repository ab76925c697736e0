/*
 * Holds the onboarding hooks for job-experience rows handled by HRPICommonDepInitService.
 * cusPreBusinessValidate checks the end date against the last work date and against future dates,
 * and records the first effective primary row of each employee number in primarySet.
 * cusBusinessValidate then requires the row's number to be in primarySet, and rejects active rows
 * attached to a disabled administrative organization. The other overrides fix isQuit to false,
 * return null for the quit file object and set islatestrecord to 0 on each built experience
 * record.
 */
package kd.hrmp.hrpi.business.init.dep;

import java.util.Date;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hrmp.hrpi.business.infrastructure.utils.DateUtil;
import kd.hrmp.hrpi.business.init.common.CommonServiceUtil;

/**
 * @Description 入职任职经历
 */
public class HRPIOnboardDepInitServiceImpl extends HRPICommonDepInitService {

	@Override
	public boolean isQuit() {
		return false;
	}

	@Override
	public void cusPreBusinessValidate(DynamicObject item, StringBuilder msg) {
		Date enddate = item.getDate("enddate");
		Date lastworkdate = item.getDate("lastworkdate");
		String empNumber = item.getString("empnumber");
		// Date.equals compares exact time values, so only an end date identical to the maximum
		// counts as open-ended; a null lastworkdate passes.
		if (HRBaseUtils.getMaxEndDate().equals(enddate) && Objects.nonNull(lastworkdate)) {
			// 未结束的,不允许填写最后工作日期
			msg.append(ResManager.loadKDString("未结束的任职经历，不允许填写最后工作日期", "HRPIOnboardDepInitServiceImpl_0",
					"hrmp-hrpi-business", new Object[0]));
			msg.append('\n');
		}
		// 如果结束日期是未来日期, 则判断结束日期是否等于29991231
		if (enddate.after(new Date()) && !HRBaseUtils.getMaxEndDate().equals(enddate)) {
			// Reached when enddate, which must be non-null, lies after now and is not the maximum
			// end date, for example one month ahead; past end dates and the maximum pass.
			CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("如果结束日期是未来日期，请填写2999-12-31",
					"HRPIOnboardDepInitServiceImpl_2", "hrmp-hrpi-business", new Object[0]));
		}
		if (isEffectAndPrimary(item)) {
			// primarySet spans rows: the first effective primary row of an employee number is
			// recorded, and any later one for the same number gets this message.
			if (primarySet.contains(empNumber)) {
				CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("存在多条生效的主任职经历", "HRPIOnboardDepInitServiceImpl_3",
						"hrmp-hrpi-business", new Object[0]));
			} else {
				primarySet.add(empNumber);
			}
		}
	}

	@Override
	public void cusBusinessValidate(DynamicObject item, StringBuilder msg) {
		String empNumber = item.getString("empnumber");
		// Reads the primarySet that cusPreBusinessValidate fills, so a number is reported when
		// none of the rows that went through that hook was an effective primary row.
		if (!primarySet.contains(empNumber)) {
			CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("不存在生效的主任职经历", "HRPIOnboardDepInitServiceImpl_1",
					"hrmp-hrpi-business", new Object[0]));
		}
		// compareDate >= 0 means the experience ends today or later; only such active rows have
		// their organization's enable flag checked, and "0" is rejected.
		if (DateUtil.compareDate(item.getDate("enddate"), new Date()) >= 0) {
			DynamicObject affiliateadminorg = item.getDynamicObject("affiliateadminorg");
			if (affiliateadminorg != null) {
				String enable = affiliateadminorg.getString("enable");
				if (enable.equals("0")) {
					CommonServiceUtil.addErrorMsg(msg, ResManager.loadKDString("在职任职经历不能挂靠在已停用的行政组织;",
							"HRPICommonDepInitService_40", "hrmp-hrpi-business", new Object[0]));
				}
			}
		}
	}

	@Override
	public DynamicObject buildQuitErManFileDy(Long id, DynamicObject erManFile) {
		return null;
	}

	@Override
	public void cusBuildEmpExp(DynamicObject dy, DynamicObject emp, DynamicObject source) {
		dy.set("islatestrecord", 0);
	}
}
