package com.uc4.communication.requests;

import com.norvoria.server.api.data.ActivityFilter;
import com.norvoria.server.api.data.ActivityTask;
import com.norvoria.server.api.data.CustomAttributeValues;
import com.norvoria.server.api.data.FilteredTasks;
import com.norvoria.server.api.data.TaskField;
import com.uc4.api.DateTime;
import com.uc4.api.Task;
import com.uc4.api.TaskFilter;
import com.uc4.api.objects.CustomAttributeFilter;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.translate.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;

/**
 * The TaskList Request is an iterator. It handles the automic apitasklist service.
 */
public class TaskList extends JWPRequest implements Iterable<Task> {

    /**
     * This enum defines all supported date range filters that can be put on a task list request.
     */
    public static enum DateRange {
        /** No range value used */
        NONE,
        /** the range applies to the activation time */
        ACTIVATION,
        /** the range applies to the start time */
        START,
        /** the range applies to the end time */
        END,
        /** the range applies to the running status */
        RUNNING;
    }

    /**
     * Stays empty until a response is handled, so iterator() and size() work before the request
     * runs and report no tasks.
     */
    private List<Task> act = Collections.emptyList();

    private TaskFilter taskFilter;

    private int client;

    private ActivityFilter activityFilter;
    private boolean includeHistoricalData;
    private boolean treeMode;
    /**
     * Sent as-is to the filter in createRequestObject; a setter call replaces the whole list
     * reference.
     */
    private List<Integer> expandRunIds = new ArrayList<Integer>();
    
    private DateRange dateSelection = DateRange.NONE;
    private DateTime from;
    private DateTime to;
    private boolean last;
    private int amount;
    private TaskFilter.TimeUnit unit;

    /**
     * 
     * Returns an iterator to iterate over all the tasks found. @see Task.
     * 
     * 
     * @param filter
     *            Optional filter. Nullable parameter. Not providing a filter
     *            is the same as submitting a filter with all empty or null
     *            values.
     * @param fields            
     */
    public TaskList(final TaskFilter filter, final String ... fields) {
        // A null filter becomes a default TaskFilter so createRequestObject can read every getter
        // without null checks.
        if(filter == null) {
            this.taskFilter = new TaskFilter();
        } else {
            this.taskFilter = filter;
        }
        
        this.activityFilter = new ActivityFilter();
        // With no field names the selected-field set is left untouched, so the filter's own
        // default selection is sent.
        if(fields.length > 0) {
            // A LinkedHashSet drops repeated names but keeps the caller's order, e.g. "A","B","A"
            // gives A, B.
            LinkedHashSet<TaskField> fieldSet = new LinkedHashSet<TaskField>();                                     
            for(String f : fields) {
                // An unknown or null name throws from TaskField.valueOf, so a bad field fails the
                // constructor itself.
                fieldSet.add(TaskField.valueOf(f));
            }
            activityFilter.setSelectedFields(fieldSet);
        }
    }
    /**
     * Flag that indicates if the results shall contain historical data
     */
    public void includeHistoricalData() { 
        this.includeHistoricalData = true;
    }
    
    /**
     * Set a date range filter on the task list request. The range applies to the given
     * date range type.
     * 
     * @param range which date range type to apply
     * @param from the lower range bound
     * @param to the upper range bound or enddate
     */
    public void setDateSelectionRange(final DateRange range, final DateTime from, final DateTime to) {
        // A null range becomes NONE, and with NONE setDateFilter adds no date range at all.
        this.dateSelection = getValidType(range);
        // Both bounds must be non-empty; a null bound throws a NullPointerException here.
        TaskList.checkDate(from);
        TaskList.checkDate(to);
        this.from = from;
        this.to = to;
        // Switches to the fixed from/to mode, overriding an earlier setDateSelectionLast call.
        this.last = false;
    }

    /**
     * Set a date range filter on the task list request. The range is calculated from the current
     * date time.
     * 
     * @param range controls which date range type to apply
     * @param amount amount of units
     * @param tu measurement
     */
    public void setDateSelectionLast(final DateRange range, final int amount, final TaskFilter.TimeUnit tu) {
        if (tu == null) {
            throw new IllegalArgumentException("Unit is null");
        }
        // The amount is not checked; a negative amount moves the start time into the future.
        this.dateSelection = getValidType(range);
        this.amount = amount;
        this.unit = tu;
        // Switches to the relative mode; the start time is computed from the current time only
        // when the request is built.
        this.last = true;
    }
    
