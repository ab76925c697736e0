/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.metadata.form.ControlAp;

/** A flex container and its items. */
public class FlexPanelAp extends ControlAp {
    private final List<ControlAp> items = new ArrayList<>();
    private String direction;
    private String alignContent;
    private String alignItems;
    private String justifyContent;
    private int index;
    private boolean wrap;

    public List<ControlAp> getItems() {
        return items;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setAlignContent(String alignContent) {
        this.alignContent = alignContent;
    }

    public void setAlignItems(String alignItems) {
        this.alignItems = alignItems;
    }

    public void setJustifyContent(String justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        control.put("type", "flexpanel");
        control.put("direction", direction);
        control.put("alignContent", alignContent);
        control.put("alignItems", alignItems);
        control.put("justifyContent", justifyContent);
        control.put("index", index);
        control.put("wrap", wrap);
        control.put("items", items.stream().map(ControlAp::createControl).collect(Collectors.toList()));
        return control;
    }
}
