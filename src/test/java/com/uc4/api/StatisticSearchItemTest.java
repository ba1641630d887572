/*
 * Checks how StatisticSearchItem reads one statistic row element in its full layout and in its
 * compact layout. The item helper parses a row string into an XMLDocument and sets client 0100 on
 * fresh connection attributes. It then passes the root element, the layout flag, those attributes
 * and the document to the constructor. One test maps each attribute of a populated row to its
 * getter. The other covers empty or missing attributes, the default each layout gives for them,
 * and equality.
 */
package com.uc4.api;

import static org.junit.Assert.*;

import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class StatisticSearchItemTest {

	/**
	 * The row is parsed as UTF-8 bytes. The client set here is what getTaskClient falls back to
	 * when the row's user field holds no client, which is why both tests expect 100.
	 */
	private static StatisticSearchItem item(String row, boolean compact) throws Exception {
		XMLDocument doc = new XMLDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(row.getBytes(StandardCharsets.UTF_8))));
		ConnectionAttributes conn = new ConnectionAttributes();
		conn.setClient("0100");
		return new StatisticSearchItem(doc.getDocumentElement(), compact, conn, doc);
	}

	@Test
	public void fullAndCompactRow() throws Exception {
		// In the full layout the attribute index picks the field. v2 is the run ID and v3 the
		// parent run ID. v4 is the user info, whose leading 0200 becomes task client 200 and is
		// cut from the user name. v5 is the activation time and v7 the end time. v8 is the status
		// text and v14 the runtime, read trimmed. v18 and v24 give the comment and rollback flags.
		StatisticSearchItem full = item("<row v0='NIGHTLY.BACKUP' v1='JOBS' v2='1002' v3='1000' v4='0200/ADMIN/DEV'"
				+ " v5='2024-03-01 01:59:00' v6='2024-03-01 02:00:00' v7='2024-03-01 02:15:30' v8='ENDED_OK - ended normally'"
				+ " v9='WIN01' v10='SYS' v11='ACC' v12='K1' v13='K2' v14=' 0:15:30 ' v15='state_ended' v16='3' v17='2'"
				+ " v18='CMT1' v21='WINDOWS' v23='CLIENT_QUEUE' v24='1' v25='IMMEDIATE' v26='daily' v50='remote'/>", false);
		// toString joins the name, the run ID in parentheses, the v8 text and the code looked up
		// from that text; ENDED_OK maps to 1900.
		assertEquals("NIGHTLY.BACKUP(1002) text=ENDED_OK - ended normally, code=1900", full.toString());
		assertEquals("JOBS", full.getType());
		assertEquals(1000, full.getParentRunID());
		assertEquals("ADMIN/DEV", full.getUserName().getName());
		assertEquals(200, full.getTaskClient());
		assertEquals("2024-03-01 01:59:00", full.getActivationTime().toString());
		assertEquals("2024-03-01 02:15:30", full.getEndTime().toString());
		assertEquals("SYS", full.getUserId());
		assertEquals("ACC", full.getIntAccount());
		assertEquals("K2", full.getArchiveKey2());
		assertEquals("0:15:30", full.getRuntime());
		assertEquals("state_ended", full.getState());
		assertEquals(3, full.getReturnCode());
		assertEquals(2, full.getVersion());
		assertTrue(full.hasComment());
		assertTrue(full.isRollback());
		assertEquals("CLIENT_QUEUE", full.getQueue());
		assertEquals("remote", full.getRemoteStatus());

		// The compact layout shifts the fields. The run ID comes from the id attribute. v2 is the
		// start time, v3 the end time and v4 the status text, where ENDED_NOT_OK maps to 1800. v5
		// is the message and v6 the state.
		StatisticSearchItem compact = item("<row id='1003' v0='AA.FLOW' v1='JOBP' v2='2024-03-01 01:59:00' v3=''"
				+ " v4='ENDED_NOT_OK - Aborted' v5='failed' v6='state_abended'/>", true);
		assertEquals(1003, compact.getRunID());
		assertEquals("2024-03-01 01:59:00", compact.getStartTime().toString());
		// An empty v3 gives an empty end time, not null.
		assertTrue(compact.getEndTime().isEmpty());
		assertEquals(1800, compact.getStatusCode());
		assertEquals("failed", compact.getMessageText());
		assertEquals("state_abended", compact.getState());
		// This row has no user field, so the task client is the connection's 0100 read as 100.
		assertEquals(100, compact.getTaskClient());
	}

	@Test
	public void defaultsAndFlags() throws Exception {
		// missing numbers: -1 in the full row, 0 in the compact one; unknown status text: code 0
		StatisticSearchItem full = item("<row v0='A' v2='x' v4='&lt;unknown/unknown&gt;' v8='no such status' v18='CMT0' v24='0'/>", false);
		assertEquals(0, full.getRunID());
		assertEquals(-1, full.getParentRunID());
		assertEquals(-1, full.getReturnCode());
		assertEquals(-1, full.getVersion());
		assertEquals(0, full.getStatusCode());
		assertFalse(full.hasComment());
		assertFalse(full.isRollback());
		assertEquals("", full.getUserName().getName());
		assertEquals(100, full.getTaskClient());
		assertTrue(full.getActivationTime().isEmpty());

		StatisticSearchItem compact = item("<row v0='B' v2='' v3='' v4='' v6=''/>", true);
		assertEquals(0, compact.getRunID());
		assertEquals(0, compact.getParentRunID());
		assertEquals(0, compact.getReturnCode());
		// The compact layout has no activation time field, so its getter returns null rather than
		// an empty value.
		assertNull(compact.getActivationTime());
		// equal by run ID only
		assertEquals(full, compact);
		// Equality rests on the run ID alone. The two rows above differ in every other field yet
		// both have run ID 0, while run ID 7 makes the items unequal.
		assertNotEquals(full, item("<row id='7' v0='A' v2='' v3=''/>", true));
	}
}
