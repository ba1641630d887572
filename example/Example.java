/*
 * Short example: opens a connection to an AE server (or the stand-in), logs in and lists the agents.
 * Run after the build: java -cp target/classes example/Example.java <host> <port>
 */
import com.uc4.api.systemoverview.AgentListItem;
import com.uc4.communication.Connection;
import com.uc4.communication.requests.AgentList;
import com.uc4.communication.requests.CreateSession;

public class Example {
    public static void main(String[] args) throws Exception {
        // Expects the host in args[0] and the port in args[1]. Fewer arguments throw
        // ArrayIndexOutOfBoundsException, and a port that is not a number throws
        // NumberFormatException.
        Connection conn = Connection.open(args[0], Integer.parseInt(args[1]));
        CreateSession login = conn.login(100, "ADMIN", "DEV", "secret", 'E');
        System.out.println("login successful: " + login.isLoginSuccessful() + ", " + login.getWelcomeMessage());
        AgentList agents = new AgentList();
        conn.sendRequestAndWait(agents);
        for (AgentListItem agent : agents) {
            System.out.println(agent.getName() + " " + agent.getPlatform() + " " + agent.getVersion()
                    + (agent.isActive() ? " active" : " inactive"));
        }
        conn.close();
    }
}
