package com.uc4.api.objects;

import com.uc4.api.DateTime;
import com.uc4.api.Time;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Periodic run of tasks.
 */
public class Period extends UC4Object
{
	private Header header;
	private ExecuteRecurring executeRecurring;
	
	/**
	 * Creating a new period object. <br>
	 */
	public Period()
    {
		// A new period has default recurrence settings but no header until loadContent runs.
		// header() returns null before that point.
		executeRecurring = new ExecuteRecurring();
    }

	@Override
	void loadContent(XMLDocument doc, ConnectionAttributes attr)
	{
        header = new Header(doc);
        
        final Element p = (Element)doc.getElementsByTagName("PERIOD").item(0);
        // Replaces the settings created in the constructor, so nothing set before loading
        // survives.
        executeRecurring = new ExecuteRecurring();
        executeRecurring.loadFromPeriodXml(doc, p);
    }

    
    @Override
    void storeContent(XMLDocument doc, Element node, ConnectionAttributes attr)
    {
        // header must have been loaded; a Period that was only constructed has a null header here.
        header.store(doc, node);
                
        final Element period = doc.createElement("PERIOD");
        node.appendChild(period);
        executeRecurring.storeToPeriodXml(doc, period);
    }
    
    /**
     * Returns the header-data.
     * @return header data
     */
    public Header header()
    {
        return header;
    }
    

    @Override
    public boolean isExecutable()
    {
        // Periods are never directly executable.
        return false;
    }
    
    /**
     * Defines the valid timeframe of executing the period.
     * 
     * @param start start time
     * @param end end time
     * @param adjust true or false
     */
    public void setTimeframe(Time start, Time end, boolean adjust)
    {
        executeRecurring.setTimeframe(start, end, adjust);
    }
    
    /**
     * Returns the start time of the time frame.
     * @return start time
     */
    public Time getTimeframeStart()
    {
        return executeRecurring.getTimeframeStart();
    }
    
    /**
     * Returns the end time of the time frame.
     * @return end time
     */
    public Time getTimeframeEnd()
    {
        return executeRecurring.getTimeframeEnd();
    }
    
    /**
     * Returns whether to automatically adjust the execution time to fit 
     * in the interval.
     * @return true if to be adjusted
     */
    public boolean hasTimeframeAdjustment()
    {
        return executeRecurring.hasTimeframeAdjustment();
    }
    
	
    /**
     * Defines the number of minutes between runs.
     * 
     * @param value minutes between runs
     */
    public void setExecutionInterval(int value)
    {
        executeRecurring.setExecutionInterval(value);
    }
    
    /**
     * Returns true if the period is executed in intervals.
     * @return true if mode used
     */
    public boolean isExecutedInterval()
    {
        return executeRecurring.isExecutedInterval();
    }
    
    /**
     * Returns the interval value.
     * @return minutes between executions
     */
    public int getExecutionInterval()
    {
        return executeRecurring.getExecutionInterval();
    }
    

    /**
     * Specifies the gap in minutes to wait after the end of the previous execution before 
     * the next execution is calculated.
     * 
     * @param minutes gap in minutes
     */
    public void setGapToPreviousRun(int minutes)
    {
        executeRecurring.setGapToPreviousRun(minutes);
    }
    
    /**
     * Returns true if the period should execute with a gap from the previous run.
     * @return true if set
     */
    public boolean isExecutedWithGap()
    {
        return executeRecurring.isExecutedWithGap();
    }
    
    /**
     * Returns the interval.
     * @return interval in minutes
     */
    public int getGapInterval()
    {
        return executeRecurring.getGapInterval();
    }
    
    
    /**
     * Defines the time to execute the period.
     * 
     * @param time time value
     */
    public void setAtTime(Time time)
    {
        executeRecurring.setAtTime(time);
    }
    
    /**
     * Returns the time of execution for once-executions of the period.
     * 
     * @return time of execution
     */
    public Time getTimeOfSingleExecution()
    {
        return executeRecurring.getTimeOfSingleExecution();
    }
    
    /**
     * Returns true if the period is executed at a defined time.
     * @return true if mode-used
     */
    public boolean isExecutedAtTime()
    {
        return executeRecurring.isExecutedAtTime();
    }
    
    
    /**
     * Sets whether one overlap of the periodic runs is allowed.
     * 
     * @param b true/false
     */
    public void setAllowOneOverlap(boolean b)
    {
        executeRecurring.setAllowOneOverlap(b);
    }
    
    /**
     * Returns whether the auto-overlap of the period is active or not.
     * @return true if overlap used
     */
    public boolean isAllowOneOverlap()
    {
        return executeRecurring.isAllowOneOverlap();
    }
    
    
    /**
     * Sets the date range in which the period can schedule.
     * 
     * @param minDate min. date
     * @param maxDate max. date
     */
    public void setDateRange(DateTime minDate, DateTime maxDate)
    {
        executeRecurring.setDateRange(minDate, maxDate);
    }
    
