/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.entity;

public class ObjectConverter {
    /** Converts numbers and texts to Long, Integer or String; other targets take the value as is. */
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> type, boolean nullAsDefault) {
        if (value == null) {
            return nullAsDefault && type == Long.class ? (T) Long.valueOf(0L) : null;
        }
        if (type == Long.class) {
            return (T) Long.valueOf(DynamicObject.toLong(value));
        }
        if (type == Integer.class) {
            return (T) Integer.valueOf((int) DynamicObject.toLong(value));
        }
        if (type == String.class) {
            return (T) value.toString();
        }
        return type.cast(value);
    }
}
