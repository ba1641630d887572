package com.uc4.api.objects;

import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The values of an o/c/v panel answer: each &lt;field name=".."&gt;value&lt;/field&gt; below
 * &lt;citcont&gt; (e.g. inside its &lt;cit&gt; elements) is one value, keyed by its name.
 */
public class OCVPanel
{
    /**
     * LinkedHashMap keeps the names in document order, which getNames promises.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /**
     * @param doc the answer document
     * @param citcont the &lt;citcont&gt; element
     * @param conn attributes of the session
     */
    public OCVPanel(XMLDocument doc, Element citcont, ConnectionAttributes conn)
    {
        // getElementsByTagName searches all descendants, so fields nested inside cit elements are
        // found, not only direct children.
        final NodeList fields = citcont.getElementsByTagName("field");
        for (int i = 0; i < fields.getLength(); i++)
        {
            final Element field = (Element)fields.item(i);
            // A repeated name keeps the place of its first field but takes the value of the last
            // field with that name.
            values.put(field.getAttribute("name"), field.getTextContent());
        }
    }

    /**
     * @return the names of the values in document order
     */
    public Set<String> getNames()
    {
        return Collections.unmodifiableSet(values.keySet());
    }

    /**
     * @param name name of the field
     * @return its value, or null if the panel has no such field
     */
    public String getValue(String name)
    {
        return values.get(name);
    }
}
