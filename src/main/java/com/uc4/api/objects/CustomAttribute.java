package com.uc4.api.objects;

/**
 * A custom attribute, known by its name.
 */
public class CustomAttribute
{
    private final String name;

    /**
     * @param name name of the custom attribute
     */
    public CustomAttribute(String name)
    {
        // Stored as given; neither null nor "" is rejected.
        this.name = name;
    }

    /**
     * @return the name of the custom attribute
     */
    public String getName()
    {
        return name;
    }
}
