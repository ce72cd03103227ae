/*
 * Provides the Robolectric runner used by every player test. It keeps Robolectric's per-method
 * class-loader configuration but excludes the org.json package from it. Those classes then load
 * from the test classpath instead of the Android framework jar.
 */
package mobile.enocta.com.nativeplayer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with JSON-java as org.json: the player reads its course files with JSON-java's XML class,
 * which needs JSON-java's own JSONObject rather than the copy inside android-all.
 */
public class PlayerTestRunner extends RobolectricTestRunner {
    public PlayerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The builder starts from the configuration super returns, so every other instrumentation
        // setting stays as Robolectric chooses.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.json")
                .build();
    }
}
