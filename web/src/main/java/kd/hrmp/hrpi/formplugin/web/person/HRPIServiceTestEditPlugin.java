/*
 * Adds a button that checks whether four HRPI and HR sync classes can be loaded and initialized,
 * and logs each result. registerListener wires the button and click matches its key. The check
 * then tries each class name in turn.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import java.util.EventObject;

import kd.bos.form.control.Control;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/** <pre>
 * 测试按钮：依次加载HRPI服务工厂及HR同步相关类，并记录加载结果
 * </pre>
 */
public class HRPIServiceTestEditPlugin extends HRDataBaseEdit {

    private static final Log LOGGER = LogFactory.getLog(HRPIServiceTestEditPlugin.class);

    private static final String BUTTON = "buttonap";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Without registering this key, click never fires for the button.
        this.addClickListeners(new String[]{BUTTON});
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control)evt.getSource();
        String key = source.getKey();
        if (HRStringUtils.equals(key, BUTTON)) {
            testHRPIServiceFactory();
            // Shown whatever the check found, because every load failure is caught and only
            // logged.
            this.getView().showSuccessNotification("success.");
        }
    }

    /**
     * Each Class.forName has its own try block, so one failure does not skip the later checks.
     * Catching Throwable also records Errors such as NoClassDefFoundError or a failing static
     * initializer, which catch Exception would miss.
     */
    private void testHRPIServiceFactory() {
        try {
            Class.forName("kd.hrmp.hrpi.business.domian.service.HRPIServiceFactory");
            LOGGER.info("Class.forName(\"kd.hrmp.hrpi.business.domian.service.HRPIServiceFactory\");");
        } catch (Throwable t) {
            LOGGER.error("Class.forName(\"kd.hrmp.hrpi.business.domian.service.HRPIServiceFactory\");" + t.getMessage(), t);
        }
        try {
            Class.forName("kd.hrmp.hrpi.business.domian.service.HRPIFakeServiceFactory");
            LOGGER.info("Class.forName(\"kd.hrmp.hrpi.business.domian.service.HRPIFakeServiceFactory\");");
        } catch (Throwable t) {
            LOGGER.error("Class.forName(\"kd.hrmp.hrpi.business.domian.service.HRPIFakeServiceFactory\");" + t.getMessage(), t);
        }
        try {
            Class.forName("kd.hr.hbp.common.ext.SyncParamModel");
            LOGGER.info("Class.forName(\"kd.hr.hbp.common.ext.SyncParamModel\");");
        } catch (Throwable t) {
            LOGGER.error("Class.forName(\"kd.hr.hbp.common.ext.SyncParamModel\");" + t.getMessage(), t);
        }
        try {
            Class.forName("kd.hr.hbp.business.service.ext.ISyncUserService");
            LOGGER.info("Class.forName(\"kd.hr.hbp.business.service.ext.ISyncUserService\");");
        } catch (Throwable t) {
            LOGGER.error("Class.forName(\"kd.hr.hbp.business.service.ext.ISyncUserService\");" + t.getMessage(), t);
        }
    }
}
