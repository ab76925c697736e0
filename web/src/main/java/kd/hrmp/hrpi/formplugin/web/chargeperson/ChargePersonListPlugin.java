/*
 * Backs the charge-person list: it narrows and orders the query, reshapes each page before
 * display, and opens the add, remove, edit, card and log forms. setFilter runs before rows are
 * fetched. beforePackageData then blanks far-future end dates and loads non-time-sliced person
 * properties into perNonTsPropMap, which packageData reads cell by cell for the gender and
 * headsculpture columns. The new and remove forms, like the edit form opened from a hyperlink,
 * return through closedCallBack, which refreshes the list. Closing this list also closes the page
 * that opened it.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.workflow.engine.impl.util.CollectionUtil;
import kd.hr.hbp.business.domain.service.impl.newhismodel.HisEffDateCommonService;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.business.domian.repository.HRPIPersonRepository;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;

/**
 * “人员任免维护”列表插件
 */
public class ChargePersonListPlugin extends HRDataBaseList implements HRPIChargePersonConstants {
    /**
     * Action id shared by the new and remove forms; closedCallBack matches on it to refresh the
     * list and show the save notification.
     */
    private static final String NEW_REMOVE_CLOSE_CALL_BACK = "newOrRemoveCloseCallBack";
    /**
     * Maps person id to its non-time-sliced property record; beforePackageData rebuilds it for
     * each page and packageData reads it. When a page has person ids the whole map is replaced,
     * not merged.
     */
    private Map<Long,DynamicObject> perNonTsPropMap = Maps.newHashMapWithExpectedSize(16);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
    }
    
    /**
     * Rewrites null checks on the end-date field leffdt, then restricts and orders the list query.
     * Only leffdt filters whose operator is "is not null", or whose value prints as "EMPTY", are
     * touched.
     */
    public void setFilter(SetFilterEvent event){
    	List<QFilter> effDtFilter = event.getQFilters().stream()
                .filter(filter -> filter.getProperty().equals("leffdt") && ("is not null".equals(filter.getCP())  ||
                                filter.getValue() != null && "EMPTY".equals(filter.getValue().toString()))).collect(Collectors.toList());
        // The filter becomes a comparison with the max end date from HRBaseUtils: "leffdt is not
        // null" turns into "leffdt != max end date", and an EMPTY filter with "is null" turns into
        // "= max end date". Any other operator stays as it is but gets the max end date as its
        // value.
        effDtFilter.forEach(filter ->{
            if ("is not null".equals(filter.getCP())) {
                filter.__setCP("!=");
            } else if ("is null".equals(filter.getCP())) {
                filter.__setCP("=");
            }
            filter.__setValue(HRBaseUtils.getMaxEndDate());
        });
        // Only rows in the effecting or invalid data status are listed, whatever the user filters.
        event.getQFilters().add(new QFilter("datastatus", "in", new String[] {DATA_STATUS_EFFECTING, DATA_STATUS_INVALID}));
        // Sorts by status, then newest effective date, then person number, with id descending as
        // the last tie-breaker.
        event.setOrderBy("datastatus asc,effdt desc,chargeperson.number asc,id desc");
    }

    /**
     * Runs once per page before cells are formatted, so packageData can look up person properties
     * without a query per cell.
     */
    public void beforePackageData(BeforePackageDataEvent event){
        DynamicObjectCollection pageData = event.getPageData();
        Date date2999 = HisEffDateCommonService.getInstance().getDate2999(null);
        Set<Long> personIds = Sets.newHashSetWithExpectedSize(16);
        for(DynamicObject pageDatum:pageData){
            // An end date equal to the 2999 date from HisEffDateCommonService is shown blank. The
            // property check skips row types that have no leffdt field.
            if(pageDatum.getDynamicObjectType().getProperty("leffdt")!=null){
                pageDatum.set("leffdt",date2999.equals(pageDatum.getDate("leffdt"))?null:pageDatum.getDate("leffdt"));
            }
            // Person ids are collected in a set, so listPernontsprops receives each id once.
            if(pageDatum.getDynamicObjectType().getProperty("chargeperson")!=null){
                personIds.add(pageDatum.getLong("chargeperson.person.id"));
            }
        }
        if(!CollectionUtils.isEmpty(personIds)) {
            DynamicObject[] perNonTsPropArr = HRPIPersonRepository.listPernontsprops(new ArrayList<>(personIds));
            // Collectors.toMap needs one record per person id; a second record with the same
            // person.id throws IllegalStateException.
            perNonTsPropMap = Arrays.stream(perNonTsPropArr).collect(
                    Collectors.toMap(nonTsPropInfo -> nonTsPropInfo.getLong("person.id"),
                            nonTsPropInfo -> nonTsPropInfo));
        }
    }

    /**
     * Called for each cell. Only the gender-name and headsculpture columns are replaced, using
     * perNonTsPropMap keyed by the row's chargeperson.person.id. Every other column, and any row
     * with no record for its person, keeps the value the superclass set.
     */
    @Override
    public void packageData(PackageDataEvent event){
        super.packageData(event);
        AbstractColumnDesc columnDesc = (AbstractColumnDesc)event.getSource();
        DynamicObject rowData = event.getRowData();
        if (!CollectionUtils.isEmpty(perNonTsPropMap)) {
            DynamicObject nonTsPropInfo = perNonTsPropMap.get(rowData.getLong("chargeperson.person.id"));
            if (nonTsPropInfo != null && "pernontsprop.gender.name".equals(columnDesc.getFieldKey())) {
                event.setFormatValue(nonTsPropInfo.getString("gender.name"));
            } else if (nonTsPropInfo != null && "pernontsprop.headsculpture".equals(columnDesc.getFieldKey())) {
                event.setFormatValue(nonTsPropInfo.getString("headsculpture"));
            }
        }
    }
    
    /**
     * Both keys are donothing operations, so the plugin does the work here by opening a modal
     * form. Removal first checks the selection with validSelectDataStatus and opens nothing if
     * that check fails.
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate)args.getSource();
        String operateKey = formOperate.getOperateKey();
        if ("donothing_new".equals(operateKey)) {
            showChargePersonPage(null,OPERATE_TYPE_NEW);
        } else if ("donothing_removecharge".equals(operateKey)) {
            // Primary keys arrive as objects and are parsed through their string form, so key 1001
            // becomes Long 1001.
            List<Long> selectIds = this.getSelectedRows().stream().map(ListSelectedRow::getPrimaryKeyValue)
                .map(pkObj -> Long.valueOf(pkObj.toString())).collect(Collectors.toList());
            if (validSelectDataStatus(selectIds)) {
                showChargePersonPage(selectIds,OPERATE_TYPE_CANCEL);
            }
        }
    }

    /**
     * The log list opens only after the viewchargepersonlog operation itself reports success.
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs){
        super.afterDoOperation(afterDoOperationEventArgs);
        OperationResult operationResult = afterDoOperationEventArgs.getOperationResult();
        if(operationResult!=null&&operationResult.isSuccess()){
            String operateKey = afterDoOperationEventArgs.getOperateKey();
            if ("viewchargepersonlog".equals(operateKey)) {
                this.showChargePersonLogPage();
            }
        }
    }

    /**
     * The return data is cast to OperationResult. A null or failed result leaves the list
     * untouched, for example when the form is closed without saving.
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        OperationResult operationResult = (OperationResult)closedCallBackEvent.getReturnData();
        if (operationResult != null && operationResult.isSuccess()) {
            BillList billList = this.getView().getControl("billlistap");
            // After new or remove, the refresh operation runs and a save notice is shown; after a
            // hyperlink edit, only the grid data is reloaded.
            if (NEW_REMOVE_CLOSE_CALL_BACK.equals(actionId)) {
                this.getView().invokeOperation("refresh");
                this.getView().showSuccessNotification(
                ResManager.loadKDString("保存成功。", "ChargePersonListPlugin_2", "hrmp-hrpi-formplugin", new Object[0]));
            } else if ("modify".equals(actionId)) {
                billList.refreshData();
            }
        }
    }

    /**
     * Closing this list closes the parent page too. The parent view is fetched without plugins by
     * its page id, and sendFormAction pushes its close to the client.
     */
    @Override
    public void beforeClosed(BeforeClosedEvent e){
        super.beforeClosed(e);
        IFormView parentView = getView().getViewNoPlugin(getView().getFormShowParameter().getParentPageId());
        parentView.close();
        getView().sendFormAction(parentView);
    }

    /**
     * Returns false with a tip when nothing is selected or when any selected record is already
     * invalid. One tip is shown per invalid record, naming the person: three selected rows with
     * two invalid give two tips and no form.
     */
    private boolean validSelectDataStatus(List<Long> selectIds) { 
        if (CollectionUtil.isEmpty(selectIds)) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择要执行的数据。", "ChargePersonListPlugin_0", "hrmp-hrpi-formplugin", new Object[0]));
            return false;
        }
       // Reads only the id, person name and status, which is all the check and the tips need.
       DynamicObject[] chargePersonDys = HRPIChargePersonRepository.getInstance()
            .queryOriginalByIdList("id, chargeperson.person.name, datastatus", selectIds);
        List<DynamicObject> failList =
            Arrays.stream(chargePersonDys).filter(dy ->  HRStringUtils.equals(dy.getString("datastatus"), DATA_STATUS_INVALID)).collect(Collectors.toList());
        if (failList.size() > 0) {
            failList.forEach(dy -> {
                String removedTip = ResManager.loadKDString("%s已取消部门负责人，不可重复操作。", "ChargePersonListPlugin_1",
                    "hrmp-hrpi-formplugin", new Object[0]);
                this.getView().showTipNotification(String.format(removedTip, dy.getString("chargeperson.person.name")));
            });
            return false;
        }
        return true;
    }

    /**
     * Opens a modal: the add form for a new record, or the charge-person form in edit mode for
     * removal. Its close returns through NEW_REMOVE_CLOSE_CALL_BACK.
     */
    private void showChargePersonPage(List<Long> selectIds,String operateType) {
        BaseShowParameter baseShowParameter = new BaseShowParameter();
        baseShowParameter.setFormId(OPERATE_TYPE_NEW.equals(operateType) ? "hrpi_chargeperson_add" : "hrpi_chargeperson");
        baseShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        baseShowParameter.setStatus(OPERATE_TYPE_NEW.equals(operateType) ? OperationStatus.ADDNEW : OperationStatus.EDIT);
        // Selected ids are passed as a JSON array string, e.g. [1001,1002]. For a new record
        // selectIds is null and no key is set.
        if (!CollectionUtils.isEmpty(selectIds)) {
            baseShowParameter.getCustomParams().put("selectIds", JSON.toJSONString(selectIds));
        }
        baseShowParameter.setCloseCallBack(new CloseCallBack(this, NEW_REMOVE_CLOSE_CALL_BACK));
        baseShowParameter.getCustomParams().put("operatetype", operateType);
        // The adminorg and org custom params this list was opened with are forwarded unchanged, so
        // the child form sees the same organisation context.
        Object adminOrg = this.getView().getFormShowParameter().getCustomParam("adminorg");
        Object org = this.getView().getFormShowParameter().getCustomParam("org");
        baseShowParameter.setCustomParam("adminorg",adminOrg);
        baseShowParameter.setCustomParam("org",org);
        this.getView().showForm(baseShowParameter);
    }

    /**
     * Opens the log list in a new main tab. When an adminorg param is present, it is wrapped in a
     * one-element JSON array under adminOrgIds, the key ChargePersonLogListPlugin reads for its
     * organisation filter.
     */
    private void showChargePersonLogPage() {
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setFormId("bos_list");
        listShowParameter.setBillFormId("hrpi_chargepersonlog");
        listShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        Object adminOrg = this.getView().getFormShowParameter().getCustomParam("adminorg");
        if(adminOrg!=null){
            listShowParameter
                    .setCustomParam("adminOrgIds", JSON.toJSONString(Collections.singletonList(adminOrg)));
        }
        this.getView().showForm(listShowParameter);
    }

    /**
     * Cancels the default navigation and handles every list hyperlink here, using the focused
     * row's primary key.
     */
    public void billListHyperLinkClick(HyperLinkClickArgs args){
        args.setCancel(true);
        String fieldName = args.getFieldName();
        BillList list = (BillList)args.getHyperLinkClickEvent().getSource();
        Long id = (Long)list.getFocusRowPkId();
        // The open_info link shows the person card and passes the key as both id and number. Any
        // other link opens the add form to edit that record, with the update operation type.
        if(HRStringUtils.equals(fieldName,"open_info")){
            FormShowParameter showPersonInfoParameter = new FormShowParameter();
            showPersonInfoParameter.getOpenStyle().setShowType(ShowType.Modal);
            showPersonInfoParameter.setCustomParam("id",String.valueOf(id));
            showPersonInfoParameter.setCustomParam("number",String.valueOf(id));
            showPersonInfoParameter.setFormId("hrpi_chargepersoncard");
            this.getView().showForm(showPersonInfoParameter);
        }else{
            BaseShowParameter showParameter = new BaseShowParameter();
            showParameter.getOpenStyle().setShowType(ShowType.Modal);
            showParameter.setPkId(id);
            showParameter.setBillStatus(BillOperationStatus.EDIT);
            showParameter.setStatus(OperationStatus.EDIT);
            showParameter.setFormId("hrpi_chargeperson_add");
            showParameter.setCustomParam("operatetype",OPERATE_TYPE_UPDATE);
            // The modify action id makes closedCallBack reload the grid after a successful edit.
            showParameter.setCloseCallBack(new CloseCallBack(this,"modify"));
            this.getView().showForm(showParameter);
        }
    }
}