    /**
     * Checks that the DateTime object contains a valid date.
     */
    private static void checkDate(final DateTime dt) {
        if (dt.isEmpty()) {
            throw new IllegalArgumentException("DateTime parameter is empty");
        }
    }
    
    private static DateRange getValidType(final DateRange rtype) {
        if (rtype == null) {
            return DateRange.NONE;
        }
        return rtype;
    }

    /**
     * @return returns the name of the service that was implemented.
     */
    @Override
    protected String requestName() {
        return "apitasklist";
    }

    /**
     * @param attributes
     *            attributes of the current used session.
     */
    @Override
    protected Object createRequestObject(final ConnectionAttributes attributes) {
        this.activityFilter.setIncludeHistoricalData(includeHistoricalData);
        
        // Object types are sent only when the filter says the set should not be empty; otherwise
        // the field keeps its default.
        if (!this.taskFilter.shouldObjectTypeEmpty()) {
            activityFilter.setObjectTypeSet(this.taskFilter.getOtypes());
        }
        activityFilter.setObjectName(this.taskFilter.getObjectName());
        activityFilter.setExcludeObjectName(this.taskFilter.isExcludeObjectName());
        activityFilter.setPeriodDescription(this.taskFilter.getPeriodDescription());
        activityFilter.setExcludePeriodDescription(this.taskFilter.isExcludePeriodDescription());
        // Status is sent only when it differs from this fixed range string, so the server applies
        // its own default in that case.
        if(!"1300-1599,1560-1564,1600-1799,1800-1899,1900-1999".equals(this.taskFilter.getStatus())){
        	activityFilter.setStatus(this.taskFilter.getStatus());
        }
        // The message number is parsed as an int, so a non-numeric value throws
        // NumberFormatException and the request is not built.
        activityFilter.setMsgNumber(Integer.parseInt(this.taskFilter.getMessageNumber()));
        activityFilter.setMsgInsert(this.taskFilter.getMessageInsert());
        activityFilter.setHost(this.taskFilter.getHost());
        if (!this.taskFilter.shouldHostAttrTypeEmpty()) {
            activityFilter.setHostAttrSet(this.taskFilter.getHostAttrTypes());
        }
        activityFilter.setExcludeHost(this.taskFilter.isExcludeHost());
        activityFilter.setUser(this.taskFilter.getUser());
        activityFilter.setExcludeUser(this.taskFilter.isExcludeUser());
        activityFilter.setArchiveKey1(this.taskFilter.getArchiveKey1());
        activityFilter.setExcludeArchiveKey1(this.taskFilter.isExcludeArchiveKey1());
        activityFilter.setArchiveKey2(this.taskFilter.getArchiveKey2());
        activityFilter.setExcludeArchiveKey2(this.taskFilter.isExcludeArchiveKey2());
        activityFilter.setArchiveKeyAndRelation(this.taskFilter.isArchiveKeyAndRelation());
        // Order matters: the old activation filter writes the time frame and timestamps first,
        // then setDateFilter overwrites them when a date range is set.
        setOldActivationFilter(activityFilter, attributes);
        setDateFilter(activityFilter, attributes);
        activityFilter.setParentRunId(this.taskFilter.getParentRunID());
        activityFilter.setTopRunId(this.taskFilter.getTopRunID());
        activityFilter.setTreeMode(isTreeMode());
        activityFilter.setExpandRunIds(getExpandedRunIds());
        activityFilter.setClientQueues(this.taskFilter.getClientQueues());
        activityFilter.setClient(client);
        // Runs last and replaces the custom attribute list on the shared filter object each time
        // it is called.
        setCustomAttributeFilter();
        return activityFilter;
    }
    
