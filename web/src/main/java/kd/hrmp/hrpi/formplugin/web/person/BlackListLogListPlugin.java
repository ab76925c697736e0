/*
 * For log rows whose operation equals the update value, the viewlog column shows that value
 * instead of its usual content.
 */
package kd.hrmp.hrpi.formplugin.web.person;

import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.hrmp.hrpi.common.enums.BlackListLogEnum;

public class BlackListLogListPlugin extends AbstractListPlugin {

    /**
     * 执行RowData前的参数整理
     *
     * @param e
     */
    @Override
    public void packageData(PackageDataEvent e) {
        //修改操作的记录，查看日志列显示为操作值
        if (BlackListLogEnum.UPDATE.getValue().equals(e.getRowData().getString("operation")) && e.getSource() instanceof ColumnDesc) {
            ColumnDesc columnDesc = (ColumnDesc) e.getSource();
            if ("viewlog".equals(columnDesc.getKey())) {
                e.setFormatValue(BlackListLogEnum.UPDATE.getValue());
            }
        }
        // Runs after the override, so the base plugin still processes every cell, including the
        // changed one.
        super.packageData(e);
    }
}
