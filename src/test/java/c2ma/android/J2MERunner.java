package c2ma.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric loads javax.* from outside its sandbox, so javax.microedition would reach a second
 * copy of org.microemu with no device: keep org.microemu outside the sandbox too.
 */
public class J2MERunner extends RobolectricTestRunner {
	public J2MERunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.microemu").build();
	}
}
