/*
 * Checks XMLRequest's static guards, its handling of NAT answers and the byte layout that Protocol
 * gives a native message. The version guard compares the server's major version with the minimum a
 * request needs, and the client guard accepts only client zero. Both guards refuse by throwing
 * IllegalArgumentException with a fixed message. A NAT Quitt answer becomes a MessageBox, while
 * any other NAT message leaves none.
 */
package com.uc4.communication.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.norvoria.network.api.MessageBuffer;
import com.norvoria.network.api.Protocol;
import com.norvoria.protocol.Message;
import com.norvoria.protocol.generated.Quitt;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.NATDocument;
import com.uc4.util.XMLDocument;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLRequestRulesTest {

    @Test
    public void versionAndClientZeroAssertions() {
        ConnectionAttributes conn = new ConnectionAttributes();
        conn.setServerVersion("12.3.1");
        // "12.3.1" counts as major version 12, so a minimum of 12 passes and 13 throws; the
        // message names both numbers.
        XMLRequest.assertServerVersion(conn, 12);
        try {
            XMLRequest.assertServerVersion(conn, 13);
            fail("version 12 passed as 13");
        } catch (IllegalArgumentException e) {
            assertEquals("This request needs at least AE V13, this AE has V12", e.getMessage());
        }
        conn.setClient("0");
        XMLRequest.assertClientZero(conn);
        // "0" passes but "0100" is refused, because it is read as client 100 and not as zero.
        conn.setClient("0100");
        try {
            XMLRequest.assertClientZero(conn);
            fail("client 100 passed as client 0");
        } catch (IllegalArgumentException e) {
            assertEquals("Request can only be executed in client zero", e.getMessage());
        }
    }

    @Test
    public void natQuittGivesAMessageBoxAndOtherNatMessagesNone() {
        ConnectionAttributes conn = new ConnectionAttributes();
        // createRequest is never called in this test, since responses are handed straight to
        // handleResponse without sending.
        XMLRequest request = new XMLRequest() {
            @Override
            protected String getSrc() {
                return "nat";
            }

            @Override
            protected void createRequest(XMLDocument doc, Element container, ConnectionAttributes connAtt) {
                container.setAttribute("name", "ping");
            }
        };
        // Quitt number 3223 with insert ADMIN gives a box whose text is the catalog entry for
        // 3223, filled with the user name.
        request.handleResponse(new NATDocument(new Quitt(3223, "ADMIN")), conn);
        assertEquals(3223, request.getMessageBox().getNumber());
        assertEquals("The password of user 'ADMIN' has expired and must be changed.", request.getMessageBox().getText());

        // Using the same request shows that a non-Quitt NAT message clears the box set by the call
        // before, leaving null.
        request.handleResponse(new NATDocument(new Message("PING") { }), conn);
        assertNull(request.getMessageBox());
    }

    @Test
    public void nativeMessageHeaderLayout() {
        MessageBuffer buffer = Protocol.createNativeMessage(100);
        byte[] message = buffer.array();
        assertEquals(148, message.length);
        String header = new String(message, 0, Protocol.HEADER_SIZE, StandardCharsets.ISO_8859_1);
        // The 48-byte header is the 8-digit zero-padded total length 148 (48 + 100), a fixed
        // 13-character tag, "NAT", then 8 and 16 blanks.
        assertEquals("00000148" + "UC4:global001" + "NAT" + " ".repeat(8) + " ".repeat(16), header);
    }
}
