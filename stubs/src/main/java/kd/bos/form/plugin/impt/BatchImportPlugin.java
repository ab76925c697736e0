/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.form.plugin.impt;

import java.util.List;

import kd.bos.context.RequestContext;

/** An import's plug-in: it gets the request, the import context and the start arguments. */
public class BatchImportPlugin {
    private RequestContext requestContext;
    private ImportContext context;
    private List<String> startArgs;

    public BatchImportPlugin setContext(RequestContext rc, ImportContext ctx, List<String> startArgs) {
        this.requestContext = rc;
        this.context = ctx;
        this.startArgs = startArgs;
        return this;
    }

    public ImportContext getContext() {
        return context;
    }
}
