package com.uc4.api.objects;

import com.uc4.api.DateTime;
import com.uc4.api.Time;
import com.uc4.api.UC4ObjectName;
import com.uc4.util.XMLDocument;

import java.util.TimeZone;

import org.w3c.dom.Element;

/**
 * Settings of a recurring execution, as held in the &lt;PERIOD&gt; element of a period object.
 * Each setting is one child element of &lt;PERIOD&gt;:
 * <ul>
 * <li>TimeFrom, TimeTo ("HH:mm:ss"), TimeAdjust (1/0): the time frame</li>
 * <li>RunMode (INTERVAL, GAP or TIME), IntervalMinutes, GapMinutes, AtTime ("HH:mm:ss" or empty)</li>
 * <li>AllowOverlap (1/0)</li>
 * <li>RangeFrom, RangeTo ("yyyy-MM-dd HH:mm:ss" or empty), RangeRuns: the date range</li>
 * <li>Calendar, CalendarKeyword (empty without a calendar condition)</li>
 * <li>OnWeekDays (1/0), Sunday ... Saturday (1/0)</li>
 * <li>Description: the period description</li>
 * </ul>
 * Dates are read in the JVM's time zone.
 * The default settings: time frame 00:00:00 to 23:59:59 without adjustment, an execution every
 * 60 minutes, no overlap, no date range, every day.
 */
public class ExecuteRecurring implements Cloneable
{
    /**
     * Exactly one mode is active. Switching mode keeps the other modes' minutes and time, and
     * storeToPeriodXml still writes them.
     */
    private enum RunMode { INTERVAL, GAP, TIME }

    /**
     * Time has no setters, so these default instances can be shared with clones and callers.
     */
    private Time timeframeStart = new Time("00:00:00");
    private Time timeframeEnd = new Time("23:59:59");
    private boolean timeframeAdjust;

    private RunMode runMode = RunMode.INTERVAL;
    private int executionInterval = 60;
    private int gapInterval;
    private Time atTime = new Time("");

    private boolean allowOneOverlap;

    /** Null when there is no date range. */
    private DateTime rangeStart;
    /** Null for a range without end or with a number of runs. */
    private DateTime rangeEnd;
    /**
     * 0 means no limit on runs; hasDateRangeRuns looks only at this value, not at rangeStart.
     */
    private int rangeRuns;

    private TaskCalendar calendar;
    private boolean onWeekDays;
    /**
     * Index 0 is Sunday through 6 Saturday, the order of the XML children. All days are true by
     * default, but they only matter when onWeekDays is true.
     */
    private boolean[] weekDays = {true, true, true, true, true, true, true};

    private String periodDescription;

    /**
     * Creates the default recurrence settings.
     */
    public ExecuteRecurring()
    {
    }

    /**
     * Reads the settings from the children of a &lt;PERIOD&gt; element; missing children keep
     * their defaults.
     */
    void loadFromPeriodXml(XMLDocument doc, Element period)
    {
        // Each read passes the current value as the fallback, so a missing child keeps the default
        // or whatever was set before loading.
        timeframeStart = readTime(doc, period, "TimeFrom", timeframeStart);
        timeframeEnd = readTime(doc, period, "TimeTo", timeframeEnd);
        timeframeAdjust = readFlag(doc, period, "TimeAdjust", timeframeAdjust);
        final String mode = doc.getNodeValue(period, "RunMode");
        if (mode != null)
        {
            // valueOf accepts only exactly INTERVAL, GAP or TIME; "" or lowercase text throws
            // IllegalArgumentException.
            runMode = RunMode.valueOf(mode);
        }
        executionInterval = doc.getNodeValueInt(period, "IntervalMinutes", executionInterval);
        gapInterval = doc.getNodeValueInt(period, "GapMinutes", gapInterval);
        atTime = readTime(doc, period, "AtTime", atTime);
        allowOneOverlap = readFlag(doc, period, "AllowOverlap", allowOneOverlap);
        // Unlike the settings above, a missing or empty range child resets the value to null
        // instead of keeping the previous one.
        rangeStart = readDateTime(doc, period, "RangeFrom");
        rangeEnd = readDateTime(doc, period, "RangeTo");
        // A missing RangeRuns resets to 0 as well.
        rangeRuns = doc.getNodeValueInt(period, "RangeRuns", 0);
        final String cal = doc.getNodeValue(period, "Calendar");
        // The stored calendar name is accepted without a check. A missing or empty Calendar means
        // no calendar condition, and the keyword is then not read.
        calendar = cal == null || cal.isEmpty() ? null
                : new TaskCalendar(new UC4ObjectName("SKIP_NAME_CHECK" + cal), doc.getNodeValue(period, "CalendarKeyword"));
        onWeekDays = readFlag(doc, period, "OnWeekDays", onWeekDays);
        weekDays[0] = readFlag(doc, period, "Sunday", weekDays[0]);
        weekDays[1] = readFlag(doc, period, "Monday", weekDays[1]);
        weekDays[2] = readFlag(doc, period, "Tuesday", weekDays[2]);
        weekDays[3] = readFlag(doc, period, "Wednesday", weekDays[3]);
        weekDays[4] = readFlag(doc, period, "Thursday", weekDays[4]);
        weekDays[5] = readFlag(doc, period, "Friday", weekDays[5]);
        weekDays[6] = readFlag(doc, period, "Saturday", weekDays[6]);
        // null when the child is missing, and storeToPeriodXml then leaves it out again.
        periodDescription = doc.getNodeValue(period, "Description");
    }

