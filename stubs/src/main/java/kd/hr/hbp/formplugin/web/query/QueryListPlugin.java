/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.formplugin.web.query;

import kd.bos.list.plugin.AbstractListPlugin;

/** Base of the plug-ins of query lists (lists over a query entity). */
public class QueryListPlugin extends AbstractListPlugin {
}
