package com.uc4.communication.requests;

import com.uc4.api.UC4ObjectName;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Retrieves the object information of all objects contained in the result of a search query.
 */
public class SearchIndex extends XMLRequest implements Iterable<SearchIndex.Result>
{

	/**
	 * Prepended to every name before it is passed to UC4ObjectName, so names from the search index
	 * are built with this prefix.
	 */
	private static final String SKIP_NAME_CHECK = "SKIP_NAME_CHECK";
	private ArrayList<Result> results = new ArrayList<Result>();
	private String searchString;
	private int totalHits;

	/**
	 * Creates a new instance of this class.
	 * @param luceneQueryString - the query in Lucene syntax
	 */
	public SearchIndex(String luceneQueryString)
	{
		setSearchString(luceneQueryString);
	}

	private void setSearchString(String luceneQueryString)
	{
		// Throws NullPointerException for a null query. A query of only whitespace is rejected,
		// but a non-blank query is stored untrimmed.
		if (luceneQueryString.trim().isEmpty()) throw new IllegalArgumentException("luceneQueryString is empty.");
		this.searchString = luceneQueryString;
	}

	@Override
	protected String getSrc()
	{
		return "jwp";
	}

	@Override
	protected void createRequest(XMLDocument doc, Element req, ConnectionAttributes ca)
	{
		req.setAttribute("name", "luceneSearch");
		req.setAttribute("query", searchString);
	}

	@Override
	public void handleContent(XMLDocument doc, ConnectionAttributes ca)
	{
		Element list = (Element) doc.getElementsByTagName("list").item(0);
		// Defaults to 0 when the attribute is absent. The value can be larger than size() if the
		// server limited the returned rows.
		totalHits = doc.getIntAttributeValue(list, "totalHits", 0);
		NodeList rows = doc.getElementsByTagName("row");
		// Results are appended to the existing list, never replaced, so handling a second response
		// would add to the rows from the first.
		for (int i = 0; i < rows.getLength(); i++)
		{
			Element row = (Element) rows.item(i);
			// A missing or unparsable id becomes 0, so 0 cannot be told apart from a real object
			// ID of 0.
			int id = doc.getIntAttributeValue(row, "id", 0);
			UC4ObjectName name = new UC4ObjectName(SKIP_NAME_CHECK + row.getAttribute("name"));
			String title = row.getAttribute("title");
			String type = row.getAttribute("type");
			results.add(new Result(id, name, title, type));
		}
	}

	@Override
	protected boolean isAllowedInClientZero()
	{
		return true;
	}

	/**
	 * Returns an iterator over the results that match the search criteria.
	 */
	@Override
	public Iterator<Result> iterator()
	{
		// Results cannot be removed through this iterator. Before a response is handled it is
		// empty rather than throwing.
		return new NoRemoveIterator<Result>(results.iterator());
	}

	/**
	 * Returns the total number of matching objects,
	 * if the result is limited by an upper limit,
	 * this might be larger than the number of elements returned by the iterator.
	 * @return total number of matching objects
	 */
	public int getTotalHits()
	{
		return totalHits;
	}

	/**
	 * Returns the number of objects found and returned by this object.
	 * This number might be lower than {@link #getTotalHits()},
	 * if the result was cut off by an upper limit.
	 * @return the number of objects returned by this object
	 */
	public int size()
	{
		return results.size();
	}

	/**
	 * Represents one object in the result of a search using the index.
	 * This class is used in the objects returned by the {@link SearchIndex} class.
	 * 
	 */
	public static class Result
	{
		private final int id;
		private final UC4ObjectName name;
		private final String title;
		private final String type;

		Result(int id, UC4ObjectName name, String title, String type)
		{
			this.id = id;
			this.name = name;
			this.title = title;
			this.type = type;
		}

		/**
		 * Returns the object ID
		 * @return object ID
		 */
		public int getId()
		{
			return id;
		}

		/**
		 * Returns the UC4 object name of the object
		 * @return the UC4 object name
		 */
		public UC4ObjectName getName()
		{
			return name;
		}

		/**
		 * Returns the human readable title 
		 * @return human readable title
		 */
		public String getTitle()
		{
			return title;
		}

		/**
		 * Returns the object type
		 * @return the object type
		 */
		public String getType()
		{
			return type;
		}
	}
}
