/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.plugin.impt;

import java.util.List;

import kd.bos.context.RequestContext;

/** An import's plug-in: the host hands it the request, the import context and the start arguments. */
public class BatchImportPlugin {
    public BatchImportPlugin setContext(RequestContext rc, ImportContext ctx, List<String> startArgs) {
        return this;
    }
}
