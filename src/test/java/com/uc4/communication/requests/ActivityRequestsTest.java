/*
 * Exercises ActivityList, TaskList and ScheduleMonitor against the standIn server. Each job test
 * builds a request, sends it with sendRequestAndWait on the shared conn and checks the parsed
 * tasks. It then reads back the last message standIn received under the request's name
 * ("getactivities", "apitasklist" or "getmonitor") to check what the request wrote. The rules
 * tests check argument limits, the defaults before an answer, and TaskList.createRequestObject,
 * which builds the ActivityFilter without sending anything. Tests that change session settings on
 * conn put them back in finally, so later requests on conn see the defaults.
 */
package com.uc4.communication.requests;

import static org.junit.Assert.*;

import com.norvoria.server.api.data.ActivityFilter;
import com.norvoria.server.api.data.TaskField;
import com.uc4.api.DateTime;
import com.uc4.api.Task;
import com.uc4.api.TaskFilter;
import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.CustomAttribute;
import com.uc4.api.objects.CustomAttributeFilter;
import com.uc4.communication.Connection;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.communication.StandInBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

/**
 * ActivityList, TaskList and ScheduleMonitor through Connection and the stand-in.
 */
public class ActivityRequestsTest extends StandInBase {

    /**
     * Collects task names in iteration order, so an assertion on the list checks both the members
     * and their sort order.
     */
    private static List<String> names(Iterable<Task> tasks) {
        List<String> names = new ArrayList<>();
        tasks.forEach(t -> names.add(t.getName()));
        return names;
    }

    /**
     * A filter shared by the ActivityList and TaskList job tests. It has a name pattern, JOBS
     * switched off, one queue with an explicit client (12), one queue without a client, and an
     * excluding custom attribute filter with two values. Both wire formats can then be checked
     * from the same input.
     */
    private static TaskFilter filter() {
        TaskFilter f = new TaskFilter();
        f.setObjectName("N*");
        f.setTypeJOBS(false);
        f.addQueueFilter(new UC4ObjectName("Q1"), 12);
        f.addQueueFilter(new UC4ObjectName("Q2"));
        // The final true is the exclude flag: it shows up as exclude="1" in the XML and as
        // "exclude":true in the JSON.
        f.addCustomAttributeFilter(new CustomAttributeFilter(new CustomAttribute("CA_ENV"), "P*", List.of("PROD", "PRE"), true));
        return f;
    }

