package com.uc4.communication.requests;

import com.uc4.api.Task;
import com.uc4.api.TaskFilter;
import com.uc4.api.objects.CustomAttributeFilter;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Requests the list of activities from the AE Server.
 * 
 * <p>
 * This request will fill an internal list. This list can be accessed directly.
 * There is no copy of the list available, so do not change the list otherwise
 * future commands might not work as expected.
 * </p>
 * 
 * <pre>
 *
 * The following example will show you the names of all activities matching the filter.
 * 
 * ActivityList list = new ActivityList(new TaskFilter());
 * // execute the request
 *
 * for (Task task : list) {
 *   System.out.println(task.getName());
 * }
 * </pre>
 */
public class ActivityList extends XMLRequest implements Iterable<Task> {
	
	/**
	 * Describes the method how the tasks will be grouped. 
	 * This is only used when the request is created in tree mode.
	 */
	public enum GroupingType { 
		
		/**
		 * With this value it will be forced the service to return the queue grouping.
		 */
		QUEUES("queuetree"), 
		/**
		 * With this value it will be forced the service to return the status grouping.
		 */
		STATUS("statustree"), 
		/**
		 * With this value it will be forced the service to return the agent grouping.
		 */
		HOSTS("hosttree"),
		
		/**
		 * With this value it will be forced the service to return the data grouped by
		 * custom attributes.
		 */
		CUSTOM_ATTRIBUTES("catree");

		private String type;

		/**
		 * The stored string is sent as the GroupingType text of the request.
		 */
		private GroupingType(String type) {
			this.type = type;
		}
		
		String getType() {
			return type;
		}
	}

	/**
	 * Starts as an immutable empty list, so the sort methods return early on it instead of
	 * sorting. handleContent replaces it with a mutable list filled from the response.
	 */
	private List<Task> act = Collections.emptyList();
	private TaskFilter filter;
	private boolean treeMode;
	private List<Integer> expandRunIds = new ArrayList<Integer>();
	// default grouping
	private GroupingType groupingType = GroupingType.QUEUES;
	private int client;

	@Override
	protected String getSrc() {
		return "eh";
	}

	/**
	 * Requests the list of activities.
	 *
	 * @param filter the task filter. If <code>null</code>, a default filter is used.
	 */
	public ActivityList(TaskFilter filter) {
		this(filter, false);
	}

	/**
	 * Requests the list of activities for tree representation.
	 *
	 * @param filter the task filter. If <code>null</code>, a default filter is used.
	 * @param treeMode if true, task list would be grouped.
	 */
	public ActivityList(TaskFilter filter, boolean treeMode) {
		this.treeMode = treeMode;
		this.filter = filter;
		this.client = 0;
	}

	/**
	 * Sorts the activities by task name in ascending order.
	 * 
	 * <p>
	 * <b>Note:</b> the list is sorted internally.
	 * </p>
	 */
	public void sortByNameAscending() {
		if (act.isEmpty()) {
			return;
		}
		Collections.sort(act, new NameComperator(false));
	}

	/**
	 * Sorts the activities by task name in descending order.
	 * 
	 * <p>
	 * <b>Note:</b> the list is sorted internally.
	 * </p>
	 */
	public void sortByNameDescending() {
		if (act.isEmpty()) {
			return;
		}
		Collections.sort(act, new NameComperator(true));
	}

	/**
	 * Compares tasks by getName, so every task in the list needs a non-null name.
	 */
	private static class NameComperator implements Comparator<Task>, Serializable {

		private static final long serialVersionUID = 1L;

		private final boolean descending;

		NameComperator(boolean descending) {
			this.descending = descending;
		}

		@Override
		public int compare(Task o1, Task o2) {
			if (descending) {
				return o2.getName().compareTo(o1.getName());
			} else {
				return o1.getName().compareTo(o2.getName());
			}
		}
	}

