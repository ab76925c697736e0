/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.mvc.form;

import java.util.Arrays;
import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;

/**
 * The data of a form: one record. setValue fires propertyChanged; a multi-reference field takes the
 * ids of its references.
 */
public class FormDataModel implements IDataModel {
    private final FormView view;
    private DynamicObject dataEntity;
    private boolean dataChanged;

    public FormDataModel(FormView view, DynamicObject dataEntity) {
        this.view = view;
        this.dataEntity = dataEntity;
    }

    @Override
    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        Object oldValue = dataEntity.get(key);
        if (oldValue instanceof DynamicObjectCollection && !(value instanceof DynamicObjectCollection)) {
            DynamicObjectCollection rows = (DynamicObjectCollection) oldValue;
            rows.clear();
            Collection<?> ids = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            ids.forEach(id -> rows.addNew().set("fbasedataid", id));
        } else {
            dataEntity.set(key, value);
        }
        dataChanged = true;
        IDataEntityProperty property = dataEntity.getDynamicObjectType().getProperty(key);
        PropertyChangedArgs args = new PropertyChangedArgs(property, new ChangeData[]{new ChangeData(dataEntity.get(key))});
        view.firePlugins(plugin -> plugin.propertyChanged(args));
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    void setDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    @Override
    public boolean getDataChanged() {
        return dataChanged;
    }
}