    @Test
    public void activityListJob() throws Exception {
        TaskFilter f = filter();
        // A LAST time frame of 3 hours is written as TimeFrame Last, LastTimeCnt 3 and
        // LastTimeUnit hours.
        f.setTimeFrame(TaskFilter.TimeFrame.LAST);
        f.setLastTimeCnt(3);
        f.setTimeUnit(TaskFilter.TimeUnit.HOURS);
        // The second argument selects the tree mode, which the request writes as modeList 0 and
        // modeTree 1.
        ActivityList list = new ActivityList(f, true);
        // Three expanded run IDs are written as a count attribute plus a comma-joined list:
        // cnt="3" and 5,7,9.
        list.setExpandedRunIds(List.of(5, 7, 9));
        list.setGroupingType(ActivityList.GroupingType.STATUS);
        list.setClient(100);
        conn.sendRequestAndWait(list);

        assertNull(list.getMessageBox());
        assertEquals(4, list.size());
        // Sorting works on the already received tasks, so it has to come after sendRequestAndWait.
        list.sortByNameAscending();
        assertEquals(List.of("AA.FLOW", "CALL.API", "NIGHTLY.BACKUP", "X.REGTEST.1"), names(list));
        list.sortByNameDescending();
        assertEquals(List.of("X.REGTEST.1", "NIGHTLY.BACKUP", "CALL.API", "AA.FLOW"), names(list));
        // After the descending sort, index 1 is NIGHTLY.BACKUP (X.REGTEST.1, NIGHTLY.BACKUP,
        // CALL.API, AA.FLOW) and index 3 is AA.FLOW.
        Task t = nth(list, 1);
        assertEquals("JOBS", t.getType());
        assertEquals(1002, t.getRunID());
        assertEquals(1000, t.getParentRunID());
        assertEquals("ADMIN/DEV", t.getUserName().getName());
        assertEquals(200, t.getTaskClient());
        assertEquals("2024-03-01 02:15:30", t.getEndTime().toString());
        assertEquals(1900, t.getStatusCode());
        assertEquals("0:15:30", t.getRuntime());
        assertEquals(12, t.getCpuTime());
        Task flow = nth(list, 3);
        assertEquals(0, flow.getPriority());
        assertTrue(flow.isProcessorTask());
        // A task with no end time gives an empty DateTime rather than null.
        assertTrue(flow.getEndTime().isEmpty());

        String sent = standIn.received("getactivities");
        assertTrue(sent.contains("<modeList>0</modeList><modeTree>1</modeTree><FilterClient>100</FilterClient><expanded cnt=\"3\">5,7,9</expanded>"));
        assertTrue(sent.contains("<GroupingType>statustree</GroupingType>"));
        assertTrue(sent.contains("<ObjNameFilter>N*</ObjNameFilter>"));
        assertTrue(sent.contains("<JOBP>1</JOBP><JOBS>0</JOBS>"));
        // On session client 100 the client 12 given for Q1 does not appear in the path. Both rows
        // use the 0100 queue prefix, and two queues are wrapped in a multiple element.
        assertTrue(sent.contains("<multiple><row Path=\"AEDEMO - 0100 - All Queues\\ Q1\"/><row Path=\"AEDEMO - 0100 - All Queues\\ Q2\"/></multiple>"));
        // The custom attribute values are joined with "|".
        assertTrue(sent.contains("<row exclude=\"1\" filter=\"P*\" name=\"CA_ENV\" values=\"PROD|PRE\"/>"));
        assertTrue(sent.contains("<TimeFrame>Last</TimeFrame>"));
        assertTrue(sent.contains("<LastTimeCnt>3</LastTimeCnt><LastTimeUnit>hours</LastTimeUnit>"));
    }

