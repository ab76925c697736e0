/*
 * Drives the charge-person log list: it sets default filter values, limits the query to
 * organisations passed in by the opening page, and fills the operation log column with text built
 * for each page. The adminOrgIds custom param, a JSON array of ids, is applied once, either as
 * defaults of the adminorg.name filter column or as a query filter. The SECOND_INIT page-cache
 * flag is shared by filterContainerInit and setFilter. beforePackageData builds contentMap for the
 * page, and packageData reads it for each cell.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.filter.CommonBaseDataFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrpi.business.application.charge.IChargeApplication;
import kd.hrmp.hrpi.business.application.impl.charge.ChargeApplicationImpl;
import kd.hrmp.hrpi.common.HRPIChargePersonConstants;

public class ChargePersonLogListPlugin extends AbstractListPlugin implements HRPIChargePersonConstants {
    /**
     * Page-cache key marking that the passed organisation ids have been applied, so repeated
     * events on the same page do not apply them again.
     */
    private static final String SECOND_INIT = "secondInit";
    /**
     * Maps row id to log text for the current page, filled by beforePackageData; an empty page
     * leaves the previous value in place.
     */
    private Map<Long, String> contentMap;

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        CommonBaseDataFilterColumn argsFilterColumn = (CommonBaseDataFilterColumn) args.getFilterColumn("creator.name");
        // Casts the creator.name column to CommonBaseDataFilterColumn and gives it a constant
        // default value.
        argsFilterColumn.setConstantDefaultValue("103");
        // 面板二次缺省筛选
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String adminOrgIdStr = (String)formShowParameter.getCustomParam("adminOrgIds");
        String first = this.getPageCache().get(SECOND_INIT);
        // Runs only while the flag is unset, so later rebuilds of the filter panel keep the user's
        // choices. The flag is set only when an adminorg.name common column is found.
        if (HRStringUtils.isNotEmpty(adminOrgIdStr) && HRStringUtils.isEmpty(first)) {
            List<FilterColumn> orgFilterColumn = args.getCommonFilterColumns();
            for (FilterColumn filterColumn : orgFilterColumn) {
                if (HRStringUtils.equals(filterColumn.getFieldName(), "adminorg.name")) {
                    // For example, ["1001"] parses to the list "1001", which becomes the column's
                    // default value.
                    List<String> adminOrgIds = JSON.parseArray(adminOrgIdStr, String.class);
                    filterColumn.setDefaultValues(adminOrgIds.toArray());
                    this.getPageCache().put(SECOND_INIT, SECOND_INIT);
                    break;
                }
            }
        }
    }

    @Override
    public void beforePackageData(BeforePackageDataEvent event) {
        super.beforePackageData(event);
        DynamicObjectCollection pageData = event.getPageData();
        if (CollectionUtils.isEmpty(pageData)) {
            return;
        }
        IChargeApplication chargePersonLogApplication = new ChargeApplicationImpl();
        // The charge application service builds the log text for the whole page at once.
        contentMap = chargePersonLogApplication.getLogContent(pageData);
    }

    @Override
    public void packageData(PackageDataEvent event) {
        AbstractColumnDesc columnDesc = (AbstractColumnDesc)event.getSource();
        DynamicObject rowData = event.getRowData();
        Long rowId = rowData.getLong("id");
        String content = contentMap.get(rowId);
        // Only the operatelog column is replaced, and only with non-empty text.
        if ("operatelog".equals(columnDesc.getFieldKey())&&HRStringUtils.isNotEmpty(content)) {
            event.setFormatValue(content);
        }
    }

    /**
     * Applies the passed organisation ids as a query filter only if the flag is still unset.
     * Whichever of this method and filterContainerInit sets the flag first stops the other: ids
     * ["1001"] become adminorg.id in {1001}.
     */
    @Override
    public void setFilter(SetFilterEvent event) {
        List<String> selectOrgIds = getSelectOrgIds();
        String secondInit = this.getPageCache().get(SECOND_INIT);
        if (!CollectionUtils.isEmpty(selectOrgIds) && HRStringUtils.isEmpty(secondInit)) {
            Set<Long> adminOrgIds = selectOrgIds.stream().map(Long::parseLong).collect(Collectors.toSet());
            event.getCustomQFilters().add(new QFilter("adminorg.id", "in", adminOrgIds));
            this.getPageCache().put(SECOND_INIT, SECOND_INIT);
        }
    }

    /**
     * Returns null, not an empty list, when the adminOrgIds param is absent or empty.
     */
    public List<String> getSelectOrgIds() {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String adminOrgIdStr = (String)formShowParameter.getCustomParam("adminOrgIds");
        if (HRStringUtils.isNotEmpty(adminOrgIdStr)) {
            return JSON.parseArray(adminOrgIdStr, String.class);
        }
        return null;
    }

}
