/*
 * Base class holding a connection and a verbose flag; Say prints text to standard output only when
 * verbose is true.
 */
package com.norvoria.objects;

import com.uc4.communication.Connection;

public class ObjectTemplate {
    protected Connection connection;
    protected boolean verbose = false;
    
    public ObjectTemplate(Connection conn, boolean verbose) 
    {
    	this.verbose = verbose;
    	this.connection = conn;
    }
    
    
    public void Say(String text)
    {
    	if (verbose)
    	{
    		System.out.println(text);
    	}
    }
    
}
