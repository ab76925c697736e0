/*
 * A list plugin for stored interface-call results that shows a retry action only on failed rows
 * and re-runs those calls on demand. beforePackageData runs over the current page and records, for
 * each row id, whether retry should be visible. packageData reads that map to hide the retry item
 * in each row's operation column, so it depends on beforePackageData having filled the map first.
 * When the retry operation completes, afterDoOperation reloads the focused record and re-invokes
 * every linked interface with the stored parameters. It then saves the combined outcome, retry
 * count and time, and refreshes the view.
 */
package kd.hrmp.hrpi.formplugin.web.task;

import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.column.ListOperationColumnDesc;
import kd.bos.list.column.OperationColItem;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.hrmp.hrpi.business.domian.repository.HRPICallInfResultRepository;
import kd.hrmp.hrpi.business.domian.repository.HRPINumberReuseInfRepository;

public class CallInfResultList extends HRDataBaseList {

	private static final Log LOG = LogFactory.getLog(CallInfResultList.class);
	private HRBaseServiceHelper callInfResultServiceHelper = new HRBaseServiceHelper("hrpi_callinfresult");
	/**
	 * Row id to retry visibility, written per page by beforePackageData and read by packageData;
	 * entries from earlier pages are never removed.
	 */
	Map<Long,Boolean> idVsRetryVisibleMap = Maps.newHashMapWithExpectedSize(16);
   /**
    * 失败
    */
   String OPERATIONRESULT_FAIL = "0";
   /**
    * 成功
    */
   String OPERATIONRESULT_SUCCESS = "1";
   /**
    * 正在执行中
    */
   String OPERATIONRESULT_IN_PROGRESS = "2";
	public void beforePackageData(BeforePackageDataEvent e) {
		DynamicObjectCollection pageDataCol = e.getPageData();
		
		for(DynamicObject pageData : pageDataCol) {
			long id = pageData.getLong("id");
			String operationResult = pageData.getString("operationresult");
			// Only the fail code makes retry visible; success, in-progress, null or any other
			// value stores FALSE.
			if(HRStringUtils.equals(operationResult, OPERATIONRESULT_FAIL)) {
				idVsRetryVisibleMap.put(id, Boolean.TRUE);
				continue;
			}
			idVsRetryVisibleMap.put(id, Boolean.FALSE);
		}
	}

	@Override
	public void packageData(PackageDataEvent e) {
		Object source = e.getSource();
		// Only operation-column cells are changed; the row id must already be in the map, filled
		// by beforePackageData for this page.
		if (source instanceof ListOperationColumnDesc) {
			Long id = e.getRowData().getLong("id");
			Boolean retryVisibleFlag = idVsRetryVisibleMap.get(id);
			if(!retryVisibleFlag) {
				((List<OperationColItem>) e.getFormatValue()).stream().filter(item -> "donothing_retry".equals(item.getOperationKey()))
						.forEach(item -> item.setVisible(false));
			}
		}
	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
		String operateKey = afterDoOperationEventArgs.getOperateKey();
		if (HRStringUtils.equals(operateKey, "donothing_retry")) {
			Donothing donothingOperation = (Donothing) afterDoOperationEventArgs.getSource();
			Long id = (Long) donothingOperation.getListFocusRow().getPrimaryKeyValue();
			DynamicObject curResultDyn = HRPICallInfResultRepository.getInstance().loadById(id);
			String infParamStr = curResultDyn.getString("infparam");
			// The stored infparam JSON becomes one map that is passed unchanged as the single
			// argument to every interface.
			Map<String,Object> infParam = SerializationUtils.fromJsonString(infParamStr, Map.class);
			int retryCount = curResultDyn.getInt("retrycount");
			Date curDate = new Date();
			String operationResult = curResultDyn.getString("operationresult");
			// Only failed records are re-run; success shows a tip, in-progress shows an error, and
			// any other value does nothing.
			if(HRStringUtils.equals(OPERATIONRESULT_FAIL, operationResult)) {
				
				DynamicObjectCollection infListCol = curResultDyn.getDynamicObjectCollection("inflist");
				// Collects the interface ids referenced by the inflist multi-select entries, which
				// are then loaded for their cloud, app, service and method.
				List<Long> infIdList = infListCol.stream().map(inf->inf.getLong("fbasedataid.id")).collect(Collectors.toList());
				DynamicObject[] infDynArr = HRPINumberReuseInfRepository.getInstance().listInfInfoById(infIdList);
				Map<Long,Boolean> idVsFlagMap = Maps.newHashMapWithExpectedSize(infDynArr.length);
				Boolean successFlag = Boolean.TRUE;
                for(DynamicObject interfaceDyn : infDynArr){
                        long infId = interfaceDyn.getLong("id");
                        String cloudId = interfaceDyn.getString("cloudid");
                        String appId = interfaceDyn.getString("appid");
                        String serviceName = interfaceDyn.getString("servicename");
                        String methodName = interfaceDyn.getString("methodname");
                        // Starts as FALSE so an exception counts as a failure, and a null
                        // "success" value also fails the check below.
                        Boolean curFlag = Boolean.FALSE;
                        try {
                            Map<String, Object> result = invokeService(infParam, cloudId, appId, serviceName, methodName);
                            curFlag = (Boolean) result.get("success");
                        } catch (Exception e) {
                            LOG.error(e);

                            LOG.error("EmpNumberReUseUpgradeTask.callinf.error.cloudId:{}, appId:{}, serviceName:{}",cloudId, appId, serviceName);
                        }
                        // Non-short-circuit AND: one failure keeps successFlag false, but later
                        // interfaces are still called; results true, false, true give false. An
                        // empty interface list leaves it TRUE.
                        successFlag = successFlag&Boolean.TRUE.equals(curFlag);
                        idVsFlagMap.put(infId,curFlag);
                    }
				curResultDyn.set("operationresult", successFlag ? OPERATIONRESULT_SUCCESS : OPERATIONRESULT_FAIL);
				// The count rises whatever the outcome, for example 2 becomes 3 after a retry that
				// fails again.
				retryCount++;
				curResultDyn.set("retrycount", retryCount);
				curResultDyn.set("latestoperatetime", curDate);
				callInfResultServiceHelper.save(new DynamicObject[] {curResultDyn});
				// Refreshing repackages the list, so beforePackageData recomputes retry visibility
				// from the saved result.
				this.getView().updateView();
                LOG.error("EmpNumberReUseUpgradeTask.callinf.finally:{}", idVsFlagMap);
			}else if(HRStringUtils.equals(OPERATIONRESULT_SUCCESS, operationResult)) {
				this.getView().showTipNotification(ResManager.loadKDString("接口调用均为成功，不能重试", "CallInfResultList_0", "hrmp-hrpi-formplugin", new Object[0]));
			}else if(HRStringUtils.equals(OPERATIONRESULT_IN_PROGRESS, operationResult)) {
				this.getView().showErrorNotification(ResManager.loadKDString("接口调用正在执行中，请不要重试", "CallInfResultList_1", "hrmp-hrpi-formplugin", new Object[0]));
			}
		}
	}

	private Map<String, Object> invokeService(Map<String,Object> infParamMap, String cloudId, String appId, String serviceName, String methodName) {
		// Calls the named service method with the parameter map as its only argument; the caller
		// expects a map holding a Boolean under "success".
		return (Map<String, Object>) DispatchServiceHelper.invokeBizService(cloudId, appId, serviceName, methodName,
				new Object[] { infParamMap });
	}
}
