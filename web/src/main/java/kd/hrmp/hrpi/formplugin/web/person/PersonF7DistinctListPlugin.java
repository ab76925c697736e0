/*
 * Backs the person and employee F7 lists shown over an administrative org tree. It adds a per-list
 * query filter, blanks end-date cells that sit at the system maximum date, and, for the
 * employee-quit search list, swaps in a data provider that keeps one row per person. The
 * labor-relation status id sets are loaded once in the static initializer and shared by all
 * instances; getCustomFilter reads them whenever setFilter runs. preOpenForm,
 * beforeCreateListDataProvider and getCustomFilter each branch on the list's bill form id.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.events.ItemClickListener;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.service.query.HRQueryExactMatchListDataProvider;
import kd.hr.hbp.common.constants.org.OrgTreeDynEnum;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.util.org.model.OrgTreeModel;
import kd.hr.hbp.formplugin.web.query.HRPersonF7AdminOrgTreeListNewPlugin;
import kd.hrmp.hrpi.business.domian.repository.HRPIEmployeeRepository;
import kd.hrmp.hrpi.common.HRPIValueConstants;

/**
 * @description 人员F7去重列表插件
 */
public class PersonF7DistinctListPlugin extends HRPersonF7AdminOrgTreeListNewPlugin implements ItemClickListener {

    private static final Log LOGGER = LogFactory.getLog(PersonF7DistinctListPlugin.class);
    /**
     * Bill form ids of the lists this plugin serves, matched by exact string in preOpenForm,
     * beforeCreateListDataProvider and getCustomFilter.
     */
    private static final String HRPI_PERSONF7QUERYLIST = "hrpi_personf7querylist";
    private static final String HRPI_EMPLOYEEF7QUERYLIST = "hrpi_employeef7querylist";
    private static final String HRPI_DEPEMPF7QUERYLIST = "hrpi_depempf7querylist";
    private static final String HRPI_DEPPROMEMBERF7LIST = "hrpi_deppromemberf7list";
    private static final String HRPI_EMPLOYEEQUITF7LIST = "hrpi_employeequitf7list";
    private static final String HRPI_EMPLOYEELIST = "hrpi_employeelist";
    private static final String HRPI_LATESTEMPLOYEELIST = "hrpi_latestemployeelist";

    public PersonF7DistinctListPlugin() {
        // The org tree model is built from the admin structure and admin main entity dynamic
        // entities; the three boolean flags go to OrgTreeModel as they stand.
        super(new OrgTreeModel(OrgTreeDynEnum.ADMIN_STRUCT.getDynEntity(),
                OrgTreeDynEnum.ADMIN_MAIN_ENTITY.getDynEntity(), false, true, false));
    }

    /**
     * 在执行人员态人员信息，在职记录在职态
     */
    private static final Set<Long> LABORREL_STATUS = new HashSet<>();

    /**
     * Ids of enabled labor-relation statuses whose period equals LABRELSTATUSPRD_END; used by the
     * quit list and, when info-classify editing is allowed, by the person query list.
     */
    private static final Set<Long> LABORREL_STATUS_STP;

    /**
     * Custom show-parameter keys and values: beforeCreateListDataProvider compares listmodel with
     * SEARCH, and querylastonbrd with its own key string.
     */
    private static final String SEARCH = "search";
    private static final String LIST_MODEL = "listmodel";
    private static final String QUERY_LAST_ONBRD = "querylastonbrd";

