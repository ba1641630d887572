/*
 * Holds one prompt set of an object as an ordered map from variable name to element definition,
 * built from a stored XML node, from a PromptSet, or as a copy of another definition. Setters and
 * delete change the elements or flags and mark the set dirty, and store writes XML only while that
 * flag is set. ObjectValues creates these, calls copyFrom and delete when a set is updated, and
 * passes its own dirty flag in through setDirty before calling store. Equality covers the
 * elements, id and name, not the dirty or deleted flags.
 */
package com.uc4.api.objects;

import com.uc4.api.UC4ObjectName;
import com.uc4.util.Maxim;
import com.uc4.util.PromptVariableEncoder;
import com.uc4.util.XMLDocument;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PromptSetDefinition
{
    private UC4ObjectName name;
    private String id;
    /**
     * LinkedHashMap keeps insertion order, so store writes elements in the order they were read or
     * added; keys are decoded variable names.
     */
    private Map<String, PromptElementDef> elements;
    /**
     * Only delete sets this; a deleted set is still written by store, with a deleted="1"
     * attribute.
     */
    private boolean deleted;
    /**
     * Starts false, so a freshly built set writes nothing until a setter, delete, copyFrom or
     * setDirty turns it on.
     */
    private boolean dirty = false;
    
    /**
     * One prompt variable: hasList decides whether value or values carries the content.
     */
    private static class PromptElementDef
    {
        String name;
        boolean hasList;
        String value;
        String[] values;
        String readFromTable;

        boolean altView;
        
        /**
         * The values array is assigned, not cloned, so the copy and the source share the same list
         * array.
         */
        public PromptElementDef(PromptElementDef source)
        {
            this.name = source.name;
            this.hasList = source.hasList;
            this.value = source.value;
            this.values = source.values;
            this.readFromTable = source.readFromTable;
            this.altView = source.altView;
        }
        /**
         * Reads one PRPTBOX child: the tag name is decoded into the variable name, and haslist="1"
         * selects the list path. getElementsByTagName searches all descendants, not only direct
         * children.
         */
        PromptElementDef(Element node)
        {
            name = PromptVariableEncoder.decodeVariableName(node.getTagName());
            hasList = node.getAttribute("haslist").equals("1");
            readFromTable = node.getAttribute("ReadFromTable");
            altView = node.getAttribute("altview").equals("1");
            
            if (hasList)
            {
                NodeList childs = node.getElementsByTagName("value");                    
                final int s = childs.getLength();
                values = new String[s];
                for (int j = 0; j < s; j++)
                {
                    Element vElm = (Element)childs.item(j);
                    // An empty value element becomes "", so a list of two value tags with the
                    // second empty yields {text, ""} rather than a null entry.
                    if (!vElm.hasChildNodes())
                    {
                        values[j] = "";
                    }
                    else
                    {
                        // Only the first child node's value is kept.
                        values[j] = vElm.getFirstChild().getNodeValue();
                    }
                }
            }
            else
            {
                // A single-value element with no text gives "" rather than null.
                if (node.hasChildNodes())
                    value = node.getFirstChild().getNodeValue();
                else 
                    value = "";
            }
        }

        /**
         * Builds from a designer element: readFromTable is fixed to "OPUD", altView is off, and
         * only one of value or values is filled, chosen by hasList.
         */
        PromptElementDef(PromptElement elm)
        {
            name = elm.getVariable();
            hasList = elm.hasList();
            readFromTable = "OPUD";
            altView = false;
            if (hasList)
                values = elm.getValues();
            else
                value = elm.getValue();
        }

        /**
         * Arrays.hashCode hashes the list by content, matching the Arrays.equals test in equals.
         */
        @Override
        public int hashCode()
        {
            return Objects.hash(name, hasList, value, Arrays.hashCode(values), readFromTable, altView);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof PromptElementDef))
                return false;
            PromptElementDef other = (PromptElementDef)obj;
            return Objects.equals(name, other.name) && hasList == other.hasList && Objects.equals(value, other.value)
                && Arrays.equals(values, other.values) && Objects.equals(readFromTable, other.readFromTable)
                && altView == other.altView;
        }
    }
    
    /**
     * Without a PROMPTSET descendant, only the name comes from the node's name attribute; id stays
     * null and elements stay empty.
     */
    public PromptSetDefinition(Element node)
    {
        this.elements = new LinkedHashMap<String, PromptElementDef>();
        Element elem = (Element)node.getElementsByTagName("PROMPTSET").item(0);
        if (elem == null)
        {
            name = new UC4ObjectName(node.getAttribute("name"));
            return ;
        }
        name = new UC4ObjectName(elem.getAttribute("name"));
        id = elem.getAttribute("idnr");
        // A PROMPTSET without a PRPTBOX makes node null here, and the next line then throws
        // NullPointerException.
        node = (Element)elem.getElementsByTagName("PRPTBOX").item(0);

        NodeList elements = node.getChildNodes();
        final int size = elements.getLength();
        for (int i = 0; i < size; i++)
        {
            Node child = elements.item(i);
            
            // Text and whitespace nodes between the variable elements are skipped.
            if (!(child instanceof Element))
            {
                continue;
            }
            Element childElm = (Element)child;
            
            PromptElementDef pd = new PromptElementDef(childElm);
            // If two children decode to the same name, the later one replaces the earlier but
            // keeps the first one's position in the map.
            this.elements.put(pd.name, pd);
        }
    }
    
    /**
     * Creates a prompt set defintion using a prompt set. Required prior to update/add a prompt set to an object.
     */
    PromptSetDefinition(PromptSet promptSet)
    {
        this.elements = new LinkedHashMap<String, PromptElementDef>();
        name = new UC4ObjectName(promptSet.getName());
        id = promptSet.getIdnr();
        // Elements are keyed by getVariable, so a repeated variable name overwrites the earlier
        // entry.
        for (PromptElement elm : promptSet.designer())
        {
            PromptElementDef pd = new PromptElementDef(elm);
            this.elements.put(pd.name, pd);
        }
    }
    
    /**
     * The deleted and dirty flags are not copied, so the copy starts undeleted and clean; element
     * definitions are copied one by one, but their list arrays remain shared.
     */
    public PromptSetDefinition(PromptSetDefinition source)
    {
        this.elements = new LinkedHashMap<String, PromptElementDef>();
        this.name = new UC4ObjectName(source.getName());
        this.id = source.id;
        for (String e : source.elements.keySet())
        {
            PromptElementDef elementToCopy = source.elements.get(e);
            PromptElementDef pd = new PromptElementDef(elementToCopy);
            this.elements.put(pd.name, pd);
        }
    }
    
    public UC4ObjectName getName()
    {
        return name;
    }
    
    public String getId()
    {
        return id;
    }
    
    /**
     * Returns a sorted copy of the keys, so this order can differ from the order store writes.
     */
    public String[] getElementIDs()
    {
        String[] s = this.elements.keySet().toArray(new String[0]);
        Arrays.sort(s);
        return s;
    }

    public void setValue(String id, String value)
    {
        setPromptValue(id, value, false);
    }

    public void setPasswordValue(String id, String value)
    {
        // The value is passed through Maxim.enMaxim and then stored like a plain value with
        // altView off.
        value = Maxim.enMaxim(value, "MAXIM_KEY_PLACEHOLDER");
        setPromptValue(id, value, false);
    }

    public void setAlternativeValue(String id, String value)
    {
        setPromptValue(id, value, true);
    }

    /**
     * All value setters go through here: an unknown id throws, and any success marks the set
     * dirty. hasList is not checked, and store writes only values for list elements.
     */
    private void setPromptValue(String id, String value, boolean alternativeView)
    {
        PromptElementDef pd = this.elements.get(id);

        if (pd == null)
        {
            throw new IllegalArgumentException("Element with ID '" + id + "' not found");
        }

        pd.value = value;
        pd.altView = alternativeView;
        setDirty(true);
    }

    public void setValues(String id, String[] values)
    {
        setPromptValues(id, values, false);
    }

    private void setPromptValues(String id, String[] values, boolean alternativeView)
    {
        PromptElementDef pd = this.elements.get(id);

        if (pd == null)
        {
            throw new IllegalArgumentException("Element with ID '" + id + "' not found");
        }

        // The caller's array is stored by reference.
        pd.values = values;
        pd.altView = alternativeView;

        setDirty(true);
    }

    public boolean hasAlternativeView(String id)
    {
        PromptElementDef pd = this.elements.get(id);
        if (pd == null)
        {
            throw new IllegalArgumentException("Element with ID '" + id + "' not found");
        }
        return pd.altView;
    }

    /**
     * Unlike the other getters, an unknown id returns "" instead of throwing; for a list element
     * this returns value, which may be null.
     */
    public String getValue(String id)
    {
        PromptElementDef pd = this.elements.get(id);
        if (pd == null)
        {
            return "";
        }
        return pd.value;
    }

    public String[] getValues(String id)
    {
        PromptElementDef pd = this.elements.get(id);
        if (pd == null)
        {
            throw new IllegalArgumentException("Element with ID '" + id + "' not found");
        }
        return pd.values;
    }
    
    public boolean hasList(String id)
    {
        PromptElementDef pd = this.elements.get(id);
        if (pd == null)
        {
            throw new IllegalArgumentException("Element with ID '" + id + "' not found");
        }
        return pd.hasList;
    }

    protected void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    /**
     * Writes nothing unless dirty. The node element goes under father, holding a PROMPTSET element
     * with a PRPTBOX of encoded variable elements.
     */
    protected void store(XMLDocument doc, Element father)
    {
        if (!dirty)
        {
            return;
        }

        final Element vNode = doc.createElement("node");
        father.appendChild(vNode);
        vNode.setAttribute("content", "1");
        vNode.setAttribute("id", getName().getName());
        vNode.setAttribute("name", getName().getName());
        vNode.setAttribute("parent", "PRPTS");
        vNode.setAttribute("type", "PROMPTSET");
                
        
        if (deleted)
            vNode.setAttribute("deleted", "1");
        
        final Element vElement = doc.createElement("PROMPTSET");
        vNode.appendChild(vElement);
        vElement.setAttribute("idnr", id);
        vElement.setAttribute("name", getName().getName());
        vElement.setAttribute("ontop", "1");
        vElement.setAttribute("src", "oh");
        
        // Section PRPTBOX for prompts
        Element pmBox = doc.createElement("PRPTBOX");
        vElement.appendChild(pmBox);
        pmBox.setAttribute("promptset", getName().getName());
        pmBox.setAttribute("prptmode", "0");
        // Section vars for entries
        
        for (PromptElementDef pd : this.elements.values())
        {
            Element mbVariableElement = doc.createElement(PromptVariableEncoder.encodeVariableName(pd.name));
            pmBox.appendChild(mbVariableElement);
            // readFromTable can be "" when the attribute was missing from the source XML, so the
            // attribute is written only when it is non-empty.
            if (!pd.readFromTable.isEmpty())
                mbVariableElement.setAttribute("ReadFromTable", pd.readFromTable);
            mbVariableElement.setAttribute("altview", pd.altView ? "1" : "0");
            mbVariableElement.setAttribute("haslist", pd.hasList ? "1" : "0");
            mbVariableElement.setAttribute("msginsert", "");
            mbVariableElement.setAttribute("msgnr", "-1");
            if (pd.hasList)
            {
                final Node values = doc.createElement("values");
                mbVariableElement.appendChild(values);
                // A list element with null values still gets an empty values child.
                if (pd.values != null)
                {
                    for (final String vString : pd.values)
                    {
                        final Node valNode = doc.createElement("value");
                        valNode.appendChild(doc.createTextNode(vString));
                        values.appendChild(valNode);
                    }
                }
            }
            else
            {
                if (pd.value != null)
                    mbVariableElement.appendChild(doc.createTextNode(pd.value));
            }
        }
    }
    
    /**
     * Uses the same three fields as equals, so equal sets hash alike.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.elements.hashCode();
        result = prime * result + Objects.hashCode(this.id);
        result = prime * result + this.name.hashCode();
        return result;
    }

    /**
     * Marks dirty as well, so the deletion reaches the XML on the next store.
     */
    void delete()
    {
        this.deleted = true;
        setDirty(true);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PromptSetDefinition other = (PromptSetDefinition)obj;
        if (!this.elements.equals(other.elements))
            return false;
        if (!Objects.equals(this.id, other.id))
            return false;
        if (!this.name.equals(other.name))
            return false;
        return true;
    }

    boolean hasID(String id)
    {
        return this.elements.containsKey(id);
    }
    
    /**
     * Only keys already present here are replaced, and with the old set's own element objects, not
     * copies. Example: this has A and B, old has B and C; B is taken from old, C is ignored, and
     * dirty is set because B matched. With no shared key, dirty is left as it was.
     */
    void copyFrom(PromptSetDefinition old)
    {
        for (Map.Entry<String,PromptElementDef> e : old.elements.entrySet())
        {
            if (this.elements.containsKey(e.getKey()))
            {
                this.elements.put(e.getKey(), e.getValue());
                setDirty(true);
            }
        }
    }
    /**
     * ObjectValues checks this to skip deleted sets when iterating, adding or rearranging.
     */
    boolean isDeleted()
    {
        return deleted;
    }
}
