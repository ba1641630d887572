package com.uc4.api.objects;

import com.uc4.util.PromptVariableEncoder;
import com.uc4.util.XMLDocument;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One field of a prompt set. It is read from an element whose attributes are the field's
 * properties (e.g. haslist="1", showaspassword="1") and whose content is the value: the text of
 * the element, or for a list (haslist="1") the texts of its &lt;value&gt; elements, e.g.
 * &lt;values&gt;&lt;value&gt;a&lt;/value&gt;&lt;/values&gt;. This is the form of a
 * &lt;field&gt; of a read panel and of a &lt;PRPTBOX&gt; child.
 */
public class PromptElement
{
    private final String variable;
    /**
     * LinkedHashMap keeps the attributes in the order they were read, so store writes them back in
     * that order.
     */
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private boolean hasList;
    private String value;
    private String[] values;

    /**
     * @param variable the decoded variable name
     * @param node the element holding the properties and the value
     */
    PromptElement(String variable, Element node)
    {
        this.variable = variable;
        final NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            final Node a = attributes.item(i);
            // All attributes are kept, haslist included. store writes them back and then sets
            // haslist again from hasList.
            properties.put(a.getNodeName(), a.getNodeValue());
        }
        updateDefaultValue(node);
    }

    /**
     * @return the decoded variable name
     */
    public String getVariable()
    {
        return variable;
    }

    /**
     * @return true if the field holds a list of values
     */
    public boolean hasList()
    {
        return hasList;
    }

    /**
     * @return the list values, null if none were read or set
     */
    public String[] getValues()
    {
        return values;
    }

    public void setValues(String[] values)
    {
        this.values = values;
    }

    /**
     * @return the value, null for a list read from XML
     */
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Takes the value, or the list values if the element has haslist="1", from an element of
     * the prompt set XML (a &lt;PRPTBOX&gt; child), as PromptSetDefinition reads them. An
     * element or list entry without text gives "".
     *
     * @param variable the element of this field's variable
     */
    public void updateDefaultValue(Element variable)
    {
        // Only the exact text "1" means a list. A missing attribute (getAttribute gives "") or any
        // other value reads as a single value.
        hasList = variable.getAttribute("haslist").equals("1");
        if (hasList)
        {
            // Descendant search: every value element below the field counts, wherever it sits.
            final NodeList childs = variable.getElementsByTagName("value");
            values = new String[childs.getLength()];
            for (int j = 0; j < values.length; j++)
            {
                final Node v = childs.item(j);
                values[j] = v.hasChildNodes() ? v.getFirstChild().getNodeValue() : "";
            }
        }
        else
        {
            // Each branch fills only its own form. values or value from an earlier read or setter
            // keeps its content.
            value = variable.hasChildNodes() ? variable.getFirstChild().getNodeValue() : "";
        }
    }

    /**
     * @param name name of the property, e.g. "showaspassword"
     * @return the value of the property, or null if the field does not have it
     */
    public String getProperty(String name)
    {
        return properties.get(name);
    }

    /**
     * Writes the field as a &lt;PRPTBOX&gt; child: tag is the encoded variable name, the
     * properties are its attributes, then the value in the form that is read.
     */
    void store(XMLDocument doc, Element prptBox)
    {
        // PromptSet.loadContent decodes this tag back to the variable name, so encoding and
        // decoding must stay inverse.
        final Element elm = doc.createElement(PromptVariableEncoder.encodeVariableName(variable));
        prptBox.appendChild(elm);
        for (Map.Entry<String, String> p : properties.entrySet())
        {
            elm.setAttribute(p.getKey(), p.getValue());
        }
        // Set after the copied properties, so the attribute follows hasList rather than the text
        // that was read.
        elm.setAttribute("haslist", hasList ? "1" : "0");
        if (hasList)
        {
            final Element list = doc.createElement("values");
            elm.appendChild(list);
            // A list with null values still gets an empty values element, so it reads back as an
            // empty array.
            if (values != null)
            {
                for (final String v : values)
                {
                    doc.appendTextChild(list, "value", v);
                }
            }
        }
        else if (value != null)
        {
            // A null value writes no text node, and such a field reads back as "".
            elm.appendChild(doc.createTextNode(value));
        }
    }
}
