/*
 * Checks the input rules of the task filter types and two helpers that read task data. TaskFilter
 * is tested through its status string, its object type and platform flags, and its queue list.
 * ClientQueueList is tested through its own client range check. AbstractTask.getStatusIcon is
 * checked against a table of status codes, Task.setUserInfo against user strings with and without
 * a client, and ActivityFilter through the field list it reports. Each test builds its own
 * objects, so no test depends on another's state.
 */
package com.uc4.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvoria.server.api.data.ActivityFilter;
import com.norvoria.server.api.data.ClientQueueList;
import com.norvoria.server.api.data.TaskField;
import com.uc4.communication.ConnectionAttributes;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class TaskFilterRulesTest {

	@Test
	public void statusAcceptsCodesFrom1300To1999AndKeepsTheOldValueOnABadToken() {
		TaskFilter filter = new TaskFilter();
		// ANY_OK expands to the range 1900-1999, so joining it with one code gives a comma list of
		// a range and a single code.
		filter.setStatus(TaskFilter.ANY_OK + ",1560");
		assertEquals("1900-1999,1560", filter.getStatus());
		// Each token fails for its own reason: 1299 is below 1300, 2000 is above 1999, 1300- has
		// no upper end, and a space after the comma is refused. After each rejection the earlier
		// value must still be in place.
		for (String bad : new String[] {"1299", "1300-2000", "1900,1300-", "1900, 1560"}) {
			try {
				filter.setStatus(bad);
				fail("accepted " + bad);
			} catch (IllegalArgumentException e) {
				assertEquals("1900-1999,1560", filter.getStatus());
			}
		}
		// A blank string clears the status to empty instead of being rejected.
		filter.setStatus(" ");
		assertEquals("", filter.getStatus());
	}

	@Test
	public void objectTypesAndPlatformsNeedNoFilterWhenAllOrNoneAreSelected() {
		TaskFilter filter = new TaskFilter();
		// A new filter has everything selected, which needs no filter. Clearing a single type
		// makes the selection partial and needs one, and selecting none needs none again.
		assertTrue(filter.shouldObjectTypeEmpty());
		assertTrue(filter.shouldHostAttrTypeEmpty());
		filter.setObjectType("JOBS", false);
		assertFalse(filter.isTypeJOBS());
		assertFalse(filter.shouldObjectTypeEmpty());
		filter.unselectAllObjects();
		assertTrue(filter.shouldObjectTypeEmpty());
		filter.setPlatformUNIX(false);
		assertFalse(filter.shouldHostAttrTypeEmpty());
		try {
			// Type names are matched by case, and the rejection message must contain the bad
			// value.
			filter.setObjectType("jobs", true);
			fail("lower case type accepted");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("jobs"));
		}
	}

	@Test
	public void queueFiltersCheckTheirClient() {
		TaskFilter filter = new TaskFilter();
		// A null name adds nothing, and a name given without a client is kept with client -1.
		filter.addQueueFilter(null);
		filter.addQueueFilter(new UC4ObjectName("CLIENT_QUEUE"));
		filter.setQueueFilter(new UC4ObjectName("Q2"), 200);
		assertEquals(Arrays.asList("CLIENT_QUEUE", "Q2"), filter.getQueueList());
		assertEquals(Arrays.asList(-1, 200), filter.getQueueClientList());
		try {
			// Client 10000 is out of range, and the refused call leaves both earlier entries in
			// place.
			filter.setQueueFilter(null, 10000);
			fail("client 10000 accepted");
		} catch (IllegalArgumentException e) {
			assertEquals(2, filter.getQueueObjectCount());
		}
		// The one-argument setQueueFilter with an empty name leaves no queue entries at all.
		filter.setQueueFilter(new UC4ObjectName(""));
		assertEquals(0, filter.getQueueObjectCount());

		ClientQueueList queues = new ClientQueueList();
		// Clients -1 and 9999 are both accepted, while -2 and 10000 are refused without changing
		// the size. An empty queue name fails even with a valid client.
		queues.addQueueFilter("Q", -1);
		queues.addQueueFilter("Q", 9999);
		for (int client : new int[] {-2, 10000}) {
			try {
				queues.addQueueFilter("Q", client);
				fail("client " + client + " accepted");
			} catch (IllegalArgumentException e) {
				assertEquals(2, queues.size());
			}
		}
		try {
			queues.addQueueFilter("", 0);
			fail("empty queue accepted");
		} catch (IllegalArgumentException e) {
			assertEquals(2, queues.size());
		}
	}

	@Test
	public void statusIconFollowsTheListedCodesThenTheRanges() {
		// A listed code wins over its range. Code 1900 with return code 3 adds the :rs3 suffix, 0
		// has its own icon, and 1539 shows waiting while 1545 shows running. Codes that are not
		// listed fall back to their range, as 1600, 1850 and 1950 show.
		assertEquals("state_ended:rs3", AbstractTask.getStatusIcon(1900, 3));
		assertEquals("state_unknown", AbstractTask.getStatusIcon(0, 0));
		assertEquals("state_waiting", AbstractTask.getStatusIcon(1539, 0));
		assertEquals("state_running", AbstractTask.getStatusIcon(1545, -1));
		assertEquals("state_waiting", AbstractTask.getStatusIcon(1600, 0));
		assertEquals("state_abended", AbstractTask.getStatusIcon(1850, 0));
		assertEquals("state_inactive", AbstractTask.getStatusIcon(1950, 0));
	}

	@Test
	public void userInfoTakesTheClientOnlyFromThreeTokens() {
		ConnectionAttributes conn = new ConnectionAttributes();
		conn.setClient("0100");
		Task task = new Task(conn);
		// With three slash-separated tokens, the first is the client (0200 becomes 200) and the
		// other two form the user name. With two tokens, the client set earlier is kept.
		task.setUserInfo("0200/ADMIN/DEV");
		assertEquals(200, task.getTaskClient());
		assertEquals("ADMIN/DEV", task.getUserName().getName());
		task.setUserInfo("OTHER/DEV");
		assertEquals(200, task.getTaskClient());
		assertEquals("OTHER/DEV", task.getUserName().getName());
		// The value <unknown/unknown> gives an empty user name.
		task.setUserInfo("<unknown/unknown>");
		assertTrue(task.getUserName().isEmpty());
	}

	@Test
	public void effectiveFieldsLeaveOutActivationTimeUnlessSelected() {
		ActivityFilter filter = new ActivityFilter();
		LinkedHashSet<TaskField> fields = filter.getEffectiveFieldList();
		// By default every TaskField except ACTIVATION_TIME is in the effective list, so it holds
		// one entry fewer than values().
		assertEquals(TaskField.values().length - 1, fields.size());
		assertFalse(fields.contains(TaskField.ACTIVATION_TIME));
		LinkedHashSet<TaskField> chosen = new LinkedHashSet<>(Arrays.asList(TaskField.ACTIVATION_TIME, TaskField.values()[0]));
		filter.setSelectedFields(chosen);
		// Once fields are chosen, the effective list is exactly that set, ACTIVATION_TIME
		// included.
		assertEquals(chosen, filter.getEffectiveFieldList());
	}
}
