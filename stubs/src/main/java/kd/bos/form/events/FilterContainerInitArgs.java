/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.events;

import java.util.List;
import java.util.Map;

import kd.bos.filter.FilterColumn;

public class FilterContainerInitArgs extends java.util.EventObject {
    private final Map<String, FilterColumn> filterColumns;
    private final List<FilterColumn> commonFilterColumns;

    public FilterContainerInitArgs(Object source, Map<String, FilterColumn> filterColumns, List<FilterColumn> commonFilterColumns) {
        super(source);
        this.filterColumns = filterColumns;
        this.commonFilterColumns = commonFilterColumns;
    }

    public FilterColumn getFilterColumn(String fieldName) {
        return filterColumns.get(fieldName);
    }

    public List<FilterColumn> getCommonFilterColumns() {
        return commonFilterColumns;
    }
}
