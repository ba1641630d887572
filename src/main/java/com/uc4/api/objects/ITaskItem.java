package com.uc4.api.objects;

/**
 * An object that a prompt set belongs to.
 */
public interface ITaskItem
{
    /**
     * @return the object's id (idnr)
     */
    String getIdnr();
}
