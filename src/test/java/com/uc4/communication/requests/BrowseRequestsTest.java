package com.uc4.communication.requests;

import static org.junit.Assert.*;

import com.uc4.api.AutoForecastItem;
import com.uc4.api.FolderListItem;
import com.uc4.api.UC4HostName;
import com.uc4.api.UC4ObjectName;
import com.uc4.api.VersionControlListItem;
import com.uc4.api.objects.IFolder;
import com.uc4.api.systemoverview.AgentListItem;
import com.uc4.communication.Connection;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.communication.StandInBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Agent list, folder list, search index, change log, forecast and version control list
 * through Connection and the stand-in, and the rules they rest on.
 */
public class BrowseRequestsTest extends StandInBase {
    /**
     * A folder whose only method returns "1", so it can act as the root folder for FolderList
     * without a server object.
     */
    private static final IFolder ROOT = () -> "1";

    /** The request element the request writes, without a server. */
    private static Element build(XMLRequest request) throws Exception {
        // A new empty document is enough, because send appends the request element itself with
        // default ConnectionAttributes.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        request.send(doc, new ConnectionAttributes(), "1");
        // Takes the first request element only. With no such element, item(0) is null and the cast
        // returns null.
        return (Element) doc.getElementsByTagName("request").item(0);
    }

    /**
     * Reads the text of the first descendant with that tag name. A missing tag throws
     * NullPointerException, which fails the test.
     */
    private static String child(Element parent, String name) {
        return parent.getElementsByTagName(name).item(0).getTextContent();
    }

    @Test
    public void agentList() throws Exception {
        AgentList agents = new AgentList();
        conn.sendRequestAndWait(agents);
        assertEquals(2, agents.size());
        AgentListItem win = agents.iterator().next();
        assertEquals("WIN01", win.getName().getName());
        assertEquals("WINDOWS", win.getPlatform());
        assertEquals("10.0.0.5", win.getIpAddress());
        assertEquals(2300, win.getPort());
        assertTrue(win.isActive());
        assertEquals("2026-12-01 08:15:00", win.getLastLogon().toString());
        // The lookup is by host name; an unknown name gives null rather than an exception.
        AgentListItem unix = agents.getAgentByName(new UC4HostName("UNIX01"));
        assertEquals("12.2.1", unix.getVersion());
        assertFalse(unix.isActive());
        assertEquals(0, unix.getPort()); // "x" is no port
        assertTrue(unix.getLastLogon().isEmpty());
        assertNull(agents.getAgentByName(new UC4HostName("WIN02")));
    }

    @Test
    public void agentListNeedsSystemOverviewPrivilege() throws Exception {
        // A separate connection is opened so that the OPERATOR login does not replace the session
        // on the shared conn. It is closed in finally.
        Connection operator = Connection.open("localhost", standIn.getPort());
        try {
            assertTrue(operator.login(100, "OPERATOR", "DEV", "pw", 'E').isLoginSuccessful());
            // The refusal arrives as a SecurityException thrown out of sendRequestAndWait.
            operator.sendRequestAndWait(new AgentList());
            fail("an operator without system overview privilege listed the agents");
        } catch (SecurityException expected) {
        } finally {
            operator.close();
        }
    }

    @Test
    public void folderListAndSubfolder() throws Exception {
        FolderList root = new FolderList(ROOT);
        conn.sendRequestAndWait(root);
        assertEquals(2, root.size());
        FolderListItem jobs = root.findByName("JOBS");
        assertTrue(jobs.isFolder());
        assertEquals("Jobs folder", jobs.getTitle());
        assertFalse(root.findByName("MM.DAY").isFolder());
        // Name lookup is case-sensitive: "jobs" does not find JOBS.
        assertNull(root.findByName("jobs"));

        // Listing a subfolder with the second argument true sends the item's ID as contentid and
        // restricts otypes to EXEC.
        FolderList sub = new FolderList(jobs, true);
        conn.sendRequestAndWait(sub);
        FolderListItem backup = sub.iterator().next();
        assertEquals("MM.BACKUP", backup.getName());
        assertEquals("201", backup.getId());
        assertEquals("2", backup.getFolderId());
        assertTrue(standIn.getOutput().contains("contentid=\"2\" name=\"getfoldercontent\" otypes=\"EXEC\""));
    }

