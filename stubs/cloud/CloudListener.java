/*
 * Starts the stand-ins of the clouds (CloudServer) and of the hub (hub.Hub) once, before the first test
 * of the run, outside Robolectric's sandbox; surefire names it as a JUnit listener in pom.xml.
 */
package cloud;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class CloudListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        CloudServer.start();
        hub.Hub.start();
    }
}
