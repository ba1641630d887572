package com.uc4.api.objects;

import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class to hold the information for values and prompt sets of an object.
 * Data is updated per value and per whole prompt set.
 * 
 * If only an update/add of a value or prompt set is required, 
 * use the methods {@link #addValue(String, String, boolean)} and 
 * {@link #updateDefinition(PromptSet)}.
 */
public final class ObjectValues
{
    private Map<String, VariableDefinition> map;
    private List<PromptSetDefinition> promptSets;
    private boolean dirty;
    private int inheritMode;

    /**
     * Builds the value map and prompt-set list from a loaded object document. With no DYNVALUES
     * element, or no VALUE element under the dyntree, both collections stay empty and the inherit
     * mode stays 0.
     */
    ObjectValues(XMLDocument doc)
    {
        // TreeMap keeps variable names sorted, so store writes its rows in name order, not
        // document order.
        map = new TreeMap<String, VariableDefinition>();
        promptSets = new ArrayList<PromptSetDefinition>();
        Element node = (Element)doc.getElementsByTagName("DYNVALUES").item(0);
        if (node == null)
        {
            return;
        }

        Element dynTree = (Element)node.getElementsByTagName("dyntree").item(0);
        node = (Element)dynTree.getElementsByTagName("VALUE").item(0);
        if (node == null)
        {
            return;
        }

        final NodeList rows = node.getElementsByTagName("row");
        final int size = rows.getLength();
        for (int i=0; i<size;i++)
        {
            final Element row = (Element)rows.item(i);
            // Rows from the document are keyed by the upper-cased Name attribute, like values added
            // through addValue.
            final VariableDefinition v = new VariableDefinition(row.getAttribute("Name"), row.getAttribute("Value"),row.getAttribute("ERTUsage"));
            map.put(v.getName().toUpperCase(), v);
        }
        // Mode is read from the VALUE element and defaults to 0 when absent.
        inheritMode = doc.getNodeValueInt(node, "Mode", 0);

        //
        // Now get the prompts:
        //
        NodeList pNodes = dynTree.getElementsByTagName("node");
        final int promptsNodeSize = pNodes.getLength();

        for (int i=0; i<promptsNodeSize;i++)
        {
            Element pNode = (Element)pNodes.item(i);
            // Only PROMPTSET nodes become prompt sets. The "PRPTS" container that store writes has
            // content "0", so it is skipped here as well.
            if (pNode.getAttribute("type").equals("PROMPTSET"))
            {
                if (pNode.getAttribute("content").equals("0"))
                {
                    continue; // this means there are no prompts, the node is empty.
                }
                if (pNode.getAttribute("id").equals("EMPTY"))
                {
                    continue; // this means there are no prompts, the node is empty.
                }
                final PromptSetDefinition psc = new PromptSetDefinition(pNode);
                promptSets.add(psc);
            }
        }
    }

    /**
     * Marks the values dirty because callers can remove keys through the returned iterator, and
     * store only writes when dirty.
     */
    public Iterator<String> valueKeyIterator()
    {
        dirty = true;
        return map.keySet().iterator();
    }
    
    /**
     * remove on this iterator does not take the set out of the list. It marks the set deleted, so
     * store can still write it with deleted="1". Deleted sets are also returned by next.
     */
    public Iterator<PromptSetDefinition> promptSetIterator()
    {
        dirty = true;
        final Iterator<PromptSetDefinition> it = promptSets.iterator();
        return new Iterator<PromptSetDefinition>() {
                PromptSetDefinition last;
                public boolean hasNext()
                {
                    return it.hasNext();
                }
                public PromptSetDefinition next()
                {
                    last = it.next();
                    return last;
                }
                public void remove()
                {
                    // Called before any next, last is null and this throws NullPointerException.
                    last.delete();
                }
            };
    }
    
    
    /**
     * Like promptSetIterator, but hasNext steps over deleted sets. remove again only marks the set
     * deleted.
     */
    public Iterator<PromptSetDefinition> activePromptSetIterator()
    {
        dirty = true;
        final ListIterator<PromptSetDefinition> it = promptSets.listIterator();
        return new Iterator<PromptSetDefinition>() {
                PromptSetDefinition last;
                public boolean hasNext()
                {
                    // Advances past deleted entries, then steps back one so that next returns the
                    // first active set found. Calling hasNext repeatedly is therefore harmless.
                    while (it.hasNext())
                    {
                        PromptSetDefinition psc = it.next();
                        if (psc.isDeleted())
                        {
                            continue;
                        }
                        it.previous();
                        return true;
                    }
                    return false;
                }
                public PromptSetDefinition next()
                {
                    if (hasNext())
                    {
                        last = it.next();
                        return last;
                    }
                    throw new NoSuchElementException();
                }
                public void remove()
                {
                    last.delete();
                }
            };
    }

    /**
     * Rejects null, and rejects a name that is already held by a set not yet deleted. A deleted
     * set with the same name stays in the list next to the new one.
     */
    public void addPromptSet(PromptSetDefinition psc)
    {
        if (psc == null)
            throw new NullPointerException();
        for (PromptSetDefinition p : promptSets)
            if (p.getName().equals(psc.getName()) && !p.isDeleted())
                throw new IllegalArgumentException("Object already exist. "+psc.getName());
        
        dirty = true;
        promptSets.add(psc);
    }

    /**
     * Adds (or replaces) the value to the map-object on this instance, does nothing if flagged
     * to not replace and the name exists.
     * 
     * @param name name of the variable
     * @param value value of the variable
     * @param replace true: replace existing value or not
     */
    public void addValue(String name, String value, boolean replace)
    {
        final String key = name.toUpperCase();
        final VariableDefinition v = new VariableDefinition(name, value, null);
        dirty = true;
        if (replace)
        {
            map.put(key, v);
            return ;
        }
        
        if (!map.containsKey(key))
        {
            map.put(key, v);
        }
    }
    
    /**
     * Adds (or replaces) the value to the map-object on this instance, does nothing if flagged
     * to not replace and the name exists.
     * 
     * @param name name of the variable
     * @param value value of the variable
     * @param ertUsage string-id for the ert-usage value
     * @param replace true: replace existing value or not
     */
    public void addValue(String name, String value, String ertUsage, boolean replace)
    {
        final String key = name.toUpperCase();
        final VariableDefinition v = new VariableDefinition(name, value, ertUsage);
        dirty = true;
        if (replace)
        {
            map.put(key, v);
            return ;
        }
        
        if (!map.containsKey(key))
        {
            map.put(key, v);
        }
    }
    
    /**
     * Returns an object's variable-value.
     * @param key name of the variable
     * @return value fetched from the internal map-object, null if no value was found.
     */
    public String getValue(String key)
    {
        VariableDefinition v = map.get(key.toUpperCase());
        if (v == null)
        	return null;
        else
        	return v.getValue();
    }
    
    /**
     * Returns NONE rather than null when the key is unknown.
     */
    public ErtUsage getErtUsage(String key)
    {
    	VariableDefinition v = map.get(key.toUpperCase());
    	if (v == null)
    		return ErtUsage.NONE;
    	return v.getErtUsage();
    }
    
    
    /**
     * Removes a value from the map-object on this instance.
     * @param key name of the variable
     * @return true if value was removed, false if not existing.
     */
    public boolean removeValue(String key)
    {
        dirty = true;
        return map.remove(key.toUpperCase()) != null;
    }
    
    /**
     * Removes all variables.
     */
    public void removeAllVariablevalues()
    {
    	dirty = true;
    	map.clear();
    }
    
    
    /**
     * Getting the number of values associated with the object.
     * @return number of values
     */
    public int valueSize()
    {
        return map.size();
    }
    
    /**
     * Getting the number of prompt sets associated with the object.
     * @return number of prompt sets
     */
    public int promptSetSize()
    {
        return promptSets.size();
    }
    
    /**
     * Removes all values and marks all prompt sets as deleted.
     */
    public void removeAll()
    {
        map.clear();
        for (PromptSetDefinition psc : promptSets)
            psc.delete();
        dirty = true;
    }
    
    
    /**
     * Marks all prompt sets with all their values as deleted.
     */
    public void removePromptSets()
    {
        for (PromptSetDefinition psc : promptSets)
            psc.delete();
        dirty = true;
    }
    
    /**
     * Sets the inherit-option.
     * 
     * @param mode 0, 1 or 2
     */
    public void setInheritFromParent(int mode)
    {
        if (mode < 0 || mode > 2)
            throw new IllegalArgumentException("Mode out of range (0,1,2):"+mode);
        inheritMode = mode;
        dirty = true;
    }
    
    public int getInheritFromParent()
    {
        return inheritMode;
    }

    
    /**
     * Writes nothing unless something was changed or an iterator was handed out. Otherwise the
     * node is left without a DYNVALUES child.
     */
    void store(XMLDocument doc, Element node)
    {
        if (!dirty)
            return ;

        final Element valNode = doc.createElement("DYNVALUES");
        node.appendChild(valNode);
    
        final Element dyn = doc.createElement("dyntree");
        valNode.appendChild(dyn);
    
        final Element vNode = doc.createElement("node");
        dyn.appendChild(vNode);
        vNode.setAttribute("content", "1");
        vNode.setAttribute("id", "VALUE");
        vNode.setAttribute("name", "Variables");
        vNode.setAttribute("type", "VALUE");
                
        final Element value = doc.createElement("VALUE");
        vNode.appendChild(value);
        
        final Element values = doc.createElement("Values");
        values.setAttribute("rowCount", Integer.toString(map.size()));
        value.appendChild(values);
        
        for (Map.Entry<String,VariableDefinition> e : map.entrySet())
        {
            final String key = e.getKey();
            final Element row = doc.createElement("row");
            final VariableDefinition v = e.getValue();
            // The map key is written, not the definition's own name, so added values always go out
            // upper-cased.
            row.setAttribute("Name", key);
            row.setAttribute("Value", v.getValue());
            row.setAttribute("ERTUsage", String.valueOf(v.getErtUsage().getId()));
            values.appendChild(row);
        }
        
        doc.appendTextChild(value, "Mode", inheritMode);
        
        // prepare for the prompts:
        Element pNode = doc.createElement("node");
        dyn.appendChild(pNode);
        pNode.setAttribute("content", "0");
        pNode.setAttribute("id", "PRPTS");
        pNode.setAttribute("name", "Prompt Sets");
        pNode.setAttribute("type", "PROMPTSET");

        for (PromptSetDefinition psc : promptSets)
        {
            // dirty is true at this point, so every prompt set is written, including deleted and
            // unchanged ones.
            psc.setDirty(dirty);
            psc.store(doc, dyn);
        }
    }

    /**
     * Updates contents in the prompt locally if it already exists. <br>
     * Adds new object otherwise.
     * 
     * @param promptSet new or existing prompt set
     */
    public void updateDefinition(PromptSet promptSet)
    {
        final Iterator<PromptSetDefinition> it = promptSetIterator();
        final PromptSetDefinition updatePs = new PromptSetDefinition(promptSet);
        while (it.hasNext())
        {
            final PromptSetDefinition psc = it.next();
            if (psc.isDeleted())
                continue;
            // Compares the plain name string, while addPromptSet compares UC4ObjectName objects.
            if (psc.getName().getName().equals(promptSet.getName()))
            {
                // Special, we mark it as deleted.
                it.remove();
                updatePs.copyFrom(psc);
                break;
            }
        }
        addPromptSet(updatePs);
    }
    
    /**
     * Resorts the order of the prompts.
     */
    public void rearrange(List<PromptSetDefinition> newList)
    {
        dirty = true;
        for (int i=0;i<newList.size();++i)
        {
            final int pos = getNextNonDeletedPrompt(i);
            // lastIndexOf relies on equals, which ignores the deleted flag. A deleted set equal to
            // an active one can therefore be picked.
            final int old = promptSets.lastIndexOf(newList.get(i));
            if (pos == -1 || old == -1)
                throw new IllegalArgumentException("Element "+newList.get(i).getName().getName()+" not found in existing prompt list.");
            if (!newList.get(i).equals(promptSets.get(pos)))
                Collections.swap(promptSets, pos, old);
        }
    }
    
    /**
     * Returns the list index of the active set at ordinal numberSinceFirst (0-based), or -1 if
     * there are not that many. For example, with [A(deleted),B,C], ordinal 1 is index 2.
     */
    private int getNextNonDeletedPrompt(int numberSinceFirst)
    {
        // index of the n-th prompt set that is not deleted
        for (int i=0,n=0;i<promptSets.size();++i)
        {
            if (promptSets.get(i).isDeleted())
                continue;
            if (n++ < numberSinceFirst)
                continue;
            return i;
        }
        return -1;
    }

    
    static class VariableDefinition
    {
        private ErtUsage ertUsage;
    	private String name;
        private String value;
        
        VariableDefinition(String name, String value, String ertUsage)
        {
            // Null or empty means NONE. Otherwise the string must parse as an int, or
            // NumberFormatException is thrown.
            this.ertUsage = ertUsage != null && !ertUsage.isEmpty() ? ErtUsage.getErtUsage(Integer.parseInt(ertUsage)) : ErtUsage.NONE;
            this.name = name;
            this.value = value;
        }

        ErtUsage getErtUsage()
        {
        	return ertUsage;
        }
        
        String getName()
        {
            return name;
        }
        
        String getValue()
        {
            return value;
        }
    }
}