    @Test
    public void activityListRules() throws Exception {
        // before an answer: empty, and sorting does nothing
        ActivityList list = new ActivityList(null);
        // Sorting before any answer must not throw; the list just stays empty.
        list.sortByNameAscending();
        assertEquals(0, list.size());
        // the client is checked and a refused one is not kept
        list.setClient(9999);
        list.setClient(0);
        for (int bad : new int[] {-1, 10000}) {
            try {
                list.setClient(bad);
                fail("client " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        // request tests leave out REGTEST and API tasks
        conn.getSessionInfo().setRequestTest(true);
        // The flag is reset in finally so that a failing send cannot leave conn filtering the
        // requests of later tests.
        try {
            conn.sendRequestAndWait(list);
        } finally {
            conn.getSessionInfo().setRequestTest(false);
        }
        assertEquals(List.of("NIGHTLY.BACKUP", "AA.FLOW"), names(list));
        String sent = standIn.received("getactivities");
        // A null filter gives client 0, no expanded IDs, the bare queue root, an empty custom
        // attribute element and no time frame.
        assertTrue(sent.contains("<FilterClient>0</FilterClient><expanded cnt=\"0\"/>"));
        assertTrue(sent.contains("<QUEUES><Path>AEDEMO - 0100 - All Queues</Path></QUEUES>"));
        assertTrue(sent.contains("<CUSTATTR/>"));
        assertTrue(sent.contains("<TimeFrame>none</TimeFrame>"));

        // client 0: a queue client names the client's queues, client -1 the whole system
        Connection zero = standIn.login(0);
        try {
            TaskFilter f = new TaskFilter();
            f.addQueueFilter(new UC4ObjectName("Q1"), 12);
            // Logged in on client 0, the queue client 12 is padded to four digits inside the path
            // under the system root.
            zero.sendRequestAndWait(new ActivityList(f));
            assertTrue(standIn.received("getactivities").contains("<Path>AEDEMO\\ AEDEMO - 0012 - All Queues\\ Q1</Path>"));
            f.addQueueFilter(new UC4ObjectName("Q2"));
            zero.sendRequestAndWait(new ActivityList(f));
            // Adding a second queue switches to the multiple form. Q2 has no client, so it falls
            // back to client -1, written as the bare system path.
            assertTrue(standIn.received("getactivities").contains("<row Path=\"AEDEMO\\ AEDEMO - 0012 - All Queues\\ Q1\"/><row Path=\"AEDEMO\"/>"));
        } finally {
            zero.close();
        }
    }

    @Test
    public void taskListJob() throws Exception {
        // NAME is given twice; the request sends it once and keeps the first-seen order (NAME,
        // STATUS, START_TIME).
        TaskList list = new TaskList(filter(), "NAME", "STATUS", "NAME", "START_TIME");
        list.includeHistoricalData();
        list.setClient(100);
        list.setDateSelectionRange(TaskList.DateRange.END, new DateTime("2024-03-01 00:00:00", TimeZone.getTimeZone("UTC")),
                new DateTime("2024-03-02 00:00:00", TimeZone.getTimeZone("UTC")));
        // The date range is converted with the session time zone. Setting Vienna (UTC+1 in March)
        // shifts midnight UTC by one hour, and finally restores the default for later tests.
        conn.getSessionInfo().setSessionTimeZone(TimeZone.getTimeZone("Europe/Vienna"));
        try {
            conn.sendRequestAndWait(list);
        } finally {
            conn.getSessionInfo().setSessionTimeZone(TimeZone.getDefault());
        }

        assertNull(list.getMessageBox());
        assertEquals(2, list.size());
        Iterator<Task> it = list.iterator();
        Task t = it.next();
        assertEquals("NIGHTLY.BACKUP", t.getName());
        assertEquals(1002, t.getRunID());
        assertEquals(1000, t.getParentRunID());
        assertEquals("ENDED_OK - ended normally", t.getStatusText());
        assertEquals(1900, t.getStatusCode());
        assertEquals("state_ended:rs2", t.getStatus());
        assertEquals("ENDED_NOT_OK - Aborted", t.getStateWithinParent());
        assertEquals("ENDED_TIMEOUT - Ended by timeout", t.getRemoteStatus());
        assertEquals("1:02:05", t.getRuntime());
        assertEquals("JOBS:JOBP:", t.getTypeIcon());
        // 1709254800000 ms is 2024-03-01 01:00 UTC, which is 02:00 in the session's Vienna zone.
        assertEquals(1709254800000L, t.getStartTime().getTimeInMillis());
        assertEquals(12, t.getCpuTime());
        assertEquals("ADMIN/DEV", t.getUserName().getName());
        assertTrue(t.hasComment());
        t = it.next();
        assertEquals("WATCHER", t.getName());
        assertEquals("BLOCKED - Workflow is blocked", t.getStatusText());
        assertEquals("state_jp_blocking", t.getStatus());
        assertEquals("0:00:00", t.getRuntime());
        assertEquals("JOBD:watchuc4:", t.getTypeIcon());
        // A task without a remote status gives an empty string, not null.
        assertEquals("", t.getRemoteStatus());
        assertTrue(t.isProcessorTask());

        String sent = standIn.received("apitasklist");
        assertTrue(sent.contains("\"selectedFields\":[\"NAME\",\"STATUS\",\"START_TIME\"]"));
        assertTrue(sent.contains("\"includeHistoricalData\":true"));
        assertTrue(sent.contains("\"client\":100"));
        // 2024-03-01 00:00 and 2024-03-02 00:00 in the session's zone (UTC+1), range END = 3
        assertTrue(sent.contains("\"timestampFrom\":1709247600000,\"timestampTo\":1709334000000,\"timeFrame\":3"));
        assertTrue(sent.contains("\"customAttributes\":[{\"name\":\"CA_ENV\",\"filter\":\"P*\",\"values\":[\"PROD\",\"PRE\"],\"exclude\":true}]"));
        assertTrue(sent.contains("\"clientQueues\":{\"list\":[{\"client\":12,\"queue\":\"Q1\"},{\"client\":-1,\"queue\":\"Q2\"}]}"));
        // The filter keeps the default status, so no status key is sent. The excluded JOBS type is
        // also not named anywhere in the JSON.
        assertFalse(sent.contains("\"status\""));
        assertFalse(sent.contains("\"JOBS\""));
    }

    @Test
    public void taskListRules() throws Exception {
        try {
            // Field names are checked in the constructor: one unknown name rejects the whole list.
            new TaskList(null, "NAME", "NOPE");
            fail("field");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new TaskList(null).setClient(10000);
            fail("client");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A LAST-style selection needs a time unit; null is refused at once, not when the
            // request is built.
            new TaskList(null).setDateSelectionLast(TaskList.DateRange.START, 1, null);
            fail("unit");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An empty DateTime cannot bound a range.
            new TaskList(null).setDateSelectionRange(TaskList.DateRange.START, DateTime.now(), new DateTime("", TimeZone.getDefault()));
            fail("empty date");
        } catch (IllegalArgumentException expected) {
        }

        ConnectionAttributes attrs = new ConnectionAttributes();
        attrs.setSessionTimeZone(TimeZone.getTimeZone("UTC"));
        // defaults: all types and the default status are not sent; no fields means all but ACTIVATION_TIME
        ActivityFilter af = (ActivityFilter) new TaskList(null).createRequestObject(attrs);
        assertNull(af.getObjectTypeSet());
        assertNull(af.getStatus());
        assertNull(af.getSelectedFields());
        // With no selected fields, the effective list holds every TaskField except
        // ACTIVATION_TIME, one fewer than the enum size.
        assertEquals(TaskField.values().length - 1, af.getEffectiveFieldList().size());
        assertFalse(af.getEffectiveFieldList().contains(TaskField.ACTIVATION_TIME));
        assertEquals(0, af.getTimeFrame());
        assertEquals(0, af.getTimestampFrom());
        assertFalse(af.isIncludeHistoricalData());
        assertEquals(List.of(), af.getCustomAttributes());

        // the filter's own time frame, then a date selection that overrides it
        TaskFilter f = new TaskFilter();
        // ANY_ABEND is sent as the status range "1800-1899".
        f.setStatus(TaskFilter.ANY_ABEND);
        f.setTimeFrame(TaskFilter.TimeFrame.BEFORE);
        f.setTimestampTo(new DateTime("2024-03-01 00:00:00", TimeZone.getDefault()));
        // ACTIVATION_TIME is kept here because it is named explicitly.
        TaskList list = new TaskList(f, "RUN_ID", "ACTIVATION_TIME");
        af = (ActivityFilter) list.createRequestObject(attrs);
        assertEquals("1800-1899", af.getStatus());
        assertEquals(new LinkedHashSet<>(List.of(TaskField.RUN_ID, TaskField.ACTIVATION_TIME)), af.getEffectiveFieldList());
        // A BEFORE time frame is sent as the ACTIVATION date range, with only the upper timestamp
        // set.
        assertEquals(TaskList.DateRange.ACTIVATION.ordinal(), af.getTimeFrame());
        assertEquals(0, af.getTimestampFrom());
        // 1709251200000 ms is 2024-03-01 00:00 UTC, matching the UTC session zone set in attrs.
        assertEquals(1709251200000L, af.getTimestampTo());
        // The clock is read before the call so that the computed "now minus 2 hours" can be
        // checked within a window.
        long before = System.currentTimeMillis();
        list.setDateSelectionLast(TaskList.DateRange.RUNNING, 2, TaskFilter.TimeUnit.HOURS);
        af = (ActivityFilter) list.createRequestObject(attrs);
        // The RUNNING selection is sent as time frame 4, with no upper bound. It replaces the
        // filter's own BEFORE frame.
        assertEquals(4, af.getTimeFrame());
        assertEquals(0, af.getTimestampTo());
        // 2 hours is 7,200,000 ms. The window allows 1 s before and 5 s after this value, for the
        // time spent between the two clock reads.
        long from = before - 2 * 3600 * 1000L;
        assertTrue(af.getTimestampFrom() >= from - 1000 && af.getTimestampFrom() <= from + 5000);
        // The message number is only parsed when the request object is built, so the bad value
        // fails at createRequestObject with NumberFormatException.
        f.setMessageNumber("x");
        try {
            list.createRequestObject(attrs);
            fail("message number");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void scheduleMonitorJob() throws Exception {
        // The same answer is checked for both modes; only the request prefix and
        // isMonitorFromActivityList depend on the flag.
        for (boolean active : new boolean[] {true, false}) {
            ScheduleMonitor monitor = new ScheduleMonitor(2001, active);
            conn.sendRequestAndWait(monitor);
            // true writes a request attribute starting with "eh_", false one starting with "ah_".
            assertTrue(standIn.received("getmonitor").contains("request=\"" + (active ? "eh" : "ah") + "_"));
            assertEquals(2001, monitor.getRunID());
            assertTrue(monitor.isReloadNextTurnaround());
            assertEquals(2, monitor.getStatusCode());
            assertEquals(2, monitor.size());
            Iterator<ScheduleMonitor.Task> it = monitor.iterator();
            ScheduleMonitor.Task t = it.next();
            assertEquals(2002, t.getRunID());
            assertEquals(2001, t.getScheduleRunID());
            assertEquals("JOBS_TASK", t.getObjectType());
            assertEquals("NIGHTLY.BACKUP", t.getName());
            assertEquals(1900, t.getStatusCode());
            assertEquals("Not Started", t.getStatus());
            assertEquals("Activated", t.getConditions());
            assertTrue(t.isActive());
            // The start time is a time of day only, and the day offset 1 moves the next start to
            // the following day.
            assertEquals("02:00:00", t.getStartTime().toString());
            assertEquals(1, t.getDayOffset());
            assertEquals("2024-03-02 02:00:00", t.getNextStart().toString());
            assertEquals("2024-03-01 02:00:00", t.getNextCheck().toString());
            t = it.next();
            assertEquals("AA.FLOW", t.getName());
            assertEquals(active, t.isMonitorFromActivityList());
        }
    }

    @Test
    public void scheduleMonitorRules() throws Exception {
        // Run IDs must be positive; zero and negative values are refused in the constructor.
        for (int bad : new int[] {0, -5}) {
            try {
                new ScheduleMonitor(bad, true);
                fail("run " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        // a task without Idnr, "after" and a real next start keeps the defaults
        ScheduleMonitor monitor = new ScheduleMonitor(2001, true);
        conn.sendRequestAndWait(monitor);
        // The second task of the answer lacks those attributes, so every getter falls back to 0,
        // false, null or an empty DateTime.
        ScheduleMonitor.Task t = nth(monitor, 1);
        assertEquals(0, t.getRunID());
        assertEquals(0, t.getStatusCode());
        assertFalse(t.isActive());
        assertNull(t.getStartTime());
        assertEquals(0, t.getDayOffset());
        assertTrue(t.getNextStart().isEmpty());
        try {
            // The iterator is read-only; remove throws even before next is called.
            monitor.iterator().remove();
            fail("remove");
        } catch (UnsupportedOperationException expected) {
        }

        // another object type: the tasks cannot be read
        monitor = new ScheduleMonitor(2009, false);
        conn.sendRequestAndWait(monitor);
        // Run ID and status code stay readable, but each accessor for the task list throws with
        // the type mismatch message.
        assertEquals(2009, monitor.getRunID());
        assertEquals(0, monitor.getStatusCode());
        for (Runnable r : new Runnable[] {monitor::size, monitor::iterator, monitor::isReloadNextTurnaround}) {
            try {
                r.run();
                fail("wrong type");
            } catch (RuntimeException e) {
                assertEquals("Invalid object type, expected 'JSCH_M' but got 'JOBP_M'", e.getMessage());
            }
        }
    }

    /**
     * Skips n items and returns the next one, so n is zero-based. It throws NoSuchElementException
     * when there are n or fewer items.
     */
    private static <T> T nth(Iterable<T> items, int n) {
        Iterator<T> it = items.iterator();
        for (int i = 0; i < n; i++) {
            it.next();
        }
        return it.next();
    }
}