    /**
     * Applies the date range selection to the filter, using the session time zone.
     */
    private void setDateFilter(ActivityFilter filter, ConnectionAttributes attributes) {
        // With NONE the timestamps from setOldActivationFilter are kept unchanged.
        if(this.dateSelection == DateRange.NONE) {
            return;
        }
        
        // The server reads the enum position, so reordering DateRange changes the meaning: NONE=0,
        // ACTIVATION=1, START=2, END=3, RUNNING=4.
        filter.setTimeFrame(this.dateSelection.ordinal());   
        
        TimeZone activeTimeZone = attributes.getSessionTimeZone();
        if (this.last) {
            DateTime from = DateTime.now(activeTimeZone);
            calculateFromTime(from, this.amount, this.unit);
            filter.setTimestampFrom(from.getTimeInMillis());
            // A "to" value of 0 means no upper bound.
            filter.setTimestampTo(0);
        } else {
            // The caller's DateTime objects are given the session time zone in place, so the
            // caller sees this change too.
            this.from.setTimezone(activeTimeZone);
            this.to.setTimezone(activeTimeZone);
            filter.setTimestampFrom(this.from.getTimeInMillis());
            filter.setTimestampTo(this.to.getTimeInMillis());
        }
    }
    
    /**
     * Turns the TaskFilter's older time frame settings into timestamps; a 0 timestamp means that
     * side is open.
     */
    private void setOldActivationFilter(ActivityFilter filter, ConnectionAttributes attributes) {      
        TimeZone activeTimeZone = attributes.getSessionTimeZone();      
        DateTime tsFrom = this.taskFilter.getTimestampFrom();
        // Sets the session time zone directly on the filter's own DateTime objects.
        tsFrom.setTimezone(activeTimeZone);
        DateTime tsTo = this.taskFilter.getTimestampTo();
        tsTo.setTimezone(activeTimeZone);
        DateTime now = DateTime.now(activeTimeZone);
        
        switch (this.taskFilter.getTimeFrame()) {
        case AFTER:
            filter.setTimestampFrom(tsFrom.getTimeInMillis());
            filter.setTimestampTo(0);
            filter.setTimeFrame(DateRange.ACTIVATION.ordinal());
            break;
        case BEFORE:
            filter.setTimestampFrom(0);
            filter.setTimestampTo(tsTo.getTimeInMillis());
            filter.setTimeFrame(DateRange.ACTIVATION.ordinal());
            break;
        case BETWEEN:
            filter.setTimestampFrom(tsFrom.getTimeInMillis());
            filter.setTimestampTo(tsTo.getTimeInMillis());
            filter.setTimeFrame(DateRange.ACTIVATION.ordinal());
            break;
        case ALL:
            filter.setTimestampFrom(0);
            filter.setTimestampTo(0);
            filter.setTimeFrame(DateRange.NONE.ordinal());
            break;
        case LAST:
            calculateFromTime(now, this.taskFilter.getLastTimeCnt(), this.taskFilter.getTimeUnit());
            filter.setTimestampFrom(now.getTimeInMillis());
            filter.setTimestampTo(0);
            filter.setTimeFrame(DateRange.ACTIVATION.ordinal());
            break;
        case LASTHOUR:
            // Going back 60 minutes from the current session time gives a start one hour ago, with
            // no end bound.
            now.addMinutes(-60);
            filter.setTimestampFrom(now.getTimeInMillis());
            filter.setTimestampTo(0);
            filter.setTimeFrame(DateRange.ACTIVATION.ordinal());           
            break;
        case LAST24HOURS:
            now.addMinutes(-60 * 24);
            filter.setTimestampFrom(now.getTimeInMillis());
            filter.setTimestampTo(0);
            filter.setTimeFrame(DateRange.ACTIVATION.ordinal());
            break;
        case LAST7DAYS:
            now.addDays(-7);
            filter.setTimestampFrom(now.getTimeInMillis());
            filter.setTimestampTo(0);
            filter.setTimeFrame(DateRange.ACTIVATION.ordinal());
            break;
        // Any other time frame leaves the filter's timestamps and time frame as they were.
        default:
            break;
        }
    }
    