	@Override
	protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes conn) {
		// make sure filter is not null
		if (filter == null) {
			// A missing filter is replaced once and kept, so every filter getter below can be
			// called without a null check.
			filter = new TaskFilter();
		}

		request.setAttribute("name", "getactivities");
		request.setAttribute("fragment", "LIST");

		Element actsetup = doc.createElement("ACTIVITIES_SETUP");
		actsetup.setAttribute("system", conn.getSystemName());
		actsetup.setAttribute("client", conn.getClient());
		actsetup.setAttribute("idnr", "?idnr#");
		actsetup.setAttribute("SQLUpdate", "1");
		request.appendChild(actsetup);
		
		Element modeElem = doc.createElement("ACTVIEWMODE");
		doc.appendTextChild(modeElem, "modeList", (treeMode ? "0" : "1"));
		doc.appendTextChild(modeElem, "modeTree", (treeMode ? "1" : "0")); 
		// 0 is the default set in the constructor; setClient replaces it.
		doc.appendTextChild(modeElem, "FilterClient", Integer.toString(client)); 
		Element expandedElem = doc.createElement("expanded");
		
		// The expanded run ids are only sent in tree mode and only when there are any. Otherwise
		// <expanded> carries cnt="0" and no text. For example, ids [5, 7, 9] give cnt="3" and the
		// text "5,7,9".
		if (treeMode && !this.expandRunIds.isEmpty()) {
			// the expanded run ids are sent comma separated inside the <expanded> element
			String cntAttrValue = Integer.toString(this.expandRunIds.size());
			StringBuffer buf = new StringBuffer("");
			for (int i = 0; i < this.expandRunIds.size(); i++) {
				Integer runId = this.expandRunIds.get(i);
				if (i < 1) {
					buf.append(runId.toString());	
				} else {
					buf.append("," + runId.toString());
				}
			}
			expandedElem.setAttribute("cnt", cntAttrValue);
			expandedElem.setTextContent(buf.toString());
		} else {
			expandedElem.setAttribute("cnt", "0");
		}
		modeElem.appendChild(expandedElem);
		doc.appendTextChild(modeElem, "TopRunId", filter.getTopRunID());
		doc.appendTextChild(modeElem, "ParentRunId", filter.getParentRunID());
		doc.appendTextChild(modeElem, "GroupingType", this.groupingType.getType());
		
		actsetup.appendChild(modeElem);


		Element obj = doc.createElement("OBJECTS");
		obj.setAttribute("state", "2");
		actsetup.appendChild(obj);

		obj.appendChild(doc.createElement("Title"));
		doc.appendTextChild(obj, "ObjNameFilter", filter.getObjectName());
		doc.appendTextChild(obj, "notFilterObject", filter.isExcludeObjectName());
		doc.appendTextChild(obj, "PeriodDescFilter", filter.getPeriodDescription());
		doc.appendTextChild(obj, "notFilterPeriodDesc", filter.isExcludePeriodDescription());

		Element objs = doc.createElement("ChkLstObjSelection");
		obj.appendChild(objs);

		doc.appendTextChild(objs, "CALL", filter.isTypeCALL());
		doc.appendTextChild(objs, "CPIT", filter.isTypeCPIT());
		doc.appendTextChild(objs, "EVNT", filter.isTypeEVNT());
		doc.appendTextChild(objs, "C_HOSTG", filter.isTypeC_HOSTG());
		doc.appendTextChild(objs, "JOBF", filter.isTypeJOBF());
		doc.appendTextChild(objs, "JOBG", filter.isTypeJOBG());
		doc.appendTextChild(objs, "JOBP", filter.isTypeJOBP());
		doc.appendTextChild(objs, "JOBS", filter.isTypeJOBS());
		doc.appendTextChild(objs, "JSCH", filter.isTypeJSCH());
		doc.appendTextChild(objs, "SCRI", filter.isTypeSCRI());
		doc.appendTextChild(objs, "C_PERIOD", filter.isTypeC_PERIOD());
		doc.appendTextChild(objs, "REPORT", filter.isTypeREPORT());
		doc.appendTextChild(objs, "JOBQ", filter.isTypeJOBQ());
		doc.appendTextChild(objs, "JOBD", filter.isTypeJOBD());
		doc.appendTextChild(objs, "API", filter.isTypeAPI());


		Element stat = doc.createElement("STATUS");
		stat.setAttribute("state", "2");
		actsetup.appendChild(stat);

		Element stateElem = doc.createElement("Status");
		stateElem.setAttribute("default", "1800-1899,1560-1564,1900-1999,1600-1799,1300-1599");
		stateElem.appendChild(doc.createTextNode(filter.getStatus()));
		stat.appendChild(stateElem);

		Element msgNrElem = doc.createElement("MessageNumber");
		msgNrElem.appendChild(doc.createTextNode(filter.getMessageNumber()));
		stat.appendChild(msgNrElem);

		Element msgInsElem = doc.createElement("MessageInsert");
		msgInsElem.appendChild(doc.createTextNode(filter.getMessageInsert()));
		stat.appendChild(msgInsElem);


		Element host = doc.createElement("HOST");
		host.setAttribute("state", "2");
		actsetup.appendChild(host);

		doc.appendTextChild(host, "HostSelection",  filter.getHost());
		doc.appendTextChild(host, "notFilterHost",  filter.isExcludeHost());

		Element hostParams = doc.createElement("PlatformList");
		host.appendChild(hostParams);
		hostParams.setAttribute("IsSelected", "1");

		doc.appendTextChild(hostParams, "BS2000", filter.isPlatformBS2000());
		doc.appendTextChild(hostParams, "CIT",    filter.isPlatformCIT());
		doc.appendTextChild(hostParams, "GCOS8",  filter.isPlatformGCOS8());
		doc.appendTextChild(hostParams, "JMX",    filter.isPlatformJMX());
		doc.appendTextChild(hostParams, "MAIL",   filter.isPlatformMAIL());
		doc.appendTextChild(hostParams, "MPE",    filter.isPlatformMPE());
		doc.appendTextChild(hostParams, "MVS",    filter.isPlatformMVS());
		doc.appendTextChild(hostParams, "NSK",    filter.isPlatformNSK());
		doc.appendTextChild(hostParams, "OA",     filter.isPlatformOA());
		doc.appendTextChild(hostParams, "OS400",  filter.isPlatformOS400());
		doc.appendTextChild(hostParams, "PS",     filter.isPlatformPS());
		doc.appendTextChild(hostParams, "R3",     filter.isPlatformR3());
		doc.appendTextChild(hostParams, "SIEBEL", filter.isPlatformSiebel());
		doc.appendTextChild(hostParams, "SQL",    filter.isPlatformSQL());
		doc.appendTextChild(hostParams, "UNIX",   filter.isPlatformUNIX());
		doc.appendTextChild(hostParams, "VMS",    filter.isPlatformVMS());
		doc.appendTextChild(hostParams, "WINDOWS",filter.isPlatformWindows());

		Element user = doc.createElement("USER");
		user.setAttribute("state", "2");
		actsetup.appendChild(user);

		doc.appendTextChild(user, "UserSelection",  filter.getUser());
		doc.appendTextChild(user, "UserIdnr",       "0|*");
		doc.appendTextChild(user, "rbtnFilter",     "1");
		doc.appendTextChild(user, "rbtnUser",       "0");
		doc.appendTextChild(user, "notFilterUser",  filter.isExcludeUser());


		Element arch = doc.createElement("ARCHIVE");
		arch.setAttribute("state", "2");
		actsetup.appendChild(arch);

		doc.appendTextChild(arch, "ArchiveKey1",          filter.getArchiveKey1());
		doc.appendTextChild(arch, "ArchiveKey2",          filter.getArchiveKey2());
		doc.appendTextChild(arch, "AndRelation",          filter.isArchiveKeyAndRelation());
		// OrRelation is always the negation of AndRelation, so exactly one of the two relations is
		// marked.
		doc.appendTextChild(arch, "OrRelation",          !filter.isArchiveKeyAndRelation());
		doc.appendTextChild(arch, "notFilterArchieve1",   filter.isExcludeArchiveKey1());
		doc.appendTextChild(arch, "notFilterArchieve2",   filter.isExcludeArchiveKey2());


		Element buttons = doc.createElement("BUTTONS");
		buttons.setAttribute("BTN_OK", "1");
		buttons.setAttribute("state", "2");
		actsetup.appendChild(buttons);
		
		doc.appendTextChild(buttons, "BTN_OK", "0");

		Element queues = doc.createElement("QUEUES");
		actsetup.appendChild(queues);

		// more than one queue is sent as row elements
		int queueObjectCount = filter.getQueueObjectCount();
		// A count of 0 or 1 both send a single Path built from index 0. Two or more queues send
		// one row per index under <multiple>.
		if (queueObjectCount <=1) {
			String path = createQueuePath(conn, 0);
			doc.appendTextChild(queues, "Path", path);
		} else {
			Element multi = doc.createElement("multiple");
			queues.appendChild(multi);
			Element row;
			for (int i=0; i < queueObjectCount; i++) {
				row = doc.createElement("row");
				multi.appendChild(row);
				row.setAttribute("Path", createQueuePath(conn, i));
			}
		}

		Element cusAttrFilter = doc.createElement("CUSTATTR");
		Element allCAFilter = doc.createElement("multiple");

		Iterator<CustomAttributeFilter> iter = filter.customAttributeFilterIterator();
		int caNumber = 0;
		while (iter.hasNext()) {
			Element caRow = doc.createElement("row");
			CustomAttributeFilter caf = iter.next();
			caRow.setAttribute("name", caf.getCustomAttribute().getName());
			caRow.setAttribute("values", createSelectedValuesString(caf));
			caRow.setAttribute("filter", caf.getFilter());
			caRow.setAttribute("exclude", caf.isExclude() ? "1" : "0");
			allCAFilter.appendChild(caRow);
			caNumber++;
		}
		// <multiple> is only attached when at least one custom attribute filter exists. The
		// CUSTATTR element itself is always sent.
		if (caNumber > 0) {
			cusAttrFilter.appendChild(allCAFilter);
		}
		actsetup.appendChild(cusAttrFilter);


		Element activation = doc.createElement("ACTIVATION");
		String timeFrame;
		// ALL and any unlisted time frame both map to "none".
		switch (filter.getTimeFrame()) {
		case AFTER:
			timeFrame = "After";
			break;
		case ALL:
			timeFrame = "none";
			break;
		case BEFORE:
			timeFrame = "Before";
			break;
		case BETWEEN:
			timeFrame = "Between";
			break;
		case LAST7DAYS:
			timeFrame = "Last7D";
			break;
		case LAST24HOURS:
			timeFrame = "Last24H";
			break;
		case LASTHOUR:
			timeFrame = "LastH";
			break;
		case LAST:
			timeFrame = "Last";
			break;
		default:
			timeFrame = "none";
			break;
		}
		doc.appendTextChild(activation, "TimeFrame",     timeFrame);
		doc.appendTextChild(activation, "TimestampFrom", filter.getTimestampFrom().toString());
		doc.appendTextChild(activation, "TimestampTo",   filter.getTimestampTo().toString());
		doc.appendTextChild(activation, "LastTimeCnt",   filter.getLastTimeCnt());
		String timeUnit;
		// Any unlisted time unit falls back to "minutes".
		switch (filter.getTimeUnit()) {
		case MINUTES:
			timeUnit = "minutes";
			break;
		case HOURS:
			timeUnit = "hours";
			break;
		case DAYS:
			timeUnit = "days";
			break;
		default:
			timeUnit = "minutes";
			break;
		}
		doc.appendTextChild(activation, "LastTimeUnit", timeUnit);
		actsetup.appendChild(activation);
	}

	private String createQueuePath(ConnectionAttributes conn, int index) {
		// The connection client must be a decimal string, or parseInt throws
		// NumberFormatException. Client 0 builds a different path layout.
		int client = Integer.parseInt(conn.getClient());
		if (client == 0) {
			return createQueuePathClientZero(conn, index);
		}
		// Example: system "AE", client "5" and queue "Q1" give "AE - 0005 - All Queues\ Q1".
		// Without a queue object the path ends at "All Queues".
		StringBuilder path = new StringBuilder(conn.getSystemName());
		path.append(" - ").append(formatClient(conn.getClient()));
		path.append(" - All Queues");

		if (filter != null && filter.getQueueObject(index) != null) {
			path.append("\\ ");
			path.append(filter.getQueueObject(index));
			return path.toString();
		}
		return path.toString();
	}

	private String createQueuePathClientZero(ConnectionAttributes conn, int index) {
		// In client 0, a queue client of -1 selects the whole system, so only the system name is
		// sent.
		if (filter == null || filter.getQueueClient(index) == -1) {
			return conn.getSystemName();
		}

		// Example: system "AE", queue client 12 and queue "Q1" give "AE\ AE - 0012 - All Queues\
		// Q1".
		StringBuilder path = new StringBuilder(conn.getSystemName());
		path.append("\\ ");
		path.append(conn.getSystemName());
		path.append(" - ").append(formatClient(String.valueOf(filter.getQueueClient(index))));
		path.append(" - All Queues");
		if (filter.getQueueObject(index) == null) {
			return path.toString();
		}
		path.append("\\ ");
		path.append(filter.getQueueObject(index));

		return path.toString();
	}

	/**
	 * Selected values are joined with "|", for example a, b, c give "a|b|c". A null filter or no
	 * values give an empty string.
	 */
	private static String createSelectedValuesString(CustomAttributeFilter caf) {
		if (caf == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = caf.selectedValuesIterator();
		while (it.hasNext()) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append("|");
			}
		}
		return sb.toString();
	}

	/**
	 * Left-pads with zeros to four characters, for example "12" gives "0012". Strings of four or
	 * more characters are returned unchanged.
	 */
	private static String formatClient(String client) {
		StringBuilder sb = new StringBuilder(4);
		sb.append(client);
		while (sb.length() < 4) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	@Override
	protected void handleContent(XMLDocument doc, ConnectionAttributes conn) {
		// Expects the response to contain a LIST element whose row elements each describe one
		// task.
		Element list = (Element) doc.getElementsByTagName("LIST").item(0);
		NodeList elems = list.getElementsByTagName("row");

		int size = elems.getLength();

		// Each response replaces the list with a new one, so iterators obtained earlier still walk
		// the previous list.
		act = new ArrayList<Task>(size);
		for (int i = 0;i < size;i++) {
			Element elem = (Element)elems.item(i);
			// Only in request test mode are tasks whose name contains "REGTEST", or whose type is
			// "API", left out of the list.
			Task t = new Task(elem, conn);

			// in request tests, skip REGTEST and API tasks
			if (conn.isRequestTest()) {
				// remove all REGTEST tasks
				if (t.getName().indexOf("REGTEST") != -1) {
					continue;
				}
				// remove all tasks of type API
				if (t.getType().equals("API")) {
					continue;
				}
			}
			act.add(t);
		}

	}

	/**
	 * Returns the number of tasks in the list.
	 * 
	 * @return The number of tasks in the list, 0 if no tasks were found.
	 */
	public int size() {
		return act.size();
	}
	
	@Override
	public Iterator<Task> iterator() {
		return act.iterator();
	}
	
	/**
	 * Passes a list of RunIDs which should be expanded.
	 * The list is only used in tree mode.
	 * 
	 * @param runIds list of RunIDs of those tasks to be expanded.
	 */
	public void setExpandedRunIds(List<Integer> runIds) {
		// The given list is stored as is, not copied, so later changes by the caller are sent with
		// the next request.
		this.expandRunIds = runIds;
	}

	/**
	 * Selects a grouping type.
	 * 
	 * @param type for grouping.
	 */
	public void setGroupingType(GroupingType type) {
		this.groupingType = type;
	}
	
	/**
	 * Set a Client ID to filter the tasks by Client.
	 * This is not a filter inside the filter object; both conditions
	 * are applied together.
	 * 
	 * @param client which should be used for the task list retrieval.
	 */
	public void setClient(int client) {
		// The client is checked before it is stored, so a value rejected by checkClient leaves the
		// previous client in place.
		checkClient(client);
		this.client = client;
	}
	
	@Override
	protected boolean isAllowedInClientZero() {
		return true;
	}
}
