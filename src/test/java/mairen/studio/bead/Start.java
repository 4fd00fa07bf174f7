package mairen.studio.bead;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the app in its host and walks it with commands read from standard input, one a line:
 * tap X Y (window coordinates, y down), back, wait SECONDS, shot FILE.png, quit.
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = Host.startWithDisplay().loaded();
        System.out.println((host.realGl ? "real GL" : "fake GL") + ": " + host.status());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!host.activity.isFinishing() && (line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "back": host.back(); break;
                    case "wait": host.waitSeconds(Double.parseDouble(w[1])); break;
                    case "shot": host.shot(w[1]); System.out.println("wrote " + w[1]); break;
                    case "quit": return;
                    default: System.out.println("commands: tap X Y, back, wait SECONDS, shot FILE.png, quit");
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            System.out.println(host.activity.isFinishing() ? "finished" : host.status());
        }
    }
}
