/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.mvc.list;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.filter.CommonBaseDataFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.ExportFileEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.ListRowClickListener;
import kd.bos.list.ListSelectedRowCollection;
import kd.bos.list.ListShowParameter;
import kd.bos.list.column.ListOperationColumnDesc;
import kd.bos.list.column.OperationColItem;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormDataModel;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRDateTimeUtils;

/**
 * A list: the "list" part of forms/&lt;billFormId&gt;.json gives its plug-ins, columns, filter-panel
 * fields and operations. Each refresh runs setFilter, loads the rows through the data provider,
 * then beforePackageData and packageData per cell; the view keeps the formatted cells.
 */
public class ListView extends FormView implements IListView {
    /**
     * Every refresh and every export reads only rows 0 to 999, through getData(0, PAGE_SIZE), so a
     * list with more records loses the rest. The platform's list instead shows its rows a page at
     * a time as the person pages through them.
     */
    private static final int PAGE_SIZE = 1000;

    private final Map<String, FilterColumn> filterColumns = new LinkedHashMap<>();
    private final List<String> columns = new ArrayList<>();
    private final Map<String, List<String>> operationColumns = new LinkedHashMap<>();
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private DynamicObjectCollection rows = new DynamicObjectCollection();
    private final List<List<Object>> cells = new ArrayList<>();
    private ListDataProvider dataProvider;
    private int focusRow = -1;
    private QFilter[] lastFilters = new QFilter[0];
    private String exportFileName;

    public ListView(ListShowParameter showParameter, FormView parent) {
        super(showParameter, parent);
    }

    @Override
    protected void createControls() {
        addControl("billlistap", new BillList());
        super.createControls();
    }

    @Override
    protected void openData() {
        List<String> columnKeys = strings("columns");
        if (columnKeys != null) {
            columns.addAll(columnKeys);
        }
        JSONObject operationKeys = layout.getJSONObject("operationcolumns");
        if (operationKeys != null) {
            operationKeys.forEach((column, items) -> operationColumns.put(column, ((JSONArray) items).toJavaList(String.class)));
        }
        EntityType filterType = new EntityType(getBillFormId() + "_filter");
        JSONObject fields = layout.getJSONObject("fields");
        if (fields != null) {
            fields.forEach((field, kind) -> filterType.addProperty(new DynamicProperty(field, kind.toString())));
        }
        model = new FormDataModel(this, new DynamicObject(filterType));
        firePlugins(plugin -> plugin.afterCreateNewData(new EventObject(this)));
        JSONObject filters = layout.getJSONObject("filters");
        if (filters != null) {
            filters.forEach((field, type) -> filterColumns.put(field,
                "CommonBaseDataFilterColumn".equals(type) ? new CommonBaseDataFilterColumn(field) : new FilterColumn(field)));
        }
        FilterContainerInitArgs filterArgs = new FilterContainerInitArgs(this, filterColumns, new ArrayList<>(filterColumns.values()));
        fireList(plugin -> plugin.filterContainerInit(filterArgs));
        BeforeCreateListDataProviderArgs providerArgs = new BeforeCreateListDataProviderArgs(this);
        fireList(plugin -> plugin.beforeCreateListDataProvider(providerArgs));
        dataProvider = providerArgs.getListDataProvider() != null ? providerArgs.getListDataProvider() : new ListDataProvider();
        refresh();
    }

    private void fireList(java.util.function.Consumer<AbstractListPlugin> event) {
        fireList(plugins, event);
    }

    private static void fireList(List<AbstractFormPlugin> requestPlugins, java.util.function.Consumer<AbstractListPlugin> event) {
        new ArrayList<>(requestPlugins).forEach(plugin -> {
            if (plugin instanceof AbstractListPlugin) {
                event.accept((AbstractListPlugin) plugin);
            }
        });
    }

