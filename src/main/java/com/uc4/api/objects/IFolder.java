package com.uc4.api.objects;

/**
 * A folder that can be listed or exported.
 */
public interface IFolder
{
    /**
     * @return the folder's id (idnr)
     */
    String getId();
}
