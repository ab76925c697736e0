/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.business.service.query;

import kd.bos.mvc.list.ListDataProvider;

/** The data provider of query lists that match search text exactly. */
public class HRQueryExactMatchListDataProvider extends ListDataProvider {
}
