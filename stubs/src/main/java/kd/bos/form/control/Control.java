/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.control;

import kd.bos.form.IFormView;

/** A control of a form, known by its key. */
public class Control {
    private String key;
    private IFormView view;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    /** What a person sees of the control besides visibility; empty when nothing. */
    public String describe() {
        return "";
    }
}
