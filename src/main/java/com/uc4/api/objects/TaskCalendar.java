package com.uc4.api.objects;

import com.uc4.api.UC4ObjectName;

/**
 * A calendar condition: a calendar object and one of its keywords.
 */
public class TaskCalendar
{
    /**
     * Both fields are final and set only by the constructor, so a calendar condition does not
     * change after it is built.
     */
    private final UC4ObjectName name;
    private final String keyword;

    /**
     * @param name name of the calendar object
     * @param keyword the calendar keyword
     */
    public TaskCalendar(UC4ObjectName name, String keyword)
    {
        this.name = name;
        this.keyword = keyword;
    }

    /**
     * @return name of the calendar object
     */
    public UC4ObjectName getName()
    {
        return name;
    }

    /**
     * @return the calendar keyword
     */
    public String getKeyword()
    {
        return keyword;
    }
}
