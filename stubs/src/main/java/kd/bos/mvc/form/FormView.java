/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.base.BaseShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.Donothing;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.exception.KDException;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Control;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.DateEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.impt.BatchImportPlugin;
import kd.bos.form.plugin.impt.ImportContext;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.stub.Store;

/**
 * A form as a person sees it, built from forms/&lt;formId&gt;.json (the "form" part, or the "list"
 * part for a list): entity, plug-ins, controls (key: class), operations (key: server plug-in or ""),
 * must-fill fields (mustinput).
 * Opening fires registerListener, preOpenForm, loadCustomControlMetas, afterCreateNewData or
 * afterLoadData, beforeBindData, afterBindData; an id with no layout is refused, and ids changed in
 * preOpenForm open that form instead. The view keeps what is shown: visibility, enabled
 * state, control texts, notifications, the confirm dialog, child forms and the page cache.
 */
public class FormView implements IFormView {
    private static final Map<String, FormView> PAGES = new ConcurrentHashMap<>();
    private static final AtomicLong PAGE_SEQ = new AtomicLong();

    protected final FormShowParameter showParameter;
    protected final FormView parent;
    protected JSONObject layout;
    protected String entityNumber;
    protected final List<AbstractFormPlugin> plugins = new ArrayList<>();
    protected final Map<String, Control> controls = new LinkedHashMap<>();
    private final Set<String> hidden = new LinkedHashSet<>();
    private final Set<String> disabled = new LinkedHashSet<>();
    private final Map<String, List<AbstractFormPlugin>> clickListeners = new LinkedHashMap<>();
    private final PageCache pageCache = new PageCache();
    private final List<String> notifications = new ArrayList<>();
    private final List<FormView> children = new ArrayList<>();
    private final List<Map<String, Object>> customControlMetas = new ArrayList<>();
    protected FormDataModel model;
    private String confirmMessage;
    private ConfirmCallBackListener confirmListener;
    private Object returnData;
    private boolean closed;
    private boolean showParameterCached;

    public FormView(FormShowParameter showParameter, FormView parent) {
        this.showParameter = showParameter;
        this.parent = parent;
        this.layout = layoutOf(showParameter);
        this.entityNumber = layout.getString("entity");
        if (showParameter.getCaption() == null) {
            showParameter.setCaption(layout.getString("caption"));
        }
        showParameter.setPageId("page" + PAGE_SEQ.incrementAndGet());
        if (parent != null) {
            showParameter.setParentPageId(parent.getPageId());
        }
    }

    /** Opens a form or list at the top level, as the host does for a menu entry. */
    public static FormView show(FormShowParameter showParameter) {
        FormView view = showParameter instanceof ListShowParameter ? new ListView((ListShowParameter) showParameter, null)
            : new FormView(showParameter, null);
        view.open();
        return view;
    }

