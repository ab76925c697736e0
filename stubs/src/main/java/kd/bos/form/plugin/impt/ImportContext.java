/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.plugin.impt;

import kd.bos.mvc.form.FormView;

/** What an import knows of its start: the import form. */
public class ImportContext {
    private final FormView view;

    public ImportContext(FormView view) {
        this.view = view;
    }

    public FormView getView() {
        return view;
    }
}
