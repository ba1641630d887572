/*
 * Keeps an ordered list of queue filters, each pairing a queue name with a client number, and
 * exposes it by index, as parallel client and queue lists, or by iteration. Only addQueueFilter
 * checks its input; entries placed through setList or the Entry setters bypass those checks.
 */
package com.norvoria.server.api.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClientQueueList implements Iterable<ClientQueueList.Entry> {

	/**
	 * Client -1 marks an entry added without a client; addQueueFilter accepts it as the lower
	 * bound.
	 */
	private static final int CURRENT_CLIENT = -1;
	private List<Entry> list = new ArrayList<Entry>();

	public static class Entry {

		public void setClient(int client) {
			this.client = client;
		}

		public void setQueue(String queue) {
			this.queue = queue;
		}

		private int client;
		private String queue;

		public int getClient() {
			return client;
		}
		
		public String getQueue() {
			return queue;
		}

	}

	public int size() {
		return list.size();
	}

	public List<Integer> getQueueClientList() {
		List<Integer> ret = new ArrayList<Integer>(list.size());
		for (Entry entry : list) {
			ret.add(entry.getClient());
		}
		return ret;
	}

	public List<String> getQueueList() {
		List<String> ret = new ArrayList<String>(list.size());
		for (Entry entry : list) {
			ret.add(entry.getQueue());
		}
		return ret;
	}

	public int getQueueClient(int i) {
		return list.get(i).getClient();
	}

	/**
	 * Indexes past the end give null, but a negative index still throws from the list.
	 */
	public String get(int i) {
		if (i >= list.size()) {
			return null;
		}
		return list.get(i).getQueue();
	}

	public void addQueueFilter(String queue) {
		addQueueFilter(queue, CURRENT_CLIENT);
	}
	
	public void addQueueFilter(String queue, int client) {
		// Clients outside -1..9999 and empty queue names throw IllegalArgumentException; a null
		// queue fails on isEmpty with a NullPointerException.
		if (client >= CURRENT_CLIENT && client <= 9999) {
			if (!queue.isEmpty()) {
				Entry entry = new Entry();
				entry.setClient(client);
				entry.setQueue(queue);
				list.add(entry);
			} else {
				throw new IllegalArgumentException("Queue name must not be empty.");
			}
		} else {
			throw new IllegalArgumentException("Invalid client:" + client);
		}
	}

	@Override
	public Iterator<Entry> iterator() {
		return list.iterator();
	}

	public boolean containsEmptyQueue() {
		for (Entry entry : list) {
			if (entry.getQueue().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns 0 when no entry has an empty queue, which looks the same as an entry whose client is
	 * 0.
	 */
	public int getClientOfEmptyQueue() {
		for (Entry entry : list) {
			if (entry.getQueue().isEmpty()) {
				return entry.getClient();
			}
		}
		return 0;
	}

	public void clear() {
		
		list.clear();
	}

    public List<Entry> getList() {
        return list;
    }

    public void setList(List<Entry> list) {
        this.list = list;
    }

}
