package com.uc4.communication;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the tests that send requests to the stand-in: one stand-in and one connection, logged
 * in as ADMIN/DEV in client 100, for each test class.
 */
public abstract class StandInBase {
    protected static StandIn standIn;
    protected static Connection conn;

    /**
     * One child process per test class. Its tests share the ADMIN/DEV session in client 100.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new StandIn();
        conn = standIn.login(100);
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        // The connection is closed before the process is stopped.
        conn.close();
        standIn.close();
    }
}
