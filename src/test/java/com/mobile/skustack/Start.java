package com.mobile.skustack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.StandIns;

/**
 * The start, not a test: runs the app under Robolectric from the manifest's launcher Activity, with the
 * server stand-ins of stubs/server running on localhost, and plays the steps file named by -Dsteps
 * (the steps {@link Hand} knows; without a file it prints the first screen). Its name matches none of
 * surefire's test patterns, so `mvn test` skips it; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandIns.start();
        try {
            Hand hand = new Hand().launch();
            String steps = System.getProperty("steps");
            List<String> lines = steps == null ? List.of("print") : Files.readAllLines(Paths.get(steps));
            for (String line : lines) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                System.out.println("> " + line.trim());
                hand.step(line);
            }
        } finally {
            StandIns.stop();
        }
    }
}
