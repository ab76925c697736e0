/*
 * Limits a work-history query list to one admin org, position or job, computes a main-charge label
 * for each row, and writes those labels into exported files. setFilter builds the filter and
 * empties the label buffer. beforePackageData batch-loads charge-person records into a map, and
 * packageData turns each ismaincharge cell into a yes/no label and buffers it. afterExportFile
 * writes the buffered labels back by row position, so the sheet rows must follow packaging order.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.exception.KDBizException;
import kd.bos.form.events.ExportFileEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.formplugin.web.query.QueryListPlugin;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.business.infrastructure.utils.DateUtil;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @Description 工作履历查看详情根据职务和岗位筛选数据
 */
public class AdminOrgQueryListPlugin extends QueryListPlugin  {

	private static final Log logger = LogFactory.getLog(AdminOrgQueryListPlugin.class);

	/**
	 * Charge-person records in force at the search time, keyed by their chargeperson id;
	 * packageData counts a row as main charge when its depemp.boid is a key. Stays null until a
	 * page with depemp data is packaged.
	 */
	private Map<Long, List<DynamicObject>> chargePersonInfoMap;

	/**
	 * Holds one "是"/"否" label per packaged ismaincharge cell of the current data request, in
	 * packaging order; setFilter empties it and afterExportFile writes them back by row position.
	 */
	private List<String> isMainChargeList= Lists.newArrayListWithExpectedSize(16);



	@Override
	public void setFilter(SetFilterEvent setFilterEvent) {
		super.setFilter(setFilterEvent);
		// Starts a fresh label sequence for the rows of this query, so labels left from an earlier
		// query do not shift export positions.
		isMainChargeList.clear();
		QFilter filter = getCustomFilter();
		setFilterEvent.getQFilters().add(filter);
		// Rows with the main-charge flag set come first (descending), with ties ordered by
		// ascending person number.
		setFilterEvent.setOrderBy("hrpi_personrolerel.mainpeoincharge desc,hrpi_person.number asc");
	}

	private QFilter getCustomFilter() {
		Object currentObject = this.getView().getFormShowParameter().getCustomParam("currentObjectPKId");
		Date date = getSearchDate();
		String formId = ((ListShowParameter) this.getView().getFormShowParameter()).getBillFormId();
		logger.info("entityId is {},object is {}, querydate is {}", formId, currentObject, date);
		// The target id arrives as a String custom param and falls back to 0 when absent; a
		// non-numeric string throws NumberFormatException.
		Long currentId =currentObject==null ? 0:Long.parseLong((String) currentObject);
		QFilter currentFilter = new QFilter("iscurrentversion", "=", "1");
		currentFilter.and( getEntityFilter(formId,currentId));

		// A search date on a day other than today selects records whose start and end dates both
		// include it. With no date, or today's date, only records with businessstatus 1 are kept.
		if (date != null && !DateUtil.dayEquals(date, new Date())) {
			QFilter startQf = new QFilter("startdate", "<=", date );
			QFilter endDateQf = new QFilter("enddate", ">=",date);
			currentFilter.and(startQf).and(endDateQf);
		} else {
			currentFilter.and(new QFilter("businessstatus", "=", "1"));
		}

		return currentFilter;
	}

	/**
	 *获取查询日期
	 * @return
	 */
	private Date getSearchDate() {
		Map<String,Object> custParamMap = (Map) getView().getFormShowParameter().getCustomParam("customvariables");
		Date date = null;
		// A missing or empty customvariables map, or a missing searchdate, yields null; an
		// unparsable value becomes a business exception with a localized message.
		if(custParamMap!= null && !custParamMap.isEmpty()) {
			Object searchDate = custParamMap.get("searchdate");
			if ( searchDate != null) {
				try {
					date = HRDateTimeUtils.parseDate((String) searchDate);
				} catch (ParseException e) {
					throw new KDBizException(ResManager.loadKDString("时间格式错误!", "AdminOrgQueryListPlugin_1", "hrmp-hrpi-formplugin", new Object[0]));
				}
			}
		}
		return date;
	}

	private QFilter getEntityFilter(String entityId, Long id) {
		String field = "";
		// The list form id chooses the id field: hrpi_empposorgrellist filters adminorg.id,
		// hrpi_positionlist filters position.id, and hrpi_joblist filters job.id.
		if ("hrpi_empposorgrellist".equals(entityId)) {
			field = "adminorg.id";
		}
		if ("hrpi_positionlist".equals(entityId)) {
			field = "position.id";
		}
		if ("hrpi_joblist".equals(entityId)) {
			field = "job.id";
		}
		return new QFilter(field, "=", id);
	}

