package com.uc4.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvoria.objects.ObjectTemplate;
import com.uc4.communication.requests.CreateSession;
import com.uc4.communication.requests.XMLRequest;
import com.uc4.util.XMLDocument;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.w3c.dom.Element;

public class ConnectionTest extends StandInBase {

    /** A request that the stand-in has no answer file for. */
    private static class Ping extends XMLRequest {
        @Override
        protected String getSrc() {
            return "prm";
        }

        @Override
        protected void createRequest(XMLDocument doc, Element container, ConnectionAttributes connAtt) {
            container.setAttribute("name", "ping");
        }
    }

    @Test
    public void loginKeepsTheSessionForLaterRequests() throws Exception {
        Connection conn = Connection.open("localhost", standIn.getPort());
        // The server version is already known after open, before any login.
        assertEquals("12.3.0", conn.getSessionInfo().getServerVersion());
        CreateSession login = conn.login(100, "ADMIN", "DEV", "secret", 'E');
        assertTrue(login.isLoginSuccessful());
        assertEquals("Welcome ADMIN, you are logged in to system 'AEDEMO'.", login.getWelcomeMessage());
        assertEquals("ADMIN", login.getUserName());
        assertEquals("ADMIN/DEV", login.getUserObject().getName());
        ConnectionAttributes info = conn.getSessionInfo();
        // A successful login stores its session ID, user idnr, system name, encoding and privilege
        // in the connection's attributes.
        assertEquals(login.getSessionID(), info.getSessionId());
        assertEquals("1001", info.getUserIdnr());
        assertEquals("AEDEMO", info.getSystemName());
        assertEquals("UTF-8", info.getEncoding());
        assertTrue(info.hasSystemOverviewPrivilege());

        Ping ping = new Ping();
        // Sent after login, the request goes out with the session ID and user idnr, which is what
        // the output check below looks for.
        conn.sendRequestAndWait(ping);
        conn.close();
        // An unanswered request comes back as message box 4000012 rather than as an exception.
        assertEquals(4000012, ping.getMessageBox().getNumber());
        assertEquals("The server has no answer for the request 'ping'.", ping.getMessageBox().getText());
        String output = standIn.getOutput();
        assertTrue(output, output.contains("session=\"" + login.getSessionID() + "\" useridnr=\"1001\"><request name=\"ping\""));
        assertFalse(output, output.contains("secret"));
    }

    @Test
    public void unknownUserGetsAMessageBoxAndTheConnectionStaysUsable() throws Exception {
        Connection conn = Connection.open("localhost", standIn.getPort());
        CreateSession login = conn.login(200, "ADMIN", "DEV", "pw", 'E');
        assertFalse(login.isLoginSuccessful());
        assertNull(conn.getSessionInfo().getSessionId());
        assertEquals(4000011, login.getMessageBox().getNumber());
        assertEquals("Login failed: user 'ADMIN' is not known in client '0200'.", login.getMessageBox().getText());
        assertFalse(login.isPasswordChangeRequired());

        // The same connection can log in after a failure, and OPERATOR gets a session without the
        // system overview privilege.
        login = conn.login(100, "OPERATOR", "DEV", "pw", 'E');
        assertTrue(login.isLoginSuccessful());
        assertNotNull(conn.getSessionInfo().getSessionId());
        assertFalse(conn.getSessionInfo().hasSystemOverviewPrivilege());
        conn.close();
    }

    @Test
    public void requestsNotAllowedInClientZeroAreRefusedThere() throws Exception {
        // A session in client 0 refuses this request with IllegalStateException, and finally
        // closes the connection whether or not that happens.
        Connection conn = standIn.login(0);
        try {
            conn.sendRequestAndWait(new Ping());
            fail("request sent in client 0");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("not allowed in client 0"));
        } finally {
            conn.close();
        }
    }

    @Test
    public void templateSaysOnlyWhenVerbose() throws Exception {
        // System.out is swapped for a buffer and restored in finally, so later tests print
        // normally even when Say throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new ObjectTemplate(conn, false).Say("quiet");
            new ObjectTemplate(conn, true).Say("loud");
        } finally {
            System.setOut(out);
        }
        // Only the verbose template printed, as a single line.
        assertEquals("loud" + System.lineSeparator(), printed.toString());
    }
}
