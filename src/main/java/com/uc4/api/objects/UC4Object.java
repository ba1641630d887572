package com.uc4.api.objects;

import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Base class of the object types that can be opened and saved. It keeps the type, name and idnr
 * taken from the object element of a loaded document; each subclass reads and writes its own
 * content through {@link #loadContent} and {@link #storeContent}. The variables and prompt sets of
 * the object (its DYNVALUES) are held in {@link #values()}.
 */
public abstract class UC4Object
{
    private String type;
    private String name;
    private String idnr;
    /**
     * Set only by load. store calls values.store, so an object must be loaded before it is stored.
     */
    private ObjectValues values;

    /**
     * Reads the content of the object from a loaded object document.
     */
    abstract void loadContent(XMLDocument doc, ConnectionAttributes attr);

    /**
     * Writes the content of the object below its object element.
     */
    abstract void storeContent(XMLDocument doc, Element node, ConnectionAttributes attr);

    /**
     * @return true if the object can be executed
     */
    public abstract boolean isExecutable();

    /**
     * Loads the object: type, name and idnr are attributes of the object element, then the
     * content and the values are read from the document.
     *
     * @param doc the object document (the answer of an open request)
     * @param object the object element, e.g. &lt;OBJECT type="PERIOD" name=".." idnr=".."&gt;
     * @param attr attributes of the session
     */
    public final void load(XMLDocument doc, Element object, ConnectionAttributes attr)
    {
        type = object.getAttribute("type");
        name = object.getAttribute("name");
        idnr = object.getAttribute("idnr");
        // Type, name and idnr are set first, so loadContent can already use the getters.
        loadContent(doc, attr);
        // Replaced on every load with a new ObjectValues built from the same document.
        values = new ObjectValues(doc);
    }

    /**
     * Writes type, name and idnr as attributes of the object element and the content below it,
     * then the values if they were changed.
     *
     * @param doc the request document
     * @param object the &lt;OBJECT&gt; element
     * @param attr attributes of the session
     */
    public final void store(XMLDocument doc, Element object, ConnectionAttributes attr)
    {
        // Type, name and idnr are written back as they were read, so store addresses the same
        // object that was loaded.
        object.setAttribute("type", type);
        object.setAttribute("name", name);
        object.setAttribute("idnr", idnr);
        // The document is written in this order: attributes, then subclass content, then values,
        // all below the same object element.
        storeContent(doc, object, attr);
        values.store(doc, object);
    }

    /**
     * Returns the variables and prompt sets of the object.
     * @return values of the object; null before the object was loaded
     */
    public ObjectValues values()
    {
        return values;
    }

    /**
     * @return the object type, e.g. "PERIOD"; null before the object was loaded
     */
    public String getType()
    {
        return type;
    }

    /**
     * @return the object name; null before the object was loaded
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the object id; null before the object was loaded
     */
    public String getIdnr()
    {
        return idnr;
    }
}