    static {
        // The status sets are filled only here, at class load, and are never refreshed by the
        // shown code.
        QFilter qFilter = new QFilter("labrelstatusprd", QCP.equals, HRPIValueConstants.LABRELSTATUSPRD_ING);
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        Map<Object, DynamicObject> entityCfMap = BusinessDataServiceHelper.loadFromCache("hbss_laborrelstatus", "id", new QFilter[]{qFilter, enableFilter});
        // When no status matches, the set stays empty rather than null, so the later in filters
        // receive an empty collection.
        if (!CollectionUtils.isEmpty(entityCfMap)) {
            entityCfMap.values().forEach(labrel -> LABORREL_STATUS.add(labrel.getLong("id")));
        }
        LABORREL_STATUS_STP = new HashSet<>();
        QFilter sFilter = new QFilter("labrelstatusprd", QCP.equals, HRPIValueConstants.LABRELSTATUSPRD_END);
        Map<Object, DynamicObject> stpMap = BusinessDataServiceHelper.loadFromCache("hbss_laborrelstatus", "id", new QFilter[]{sFilter, enableFilter});
        if (!CollectionUtils.isEmpty(stpMap)) {
            stpMap.values().forEach(labrel -> LABORREL_STATUS_STP.add(labrel.getLong("id")));
        }
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs event) {
        // The parent runs first; the caption is then replaced only for the two employee list
        // forms, and every other form keeps the caption it already had.
        super.preOpenForm(event);
        if (event.getFormShowParameter() instanceof ListShowParameter) {
            ListShowParameter formShowParameter = (ListShowParameter) event.getFormShowParameter();
            String billFormId = formShowParameter.getBillFormId();
            if (HRPI_EMPLOYEELIST.equals(billFormId) || HRPI_LATESTEMPLOYEELIST.equals(billFormId)) {
                String tip = ResManager.loadKDString("人员", "PersonF7DistinctListPlugin_0", "hrmp-hrpi-formplugin", new Object[0]);
                event.getFormShowParameter().setCaption(tip);
            }
        }
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        String listModel = (String) formShowParameter.getCustomParam(LIST_MODEL);
        IListView view = (IListView) getView();
        String billFormId = view.getBillFormId();
        String queryLastOnBrd = (String) formShowParameter.getCustomParam(QUERY_LAST_ONBRD);
        // All three conditions must hold: the list is the employee-quit F7 list, listmodel is
        // "search", and querylastonbrd equals "querylastonbrd". The early return keeps the parent
        // from installing its own provider.
        if (HRPI_EMPLOYEEQUITF7LIST.equals(billFormId) && SEARCH.equals(listModel) && QUERY_LAST_ONBRD.equals(queryLastOnBrd)) {
            args.setListDataProvider(new PersonF7DistinctListPlugin.HRQueryExactMatchDistinctListDataProvider());
            return;
        }
        super.beforeCreateListDataProvider(args);
    }

    public void packageData(PackageDataEvent dataEvent) {
        AbstractColumnDesc columnDesc = (AbstractColumnDesc) dataEvent.getSource();
        String fieldKey = columnDesc.getFieldKey();
        // Only these seven end-date and last-work-date columns are checked; every other column
        // keeps its normal formatting.
        if ("lastworkdate".equals(fieldKey) || "hrpi_empposorgrel.sysenddate".equals(fieldKey) || "hrpi_empposorgrel.lastworkdate".equals(fieldKey) || "hrpi_empentrel.sysenddate".equals(fieldKey) || "hrpi_empentrel.enddate".equals(fieldKey) || "hrpi_empposorgrel.enddate".equals(fieldKey) || "hrpi_empentrel.lastworkdate".equals(fieldKey)) {
            Date endDate = dataEvent.getRowData().getDate(fieldKey);
            if (endDate != null) {
                try {
                    // A date on or after the day before the system maximum date is shown as a
                    // single space. If the check throws, the error is logged and the cell keeps
                    // its default text.
                    if (getMaxDate(endDate)) {
                        dataEvent.setFormatValue(" ");
                    }
                } catch (Exception ec) {
                    LOGGER.error("packageEndDataException", ec);
                }
            }
        }
    }

    @Override
    public void setFilter(SetFilterEvent setFilterEvent) {
        // The custom filter is appended after the parent's filters, so it narrows them, and each
        // setFilter call adds one newly built filter.
        super.setFilter(setFilterEvent);
        QFilter filter = this.getCustomFilter();
        setFilterEvent.getQFilters().add(filter);
    }

    /**
     * Returns true when endDate falls on or after the day before HRDateTimeUtils.getSysMaxDate(),
     * comparing whole days; null input or any exception returns false.
     */
    public static boolean getMaxDate(Date endDate) {
        if (endDate == null) {
            return false;
        } else {
            try {
                // Formatting and parsing the date again drops the time of day, so the checks below
                // compare calendar days only.
                endDate = HRDateTimeUtils.parseDate(HRDateTimeUtils.format(endDate));
                // Taken together, the four checks accept any day at or after max minus one day.
                // For example, max minus one day matches the last check and returns true, while
                // max minus two days matches none and returns false.
                return HRDateTimeUtils.dayAfter(endDate, HRDateTimeUtils.getSysMaxDate()) || HRDateTimeUtils.dayAfter(endDate, HRDateTimeUtils.addDay(HRDateTimeUtils.getSysMaxDate(), -1L)) || HRDateTimeUtils.dayEquals(endDate, HRDateTimeUtils.getSysMaxDate()) || HRDateTimeUtils.dayEquals(endDate, HRDateTimeUtils.addDay(HRDateTimeUtils.getSysMaxDate(), -1L));
            } catch (Exception esc) {
                LOGGER.error("listGetMaxDateError", esc);
                return false;
            }
        }
    }

