// Stand-in for the query object of org.litepal.crud.DataSupport.select: written from this app's calls; not the real library.
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectQuery {
    private String[] mColumns;
    private String mWhere;
    private String[] mWhereArgs;
    private String mOrderBy;

    SelectQuery(String[] columns) {
        mColumns = columns;
    }

    /** conditions[0] is a where clause with ? placeholders, the rest its arguments. */
    public SelectQuery where(String... conditions) {
        mWhere = conditions[0];
        mWhereArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        return this;
    }

    public SelectQuery order(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        Cursor cursor = DataSupport.getDatabase(modelClass).query(modelClass.getSimpleName(), mColumns,
                mWhere, mWhereArgs, null, null, mOrderBy);
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                list.add(DataSupport.fromCursor(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
