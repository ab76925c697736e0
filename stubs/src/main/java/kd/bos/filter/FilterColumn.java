/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.filter;

import java.util.Arrays;

/** A field of the list's filter panel with its default values. */
public class FilterColumn {
    private final String fieldName;
    private Object[] defaultValues = new Object[0];

    public FilterColumn(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object[] getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(Object... defaultValues) {
        this.defaultValues = defaultValues;
    }

    @Override
    public String toString() {
        return fieldName + "=" + Arrays.toString(defaultValues);
    }
}