    @Test
    public void folderListFilterRules() throws Exception {
        // With no type list and no executable flag, otypes is written as an empty attribute.
        assertEquals("", build(new FolderList(ROOT)).getAttribute("otypes"));
        // Type names are upper-cased, single-quoted and comma-joined, so "jobs" and "JobP" become
        // 'JOBS','JOBP'.
        assertEquals("'JOBS','JOBP'", build(new FolderList(ROOT, Arrays.asList("jobs", "JobP"))).getAttribute("otypes"));
        // a filter list wins over executable only; an empty one filters nothing
        assertEquals("", build(new FolderList(ROOT, Collections.<String>emptyList())).getAttribute("otypes"));
        try {
            // One unknown type (JOB) rejects the whole list in the constructor.
            new FolderList(ROOT, Arrays.asList("JOBS", "JOB"));
            fail("unknown type JOB accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new FolderList(null, true);
            fail("null folder accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void searchIndex() throws Exception {
        SearchIndex search = new SearchIndex("BACKUP");
        conn.sendRequestAndWait(search);
        // The total hit count comes from the answer and can exceed the number of results returned:
        // 7 against 2 here.
        assertEquals(7, search.getTotalHits());
        assertEquals(2, search.size());
        Iterator<SearchIndex.Result> it = search.iterator();
        SearchIndex.Result first = it.next();
        assertEquals(201, first.getId());
        assertEquals(new UC4ObjectName("MM.BACKUP"), first.getName());
        assertEquals("Backup", first.getTitle());
        assertEquals("JOBP", it.next().getType());
        try {
            // A query made only of whitespace is refused.
            new SearchIndex(" \t");
            fail("blank query accepted");
        } catch (IllegalArgumentException expected) {
        }
        // A non-blank query is sent untrimmed, spaces included.
        assertEquals(" a ", build(new SearchIndex(" a ")).getAttribute("query"));
    }

    @Test
    public void changeLog() throws Exception {
        GetChangeLog log = new GetChangeLog();
        log.setObjectName("MM.*");
        log.setFirstNameFilter("Ann");
        conn.sendRequestAndWait(log);
        assertEquals(2, log.size());
        GetChangeLog.Entry entry = log.iterator().next();
        assertEquals("Object 'MM.BACKUP' was modified by 'ADMIN/DEV'.", entry.getMessage());
        assertEquals("MM.BACKUP", entry.getObjectName().getName());
        assertEquals("2026-12-01 09:30:00", entry.getTimestamp().toString());
        assertEquals("ADMIN/DEV", entry.getUserName());
        assertEquals("OBJ_MOD", entry.getType());
        String sent = standIn.getOutput();
        assertTrue(sent.contains("<FirstName>Ann</FirstName>"));
        assertTrue(sent.contains("<ObjectName>MM.*</ObjectName>"));
    }

    @Test
    public void changeLogFilterRules() throws Exception {
        GetChangeLog log = new GetChangeLog();
        // 20 characters is the longest first name filter accepted; the 21-character string below
        // is refused.
        log.setFirstNameFilter("ABCDEFGHIJKLMNOPQRST"); // 20 characters pass
        log.setUserObjectName("U");
        log.setMessagesBefore(new com.uc4.api.DateTime("2026-12-02 06:07:08", java.util.TimeZone.getDefault()));
        // The boolean results differ: USER reports false and CREATE true, yet USER is still
        // written as 1 below.
        assertFalse(log.setChangeType("USER", true));
        assertTrue(log.setChangeType("CREATE", false));
        // After clearing every object type, only JOBS is switched back on, so JOBS is written as 1
        // and JOBP as 0.
        log.unselectAllObjects();
        assertFalse(log.setObjectType("JOBS", true));
        Element request = build(log);
        assertEquals("ABCDEFGHIJKLMNOPQRST", child(request, "FirstName"));
        assertEquals("U", child(request, "OName"));
        assertEquals("2026-12-02 06:07:08", child(request, "Timestamp"));
        // CCount is not set in this test; 50 is what the request writes by default.
        assertEquals("50", child(request, "CCount"));
        // USER is read from inside ChkListXAOType, so that the check does not pick up a same-named
        // tag from another part of the request.
        Element changeTypes = (Element) request.getElementsByTagName("ChkListXAOType").item(0);
        assertEquals("1", child(changeTypes, "USER"));
        assertEquals("0", child(request, "CREATE"));
        assertEquals("1", child(request, "JOBS"));
        assertEquals("0", child(request, "JOBP"));

        // selecting all change types turns USER and ACCESS off again
        log.selectAllChangeTypes();
        request = build(log);
        changeTypes = (Element) request.getElementsByTagName("ChkListXAOType").item(0);
        assertEquals("0", child(changeTypes, "USER"));
        assertEquals("1", child(request, "CREATE"));

        // Strings one character over the limits: 21 for the name filters and 201 for the object
        // name filters.
        char[] c21 = new char[21];
        Arrays.fill(c21, 'A');
        char[] c201 = new char[201];
        Arrays.fill(c201, 'A');
        Runnable[] tooLong = {
            () -> log.setFirstNameFilter(new String(c21)),
            () -> log.setLastNameFilter(new String(c21)),
            () -> log.setUserObjectName(new String(c201)),
            () -> log.setObjectName(new String(c201)),
        };
        for (Runnable r : tooLong) {
            try {
                r.run();
                fail("too long a filter accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
        // The refused setters left the earlier 20-character value unchanged.
        assertEquals("ABCDEFGHIJKLMNOPQRST", child(build(log), "FirstName"));
    }

    @Test
    public void forecastList() throws Exception {
        ForecastList forecast = new ForecastList();
        conn.sendRequestAndWait(forecast);
        assertEquals(1, forecast.size());
        AutoForecastItem item = forecast.iterator().next();
        assertEquals("2026-12-02 06:00:00", item.getLogicalStart().toString());
        assertEquals("MM.BACKUP", item.getName());
        assertEquals("JOBS", item.getObjectType());
        assertEquals("2026-12-02 06:12:30", item.getEstimatedEnd().toString());
        assertEquals("00:12:30", item.getRuntime());
        assertEquals("UNIX01", item.getAgent());
        assertEquals("ENDED_OK", item.getState());
        // The forecast request carries the session client padded to four digits and an empty
        // param.
        assertTrue(standIn.getOutput().contains("client=\"0100\" name=\"getforecast\" param=\"\" src=\"fh\" system=\"AEDEMO\""));
    }

    @Test
    public void versionControlList() throws Exception {
        VersionControlList versions = new VersionControlList(new UC4ObjectName("MM.BACKUP"));
        // Before an answer the list is empty rather than failing.
        assertEquals(0, versions.size());
        conn.sendRequestAndWait(versions);
        assertEquals(2, versions.size());
        VersionControlListItem latest = versions.iterator().next();
        assertEquals("MM.BACKUP.0002", latest.getName().getName());
        assertEquals(2, latest.getVersion());
        assertEquals("2026-11-20 10:00:00", latest.getSavedAt().toString());
        assertEquals("ADMIN/DEV", latest.getUser());
        assertEquals("Backup", latest.getTitle());
        // Both an empty name and one containing '&' are refused.
        for (String bad : new String[] {"", "MM.&DAY"}) {
            try {
                new VersionControlList(new UC4ObjectName(bad));
                fail("accepted '" + bad + "'");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
