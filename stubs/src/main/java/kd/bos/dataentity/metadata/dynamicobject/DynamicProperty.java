/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * A property of an entity as read from metadata/&lt;entity&gt;.json. The kind is one of text, long, int,
 * decimal, date, boolean, mltext, ref, mulref, entry; ref and mulref name the referenced entity, an
 * entry holds its row type.
 */
public class DynamicProperty implements IDataEntityProperty {
    private final String name;
    private final String kind;
    private String alias = "";
    private boolean dbIgnore;
    private int ordinal;
    private String refEntity;
    private DynamicObjectType itemType;
    private DynamicObjectType parent;

    public DynamicProperty(String name, String kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean isDbIgnore() {
        return dbIgnore;
    }

    public void setDbIgnore(boolean dbIgnore) {
        this.dbIgnore = dbIgnore;
    }

    @Override
    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getRefEntity() {
        return refEntity;
    }

    public void setRefEntity(String refEntity) {
        this.refEntity = refEntity;
    }

    /** Row type of an entry or multi-reference property. */
    public DynamicObjectType getItemType() {
        return itemType;
    }

    public void setItemType(DynamicObjectType itemType) {
        this.itemType = itemType;
    }

    /** The type that holds this property. */
    public DynamicObjectType getParent() {
        return parent;
    }

    public void setParent(DynamicObjectType parent) {
        this.parent = parent;
    }

    @Override
    public Object getValue(DynamicObject dataEntity) {
        return dataEntity.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