    /**
     * 按列表单据构建F7查询的自定义过滤条件
     */
    private QFilter getCustomFilter() {
        // Every list starts from current-version rows with initstatus 2 and datastatus 1; each
        // branch below only adds conditions on top of this.
        QFilter currentFilter = new QFilter("iscurrentversion", QCP.equals, "1");
        QFilter initFinishFilter = new QFilter("initstatus", QCP.equals, "2");
        QFilter dataStatusFilter = new QFilter("datastatus", QCP.equals, "1");
        currentFilter.and(initFinishFilter).and(dataStatusFilter);

        IListView view = (IListView) this.getView();
        String billFormId = view.getBillFormId();
        if (HRStringUtils.equals(HRPI_DEPEMPF7QUERYLIST, billFormId)) {
            QFilter otclassifyFilter = new QFilter("otclassify", QCP.equals, HRPIValueConstants.OTCLASSIFY_1010);
            currentFilter.and(otclassifyFilter);
        } else if (HRStringUtils.equals(HRPI_EMPLOYEEF7QUERYLIST, billFormId)) {
            QFilter businessStatusFilter = new QFilter("businessstatus", QCP.equals, "1");
            QFilter islatestrecordFilter = new QFilter("islatestrecord", QCP.equals, "1");
            QFilter lastFilter = new QFilter("hrpi_empposorgrel.businessstatus", QCP.equals, "1");
            QFilter cFilter = new QFilter("hrpi_empposorgrel.iscurrentversion", QCP.equals, "1");
            currentFilter.and(businessStatusFilter).and(islatestrecordFilter).and(lastFilter).and(cFilter);
        } else if (HRStringUtils.equals(HRPI_PERSONF7QUERYLIST, billFormId)) {
            QFilter islatestrecordFilter = new QFilter("hrpi_empentrel.islatestrecord", QCP.equals, "1");
            QFilter empposingFilter = new QFilter("hrpi_empposorgrel.empposing", QCP.equals, "1");
            // bus limits the employment relation to in-progress statuses. It is widened to ended
            // statuses only when the caller passes isAllowInfoClassifyEdit as true.
            QFilter bus = new QFilter("hrpi_empentrel.laborrelstatus", QCP.in, LABORREL_STATUS);
            Object isAllowInfoClassifyEdit = this.getView().getFormShowParameter().getCustomParam("isAllowInfoClassifyEdit");
            // A missing or false isAllowInfoClassifyEdit takes the else branch, which requires
            // only position business status 1.
            if (isAllowInfoClassifyEdit != null && (Boolean) isAllowInfoClassifyEdit) {
                QFilter bus1 = new QFilter("hrpi_empentrel.laborrelstatus", QCP.in, LABORREL_STATUS_STP);
                bus = bus.or(bus1);
                QFilter lastFilter = new QFilter("hrpi_empposorgrel.islatestrecord", QCP.equals, "1");
                QFilter busFilter = new QFilter("hrpi_empposorgrel.businessstatus", QCP.equals, "2");
                // lastFilter starts as latest position record with business status 2, is or'ed
                // with business status 1, and is then and'ed onto currentFilter.
                lastFilter.and(busFilter).or(new QFilter("hrpi_empposorgrel.businessstatus", QCP.equals, "1"));
                currentFilter.and(lastFilter);
            } else {
                QFilter lastFilter = new QFilter("hrpi_empposorgrel.businessstatus", QCP.equals, "1");
                currentFilter.and(lastFilter);
            }

            currentFilter.and(islatestrecordFilter).and(empposingFilter).and(bus);
        } else if (HRStringUtils.equals(HRPI_DEPPROMEMBERF7LIST, billFormId)) {
            QFilter otclassifyFilter = new QFilter("otclassify", QCP.equals, HRPIValueConstants.OTCLASSIFY_1020);
            currentFilter.and(otclassifyFilter);
        } else if (HRStringUtils.equals(HRPI_EMPLOYEEQUITF7LIST, billFormId)) {
            // 只带入离职的人员
            QFilter bus = new QFilter("laborrelstatus", QCP.in, LABORREL_STATUS_STP);
            // Ended labor-relation status is paired with the latest position record.
            QFilter lastFilter = new QFilter("hrpi_empposorgrel.islatestrecord", QCP.equals, "1");
            currentFilter.and(bus).and(lastFilter);
        } else if (HRStringUtils.equals(HRPI_EMPLOYEELIST, billFormId)) {
            QFilter cFilter = new QFilter("hrpi_empposorgrel.iscurrentversion", QCP.equals, "1");
            currentFilter.and(cFilter);
        } else if (HRStringUtils.equals(HRPI_LATESTEMPLOYEELIST, billFormId)) {
            QFilter islatestrecordFilter = new QFilter("islatestrecord", QCP.equals, "1");
            // Latest employee record, plus either the latest position record or position business
            // status 1.
            QFilter lastFilter = new QFilter("hrpi_empposorgrel.islatestrecord", QCP.equals, "1").or(new QFilter("hrpi_empposorgrel.businessstatus", QCP.equals, "1"));
            currentFilter.and(islatestrecordFilter).and(lastFilter);
        } else {
            // Any bill form not named above falls back to employees whose labor-relation status is
            // in progress.
            QFilter bus = new QFilter("hrpi_empposorgrel.employee.laborrelstatus", QCP.in, LABORREL_STATUS);
            currentFilter.and(bus);
        }

        return currentFilter;
    }