    /**
     * Filters of the show parameter and of the filter panel: a "x.name" field filters by x's ids,
     * the values EMPTY and NOTEMPTY ask for an empty or a filled field.
     */
    private List<QFilter> panelFilters() {
        List<QFilter> filters = new ArrayList<>(((ListShowParameter) showParameter).getListFilterParameter().getQFilters());
        filterColumns.values().forEach(column -> {
            if (column.getDefaultValues().length > 0) {
                String field = column.getFieldName().endsWith(".name")
                    ? column.getFieldName().substring(0, column.getFieldName().length() - 5) + ".id" : column.getFieldName();
                Object first = column.getDefaultValues()[0];
                if ("EMPTY".equals(first)) {
                    filters.add(new QFilter(field, "is null", first));
                } else if ("NOTEMPTY".equals(first)) {
                    filters.add(new QFilter(field, "is not null", null));
                } else {
                    filters.add(new QFilter(field, "in", Arrays.asList(column.getDefaultValues())));
                }
            }
        });
        return filters;
    }

    /** Loads the rows again and formats every cell. */
    public void refresh() {
        cells.clear();
        rows = load(plugins, cells);
    }

    /**
     * One request of the list with these plug-ins: setFilter, the rows through the data provider,
     * beforePackageData, then packageData per cell into the given cells. An operation column's
     * cell is its items, shown as the keys of the visible ones.
     */
    private DynamicObjectCollection load(List<AbstractFormPlugin> requestPlugins, List<List<Object>> packaged) {
        SetFilterEvent filterEvent = new SetFilterEvent(this, panelFilters());
        fireList(requestPlugins, plugin -> plugin.setFilter(filterEvent));
        List<QFilter> all = new ArrayList<>(filterEvent.getQFilters());
        all.addAll(filterEvent.getCustomQFilters());
        lastFilters = all.toArray(new QFilter[0]);
        dataProvider.setQueryInfo(entityNumber, lastFilters, filterEvent.getOrderBy());
        DynamicObjectCollection loaded = dataProvider.getData(0, PAGE_SIZE);
        BeforePackageDataEvent packageEvent = new BeforePackageDataEvent(this, loaded);
        fireList(requestPlugins, plugin -> plugin.beforePackageData(packageEvent));
        for (DynamicObject row : loaded) {
            List<Object> rowCells = new ArrayList<>();
            for (String column : columns) {
                rowCells.add(packageCell(requestPlugins, new ColumnDesc(column), row, format(value(row, column))));
            }
            operationColumns.forEach((column, keys) -> {
                List<OperationColItem> items = keys.stream().map(OperationColItem::new).collect(Collectors.toList());
                packageCell(requestPlugins, new ListOperationColumnDesc(column), row, items);
                rowCells.add(items.stream().filter(OperationColItem::isVisible).map(OperationColItem::getOperationKey)
                    .collect(Collectors.joining(",")));
            });
            packaged.add(rowCells);
        }
        return loaded;
    }

    private static Object packageCell(List<AbstractFormPlugin> requestPlugins, AbstractColumnDesc column, DynamicObject row, Object value) {
        PackageDataEvent event = new PackageDataEvent(column, row, value);
        fireList(requestPlugins, plugin -> plugin.packageData(event));
        return event.getFormatValue();
    }

    private static Object value(DynamicObject row, String column) {
        try {
            return row.get(column);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The text a person sees for a value. */
    public static Object format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return HRDateTimeUtils.formatDate((Date) value);
        }
        if (value instanceof ILocaleString) {
            String text = ((ILocaleString) value).getLocaleValue();
            return text == null ? "" : text;
        }
        if (value instanceof DynamicObject) {
            DynamicObject ref = (DynamicObject) value;
            String[] names = {"name", "number"};
            for (String name : names) {
                if (ref.getDynamicObjectType().getProperty(name) != null && ref.get(name) != null) {
                    return format(ref.get(name));
                }
            }
            return String.valueOf(ref.getPkValue());
        }
        if (value instanceof DynamicObjectCollection) {
            List<Object> texts = new ArrayList<>();
            ((DynamicObjectCollection) value).forEach(row -> texts.add(format(row.getDynamicObjectType().getProperty("fbasedataid") != null
                ? row.get("fbasedataid") : row.getPkValue())));
            return String.join(",", texts.stream().map(String::valueOf).toArray(String[]::new));
        }
        return value;
    }

