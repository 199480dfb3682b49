package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for the org.litepal library, which no registry serves: the query that
 * {@code DataSupport.where("column=?", value)} returns; {@link #find} runs it.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of the model's table that match the conditions, in the order they were saved. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, "id ASC", null);
    }
}
