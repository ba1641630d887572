package com.uc4.communication.requests;

import com.uc4.api.AutoForecastItem;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * handles a run forecast request
 *
 */
public class ForecastList extends XMLRequest implements Iterable<AutoForecastItem>{

    private List<AutoForecastItem> list = new ArrayList<AutoForecastItem>();

    /**
     * The forecast is requested for the connection's system and client, with an empty param.
     */
    protected void createRequest(XMLDocument doc, Element node, ConnectionAttributes conn) {
        node.setAttribute("name", "getforecast");
        node.setAttribute("param", "");
        node.setAttribute("system", conn.getSystemName());
        node.setAttribute("client", conn.getClient());

    }

    protected void handleContent(XMLDocument doc, ConnectionAttributes conn) {
        // Each row element of the response becomes one AutoForecastItem, in document order.
        NodeList entries = doc.getElementsByTagName("row");
        int l = entries.getLength();
        for (int i = 0; i < l; i++) {
            Element entry = (Element) entries.item(i);
            list.add(new AutoForecastItem(conn, entry));
        }
    }

    public Iterator<AutoForecastItem> iterator() {
        return new NoRemoveIterator<AutoForecastItem>(list.iterator());
    }

    /**
     * Returns the size of the forecast list.
     *
     * @return the size of the forecast list.
     */
    public int size() {
        return list.size();
    }

    protected String getSrc() {
        return "fh";
    }
}