	@Override
	public void afterExportFile(ExportFileEvent evt) {
		super.afterExportFile(evt);
		// 修改导出的文件名
		evt.setFileName(this.getView().getFormShowParameter().getCaption());
		BillList billList = this.getControl("billlistap");
		List<ListField> listFields = billList.getListFields();
		// The index of the ismaincharge list field is also used as that column's cell index in
		// each exported row.
		int mainChargeIndex = 0;
		for (int i = 0; i < listFields.size(); i++) {
			ListField field = listFields.get(i);
			if ("ismaincharge".equals(field.getListFieldKey())) {
				mainChargeIndex = i;
			}
		}
		File file = evt.getFile();
		// Resources open in order, so the workbook is fully parsed before the output stream
		// reopens the same file and truncates it.
		try (FileInputStream in = new FileInputStream(file);
			 XSSFWorkbook workbook = new XSSFWorkbook(in);
			 FileOutputStream out = new FileOutputStream(file)) {

			Sheet sheet = workbook.getSheetAt(0);
			// 跳过表头，逐行写入是否主负责人
			int index = 0;
			// Data row n (n ≥ 1) takes buffer entry n-1; for example, sheet row 3 gets the third
			// packaged label.
			for (Row row : sheet) {
				if (row.getRowNum() == 0) {
					continue;
				}
				String isMainCharge = isMainChargeList.get(index);
				// createCell replaces whatever the export wrote in that column with the label.
				row.createCell(mainChargeIndex).setCellValue(isMainCharge);
				index++;
			}
			workbook.write(out);
		} catch (IOException e) {
			logger.error("afterExportFile IOException:", e);
		}
	}
	@Override
	public void beforePackageData(BeforePackageDataEvent event) {
		DynamicObjectCollection pageData = event.getPageData();
		// 判断结果集中的对象是否存在depemp字段
		Set<Long> depEmpIds = pageData.stream()
				.filter(pageDatum -> pageDatum.getDynamicObjectType()
						.getProperty("depemp") != null)
				// 提前获取任职经历的boid,使得不会每行数据读取一次和任职经历相关的数据
				.map(data -> data.getLong("depemp.boid")).collect(Collectors.toSet());
		// Without depemp ids the map is not rebuilt here; without a search date the current data is
		// shown, so the charge persons in force now count.
		Date searchDate = getSearchDate();
		if(!CollectionUtils.isEmpty(depEmpIds)) {
			// 获取查询时间
			long searchTime = searchDate != null ? searchDate.getTime() : new Date().getTime();
			// 在这里批量查询出所有的负责人信息
			DynamicObject[] chargePersonInfoArr = HRPIChargePersonRepository.getInstance().
					queryOriginalChargeByDepEmps("id, chargeperson, effdt, leffdt", depEmpIds);
			// 在这里将负责人信息按照chargePerson字段值为key进行分组，之后就可以在后面从map里面获取当前这一行数据是否为负责人
			chargePersonInfoMap = Arrays.stream(chargePersonInfoArr)
					// 保留生效日期和截止日期在查询日期范围内的负责人信息
					.filter(chargePerson-> {
						long effDt = chargePerson.getDate("effdt").getTime();
						long lEffDt = chargePerson.getDate("leffdt").getTime();
						// The interval is half-open: a record whose effdt equals the search time
						// counts, but one whose leffdt equals it has already lapsed.
						return effDt <= searchTime && lEffDt > searchTime;
					})
					.collect(Collectors.groupingBy(chargePerson -> chargePerson
							.getLong("chargeperson")));
		}
	}

	@Override
	public void packageData(PackageDataEvent event) {

		DynamicObject rowData = event.getRowData();
		AbstractColumnDesc columnDesc = (AbstractColumnDesc) event.getSource();
		if ("ismaincharge".equals(columnDesc.getFieldKey())) {
			// The row's depemp boid is matched against the chargeperson values that were grouped
			// in beforePackageData.
			long chargePersonId = rowData.getLong("depemp.boid");
			List<DynamicObject> chargePersonInfos = chargePersonInfoMap == null ? null : chargePersonInfoMap.get(chargePersonId);
			// A null map or a missing entry gives 否, and any matching record gives 是. Each label
			// is loaded with its own resource key.
			String message = ResManager.loadKDString(!CollectionUtils.isEmpty(chargePersonInfos) ? "是" : "否",
					!CollectionUtils.isEmpty(chargePersonInfos) ?"AdminOrgQueryListPlugin_2":"AdminOrgQueryListPlugin_3", "hrmp-hrpi-formplugin");
			// Labels are appended in packaging order, and afterExportFile reads them back by this
			// position.
			isMainChargeList.add(message);
			event.setFormatValue(message);
		}
	}
}
