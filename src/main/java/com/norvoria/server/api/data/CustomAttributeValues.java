package com.norvoria.server.api.data;

import java.util.List;

/**
 * The server-side copy of one custom attribute filter, sent as JSON with the activity filter.
 */
public class CustomAttributeValues {

    private String name;
    private String filter;
    private List<String> values;
    private boolean exclude;

    public void setName(String name) {
        this.name = name;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setValues(List<String> values) {
        // The list is kept, not copied, so later changes to it show in this object and in
        // toString.
        this.values = values;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    @Override
    public String toString() {
        // All four fields are listed; null values print as "null".
        return "CustomAttributeValues [name=" + name + ", filter=" + filter + ", values=" + values + ", exclude=" + exclude + "]";
    }
}
