package com.elvoro.Laview;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import panelcloud.PanelCloud;

/**
 * For tests that run the program's own Application: each test is a new process, as a start on a phone is. Robolectric
 * keeps static state across the tests of one sandbox, and the Application installs the default EventBus, which a
 * process may do only once; the sandbox's default bus is dropped before the Application is built. The JNI classes
 * that the Application's start reaches (the network utility and device update libraries) are loaded once for the
 * whole run, outside the sandboxes: a native library can be loaded by one class loader only, and each sandbox (one
 * per graphics mode, say) has its own. The panel cloud stand-in runs beside the program, one for the whole run, started
 * before the program's settings are read; the tests and the program share it (the sandbox doesn't load its classes
 * again).
 */
public class AppProcessTestRunner extends RobolectricTestRunner {

    public AppProcessTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        PanelCloud.get();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.hikvision.netutils.")
                .doNotAcquirePackage("com.fenbevia.deviceupdate.")
                .doNotAcquirePackage("panelcloud.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field defaultBus = sandbox.bootstrappedClass(EventBus.class).getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
