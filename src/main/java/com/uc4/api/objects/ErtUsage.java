package com.uc4.api.objects;

/**
 * How an object variable is used for the estimated runtime (ERT), stored as the number in the
 * ERTUsage attribute of a variable row.
 */
public enum ErtUsage
{
    /** Not used for the estimated runtime. */
    NONE(0),
    /** Used for the estimated runtime. */
    USED(1);

    private final int id;

    ErtUsage(int id)
    {
        // The number written as ERTUsage. Keep ids unique, because getErtUsage returns the first
        // match.
        this.id = id;
    }

    /**
     * @return the number written as ERTUsage
     */
    public int getId()
    {
        return id;
    }

    /**
     * Maps an ERTUsage number to its constant.
     *
     * @param id the number
     * @return the constant with this id, NONE for an unknown id
     */
    public static ErtUsage getErtUsage(int id)
    {
        for (ErtUsage u : values())
        {
            if (u.id == id)
            {
                return u;
            }
        }
        // Unknown numbers such as 2 or -1 map to NONE, so they are written back as 0.
        return NONE;
    }
}