    /**
     * Writes the settings as children of a &lt;PERIOD&gt; element, in the form
     * {@link #loadFromPeriodXml} reads.
     */
    void storeToPeriodXml(XMLDocument doc, Element period)
    {
        doc.appendTextChild(period, "TimeFrom", timeframeStart.toString());
        doc.appendTextChild(period, "TimeTo", timeframeEnd.toString());
        doc.appendTextChild(period, "TimeAdjust", timeframeAdjust);
        // name() writes the exact text that valueOf reads back.
        doc.appendTextChild(period, "RunMode", runMode.name());
        doc.appendTextChild(period, "IntervalMinutes", executionInterval);
        doc.appendTextChild(period, "GapMinutes", gapInterval);
        doc.appendTextChild(period, "AtTime", atTime.toString());
        doc.appendTextChild(period, "AllowOverlap", allowOneOverlap);
        // null is written as "", which readDateTime turns back into null. The wall-clock text is
        // loaded in the JVM's time zone, so a date in another zone keeps its clock time but not
        // its instant.
        doc.appendTextChild(period, "RangeFrom", rangeStart == null ? "" : rangeStart.toString());
        doc.appendTextChild(period, "RangeTo", rangeEnd == null ? "" : rangeEnd.toString());
        doc.appendTextChild(period, "RangeRuns", rangeRuns);
        doc.appendTextChild(period, "Calendar", calendar == null ? "" : calendar.getName().getName());
        doc.appendTextChild(period, "CalendarKeyword", calendar == null ? "" : calendar.getKeyword());
        doc.appendTextChild(period, "OnWeekDays", onWeekDays);
        doc.appendTextChild(period, "Sunday", weekDays[0]);
        doc.appendTextChild(period, "Monday", weekDays[1]);
        doc.appendTextChild(period, "Tuesday", weekDays[2]);
        doc.appendTextChild(period, "Wednesday", weekDays[3]);
        doc.appendTextChild(period, "Thursday", weekDays[4]);
        doc.appendTextChild(period, "Friday", weekDays[5]);
        doc.appendTextChild(period, "Saturday", weekDays[6]);
        if (periodDescription != null)
        {
            doc.appendTextChild(period, "Description", periodDescription);
        }
    }

    private static Time readTime(XMLDocument doc, Element period, String name, Time dflt)
    {
        final String text = doc.getNodeValue(period, name);
        // "" gives an empty Time, not the fallback; only a missing child keeps dflt.
        return text == null ? dflt : new Time(text);
    }

    private static boolean readFlag(XMLDocument doc, Element period, String name, boolean dflt)
    {
        final String text = doc.getNodeValue(period, name);
        // Only "1" is true. Any other text that is present, including "true", gives false.
        return text == null ? dflt : text.equals("1");
    }

    private static DateTime readDateTime(XMLDocument doc, Element period, String name)
    {
        final String text = doc.getNodeValue(period, name);
        // Empty text counts as no date, the same as a missing child.
        return text == null || text.isEmpty() ? null : new DateTime(text, TimeZone.getDefault());
    }

    /**
     * Defines the time frame in which the period executes.
     *
     * @param start start time
     * @param end end time
     * @param adjust true to adjust the execution time to fit in the interval
     */
    public void setTimeframe(Time start, Time end, boolean adjust)
    {
        timeframeStart = start;
        timeframeEnd = end;
        timeframeAdjust = adjust;
    }

    public Time getTimeframeStart()
    {
        return timeframeStart;
    }

    public Time getTimeframeEnd()
    {
        return timeframeEnd;
    }

    /**
     * @return true if the execution time is adjusted to fit in the interval
     */
    public boolean hasTimeframeAdjustment()
    {
        return timeframeAdjust;
    }

    /**
     * Executes every given number of minutes; replaces the gap and at-time modes.
     *
     * @param minutes minutes between runs
     */
    public void setExecutionInterval(int minutes)
    {
        runMode = RunMode.INTERVAL;
        // Only the mode changes; gapInterval and atTime keep their values.
        executionInterval = minutes;
    }

    public boolean isExecutedInterval()
    {
        return runMode == RunMode.INTERVAL;
    }

    /**
     * @return minutes between runs
     */
    public int getExecutionInterval()
    {
        return executionInterval;
    }

    /**
     * Executes the given number of minutes after the end of the previous run; replaces the
     * interval and at-time modes.
     *
     * @param minutes gap in minutes
     */
    public void setGapToPreviousRun(int minutes)
    {
        runMode = RunMode.GAP;
        gapInterval = minutes;
    }