    /**
     * Return true when there is a date range with end time defined. 
     * @return true in case that start and end date is set
     */
    public boolean hasDateRangeWithEndTime()
    {
        return executeRecurring.hasDateRangeWithEndTime();
    }
   
    
   /**
    * Return the start date of the date range
    * @return start date of the date range
    */
   public DateTime getRangeStartDate()
   {
       return executeRecurring.getRangeStartDate();
   }
   
   /**
    * Return the end date of the date range
    * @return end date of the date range
    */
   public DateTime getRangeEndDate()
   {
       return executeRecurring.getRangeEndDate();
   }
    
   /**
    * Sets the first possible schedule date, avoiding scheduling before that
    * date passes.
    * 
    * @param minimumExecutionDate first date where the period can start.
    */
   public void setRangeWithoutEnd(DateTime minimumExecutionDate)
   {
       executeRecurring.setRangeWithoutEnd(minimumExecutionDate);
   }
   
   /**
    * Return true when there is a date range but without end-date defined. 
    * @return true in case of start date set and no end date set
    */
   public boolean hasDateRangeWithoutEnd()
   {
       return executeRecurring.hasDateRangeWithoutEnd();
   }
   
    
    
    /**
     * Sets the first possible schedule date, and the number of runs.
     * 
     * @param minimumExecutionDate first date where the period can start.
     * @param numberOfRuns the number of runs from that day
     */
    public void setDateRange(DateTime minimumExecutionDate, int numberOfRuns)
    {
        executeRecurring.setDateRange(minimumExecutionDate, numberOfRuns);
    }
    
    /**
    * Return the number of runs this period will execute from the given start date
    * @return the number of runs
    */
    public int getDateRangeRuns()
    {
        return executeRecurring.getDateRangeRuns();
    }
    
    /**
     * Return true when a limited number of runs is specified in the date range 
     * @return true in case that the number of runs is non zero.
     */
    public boolean hasDateRangeRuns()
    {
        return executeRecurring.hasDateRangeRuns();
    }

    
    
    /**
     * Sets the calendar on which the period should run.
     *  
     * @param calendar the calendar
     */
    public void setCalendarCondition(TaskCalendar calendar)
    {
        executeRecurring.setCalendarCondition(calendar);
    }
    
    /**
     * Returns the calendar.
     * @return calendar
     */
    public TaskCalendar getCalendarCondition()
    {
        return executeRecurring.getCalendarCondition();
    }
    

    /**
     * Used to define the weekdays when schedule of time range should be
     * executes.
     * 
     * @param sunday true/false
     * @param monday true/false
     * @param tuesday true/false
     * @param wednesday true/false
     * @param thursday true/false
     * @param friday true/false
     * @param saturday true/false
     */
    public void setWeekDays(
            boolean sunday, 
            boolean monday, 
            boolean tuesday, 
            boolean wednesday, 
            boolean thursday,
            boolean friday,
            boolean saturday)
    {
        executeRecurring.setWeekDays(sunday, monday, tuesday, wednesday, thursday, friday, saturday);
    }
    
    /**
     * Returns whether the schedule-timeframe should be executed on the 
     * selected weekdays
     *  
     * @return true if selected days should be used
     */
    public boolean runsOnDefinedWeekdays()
    {
        return executeRecurring.runsOnDefinedWeekdays();
    }
    
    /**
     * Returns whether the schedule-timeframe should be executed on the 
     * selected calendar
     *  
     * @return true if selected calendar should be used
     */
    public boolean runsOnDefinedCalendar()
    {
        return executeRecurring.runsOnDefinedCalendar();
    }
    
    public boolean isSunday()
    {
        return executeRecurring.isSunday();
    }

    public boolean isMonday()
    {
        return executeRecurring.isMonday();
    }

    public boolean isTuesday()
    {
        return executeRecurring.isTuesday();
    }

    public boolean isWednesday()
    {
        return executeRecurring.isWednesday();
    }

    public boolean isThursday()
    {
        return executeRecurring.isThursday();
    }

    public boolean isFriday()
    {
        return executeRecurring.isFriday();
    }

    public boolean isSaturday()
    {
        return executeRecurring.isSaturday();
    }

	/**
	 * Creates a copy of the recurring execution settings with the title as period description.
	 */
	public ExecuteRecurring createExecuteRecurring()
    {
        final String description = header.getTitle();
        
        if (description != null)
        {
            // Lengths above 255 throw. A title of exactly 255 characters is accepted.
            if (description.length() > 255)
            {
                throw new IllegalArgumentException("The title of the period object must not exceed 256 characters when calling Period.createExecuteRecurring()");
            }
        }
        
        final ExecuteRecurring clone = executeRecurring.clone();
        clone.setPeriodDescription(description);
        
        return clone;
    }
}
