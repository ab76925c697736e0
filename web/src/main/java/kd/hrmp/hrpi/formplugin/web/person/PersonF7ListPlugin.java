/*
 * Manages the F7 person list's optional "show effective" toggle, which is offered only on the
 * department-employee query list. afterCreateNewData decides whether the isshoweffect field is
 * visible. propertyChanged stores the chosen value in the page cache under showeffect and rebinds
 * the list. setFilter reads that cached value, and when it is true it replaces any position
 * business-status filter with business status 1.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.BindingContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;

public class PersonF7ListPlugin extends AbstractListPlugin {
    private static final Log LOGGER = LogFactory.getLog(PersonF7ListPlugin.class);
    private static final String IS_SHOW_EFFECT = "isshoweffect";
    private static final String SHOW_EFFECT = "showeffect";

    private static final String HRPI_DEPEMPF7_QUERYLIST = "hrpi_depempf7querylist";
    private static final String BUSINESSSTATUS = "hrpi_empposorgrel.businessstatus";

    public void registerListener(EventObject evt) {
        super.registerListener(evt);
        BillList billList = this.getView().getControl("billlistap");
        // Row clicks on billlistap are routed to this plugin.
        billList.addListRowClickListener(this);
    }

    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // The toggle starts hidden. It is shown only when no showeffect custom parameter was
        // passed and the list is the department-employee query list.
        this.getView().setVisible(false, new String[]{IS_SHOW_EFFECT});
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String showEffect = (String)formShowParameter.getCustomParam(SHOW_EFFECT);
        if (HRStringUtils.isEmpty(showEffect) && this.getView() instanceof ListView) {
            String billFormId = ((ListView)this.getView()).getBillFormId();
            this.getView().setVisible(HRPI_DEPEMPF7_QUERYLIST.equals(billFormId), new String[]{IS_SHOW_EFFECT});
        }
    }

    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        if (this.getView() instanceof ListView) {
            String billFormId = ((ListView)this.getView()).getBillFormId();
            String showStr = this.getView().getPageCache().get(SHOW_EFFECT);
            // The cached string is "true" or "false", written by propertyChanged; before the first
            // toggle it is null and the filters stay as the parent set them.
            if (HRPI_DEPEMPF7_QUERYLIST.equals(billFormId) && showStr != null && Boolean.parseBoolean(showStr)) {
                this.reSetBusStatusFilter(e);
            }
        }

    }

    private void reSetBusStatusFilter(SetFilterEvent e) {
        List<QFilter> qFilters = e.getQFilters();
        Iterator<QFilter> iterator = qFilters.iterator();

        // Each listed filter is checked by its getProperty(), and matches are removed through the
        // iterator so the list can be changed during the loop.
        while(iterator.hasNext()) {
            QFilter next = iterator.next();
            if (next != null) {
                String property = next.getProperty();
                if (BUSINESSSTATUS.equals(property)) {
                    iterator.remove();
                }
            }
        }

        // Added after the removal, so exactly one business-status filter on the position relation
        // remains at this level.
        QFilter businessStatus = new QFilter(BUSINESSSTATUS, "=", "1");
        qFilters.add(businessStatus);
    }

    public void propertyChanged(PropertyChangedArgs args) {
        IDataEntityProperty property = args.getProperty();
        String name = property.getName();
        if (IS_SHOW_EFFECT.equals(name) && this.getView() instanceof ListView) {
            String billFormId = ((ListView)this.getView()).getBillFormId();
            if (HRPI_DEPEMPF7_QUERYLIST.equals(billFormId)) {
                // The first change-set entry holds the new checkbox value; its toString form is
                // what setFilter parses back.
                Boolean showBus = (Boolean)args.getChangeSet()[0].getNewValue();
                this.getView().getPageCache().put(SHOW_EFFECT, showBus.toString());
                BillList billList = this.getView().getControl("billlistap");
                billList.bindData((BindingContext)null);
            }
        }

    }

}
