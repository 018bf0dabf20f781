package com.selribex.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a *Test: surefire skips it. Run by {@link Launcher} (`mvn exec:exec`): starts the
 * manifest's launcher activity and follows the steps in -Dlauncher.script (see {@link AppDriver}); the phone's
 * audio jack reaches the stand-in readers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {standin.AudioJack.class, standin.ShadowCubeDriverJni.class})
public class StartRun {

    @Test
    public void start() throws Exception {
        // the phone has a fingerprint sensor with a finger enrolled
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        AppDriver app = new AppDriver(System.out);
        app.launch();
        app.print();
        String script = System.getProperty("launcher.script", "");
        for (String step : script.trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            try {
                app.step(step);
            } catch (IllegalArgumentException e) {
                System.out.println("! " + e.getMessage());
                throw e;
            }
            app.print();
        }
    }
}
