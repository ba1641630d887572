package com.uc4.api.objects;

import static org.junit.Assert.*;

import com.uc4.api.DateTime;
import com.uc4.api.UC4ObjectName;
import com.uc4.communication.Connection;
import com.uc4.communication.StandIn;
import com.uc4.communication.requests.OpenObject;
import com.uc4.communication.requests.SaveObject;
import com.uc4.util.XMLDocument;

import java.io.ByteArrayInputStream;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class PeriodTest {

    static XMLDocument xml(String text) throws Exception {
        // The text is encoded as UTF-8 bytes, so the parser reads the same characters on every
        // platform.
        return new XMLDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes("UTF-8"))));
    }

    /** The Description that the recurrence writes, null if none. */
    private static String description(ExecuteRecurring er) throws Exception {
        XMLDocument doc = xml("<PERIOD/>");
        er.storeToPeriodXml(doc, doc.getDocumentElement());
        return doc.getNodeValue(doc.getDocumentElement(), "Description");
    }

    private static Period load(String title, String settings) throws Exception {
        XMLDocument doc = xml("<OBJECT type='PERIOD' name='P' idnr='1'><HEADER><Title>" + title
                + "</Title></HEADER><PERIOD>" + settings + "</PERIOD></OBJECT>");
        Period p = new Period();
        p.load(doc, doc.getDocumentElement(), null);
        return p;
    }

    @Test
    public void openChangeAndSave() throws Exception {
        try (StandIn standIn = new StandIn()) {
            Connection conn = standIn.login(100);
            OpenObject open = new OpenObject(new UC4ObjectName("PERIOD.DAILY"));
            conn.sendRequestAndWait(open);
            Period p = (Period) open.getUC4Object();
            assertEquals("1234", p.getIdnr());
            assertEquals("Daily check", p.header().getTitle());
            assertEquals("06:00:00-18:00:00", p.getTimeframeStart() + "-" + p.getTimeframeEnd());
            assertTrue(p.hasTimeframeAdjustment());
            assertTrue(p.isExecutedInterval());
            assertEquals(30, p.getExecutionInterval());
            assertEquals("2024-12-31 23:59:00", p.getRangeEndDate().toString());
            assertTrue(p.runsOnDefinedWeekdays());
            assertTrue(p.isMonday());

            // Setting a gap makes the saved RunMode GAP, while IntervalMinutes stays 30 and
            // GapMinutes becomes 15.
            p.setGapToPreviousRun(15);
            p.setAllowOneOverlap(true);
            // The form with a run count writes RangeFrom and RangeRuns and leaves RangeTo empty.
            p.setDateRange(new DateTime("2024-02-01 08:00:00", TimeZone.getDefault()), 5);
            p.setCalendarCondition(new TaskCalendar(new UC4ObjectName("CALE.WORK"), "WORKDAY"));
            // The copy takes its Description from the header title and its gap from the period.
            ExecuteRecurring copy = p.createExecuteRecurring();
            assertEquals("Daily check", description(copy));
            assertEquals(15, copy.getGapInterval());

            SaveObject save = new SaveObject(p);
            conn.sendRequestAndWait(save);
            // A save with no message box is one the server accepted.
            assertNull(save.getMessageBox());
            conn.close();
            String out = standIn.getOutput();
            assertTrue(out.contains("src=\"oh\"><OBJECT idnr=\"1234\" name=\"PERIOD.DAILY\" type=\"PERIOD\"><HEADER><Title>Daily check</Title></HEADER>"));
            assertTrue(out.contains("<RunMode>GAP</RunMode><IntervalMinutes>30</IntervalMinutes><GapMinutes>15</GapMinutes><AtTime/><AllowOverlap>1</AllowOverlap>"
                    + "<RangeFrom>2024-02-01 08:00:00</RangeFrom><RangeTo/><RangeRuns>5</RangeRuns><Calendar>CALE.WORK</Calendar>"));
        }
    }

    @Test
    public void titleLengthAndModes() throws Exception {
        // A title of 255 characters still gives a recurrence, while 256 makes
        // createExecuteRecurring throw.
        String title = new String(new char[255]).replace('\0', 'T');
        assertEquals(title, description(load(title, "").createExecuteRecurring()));
        try {
            load(title + "T", "").createExecuteRecurring();
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // missing settings keep the defaults
        Period p = load("x", "<RunMode>TIME</RunMode><AtTime>10:30</AtTime>");
        // TIME mode with AtTime 10:30 runs once at that time, read back with seconds added. The
        // interval of 60 and the null range start are the defaults the missing settings keep.
        assertTrue(p.isExecutedAtTime());
        assertEquals("10:30:00", p.getTimeOfSingleExecution().toString());
        assertEquals(60, p.getExecutionInterval());
        assertNull(p.getRangeStartDate());

        // Setting an interval switches the period away from a single execution time.
        p.setExecutionInterval(5);
        assertFalse(p.isExecutedAtTime());

        DateTime start = new DateTime("2024-03-01 00:00:00", TimeZone.getDefault());
        // The three date range forms replace each other: a run count, an end time, or no end. The
        // last form also leaves getRangeEndDate null.
        p.setDateRange(start, 3);
        assertTrue(p.hasDateRangeRuns());
        assertFalse(p.hasDateRangeWithoutEnd());
        p.setDateRange(start, new DateTime("2024-04-01 00:00:00", TimeZone.getDefault()));
        assertFalse(p.hasDateRangeRuns());
        assertTrue(p.hasDateRangeWithEndTime());
        p.setRangeWithoutEnd(start);
        assertTrue(p.hasDateRangeWithoutEnd());
        assertNull(p.getRangeEndDate());

        p.setCalendarCondition(new TaskCalendar(new UC4ObjectName("CALE.X"), "K"));
        // The copy is made before the weekday change, so it must keep the calendar condition and
        // the Monday flag it had then.
        ExecuteRecurring copy = p.createExecuteRecurring();
        // Choosing weekdays drops the calendar condition. The first argument is not Monday, since
        // isMonday turns false.
        p.setWeekDays(true, false, false, false, false, false, false);
        assertTrue(p.runsOnDefinedWeekdays());
        assertNull(p.getCalendarCondition());
        assertFalse(p.isMonday());
        // the copy keeps the settings it was made with
        assertTrue(copy.runsOnDefinedCalendar());
        assertTrue(copy.isMonday());

    }
}
