package com.uc4.api.objects;

import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Header of an object: the &lt;HEADER&gt; element of the object document, holding the title as
 * &lt;Title&gt;text&lt;/Title&gt;.
 */
public class Header
{
    private final String title;

    /**
     * Reads the first HEADER element of the document. Without a HEADER or a Title the title is
     * null.
     *
     * @param doc the object document
     */
    public Header(XMLDocument doc)
    {
        // item(0) gives null when the document has no HEADER, and the cast passes null on, so the
        // check below covers a missing header.
        final Element header = (Element)doc.getElementsByTagName("HEADER").item(0);
        title = header == null ? null : doc.getNodeValue(header, "Title");
    }

    /**
     * Writes the HEADER element below node. A null title is left out, so it reads back as null.
     */
    void store(XMLDocument doc, Element node)
    {
        final Element header = doc.createElement("HEADER");
        node.appendChild(header);
        // Title is left out for a null title, so the constructor reads the header back with a null
        // title.
        if (title != null)
        {
            doc.appendTextChild(header, "Title", title);
        }
    }

    /**
     * @return the object title, or null if the header has none
     */
    public String getTitle()
    {
        return title;
    }
}
