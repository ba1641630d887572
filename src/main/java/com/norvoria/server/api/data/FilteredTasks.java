package com.norvoria.server.api.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The apitasklist answer: the tasks that passed the filter. Read from JSON by Gson as
 * {"tasks":[...]}.
 */
public class FilteredTasks implements Iterable<ActivityTask> {

    /**
     * Starts empty, so when the "tasks" key is missing, size() is 0 and iteration yields nothing.
     */
    private List<ActivityTask> tasks = new ArrayList<ActivityTask>();

    /**
     * @return the number of tasks
     */
    public int size() {
        return tasks.size();
    }

    @Override
    public Iterator<ActivityTask> iterator() {
        return tasks.iterator();
    }
}
