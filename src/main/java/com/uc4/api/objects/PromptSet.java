package com.uc4.api.objects;

import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.PromptVariableEncoder;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A prompt set object (type PRPT). Its fields are the children of
 * &lt;PROMPTSET&gt;&lt;PRPTBOX&gt;, one element per variable (tag = encoded variable name), in
 * the form PromptSetDefinition reads.
 */
public class PromptSet extends UC4Object
{
    private Header header;
    private final List<PromptElement> elements = new ArrayList<PromptElement>();

    /**
     * Creates an empty prompt set; it gets its name, id and fields when loaded.
     */
    public PromptSet()
    {
    }

    @Override
    void loadContent(XMLDocument doc, ConnectionAttributes attr)
    {
        // Header and fields are read again on every load. clear keeps the fields of an earlier
        // load from being added twice.
        header = new Header(doc);
        elements.clear();
        // The document must contain a PROMPTSET element. Without one, item(0) is null and the next
        // line throws NullPointerException.
        final Element promptSet = (Element)doc.getElementsByTagName("PROMPTSET").item(0);
        // Only the first PRPTBOX is read. Without one the prompt set has no fields.
        final Element box = (Element)promptSet.getElementsByTagName("PRPTBOX").item(0);
        if (box == null)
        {
            return;
        }
        final NodeList childs = box.getChildNodes();
        // Text nodes, such as whitespace between fields, are skipped. Each element child is one
        // field, and its tag is decoded to the variable name.
        for (int i = 0; i < childs.getLength(); i++)
        {
            final Node child = childs.item(i);
            if (child instanceof Element)
            {
                final Element field = (Element)child;
                elements.add(new PromptElement(PromptVariableEncoder.decodeVariableName(field.getTagName()), field));
            }
        }
    }

    @Override
    void storeContent(XMLDocument doc, Element node, ConnectionAttributes attr)
    {
        // Like Period, the header must have been loaded.
        header.store(doc, node);
        final Element promptSet = doc.createElement("PROMPTSET");
        node.appendChild(promptSet);
        // Name and idnr come from the base class load.
        promptSet.setAttribute("name", getName());
        promptSet.setAttribute("idnr", getIdnr());
        final Element box = doc.createElement("PRPTBOX");
        promptSet.appendChild(box);
        box.setAttribute("promptset", getName());
        // Fields are written in list order, so changes made through designer() are saved in that
        // order.
        for (PromptElement e : elements)
        {
            e.store(doc, box);
        }
    }

    /**
     * Prompt sets are not executed on their own.
     */
    @Override
    public boolean isExecutable()
    {
        return false;
    }

    /**
     * @return the fields of the prompt set in their order; changes to the list are saved with the
     *         object
     */
    public List<PromptElement> designer()
    {
        return elements;
    }
}
