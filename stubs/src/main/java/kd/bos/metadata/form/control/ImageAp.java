/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.Style;

public class ImageAp extends ControlAp {
    private String imageKey;
    private String radius;
    private LocaleString height;
    private LocaleString width;
    private String parentId;
    private int shrink;
    private Style style;

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setHeight(LocaleString height) {
        this.height = height;
    }

    public void setWidth(LocaleString width) {
        this.width = width;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setShrink(int shrink) {
        this.shrink = shrink;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        control.put("type", "image");
        control.put("imageKey", imageKey);
        control.put("radius", radius);
        control.put("parentId", parentId);
        control.put("height", height == null ? null : height.getLocaleValue());
        control.put("width", width == null ? null : width.getLocaleValue());
        control.put("shrink", shrink);
        if (style != null && style.getMargin() != null) {
            control.put("margin", String.join(" ", style.getMargin().getTop(), style.getMargin().getRight(),
                style.getMargin().getBottom(), style.getMargin().getLeft()));
        }
        return control;
    }
}
