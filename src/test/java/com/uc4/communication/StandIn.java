package com.uc4.communication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts stubs/AEStandIn.java as a child process on a free port with the test data folder
 * src/test/resources/standin, and keeps what it prints.
 */
public class StandIn implements AutoCloseable {
    private final Process process;
    private final StringBuffer output = new StringBuffer();
    private final int port;

    public StandIn() throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Port 0 lets the child pick a free port. Error output is merged so that a startup failure
        // shows in the first line.
        process = new ProcessBuilder(java, "stubs/AEStandIn.java", "0", "src/test/resources/standin")
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // The first line must announce the port. Otherwise the process is stopped and that line is
        // reported.
        String line = reader.readLine();
        if (line == null || !line.startsWith("AEStandIn listening on port ")) {
            process.destroy();
            throw new IOException("stand-in did not start: " + line);
        }
        // The port is the last space-separated token of that line.
        port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
        // Keeps reading so the child never blocks on a full pipe. StringBuffer is used because
        // this thread appends while the test thread reads.
        Thread pump = new Thread(() -> {
            try {
                for (String l = reader.readLine(); l != null; l = reader.readLine()) {
                    output.append(l).append('\n');
                }
            } catch (IOException e) {
                // the stand-in was stopped
            }
        });
        // As a daemon it does not keep the JVM alive after the tests.
        pump.setDaemon(true);
        pump.start();
    }

    /**
     * @return a new connection to the stand-in, logged in as ADMIN/DEV in the given client
     */
    public Connection login(int client) throws IOException {
        Connection conn = Connection.open("localhost", port);
        conn.login(client, "ADMIN", "DEV", "pw", 'E');
        return conn;
    }

    public int getPort() {
        return port;
    }

    /**
     * @return everything the stand-in printed so far, each received message on a line
     */
    public String getOutput() throws InterruptedException {
        // Waits 200 ms so the child can print its last messages. Output arriving later is missed.
        Thread.sleep(200);
        return output.toString();
    }

    /**
     * @return the last message the stand-in received that contains marker, or null
     */
    public String received(String marker) throws InterruptedException {
        // The last match wins, and null is returned when nothing matches.
        String last = null;
        for (String line : getOutput().split("\n")) {
            if (line.contains(marker)) {
                last = line;
            }
        }
        return last;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