    public boolean isExecutedWithGap()
    {
        return runMode == RunMode.GAP;
    }

    /**
     * @return gap in minutes
     */
    public int getGapInterval()
    {
        return gapInterval;
    }

    /**
     * Executes once at the given time; replaces the interval and gap modes.
     *
     * @param time time of execution
     */
    public void setAtTime(Time time)
    {
        runMode = RunMode.TIME;
        atTime = time;
    }

    public Time getTimeOfSingleExecution()
    {
        return atTime;
    }

    public boolean isExecutedAtTime()
    {
        return runMode == RunMode.TIME;
    }

    public void setAllowOneOverlap(boolean b)
    {
        allowOneOverlap = b;
    }

    public boolean isAllowOneOverlap()
    {
        return allowOneOverlap;
    }

    /**
     * Sets a date range with start and end date; replaces any other date range.
     */
    public void setDateRange(DateTime min, DateTime max)
    {
        rangeStart = min;
        rangeEnd = max;
        // Resetting the runs turns hasDateRangeRuns false.
        rangeRuns = 0;
    }

    public boolean hasDateRangeWithEndTime()
    {
        // A range with a number of runs has rangeEnd null, so it never counts here.
        return rangeStart != null && rangeEnd != null;
    }

    /**
     * @return start date of the date range, or null without a range
     */
    public DateTime getRangeStartDate()
    {
        return rangeStart;
    }

    /**
     * @return end date of the date range, or null if it has no end date
     */
    public DateTime getRangeEndDate()
    {
        return rangeEnd;
    }

    /**
     * Sets a date range with only a start date; replaces any other date range.
     */
    public void setRangeWithoutEnd(DateTime min)
    {
        rangeStart = min;
        rangeEnd = null;
        rangeRuns = 0;
    }

    public boolean hasDateRangeWithoutEnd()
    {
        // Example: a start date, no end and 5 runs give false here and true in hasDateRangeRuns.
        return rangeStart != null && rangeEnd == null && rangeRuns == 0;
    }

    /**
     * Sets a date range with a start date and a number of runs; replaces any other date range.
     */
    public void setDateRange(DateTime min, int numberOfRuns)
    {
        rangeStart = min;
        rangeEnd = null;
        rangeRuns = numberOfRuns;
    }

    public int getDateRangeRuns()
    {
        return rangeRuns;
    }

    /**
     * @return true in case that the number of runs is non zero
     */
    public boolean hasDateRangeRuns()
    {
        // Looks at the runs alone, so a RangeRuns loaded without a RangeFrom still counts.
        return rangeRuns != 0;
    }

    /**
     * Runs on the days of the calendar condition; a non-null calendar replaces the weekday
     * selection.
     *
     * @param calendar the calendar, or null for none
     */
    public void setCalendarCondition(TaskCalendar calendar)
    {
        this.calendar = calendar;
        if (calendar != null)
        {
            // Only a non-null calendar clears onWeekDays; passing null leaves the weekday flag as
            // it was.
            onWeekDays = false;
        }
    }

    /**
     * @return the calendar condition, or null
     */
    public TaskCalendar getCalendarCondition()
    {
        return calendar;
    }

    /**
     * Runs on the selected weekdays; replaces the calendar condition.
     */
    public void setWeekDays(boolean sun, boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat)
    {
        weekDays[0] = sun;
        weekDays[1] = mon;
        weekDays[2] = tue;
        weekDays[3] = wed;
        weekDays[4] = thu;
        weekDays[5] = fri;
        weekDays[6] = sat;
        // Also clears the calendar, so exactly one day rule is in force after this call.
        onWeekDays = true;
        calendar = null;
    }

    public boolean runsOnDefinedWeekdays()
    {
        // False by default, even though all seven days start as true.
        return onWeekDays;
    }

    public boolean runsOnDefinedCalendar()
    {
        return calendar != null;
    }

    public boolean isSunday()
    {
        return weekDays[0];
    }

    public boolean isMonday()
    {
        return weekDays[1];
    }

    public boolean isTuesday()
    {
        return weekDays[2];
    }

    public boolean isWednesday()
    {
        return weekDays[3];
    }

    public boolean isThursday()
    {
        return weekDays[4];
    }

    public boolean isFriday()
    {
        return weekDays[5];
    }

    public boolean isSaturday()
    {
        return weekDays[6];
    }

    public void setPeriodDescription(String description)
    {
        periodDescription = description;
    }

    /**
     * Returns a copy; the weekday selection is copied, times, dates and the calendar are shared.
     */
    @Override
    public ExecuteRecurring clone()
    {
        final ExecuteRecurring copy;
        try
        {
            // Object.clone copies the fields shallowly, so without the copy below both objects
            // would share the weekDays array.
            copy = (ExecuteRecurring)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError(e);
        }
        // Without this copy, setWeekDays on the clone would also change the original's days.
        copy.weekDays = weekDays.clone();
        return copy;
    }
}
