/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {
    Object getValue(String key);

    void setValue(String key, Object value);

    DynamicObject getDataEntity();

    void setDataChanged(boolean dataChanged);

    boolean getDataChanged();
}
