/*
 * Drives the form for adding, editing and cancelling an organization's charge persons. The mode
 * comes from the open parameters: the cancel operate type hides saving and the person picker,
 * preloads the persons of the selected records and asks for an end date, while the other modes
 * work with the effective date. Picking persons in "mulperson" goes through beforeF7Select, which
 * builds filters from the admin org, its current charge persons, an extension point and two
 * permission lookups. The cancel check spans beforeDoOperation, showRemoveConfirm and
 * confirmCallBack, which pass the user's answer through a custom parameter on the form show
 * parameter.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.Tips;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.extplugin.PluginProxy;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.DateEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrpi.business.domian.repository.HRPIChargePersonRepository;
import kd.hrmp.hrpi.business.helper.SystemParamHelper;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;
import kd.hrmp.hrpi.common.HRPIValueConstants;
import kd.hrmp.hrpi.formplugin.web.chargeperson.ext.DefChargePersonF7Extend;
import kd.sdk.hr.hrmp.hrpi.extpoint.IChargePersonF7Extend;

/**
 * The class registers itself as the F7 listener of "mulperson"; the constants interface supplies
 * the operate types, data statuses and org view type used below.
 */
public class ChargePersonEditPlugin extends HRDataBaseEdit implements BeforeF7SelectListener, HRPIChargePersonConstants{
    private static final Log LOGGER = LogFactory.getLog(ChargePersonEditPlugin.class);
    private static String REMOVE_TIP = "removetip";
    /**
     * Key of the custom parameter that carries a "Yes" answer from confirmCallBack into
     * showRemoveConfirm; while it is null, no answer is pending.
     */
    private static String CONFIRM_CALL_BACK_REMOVE_RESULT = "call_back_result_remove";
    /**
     * Set by getHrPermOrg each time the person picker opens, and read in the same beforeF7Select
     * call.
     */
    private AuthorizedOrgResult permResult;

    public ChargePersonEditPlugin() {
    }

    public void registerListener(EventObject e) {
        super.registerListener(e);
        BasedataEdit person = this.getView().getControl("mulperson");
        person.addBeforeF7SelectListener(this);
    }

    public void preOpenForm(PreOpenFormEventArgs event) {
        super.preOpenForm(event);
        String operateType = (String)event.getFormShowParameter().getCustomParam("operatetype");
        // The add-new status takes precedence, so the cancel caption is used only for forms not
        // opened as new.
        if (event.getFormShowParameter().getStatus().equals(OperationStatus.ADDNEW)) {
            event.getFormShowParameter().setCaption(ResManager.loadKDString("添加负责人", "ChargePersonEditPlugin_0", "hrmp-hrpi-formplugin", new Object[0]));
        } else if (OPERATE_TYPE_CANCEL.equals(operateType)) {
            event.getFormShowParameter().setCaption(ResManager.loadKDString("取消负责人", "ChargePersonEditPlugin_1", "hrmp-hrpi-formplugin", new Object[0]));
        }

    }

    /**
     * When the loaded record already has a single charge person, that person is copied into the
     * multi-select and the picker is locked, so the form edits only that one person.
     */
    public void afterLoadData(EventObject eventObject) {
        Object chargePerson = this.getModel().getValue("chargeperson");
        if (chargePerson != null) {
            DynamicObjectCollection mulPerson = (DynamicObjectCollection)this.getModel().getValue("mulperson");
            // A new row of the multi-basedata collection; its "fbasedataid" holds the referenced
            // person.
            DynamicObject depEmpDyn = new DynamicObject(mulPerson.getDynamicObjectType());
            depEmpDyn.set("fbasedataid", chargePerson);
            mulPerson.add(depEmpDyn);
            this.getView().setEnable(false, new String[]{"mulperson"});
            DateEdit control = this.getControl("effdt");
            this.addTips(control, "effdt");
        }

    }

