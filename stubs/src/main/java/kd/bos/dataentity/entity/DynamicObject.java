/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.stub.Store;

/**
 * A record of an entity type. Getters take dotted paths through references ("person.name"); a
 * reference keeps its id under "&lt;name&gt;_id" and is read from the store when it was set by id.
 */
public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final DataEntityState dataEntityState = new DataEntityState();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
        for (IDataEntityProperty p : type.getProperties()) {
            DynamicProperty property = (DynamicProperty) p;
            switch (property.getKind()) {
                case "long":
                    values.put(property.getName(), 0L);
                    break;
                case "int":
                    values.put(property.getName(), 0);
                    break;
                case "boolean":
                    values.put(property.getName(), Boolean.FALSE);
                    break;
                case "decimal":
                    values.put(property.getName(), BigDecimal.ZERO);
                    break;
                case "entry":
                case "mulref":
                    values.put(property.getName(), new DynamicObjectCollection(property.getItemType(), this));
                    break;
                default:
                    values.put(property.getName(), null);
            }
        }
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DataEntityState getDataEntityState() {
        return dataEntityState;
    }

    /**
     * This stub always reads the key from the property named "id", while the platform reads
     * whichever property the entity type marks as its primary key.
     */
    public Object getPkValue() {
        return values.get("id");
    }

    private DynamicProperty property(String name) {
        DynamicProperty property = (DynamicProperty) type.getProperty(name);
        if (property == null) {
            throw new IllegalArgumentException("entity " + type.getName() + " has no property " + name);
        }
        return property;
    }

    public Object get(IDataEntityProperty property) {
        return get(property.getName());
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
        }
        DynamicProperty property = property(name);
        if (!"ref".equals(property.getKind())) {
            return values.get(name);
        }
        Object ref = values.get(name);
        long id = toLong(values.get(name + "_id"));
        if (ref == null && id != 0L) {
            ref = Store.find(property.getRefEntity(), id);
            if (ref == null) {
                ref = new DynamicObject(kd.bos.entity.EntityMetadataCache.getDataEntityType(property.getRefEntity()));
                ((DynamicObject) ref).set("id", id);
            }
            values.put(name, ref);
        }
        return ref;
    }

    public void set(String name, Object value) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            getDynamicObject(name.substring(0, dot)).set(name.substring(dot + 1), value);
            return;
        }
        DynamicProperty property = property(name);
        switch (property.getKind()) {
            case "ref":
                if (value instanceof DynamicObject) {
                    values.put(name, value);
                    values.put(name + "_id", toLong(((DynamicObject) value).getPkValue()));
                } else {
                    values.put(name, null);
                    values.put(name + "_id", toLong(value));
                }
                break;
            case "long":
                values.put(name, toLong(value));
                if (name.endsWith("_id") && type.getProperty(name.substring(0, name.length() - 3)) != null) {
                    values.put(name.substring(0, name.length() - 3), null);
                }
                break;
            case "int":
                values.put(name, value == null ? 0 : (int) toLong(value));
                break;
            case "boolean":
                values.put(name, toBoolean(value));
                break;
            case "decimal":
                values.put(name, value == null ? BigDecimal.ZERO : new BigDecimal(value.toString()));
                break;
            case "mltext":
                values.put(name, value == null || value instanceof ILocaleString ? value : new LocaleString(value.toString()));
                break;
            case "text":
                values.put(name, value == null ? null : value.toString());
                break;
            default:
                values.put(name, value);
        }
    }

    public String getString(String name) {
        Object value = get(name);
        if (value instanceof ILocaleString) {
            return ((ILocaleString) value).getLocaleValue();
        }
        if (value instanceof DynamicObject) {
            return String.valueOf(((DynamicObject) value).getPkValue());
        }
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value instanceof DynamicObject ? toLong(((DynamicObject) value).getPkValue()) : toLong(value);
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        return toBoolean(get(name));
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    public ILocaleString getLocaleString(String name) {
        Object value = get(name);
        return value == null || value instanceof ILocaleString ? (ILocaleString) value : new LocaleString(value.toString());
    }

    /** A deep copy holding references by id only, as the store keeps it. */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(type);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            DynamicProperty property = (DynamicProperty) type.getProperty(entry.getKey());
            if (property != null && "ref".equals(property.getKind())) {
                continue;
            }
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = copy.getDynamicObjectCollection(entry.getKey());
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    rows.add(row.copy());
                }
            } else if (value instanceof LocaleString) {
                copy.values.put(entry.getKey(), LocaleString.fromMap((LocaleString) value));
            } else if (value instanceof Date) {
                copy.values.put(entry.getKey(), new Date(((Date) value).getTime()));
            } else {
                copy.values.put(entry.getKey(), value);
            }
        }
        return copy;
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof DynamicObject) {
            return toLong(((DynamicObject) value).getPkValue());
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return 0L;
        }
        return Long.parseLong(value.toString().trim());
    }

    private static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type.getName()).append('{');
        values.forEach((key, value) -> {
            if (!key.endsWith("_id") || !values.containsKey(key.substring(0, key.length() - 3))) {
                Object shown = value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
                if (value == null && values.containsKey(key + "_id")) {
                    shown = values.get(key + "_id");
                }
                text.append(key).append('=').append(shown).append(", ");
            }
        });
        return text.append('}').toString();
    }
}
