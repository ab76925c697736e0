/*
 * Hides two radio fields on the batch import form, then hands over to the standard batch import
 * setup.
 */
package kd.hrmp.hrpi.formplugin.web.chargeperson;

import java.lang.reflect.Field;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.form.plugin.impt.BatchImportPlugin;
import kd.bos.form.plugin.impt.ImportContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.util.ReflectionUtils;

public class ChargePersonImportPlugin extends BatchImportPlugin {
    private static final Log LOG = LogFactory.getLog(ChargePersonImportPlugin.class);

    @Override
    public BatchImportPlugin setContext(RequestContext rc, ImportContext ctx, List<String> startArgs) {
        try {
            // the import context keeps its form view in a private field
            Field view = ctx.getClass().getDeclaredField("view");
            ReflectionUtils.makeAccessible(view);
            try {
                IFormView formView= (FormView)view.get(ctx);
                formView.setVisible(false,"radiofield1","radiofield2");
            } catch (IllegalAccessException e) {
                LOG.error(e);
            }
        } catch (NoSuchFieldException e) {
            LOG.error(e);
        }
        return super.setContext(rc, ctx, startArgs);
    }
}