    /**
     * A person exports the list, a request of its own: fresh plug-ins of the list load and package
     * the rows, an xlsx file gets a header row of the column keys and a row per record, and is
     * handed to those plug-ins' afterExportFile before the person gets it.
     */
    public File exportFile() throws IOException {
        List<AbstractFormPlugin> requestPlugins = newPlugins();
        List<List<Object>> exported = new ArrayList<>();
        load(requestPlugins, exported);
        File file = File.createTempFile(getBillFormId(), ".xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            // The header row holds the column keys, not the column captions that the platform's
            // list export writes.
            Row header = sheet.createRow(0);
            for (int i = 0; i < columns.size(); i++) {
                header.createCell(i).setCellValue(columns.get(i));
            }
            for (int r = 0; r < exported.size(); r++) {
                Row row = sheet.createRow(r + 1);
                for (int i = 0; i < columns.size(); i++) {
                    row.createCell(i).setCellValue(String.valueOf(exported.get(r).get(i)));
                }
            }
            workbook.write(out);
        }
        ExportFileEvent event = new ExportFileEvent(this, file, caption());
        fireList(requestPlugins, plugin -> plugin.afterExportFile(event));
        exportFileName = event.getFileName();
        return file;
    }

    public String getExportFileName() {
        return exportFileName;
    }

    /** A person ticks these rows. */
    public void select(Object... pkIds) {
        selectedRows.clear();
        Arrays.stream(pkIds).forEach(pkId -> selectedRows.add(new ListSelectedRow(pkId)));
    }

    /** A person clicks a row: it gets the focus, and the row-click listeners hear of it. */
    public void clickRow(int row) {
        focusRow = row;
        BillList billList = getControl("billlistap");
        for (ListRowClickListener listener : billList.getListRowClickListeners()) {
            listener.listRowClick(new ListRowClickEvent(billList));
        }
    }

    /** A person clicks the hyperlink of a cell. */
    public HyperLinkClickArgs clickHyperLink(String fieldName, int row) {
        focusRow = row;
        BillList billList = getControl("billlistap");
        HyperLinkClickArgs args = new HyperLinkClickArgs(this, fieldName, new HyperLinkClickEvent(billList, rows.get(row)));
        fireList(plugin -> plugin.billListHyperLinkClick(args));
        return args;
    }

    @Override
    protected Object focusRow() {
        return getFocusRowPkId();
    }

    @Override
    public Object getFocusRowPkId() {
        return focusRow < 0 || focusRow >= rows.size() ? null : rows.get(focusRow).getPkValue();
    }

    /** An operation of a list works on the selected rows. */
    @Override
    protected DynamicObject[] operationData() {
        List<Object> pks = new ArrayList<>();
        selectedRows.forEach(row -> pks.add(row.getPrimaryKeyValue()));
        return rows.stream().filter(row -> pks.contains(row.getPkValue())).toArray(DynamicObject[]::new);
    }

    @Override
    public void updateView() {
        refresh();
    }

    @Override
    public String getBillFormId() {
        return ((ListShowParameter) showParameter).getBillFormId();
    }

    @Override
    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public DynamicObjectCollection getRows() {
        return rows;
    }

    public List<String> getColumns() {
        return columns;
    }

    public QFilter[] getLastFilters() {
        return lastFilters;
    }

    public Map<String, FilterColumn> getFilterColumns() {
        return filterColumns;
    }

    /** The formatted cell of a row under a column key. */
    public Object cell(int row, String column) {
        int index = columns.indexOf(column);
        return index >= 0 ? cells.get(row).get(index) : cells.get(row).get(columns.size() + new ArrayList<>(operationColumns.keySet()).indexOf(column));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(super.toString());
        filterColumns.values().forEach(column -> text.append("  filter ").append(column).append('\n'));
        List<String> header = new ArrayList<>(columns);
        header.addAll(operationColumns.keySet());
        text.append("  | ").append(String.join(" | ", header)).append(" |\n");
        cells.forEach(row -> {
            text.append("  | ");
            row.forEach(cell -> text.append(cell).append(" | "));
            text.append('\n');
        });
        return text.toString();
    }
}