    /**
     * Provider for the employee-quit search list: it keeps, per person, only the employee with the
     * latest start date in the page, and drops every employee of a person who still has an
     * on-board employee.
     */
    static class HRQueryExactMatchDistinctListDataProvider extends HRQueryExactMatchListDataProvider {
        @Override
        public DynamicObjectCollection getData(int start, int limit) {
            // Paging happens in the parent before rows are removed, so a page can return fewer
            // rows than limit.
            DynamicObjectCollection data = super.getData(start, limit);
            if (CollectionUtils.isEmpty(data)) {
                return data;
            }
            //当前页员工ID集合
            List<Long> employeeIdList = data.stream().map(dy -> dy.getLong("id")).collect(Collectors.toList());
            //从员工表找到所有的员工，他们的人ID
            DynamicObjectCollection pidByEmployeeIds = HRPIEmployeeRepository.getPidByEmployeeIds(employeeIdList);
            // If no employee resolves to a person, the map and set stay empty and every pid lookup
            // below yields null, so every row is kept.
            Map<Long, Long> employeeAndPidMap = new HashMap<>(employeeIdList.size());
            Set<Long> onBoardPidSet = new HashSet<>(employeeIdList.size());
            if (!CollectionUtils.isEmpty(pidByEmployeeIds)) {
                //员工ID和人员id的Map<员工ID,人ID>
                employeeAndPidMap = pidByEmployeeIds.stream().collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy.getLong("person.personindexid"), (k1, k2) -> k1));
                //判断当前的人（每个人可能存在多个员工），是否是在职。存在一个员工是在职，判断为在职  onBoardPidSet内存放的是这些人对应的人ID
                DynamicObjectCollection onBoardEmployeeByPid = HRPIEmployeeRepository.getOnBoardEmployeeByPid(new ArrayList<>(employeeAndPidMap.values()));
                // A person counts as on board when any of their employees is returned here, even
                // one outside the current page.
                onBoardPidSet = onBoardEmployeeByPid.stream().map(dy -> dy.getLong("person.personindexid")).collect(Collectors.toSet());
            }
            DynamicObjectCollection tmpDys = new DynamicObjectCollection();
            tmpDys.addAll(data);
            // Sorting a copy by start date, newest first, leaves the order of data unchanged.
            // Every row must carry a non-null startdate, since getTime is called on it.
            tmpDys.sort(Comparator.comparingLong((DynamicObject dy1) ->
                    dy1.getDate("startdate").getTime()).reversed());

            //记录数据人员Id
            Set<Long> pidSet = new HashSet<>(tmpDys.size());
            //记录保留的员工Id  也就是说每个人对应一个员工，这个员工是所有上述员工中入职时间最晚的
            Set<Long> employeeIdSet = new HashSet<>(tmpDys.size());
            //当前人员对应员工只要存在一个是在职的，那么在职记录在职态那么就显示已入职该员工
            Set<Long> onBoardEmployeeSet = new HashSet<>(tmpDys.size());
            // Example: A and B share pid 7, and B started later, so after sorting B comes first. B
            // is kept, A is skipped because pid 7 is already seen, and employee C of on-board
            // person 9 goes into onBoardEmployeeSet.
            for(DynamicObject filterData : tmpDys) {
                long employeeId = filterData.getLong("id");
                Long pid = employeeAndPidMap.get(employeeId);
                if (onBoardPidSet.contains(pid)) {
                    onBoardEmployeeSet.add(employeeId);
                    continue;
                }
                if (!pidSet.contains(pid)) {
                    employeeIdSet.add(employeeId);
                }
                // A null or zero pid is never recorded, so each such row stays unique and is kept
                // unless it belongs to an on-board person.
                if (pid != null && pid != 0) {
                    pidSet.add(pid);
                }
            }
            LOGGER.info("getDataInfo--->{},->{},->{},->{},->{}", employeeAndPidMap, onBoardPidSet, employeeIdSet, onBoardEmployeeSet, pidSet);
            Iterator<DynamicObject> iterator = data.iterator();
            while (iterator.hasNext()) {
                DynamicObject next= iterator.next();
                long empId = next.getLong("id");
                // A row survives only if its person has no on-board employee and it is the kept
                // latest employee. The iterator's remove edits data in place without a
                // ConcurrentModificationException.
                if (!onBoardEmployeeSet.contains(empId) && employeeIdSet.contains(empId)) {
                    continue;
                }
                iterator.remove();
            }
            return data;
        }
    }
}
