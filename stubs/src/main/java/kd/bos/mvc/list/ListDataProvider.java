/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.mvc.list;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/** Pages of a list: the records of its entity that pass its filters, in its order. */
public class ListDataProvider {
    private String entityNumber;
    private QFilter[] filters = new QFilter[0];
    private String orderBy;

    public void setQueryInfo(String entityNumber, QFilter[] filters, String orderBy) {
        this.entityNumber = entityNumber;
        this.filters = filters;
        this.orderBy = orderBy;
    }

    public DynamicObjectCollection getData(int start, int limit) {
        List<DynamicObject> rows = Store.query(entityNumber, filters, orderBy);
        DynamicObjectCollection page = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entityNumber), null);
        page.addAll(rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size())));
        return page;
    }
}