    public void beforeF7Select(BeforeF7SelectEvent event) {
        String properName = event.getProperty().getName();
        Object adminOrg = this.getModel().getValue("adminorg");
        Long orgId = adminOrg == null ? null : ((DynamicObject)adminOrg).getLong("org.id");
        // With no admin org this is false, and the system parameter is not read at all.
        boolean chooseChargePersonParameter = adminOrg != null && SystemParamHelper.getChooseChargePersonParameter(orgId);
        if ("mulperson".equals(properName)) {
            // Must run before permResult is read further down.
            this.getHrPermOrg();
            ListShowParameter listShowParameter = (ListShowParameter)event.getFormShowParameter();
            listShowParameter.setMultiSelect(true);
            FormShowParameter formShowParameter = this.getView().getFormShowParameter();
            formShowParameter.setCustomParam("customHREntityNumber", "hrpi_chargeperson");
            formShowParameter.setCustomParam("custom_parent_f7_prop", "adminorg");
            // These values are set on this form's own show parameter, and the cached copy is
            // refreshed right after.
            formShowParameter.setCustomParam("customHRPermItemId", "47150e89000000ac");
            this.getView().cacheFormShowParameter();
            // Passes the default implementation together with the extension point name.
            PluginProxy<IChargePersonF7Extend> proxy = PluginProxy.create(new DefChargePersonF7Extend(), IChargePersonF7Extend.class, "kd.hrmp.hrpi.formplugin.web.chargeperson.ChargePersonEditPlugin.point");
            if (adminOrg != null) {
                Long adminOrgId = ((DynamicObject)adminOrg).getLong("id");
                QFilter filter = new QFilter("iscurrentversion", "=", '1');
                filter.and("initstatus", "=", "2");
                // exclude persons who are already effective charge persons of this org
                DynamicObject[] chargePersonInfoArr = HRPIChargePersonRepository.getInstance().queryEffChargeByOrgId("chargeperson", Collections.singletonList(adminOrgId), new Date());
                // Collecting into a set removes duplicates; the "not in" clause is added only when
                // at least one id was found.
                Set<Long> depEmpIds = Arrays.stream(chargePersonInfoArr).map((chargePerson) -> {
                    return chargePerson.getLong("chargeperson.id");
                }).collect(Collectors.toSet());
                if (!CollectionUtils.isEmpty(depEmpIds)) {
                    filter.and("id", "not in", depEmpIds);
                }

                // One Boolean per plugin called; the next call adds the filter of each plugin that
                // reports a custom filter.
                List<Boolean> isCustom = proxy.callAfter((plugin) -> {
                    return plugin.isCustomFilter();
                });
                proxy.callAfter((plugin) -> {
                    if (plugin.isCustomFilter()) {
                        filter.and(plugin.getChargePersonF7Filter());
                    }

                    return null;
                });
                // Restricts to this admin org only when no plugin supplies its own filter and the
                // system parameter is off; with the parameter on, persons of other orgs are
                // allowed, still limited by the permission filters below.
                if (isCustom.stream().noneMatch((flag) -> {
                    return flag;
                }) && !chooseChargePersonParameter) {
                    filter.and("adminorg", "=", adminOrgId);
                }

                // HR data permission limits the admin org itself unless the user has all orgs.
                if (!this.permResult.isHasAllOrgPerm()) {
                    filter.and("adminorg", "in", this.permResult.getHasPermOrgs());
                }

                // A second, platform-level check limits the organization behind the admin org.
                HasPermOrgResult permOrg = this.getPermOrg();
                if (!permOrg.hasAllOrgPerm()) {
                    filter.and("adminorg.org", "in", permOrg.getHasPermOrgs());
                }

                listShowParameter.getListFilterParameter().getQFilters().add(filter);
            }

            // Applied even without an admin org: only persons whose employment status matches and
            // whose position-org relation covers now (start on or before now, system end after
            // now).
            QFilter empFilter = new QFilter("hrpi_empentrel.labrelstatusprd", "=", HRPIValueConstants.LABRELSTATUSPRD_ING);
            empFilter.and("hrpi_empposorgrel.startdate", "<=", new Date());
            empFilter.and("hrpi_empposorgrel.sysenddate", ">", new Date());
            listShowParameter.getListFilterParameter().getQFilters().add(empFilter);
        }

    }

    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Object adminOrg = this.getView().getFormShowParameter().getCustomParams().get("adminorg");
        if (adminOrg != null) {
            // The parameter is parsed as a long, so a non-numeric value throws
            // NumberFormatException.
            this.getModel().setValue("adminorg", Long.parseLong(adminOrg.toString()));
        }

    }

    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        Object selectIdObject = this.getView().getFormShowParameter().getCustomParams().get("selectIds");
        String operateType = (String)this.getView().getFormShowParameter().getCustomParams().get("operatetype");
        if (OPERATE_TYPE_CANCEL.equals(operateType)) {
            this.getView().setVisible(false, new String[]{"btnsave"});
            this.getView().setVisible(false, new String[]{"mulperson"});
            DateEdit lEffDt = this.getControl("leffdt");
            // The end date cannot be later than today.
            lEffDt.setMaxDate(new Date());
            this.addTips(lEffDt, "leffdt");
            this.getView().setVisible(false, new String[]{"effdt"});
            if (selectIdObject != null) {
                // selectIds is a JSON array of charge person record ids; "[11,12,13]" gives a size
                // of 3, which fills the count in the tip.
                List<Long> selectIds = JSON.parseArray(selectIdObject.toString(), Long.class);
                String tip = ResManager.loadKDString("已选择%1$s条数据将取消部门负责人，是否确认操作？", "ChargePersonEditPlugin_2", "hrmp-hrpi-formplugin", new Object[0]);
                this.getModel().setValue(REMOVE_TIP, String.format(tip, selectIds.size()));
                // setPersonF7 parses the same parameter, so it runs only inside this null check.
                this.setPersonF7();
            }
        } else {
            ((DateEdit)this.getControl("effdt")).setMaxDate(new Date());
            this.getView().setVisible(false, new String[]{"removeconfirm"});
            // A record that is neither new nor effecting is opened read-only; otherwise the end
            // date is fixed to the maximum end date and hidden, keeping the record open-ended.
            if (!OPERATE_TYPE_NEW.equals(operateType) && !DATA_STATUS_EFFECTING.equals(this.getModel().getDataEntity().getString("datastatus"))) {
                this.getView().setEnable(false, new String[]{"effdt", "leffdt", "explain", "ismain"});
                this.getView().setVisible(false, new String[]{"modifyconfirm"});
            } else {
                this.getModel().setValue("leffdt", HRBaseUtils.getMaxEndDate());
                this.getView().setVisible(false, new String[]{"leffdt"});
            }
        }

        // Values set while binding should not count as user edits.
        this.getModel().setDataChanged(false);
    }

    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate)args.getSource();
        String operateKey = formOperate.getOperateKey();
        Object selectIds = this.getView().getFormShowParameter().getCustomParams().get("selectIds");
        // Every operation receives the selected ids as a JSON variable.
        if (selectIds != null) {
            formOperate.getOption().setVariableValue("selectIds", JSON.toJSONString(selectIds));
        }

        if ("donothing_removeconfirm".equals(operateKey)) {
            // True means a confirmation dialog was opened, so the operation stops here;
            // confirmCallBack invokes it again on Yes.
            boolean showConfirm = this.showRemoveConfirm();
            if (showConfirm) {
                args.setCancel(true);
            }
        }

    }

    public void afterDoOperation(AfterDoOperationEventArgs eventArgs) {
        super.afterDoOperation(eventArgs);
        FormOperate formOperate = (FormOperate)eventArgs.getSource();
        String operateKey = formOperate.getOperateKey();
        // After every operation other than close, the dirty flag is cleared.
        if (!"close".equals(operateKey)) {
            this.getModel().setDataChanged(false);
        }

        if (eventArgs.getOperationResult().isSuccess()) {
            // On success the remove confirmation and save-new return the result and close the
            // form, while plain save returns the result and leaves it open; a failed operation
            // does neither.
            if (!"donothing_removeconfirm".equals(operateKey) && !"donothing_savenew".equals(operateKey)) {
                if ("save".equals(operateKey)) {
                    this.getView().returnDataToParent(eventArgs.getOperationResult());
                }
            } else {
                this.getView().returnDataToParent(eventArgs.getOperationResult());
                this.getView().close();
            }
        }

    }

    public void propertyChanged(PropertyChangedArgs e) {
        if ("mulperson".equals(e.getProperty().getName())) {
            // Marks "mulperson" as business-changed by its property ordinal, so the change is
            // recorded on the data entity state.
            int ordinal = this.getModel().getDataEntity().getDynamicObjectType().getProperty("mulperson").getOrdinal();
            this.getModel().getDataEntity().getDataEntityState().setBizChanged(ordinal, true);
        }

    }

    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        switch(messageBoxClosedEvent.getCallBackId()) {
            case "donothing_removeconfirm":
                // Only Yes stores the answer and re-runs the operation; Cancel leaves the
                // parameter unset, so the next click checks again.
                if (messageBoxClosedEvent.getResult().equals(MessageBoxResult.Yes)) {
                    this.getView().getFormShowParameter().setCustomParam(CONFIRM_CALL_BACK_REMOVE_RESULT, true);
                    this.getView().invokeOperation("donothing_removeconfirm");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the operation must wait for confirmation.
     */
    private boolean showRemoveConfirm() {
        Object customParam = this.getView().getFormShowParameter().getCustomParam(CONFIRM_CALL_BACK_REMOVE_RESULT);
        if (customParam != null) {
            boolean isOk = (Boolean)customParam;
            // The answer is cleared before returning, so it skips the check for one pass only; a
            // stored true returns false and the operation proceeds.
            this.getView().getFormShowParameter().setCustomParam(CONFIRM_CALL_BACK_REMOVE_RESULT, null);
            return !isOk;
        } else {
            DynamicObject pageDy = this.getView().getModel().getDataEntity();
            DynamicObjectCollection depEmpCol = pageDy.getDynamicObjectCollection("mulperson");
            Set<Long> depEmpSet = depEmpCol.stream().map((person) -> {
                return person.getLong("fbasedataid.id");
            }).collect(Collectors.toSet());
            // Looks up the charge records of the persons now in "mulperson".
            DynamicObject[] chargePersons = HRPIChargePersonRepository.getInstance().queryOriginalChargeByDepEmps("effdt, chargeperson.id, chargeperson.person.name", depEmpSet);
            Date lEffectDate = pageDy.getDate("leffdt");
            List<DynamicObject> checkFailChargePersonList = Arrays.stream(chargePersons).filter((chargePerson) -> {
                // A record fails only when the cancel date is strictly before its effective date;
                // the same date passes.
                return lEffectDate.before(chargePerson.getDate("effdt"));
            }).collect(Collectors.toList());
            if (checkFailChargePersonList.size() != 0) {
                String lEffDtStr = HRDateTimeUtils.format(lEffectDate, "yyyy-MM-dd");
                String tail = ResManager.loadKDString("系统将认为该负责人在本部门中从未生效过，是否确定操作？", "ChargePersonEditPlugin_4", "hrmp-hrpi-formplugin", new Object[0]);
                // Messages are joined with ";" and a line break, and the tail follows the last
                // one; two failing persons give "msgA;", "msgB;", tail on three lines.
                String msg = checkFailChargePersonList.stream().map((chargePerson) -> {
                    String effDtStr = HRDateTimeUtils.format(chargePerson.getDate("effdt"), "yyyy-MM-dd");
                    return String.format(ResManager.loadKDString("您填写的取消日期%1$s早于负责人[%2$s]的当前生效日期%3$s", "ChargePersonEditPlugin_3", "hrmp-hrpi-formplugin", new Object[0]), lEffDtStr, chargePerson.getString("chargeperson.person.name"), effDtStr);
                }).collect(Collectors.joining(";" + System.lineSeparator(), "", ";" + System.lineSeparator() + tail));
                // The callback id matches the case handled in confirmCallBack.
                this.getView().showConfirm(msg, MessageBoxOptions.OKCancel, new ConfirmCallBackListener("donothing_removeconfirm"));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Fills "mulperson" with the persons of the records listed in the "selectIds" parameter,
     * building each as a bare object of the basedata type that carries only its id.
     */
    private void setPersonF7() {
        DynamicObjectCollection personF7 = this.getModel().getDataEntity().getDynamicObjectCollection("mulperson");
        DynamicObjectType personType = (DynamicObjectType)((BasedataProp)personF7.getDynamicObjectType().getProperty("fbasedataid")).getComplexType();
        String chargePersonIds = (String)this.getView().getFormShowParameter().getCustomParams().get("selectIds");
        DynamicObject[] chargePersonDys = HRPIChargePersonRepository.getInstance().queryOriginalByIdList("id, chargeperson.id", JSON.parseArray(chargePersonIds, Long.class));
        Set<Long> depEmpSet = Arrays.stream(chargePersonDys).map((dy) -> {
            return dy.getLong("chargeperson.id");
        }).collect(Collectors.toSet());
        // Because the ids come from a set, two records of the same person yield one row.
        DynamicObject[] personDys = depEmpSet.stream().map((id) -> {
            DynamicObject dynamicObject = new DynamicObject(personType);
            dynamicObject.set("id", id);
            return dynamicObject;
        }).toArray(DynamicObject[]::new);
        Arrays.stream(personDys).map((personDy) -> {
            DynamicObject personF7Col = new DynamicObject(personF7.getDynamicObjectType());
            personF7Col.set("fbasedataid", personDy);
            return personF7Col;
        }).forEach(personF7::add);
    }

    /**
     * Only the first prompt text returned by the service is used; a null or empty result adds no
     * tip.
     */
    private void addTips(DateEdit dateEdit, String controlKey) {
        Tips tips = new Tips();
        List<String> tipsStr = (List)HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSService", "queryPromptForString", new Object[]{"hrpi_chargeperson", controlKey, this.getModel().getDataEntity()});
        if (!CollectionUtils.isEmpty(tipsStr)) {
            tips.setContent(new LocaleString(tipsStr.get(0)));
            tips.setType("text");
            tips.setTriggerType("hover");
            tips.setIsConfirm(false);
            tips.setShowIcon(true);
            dateEdit.addTips(tips);
        }

    }

    private void getHrPermOrg() {
        // The result is logged and kept in permResult for the filter built in beforeF7Select.
        this.permResult = (AuthorizedOrgResult)HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSBizDataPermissionService", "getAuthorizedAdminOrgSet", new Object[]{RequestContext.get().getCurrUserId(), "homs", "homs_adminorgdetail", "47150e89000000ac", "boid"});
        LOGGER.info("getHrPermOrg#permResult={}", this.permResult);
    }

    /**
     * Platform permission lookup over the HR org view type for the same app, entity and item id as
     * above.
     */
    private HasPermOrgResult getPermOrg() {
        return PermissionServiceHelper.getAllPermOrgs(RequestContext.get().getCurrUserId(), HR_ORG_VIEW_TYPE, "homs", "homs_adminorgdetail", "47150e89000000ac", false);
    }
}
