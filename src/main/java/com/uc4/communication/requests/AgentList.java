package com.uc4.communication.requests;

import com.uc4.api.UC4HostName;
import com.uc4.api.systemoverview.AgentListItem;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Requests the list of agents from the AE Server.
 * 
 * <p>
 * This request will fill an internal list accessible via {@link #iterator()}.
 * </p>
 * 
<pre>
AgentList agentList = new AgentList();

// execute the request

for (AgentListItem agent : agentList) {
	System.out.println(agent.getName());    
}
</pre>
 * 
 */
public class AgentList extends XMLRequest implements Iterable<AgentListItem> {
	/**
	 * Empty until a response is handled, so iterator() and size() work before execution.
	 */
	private ArrayList<AgentListItem> list = new ArrayList<AgentListItem>(0);

	@Override
	protected String getSrc() {
		return "prm";
	}

	@Override
	protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes conn) {
		// The privilege check runs before the request name is set, so a missing privilege stops
		// the request from being built.
		checkSystemOverviewPrivilege(conn);
		request.setAttribute("name", "getexecutorlist");
	}

	@Override
	protected void handleContent(XMLDocument doc, ConnectionAttributes conn) {
		NodeList rows = doc.getElementsByTagName("row");

		// Rebuilt on every response, so agents from an earlier execution are not kept.
		list = new ArrayList<AgentListItem>();
		int i = 0, size = rows.getLength();
		while (i < size) {
			Element row = (Element)rows.item(i++);
			list.add(new AgentListItem(doc, row, 0, conn));
		}

	}

	/**
	 * Returns the agent with the given name from the list or <code>null</code>
	 * if such agent is not found.
	 * 
	 * @param agentName name of the agent
	 * @return the matching agent item or <code>null</code>
	 */
	public AgentListItem getAgentByName(UC4HostName agentName) {
		for (AgentListItem item : list) {
			// Linear search that uses UC4HostName equality. The first match wins.
			if (item.getName().equals(agentName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns an iterator to the internal list.
	 * 
	 * @return iterator for all agents. never null
	 */
	@Override
	public Iterator<AgentListItem> iterator() {
		return list.iterator();
	}
	
	@Override
	protected boolean isAllowedInClientZero() {
		return true;
	}

	/**
	 * Return the size of the agent list
	 * @return agent list size
	 */
	public int size() {
		return list.size();
	}

}
