/*
 * Limits a list to current-version records of the init batch passed in the form's custom params.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRObjectUtils;

public class InitDataCheckCommonListPlugin extends AbstractListPlugin {

    @Override
    public void setFilter(SetFilterEvent setFilterEvent) {
        // The custom filters are added before super.setFilter runs, so the base plugin already
        // finds them in the event.
        setFilterEvent.getQFilters().addAll(getCustomFilter());
        super.setFilter(setFilterEvent);
    }

    private List<QFilter> getCustomFilter() {
        List<QFilter> customFilterList = new ArrayList<>();
        customFilterList.add(new QFilter("iscurrentversion", QCP.equals, "1"));
        String initbatch= (String) this.getView().getFormShowParameter().getCustomParam("initbatch");
        if(HRObjectUtils.isEmpty(initbatch)){
            customFilterList.add(new QFilter("initbatch", QCP.equals, initbatch));
        }else{
            // A non-empty batch id is parsed to Long to match the field; a non-numeric string
            // throws NumberFormatException.
            customFilterList.add(new QFilter("initbatch", QCP.equals, Long.valueOf(initbatch)));
        }
        return customFilterList;
    }
}
