// Stand-in for LitePal's org.litepal.crud.ClusterQuery (LitePal can't be had here): where / order /
// limit, then find, over the stand-in DataSupport's tables; condition values go in as parameters.
package org.litepal.crud;

import java.util.List;

/**
 * No select or offset here.
 */
public class ClusterQuery {
    String[] conditions;
    String orderBy;
    String limit;

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy, limit);
    }
}