    /**
     * Moves dt back in place; e.g. 3 HOURS subtracts 180 minutes. Any other unit, or null, leaves
     * dt unchanged.
     */
    private static void calculateFromTime(final DateTime dt, final int amount, final TaskFilter.TimeUnit tu) {
        if (TaskFilter.TimeUnit.MINUTES.equals(tu)) {
            dt.addMinutes(-amount);
        }
        if (TaskFilter.TimeUnit.HOURS.equals(tu)) {
            // amount * 60 is int arithmetic, so it overflows above about 35.7 million hours.
            dt.addMinutes(-amount * 60);
        }
        if (TaskFilter.TimeUnit.DAYS.equals(tu)) {
            dt.addDays(-amount);            
        }
    }
    
    /**
     * Sets up the Custom Attribute Filter
     */
    private void setCustomAttributeFilter(){
    	// An empty list is still set when there are no custom attribute filters, which clears any
    	// earlier list.
    	List<CustomAttributeValues> cavFilterList = new ArrayList<CustomAttributeValues>();
    	
    	for (Iterator<CustomAttributeFilter> iterator = this.taskFilter.customAttributeFilterIterator(); iterator.hasNext();) {
    		CustomAttributeFilter caFilter = iterator.next();
    		CustomAttributeValues cav  = new CustomAttributeValues(); 
    		cav.setName(caFilter.getCustomAttribute().getName());
    		cav.setFilter(caFilter.getFilter());
    		cav.setValues(getValuesAsList(caFilter.selectedValuesIterator()));
    		cav.setExclude(caFilter.isExclude());
    		cavFilterList.add(cav);
		}
    	
   		this.activityFilter.setCustomAttributes(cavFilterList);
    }
    
    /**
     * Iterates the iterator of selected values and converts it in a list
     * @param iterator iterator
     * @return list of selected values
     */
    private static List<String> getValuesAsList(final Iterator<String> iterator){
    	List<String> selectedValues = new ArrayList<String>();
    	while (iterator.hasNext()) {
    		selectedValues.add(iterator.next());
    	}
    	
    	return selectedValues;
    }

    /**
     * Set the client on which the request shall be executed.
     * @param client int - client number
     * @throws IllegalArgumentException if client id is invalid
     */
    public void setClient(final int client) {
        // Validated before storing, so an invalid client leaves the earlier value in place.
        checkClient(client);
        this.client = client;
    }

    /**
     * The wrapper ActivityTask is provided as an 
     * iterator after casting the information, according its status 
     * and remote status.
     * 
     * The status and remote status are both casted into their translations,
     * including their default insert. 
     * 
     * @param attributes
     *            attributes of the current used session.
     */
    @Override
    protected void handleContent(final ConnectionAttributes attributes) {
        FilteredTasks response = super.getResponse(FilteredTasks.class);

        // Each response replaces the previous result list.
        act = new ArrayList<Task>(response.size());

        for (ActivityTask jobAct : response) {
            act.add(new TaskWrappr(jobAct, attributes));
        }
    }

    /**
     * @return iterates through the list of tasks. 
     */
    @Override
    public Iterator<Task> iterator() {
        return act.iterator();
    }
    
    /**
     * @return number of contained tasks
     */
    public int size() {
        return act.size();
    }

    /**
     * @see <code>XMLRequest</code>
     */
    @Override
    protected boolean isAllowedInClientZero() {
        return true;
    }
    
    /**
     * If tree mode is enabled list view will be enabled. In this case the result list
     * is filled with parent and children data. Per default the tree mode is disabled.
     * @return {@code true} tree mode is enabled.
     */
    public boolean isTreeMode() {
        return treeMode;
    }
    
    /**
     * If tree mode is enabled list view will be enabled, otherwise informations about
     * relationships between top level and parent level will be preserved. Per default
     * the tree mode is disabled. In this case the TaskFilter must contain a valid runID
     * to fetch a correct listing.
     * @param treeMode {@code false} list view will be enabled [default].
     */
    public void setTreeMode(final boolean treeMode) {
        this.treeMode = treeMode;
    }
    
    /**
     * Workflow's will be loaded without calculation information. If this method was 
     * called Run ID's will be stored at this list and extracted by the
     * server to fill occurred Workflows with objects, simulation information and 
     * so on. 
     * @param expandRunIds run ID to expand Workflow by calculation information.
     */
    public void setExpandedRunIds(final List<Integer> expandRunIds) {
        this.expandRunIds = expandRunIds;
    }
    /**
     * Returns a list of calculated Workflow Run ID's.
     * @return a list of calculated Workflow Run ID's.
     */
    public List<Integer> getExpandedRunIds() {
        return expandRunIds;
    }

