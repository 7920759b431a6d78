/*
 * Keeps one backend server for all test classes in the JVM and restores its data before each test
 * method.
 */
package backend;

import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a Robolectric test against the backend replacement. Its static initializer (system class loader)
 * starts one ShopServer per JVM, on the port "repai.port" names (default: a free one), and points the
 * system property "repai.base" at it before any sandbox loads ApiConfig, which reads it once. When
 * "repai.base" is given already, that server is used and none is started. Each test starts from the seed
 * data. The sandbox leaves the package backend to the system class loader, so a test that calls
 * ShopTestRunner.server (sentCode, reset) reaches the running server.
 */
public class ShopTestRunner extends RobolectricTestRunner {

	public static final ShopServer server = startServer();

	private static ShopServer startServer() {
		if (System.getProperty("repai.base") != null) {
			// No server is started in this case, so server stays null and beforeTest skips the
			// reset.
			return null;
		}
		try {
			ShopServer s = ShopServer.start(Integer.getInteger("repai.port", 0));
			System.setProperty("repai.base", s.base());
			return s;
		} catch (IOException e) {
			// Thrown from the static initializer, this makes loading the runner class fail, so no
			// test that uses the runner runs.
			throw new IllegalStateException("backend replacement: " + e, e);
		}
	}

	public ShopTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Without this, each sandbox's class loader would load its own copy of these classes, with
		// its own static server field and its own server start.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("backend.").build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		if (server != null) {
			// The reset runs before Robolectric prepares the test, so the activities the test
			// builds see only the seed data.
			server.reset();
		}
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
