package com.uc4.api.objects;

import java.util.Iterator;
import java.util.List;

/**
 * Filters tasks by the values of one custom attribute.
 */
public class CustomAttributeFilter
{
    private final CustomAttribute customAttribute;
    private final String filter;
    private final List<String> selectedValues;
    private final boolean exclude;

    /**
     * @param customAttribute the custom attribute to filter by
     * @param filter the filter text
     * @param selectedValues the selected values (copied; no null entries)
     * @param exclude true to exclude the matching tasks instead of including them
     */
    public CustomAttributeFilter(CustomAttribute customAttribute, String filter, List<String> selectedValues, boolean exclude)
    {
        this.customAttribute = customAttribute;
        this.filter = filter;
        // List.copyOf throws NullPointerException for a null list or a null entry. The copy is
        // unmodifiable, so later changes to the caller's list do not show here.
        this.selectedValues = List.copyOf(selectedValues);
        this.exclude = exclude;
    }

    /**
     * @return the custom attribute to filter by
     */
    public CustomAttribute getCustomAttribute()
    {
        return customAttribute;
    }

    /**
     * @return the filter text
     */
    public String getFilter()
    {
        return filter;
    }

    /**
     * @return true if the matching tasks are excluded
     */
    public boolean isExclude()
    {
        return exclude;
    }

    /**
     * @return the selected values in the given order; remove() is not supported
     */
    public Iterator<String> selectedValuesIterator()
    {
        return selectedValues.iterator();
    }
}
