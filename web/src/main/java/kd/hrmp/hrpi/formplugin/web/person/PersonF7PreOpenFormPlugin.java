/*
 * Reroutes a person list opened in lookup (F7) mode to the hrcs_querylistf7 form showing the
 * hrpi_personf7querylist bill list; non-lookup openings are left unchanged.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;

/**
 * @description 人员F7列表插件
 */
public class PersonF7PreOpenFormPlugin extends AbstractListPlugin {

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        if( e.getFormShowParameter() instanceof ListShowParameter ){
            ListShowParameter parameter = (ListShowParameter) e.getFormShowParameter();
            if(parameter.isLookUp()){
                parameter.setFormId("hrcs_querylistf7");
                parameter.setBillFormId("hrpi_personf7querylist");
            }
        }
    }
}
