/*
 * Runs the tests under Robolectric with a class-loader configuration of its own for each test
 * method, so the game's static state and org.microemu start fresh every time.
 */
package c2ma.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric loads javax.* from outside its sandbox, so javax.microedition would reach a second
 * copy of org.microemu with no device: keep org.microemu outside the sandbox too.
 * The game keeps its state in statics, as a J2ME game does: each test method gets a sandbox of its
 * own (a class name that no class has makes its configuration distinct), so each starts the game anew.
 */
public class J2MERunner extends RobolectricTestRunner {
	public J2MERunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The configuration builds on the base one. The excluded class name, such as
		// sandbox.of.c2ma.android.DeviceTest#alphaOfTheColourAppliesToImages, is unique to each
		// method, so the configuration never matches another test's.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.microemu")
				.doNotAcquireClass("sandbox.of." + method.getDeclaringClass().getName() + "#" + method.getName())
				.build();
	}
}
