package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import org.junit.Assume;
import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

/**
 * RuntimeTest drawn with native graphics, so target/runtime.png shows the screen. Opt-in
 * (mvn test -Dtest=RuntimeShotTest -Dshots=true): native graphics is a sandbox of its own, which
 * would start a second cloud stand-in on the same port within the suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RuntimeShotTest extends RuntimeTest {

    @Before
    @Override
    public void setUp() throws Exception {
        Assume.assumeTrue(Boolean.getBoolean("shots"));
        super.setUp();
    }
}