    /** The layout of the form, or of the list; a form or list id with no layout file is refused. */
    private static JSONObject layoutOf(FormShowParameter showParameter) {
        boolean list = showParameter instanceof ListShowParameter;
        String formId = list ? ((ListShowParameter) showParameter).getBillFormId() : showParameter.getFormId();
        try (InputStream in = FormView.class.getResourceAsStream("/forms/" + formId + ".json")) {
            if (in == null && formId != null) {
                throw new KDException("form " + formId + " does not exist");
            }
            // no id: the host's main page, which has no layout here
            JSONObject file = in == null ? new JSONObject() : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject part = file.getJSONObject(list ? "list" : "form");
            if (part == null) {
                part = new JSONObject();
                part.put("entity", list ? formId : file.getString("entity"));
            }
            if (part.getString("entity") == null) {
                part.put("entity", file.getString("entity"));
            }
            return part;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void open() {
        PAGES.put(getPageId(), this);
        String opening = opening();
        createControls();
        plugins.addAll(newPlugins());
        firePlugins(plugin -> plugin.registerListener(new EventObject(this)));
        PreOpenFormEventArgs preOpen = new PreOpenFormEventArgs(showParameter);
        firePlugins(plugin -> plugin.preOpenForm(preOpen));
        if (!opening.equals(opening())) {
            // a plug-in sent the opening to another form: the host opens that one instead
            controls.clear();
            plugins.clear();
            clickListeners.clear();
            layout = layoutOf(showParameter);
            entityNumber = layout.getString("entity");
            open();
            return;
        }
        LoadCustomControlMetasArgs metas = new LoadCustomControlMetasArgs(showParameter);
        firePlugins(plugin -> plugin.loadCustomControlMetas(metas));
        customControlMetas.addAll(metas.getItems());
        openData();
        firePlugins(plugin -> plugin.beforeBindData(new EventObject(this)));
        firePlugins(plugin -> plugin.afterBindData(new EventObject(this)));
        List<String> importPlugins = strings("importplugins");
        if (importPlugins != null) {
            importPlugins.forEach(name -> ((BatchImportPlugin) newInstance(name))
                .setContext(RequestContext.get(), new ImportContext(this), new ArrayList<>()));
        }
    }

    /** The form id, and for a list the bill form id, that the show parameter opens. */
    private String opening() {
        return showParameter.getFormId() + "/" + (showParameter instanceof ListShowParameter ? ((ListShowParameter) showParameter).getBillFormId() : "");
    }

    protected void createControls() {
        JSONObject controlTypes = layout.getJSONObject("controls");
        if (controlTypes != null) {
            controlTypes.forEach((key, type) -> addControl(key, createControl(type.toString())));
        }
    }

    /** New instances of the layout's plug-ins, serving this view. */
    protected List<AbstractFormPlugin> newPlugins() {
        List<AbstractFormPlugin> created = new ArrayList<>();
        List<String> pluginClasses = strings("plugins");
        if (pluginClasses != null) {
            pluginClasses.forEach(name -> {
                AbstractFormPlugin plugin = newInstance(name);
                plugin.setView(this);
                created.add(plugin);
            });
        }
        return created;
    }

    /** Loads the record of a BaseShowParameter's pkId, or creates a new one. */
    protected void openData() {
        if (entityNumber == null) {
            return;
        }
        Object pkId = showParameter instanceof BaseShowParameter ? ((BaseShowParameter) showParameter).getPkId() : null;
        DynamicObject stored = pkId == null ? null : Store.find(entityNumber, DynamicObject.toLong(pkId));
        model = new FormDataModel(this, stored != null ? stored : new DynamicObject(EntityMetadataCache.getDataEntityType(entityNumber)));
        if (stored != null) {
            firePlugins(plugin -> plugin.afterLoadData(new EventObject(this)));
        } else {
            firePlugins(plugin -> plugin.afterCreateNewData(new EventObject(this)));
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T newInstance(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    private Control createControl(String type) {
        switch (type) {
            case "Label":
                return new Label();
            case "Image":
                return new Image();
            case "DateEdit":
                return new DateEdit();
            case "BasedataEdit":
                return new BasedataEdit();
            case "BillList":
                return new BillList();
            default:
                return new Control();
        }
    }

    protected void addControl(String key, Control control) {
        control.setKey(key);
        control.setView(this);
        controls.put(key, control);
    }

    public void firePlugins(Consumer<AbstractFormPlugin> event) {
        new ArrayList<>(plugins).forEach(event);
    }

    public void addClickListener(AbstractFormPlugin plugin, String... keys) {
        for (String key : keys) {
            clickListeners.computeIfAbsent(key, k -> new ArrayList<>()).add(plugin);
        }
    }

    /** A person clicks the control. */
    public void click(String key) {
        EventObject event = new EventObject(controls.get(key));
        clickListeners.getOrDefault(key, new ArrayList<>()).forEach(plugin -> plugin.click(event));
    }

    /**
     * A person opens the look-up (F7) of a reference field: the field's listeners may change the
     * list's filters, then the list opens as a child of this form.
     */
    public ListView openF7(String key) {
        DynamicProperty property = (DynamicProperty) model.getDataEntity().getDynamicObjectType().getProperty(key);
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setFormId("bos_listf7");
        listShowParameter.setBillFormId(property.getRefEntity());
        listShowParameter.setLookUp(true);
        Control control = controls.get(key);
        if (control instanceof BasedataEdit) {
            BeforeF7SelectEvent event = new BeforeF7SelectEvent(control, property, listShowParameter);
            for (BeforeF7SelectListener listener : ((BasedataEdit) control).getBeforeF7SelectListeners()) {
                listener.beforeF7Select(event);
            }
        }
        showForm(listShowParameter);
        return (ListView) lastChild();
    }

    /**
     * A person runs an operation: the must-fill check, beforeDoOperation, the server plug-in,
     * afterDoOperation.
     */
    @Override
    public OperationResult invokeOperation(String operateKey) {
        String emptyField = "close".equals(operateKey) ? null : emptyMustInput();
        if (emptyField != null) {
            OperationResult refused = new OperationResult();
            refused.setSuccess(false);
            refused.setMessage("请填写“" + emptyField + "”。");
            showErrorNotification(refused.getMessage());
            return refused;
        }
        FormOperate operate = operateKey.startsWith("donothing") ? new Donothing(operateKey, focusRow()) : new FormOperate(operateKey);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        firePlugins(plugin -> plugin.beforeDoOperation(before));
        if (before.isCancel()) {
            return null;
        }
        OperationResult result = new OperationResult();
        JSONObject operations = layout.getJSONObject("operations");
        String serverPlugin = operations == null ? null : operations.getString(operateKey);
        if ("close".equals(operateKey)) {
            close();
        } else if ("refresh".equals(operateKey)) {
            updateView();
        } else if (serverPlugin != null && !serverPlugin.isEmpty()) {
            AbstractOperationServicePlugIn opPlugin = newInstance(serverPlugin);
            opPlugin.setOption(operate.getOption());
            try {
                opPlugin.beginOperationTransaction(new BeginOperationTransactionArgs(operateKey, operationData(), result));
            } catch (RuntimeException e) {
                result.setSuccess(false);
                result.setMessage(e.getMessage());
                showErrorNotification(e.getMessage());
            }
        }
        firePlugins(plugin -> plugin.afterDoOperation(new AfterDoOperationEventArgs(operate, operateKey, result)));
        return result;
    }

    /** The first must-fill field of the layout ("mustinput") that is shown, enabled and empty. */
    private String emptyMustInput() {
        List<String> mustInput = strings("mustinput");
        if (mustInput == null || model == null) {
            return null;
        }
        for (String key : mustInput) {
            Object value = model.getValue(key);
            boolean empty = value == null || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof String && ((String) value).isBlank();
            if (empty && isVisible(key) && isEnable(key)) {
                return key;
            }
        }
        return null;
    }

    protected Object focusRow() {
        return null;
    }

    /** The records an operation works on: the form's record. */
    protected DynamicObject[] operationData() {
        return model == null ? new DynamicObject[0] : new DynamicObject[]{model.getDataEntity()};
    }

    /** A person answers the confirm dialog. */
    public void answerConfirm(MessageBoxResult result) {
        ConfirmCallBackListener listener = confirmListener;
        confirmMessage = null;
        confirmListener = null;
        MessageBoxClosedEvent event = new MessageBoxClosedEvent(this, listener.getCallBackId(), result);
        firePlugins(plugin -> plugin.confirmCallBack(event));
    }

    @Override
    public String getPageId() {
        return showParameter.getPageId();
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return showParameter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            if (visible) {
                hidden.remove(key);
            } else {
                hidden.add(key);
            }
        }
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            if (enable) {
                disabled.remove(key);
            } else {
                disabled.add(key);
            }
        }
    }

    public boolean isVisible(String key) {
        return !hidden.contains(key);
    }

    public boolean isEnable(String key) {
        return !disabled.contains(key);
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        FormView child = parameter instanceof ListShowParameter ? new ListView((ListShowParameter) parameter, this)
            : new FormView(parameter, this);
        children.add(child);
        child.open();
    }

    public FormView lastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public void cacheFormShowParameter() {
        // This stub only sets a flag, while the platform saves the show parameter to the page
        // cache so that later requests see the changes made to it.
        showParameterCached = true;
    }

    public boolean isShowParameterCached() {
        return showParameterCached;
    }

    @Override
    public void returnDataToParent(Object data) {
        returnData = data;
    }

    /** Closes the form; its opener's plug-in gets closedCallBack with the returned data. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        firePlugins(plugin -> plugin.beforeClosed(new BeforeClosedEvent(this)));
        closed = true;
        PAGES.remove(getPageId());
        if (parent != null && showParameter.getCloseCallBack() != null) {
            ClosedCallBackEvent event = new ClosedCallBackEvent(this, showParameter.getCloseCallBack().getActionId(), returnData);
            Object target = showParameter.getCloseCallBack().getPlugin();
            if (target instanceof AbstractFormPlugin) {
                ((AbstractFormPlugin) target).closedCallBack(event);
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener listener) {
        // This stub only stores the message and the listener and shows no dialog, unlike the
        // platform, which shows a confirm dialog; here the callback comes only when answerConfirm
        // is called.
        confirmMessage = message;
        confirmListener = listener;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    @Override
    public void showSuccessNotification(String message) {
        // The platform shows these notifications on the client, but this stub only records them,
        // with a prefix, for getNotifications and toString.
        notifications.add("success: " + message);
    }

    @Override
    public void showTipNotification(String message) {
        notifications.add("tip: " + message);
    }

    @Override
    public void showErrorNotification(String message) {
        notifications.add("error: " + message);
    }

    public List<String> getNotifications() {
        return notifications;
    }

    @Override
    public void updateView() {
        if (model != null && model.getDataEntity().getPkValue() != null) {
            DynamicObject stored = Store.find(entityNumber, DynamicObject.toLong(model.getDataEntity().getPkValue()));
            if (stored != null) {
                model.setDataEntity(stored);
            }
        }
    }

    /** The view of that page; a page that is not open here stands for the host's main page. */
    @Override
    public IFormView getViewNoPlugin(String pageId) {
        FormView view = pageId == null ? null : PAGES.get(pageId);
        return view != null ? view : new FormView(new FormShowParameter(), null);
    }

    @Override
    public void sendFormAction(IFormView view) {
        // The platform sends the given view's pending actions to the client, but this stub sends
        // nothing and only records a note that names the page.
        notifications.add("action sent to " + view.getPageId());
    }

    public List<Map<String, Object>> getCustomControlMetas() {
        return customControlMetas;
    }

    public Object getReturnData() {
        return returnData;
    }

    protected String caption() {
        return showParameter.getCaption();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("== ").append(showParameter.getFormId()).append(" \"").append(caption()).append('"');
        text.append(" (").append(showParameter.getStatus()).append(closed ? ", closed" : "").append(")\n");
        if (model != null) {
            StringBuilder data = new StringBuilder();
            model.getDataEntity().getDynamicObjectType().getProperties().forEach(property -> {
                Object value = ListView.format(model.getDataEntity().get(property.getName()));
                if (!"".equals(value) && !property.getName().endsWith("_id")) {
                    data.append(property.getName()).append('=').append(value).append("; ");
                }
            });
            if (data.length() > 0) {
                text.append("  data: ").append(data).append('\n');
            }
        }
        controls.forEach((key, control) -> {
            String shown = control.describe();
            if (!isVisible(key) || !isEnable(key) || !shown.isEmpty()) {
                text.append("  ").append(key).append(isVisible(key) ? "" : " [hidden]").append(isEnable(key) ? "" : " [disabled]")
                    .append(shown.isEmpty() ? "" : " " + shown).append('\n');
            }
        });
        customControlMetas.forEach(meta -> text.append("  custom control: ").append(JSON.toJSONString(meta)).append('\n'));
        if (confirmMessage != null) {
            text.append("  confirm: ").append(confirmMessage.replace(System.lineSeparator(), " / ")).append('\n');
        }
        notifications.forEach(note -> text.append("  ").append(note).append('\n'));
        return text.toString();
    }

    protected List<String> strings(String key) {
        return layout.getJSONArray(key) == null ? null : layout.getJSONArray(key).toJavaList(String.class);
    }
}
