/*
 * Replaces the list's default hyperlink action with opening an employee-file detail page. The
 * click handler cancels the platform link and reads the focused row's key. It then looks up the
 * current, active hspm_ermanfile record whose empposrel equals that key. If none exists an error
 * is shown; otherwise showFileDetailPage opens the detail form in a new main tab with the file's
 * related ids as custom params.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ObjectConverter;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.IListView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.query.QueryListPlugin;

/**
 * @Description 点击人员档案号进入档案的详情界面（平台无条件超链接，需要自己添加处理事件）
 */
public class LinkErFileListPlugin extends QueryListPlugin {

    private static final Log logger = LogFactory.getLog(LinkErFileListPlugin.class);

    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // 阻止平台的超链接打开功能
        args.setCancel(true);
        IListView listView = (IListView) this.getView();
        // The focused row's primary key serves as the empposrel id in the lookup below.
        long pkId = ObjectConverter.convert(listView.getFocusRowPkId(), Long.class, true);
        // 获取点击对应的档案信息
        DynamicObject erFile = this.getErFile(pkId);
        if (erFile == null) {
            // This is the same localized message that showFileDetailPage shows for a KDException.
            this.getView().showErrorNotification(ResManager.loadKDString("档案详情页不存在，请联系管理员",
                    "AttacheHandlerService_16", "hr-hspm-formplugin", new Object[0]));
            return;
        }
        // 展示档案详情信息页面，这个档案详情默认id为1281172050530165760
        this.showFileDetailPage(erFile.getLong("id"), 1281172050530165760L, erFile, this.getView());
    }

    private DynamicObject getErFile(long pkId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("hspm_ermanfile");
        QFilter qFilter = new QFilter("empposrel", QCP.equals, pkId);
        QFilter currentFilter = new QFilter("iscurrentversion", QCP.equals, "1");
        QFilter businessStatusFilter = new QFilter("businessstatus", QCP.equals, "1");
        // All three filters must match. Only the related-id fields and name are loaded, the exact
        // fields that showFileDetailPage copies into custom params.
        return helper.queryOne("employee.id,person.id,depemp.id,empentrel.id,cmpemp.id,empposrel.id,name", new QFilter[]{qFilter, currentFilter, businessStatusFilter});
    }

    /**
     * erFileId becomes the erfileid param and cnfId becomes cnfid. view is the calling list, whose
     * custom params may override the form id and which shows the new form.
     */
    private void showFileDetailPage(long erFileId, long cnfId, DynamicObject erFileDy, IFormView view) {
        FormShowParameter formShowParameter = new FormShowParameter();
        try {
            // 档案详情界面在首页新页签打开
            formShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            // hspm_erfilelistdv is the default form; a non-empty customBillFormId on the calling
            // view replaces it.
            formShowParameter.setFormId("hspm_erfilelistdv");
            String customBillFormId = (String)view.getFormShowParameter().getCustomParam("customBillFormId");
            if (HRStringUtils.isNotEmpty(customBillFormId)) {
                formShowParameter.setFormId(customBillFormId);
            }
            // Each related id goes under its own key, with name, cnfid and erfileid alongside, for
            // the opened form to read.
            formShowParameter.setCustomParam("employee", erFileDy.getLong("employee.id"));
            formShowParameter.setCustomParam("person", erFileDy.getLong("person.id"));
            formShowParameter.setCustomParam("depemp", erFileDy.getLong("depemp.id"));
            formShowParameter.setCustomParam("empentrel", erFileDy.getLong("empentrel.id"));
            formShowParameter.setCustomParam("cmpemp", erFileDy.getLong("cmpemp.id"));
            formShowParameter.setCustomParam("empposrel", erFileDy.getLong("empposrel.id"));
            formShowParameter.setCustomParam("name", erFileDy.getString("name"));
            formShowParameter.setCustomParam("cnfid", cnfId);
            formShowParameter.setCustomParam("erfileid", erFileId);
            view.showForm(formShowParameter);
        } catch (Exception e) {
            // A KDException maps to the "detail page missing" message. Any other exception is
            // logged and shown as a generic program error.
            if (e instanceof KDException) {
                view.showErrorNotification(ResManager.loadKDString("档案详情页不存在，请联系管理员",
                        "AttacheHandlerService_16", "hr-hspm-formplugin",
                        new Object[0]));
            } else {
                logger.error("showFilePageDetailError", e);
                view.showErrorNotification(ResManager.loadKDString("程序异常，请联系管理员",
                        "AttacheHandlerService_17", "hr-hspm-formplugin",
                        new Object[0]));
            }
        }
    }
}