    private static class TaskWrappr extends Task {
        private int status;

        /**
         * Wraps and casts the ActivityTask.
         */
        protected TaskWrappr(final ActivityTask jobAct, final ConnectionAttributes attributes) {
            super(attributes);
            Message msg = attributes.getTranslator();

            priority = jobAct.getPriority();
            host = notNull(jobAct.getHost());
            parentRunID = jobAct.getParentProcessorRunID();
            startType = notNull(jobAct.getStartType());
            userId = notNull(jobAct.getLogin());
            processId = notNull(jobAct.getProcessID());
            queue = notNull(jobAct.getQueue());
            consumption = jobAct.getResource();
            // CPU time is divided by 1000 with integer division, so any remainder is dropped.
            cpuTime = jobAct.getCpuTime() / 1000;
            remoteStatus = translate(msg, jobAct.getRemoteStatusNumber(), jobAct.getRemoteStatusInsert());
            periodDescription = notNull(jobAct.getDescription());
            // Set from the same parent processor run ID as parentRunID.
            processorRunID = jobAct.getParentProcessorRunID();
            hirarchicalParent = jobAct.getHirarchicalParent();
            platform = jobAct.getHostAttributeType();
            modificationFlag = notNull(jobAct.getModificationUserName());
            setUserInfo(jobAct.getUserName());

            startTime = new DateTime(jobAct.getLocalStartTime());
            endTime = new DateTime(jobAct.getLocalEndTime());
            runtime = formatRuntime(jobAct.getRuntimeSeconds());
            
            comment = jobAct.isComment();
            
            typeIcon = createIcon(jobAct);
            processorTask = jobAct.getProcessorTaskFlag() > 0;
            
            // The alias wins; the object name is used only when there is no alias.
            name = jobAct.getAlias();
            if(name == null) {
                name = jobAct.getName();
            }
            runID = jobAct.getRunID();
            
            status = jobAct.getStatus();
            statusText = translate(msg, status, "");
            
            archiveKey1 = notNull(jobAct.getArchiveKey1());
            archiveKey2 = notNull(jobAct.getArchiveKey2());
            
            type = jobAct.getObjectType();
            state = getStatusIcon(status, jobAct.getRestart());
            stateWithinParent = translate(msg, jobAct.getStatusWithinParent(), "");
        }

        private static String translate(final Message msg, final int number, final String insert) {
            // Status number 0 gives an empty text and the translator is not called.
            if(number == 0) {
                return "";
            }
            return msg.messageWithoutType(number, insert);
        }
        
        /**
         * Builds a colon-terminated key such as "JOBD:" plus the container type and "watchuc4:"
         * for monitored JOBD tasks.
         */
        private static String createIcon(final ActivityTask jobAct) {
            if(jobAct.getObjectType() == null) {
                return "";
            }
            StringBuilder iconBuilder = new StringBuilder(jobAct.getObjectType());
            iconBuilder.append(':');
            if(jobAct.getContainerType() != null) {
                iconBuilder.append(jobAct.getContainerType());
                iconBuilder.append(':');
            }
            if(jobAct.getObjectType().equals("JOBD") && jobAct.isMonitoredTask()) {
                iconBuilder.append("watchuc4:");
            }
            return iconBuilder.toString();
        }

        /**
         * Formats h:mm:ss with unlimited hours; e.g. 3725 s gives 1:02:05.
         */
        private static String formatRuntime(final int sec) {
            if (sec == 0) {
                return "0:00:00";
            }
            int hour = sec / 60 / 60;
            int min = (sec - hour * 60 * 60);
            min = min / 60;
            int seconds =  (sec - hour * 60 * 60 - min * 60); //could be done by mod 60
            return String.format("%d:%02d:%02d", hour, min, seconds);
        }

        private static String notNull(final String s) {
            return s == null ? "" : s;
        }

        /**
         * @see Task#getStatusText()
         */
        @Override
        public String getStatusText() {
            return statusText;
        }

        /**
         * @see Task#getStatusCode()
         */
        @Override
        public int getStatusCode() {
            return status;
        }

    }
}
