package com.elvoro.Laview;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import com.alibaba.android.arouter.launcher.ARouter;
import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import cloudserver.CloudServer;

/**
 * For tests that run the program's own Application: each test is a new process, as a start on a phone is. Robolectric
 * keeps static state across the tests of one sandbox, and the Application installs the default EventBus, which a
 * process may do only once; the sandbox's default bus is dropped before the Application is built, and so is the
 * router's "initialised" flag (the router starts screens from the Application it was initialised with). The JNI classes
 * that the Application's start reaches (the network utility and device update libraries) are loaded once for the
 * whole run, outside the sandboxes: a native library can be loaded by one class loader only, and each sandbox (one
 * per graphics mode, say) has its own. The cloud server stand-in runs beside the program, one for the whole run,
 * started before the program's settings are read; the tests and the program share it.
 */
public class AppProcessTestRunner extends RobolectricTestRunner {

    public AppProcessTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        CloudServer.get();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.hikvision.netutils.")
                .doNotAcquirePackage("com.fenbevia.deviceupdate.")
                .doNotAcquirePackage("cloudserver.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field defaultBus = sandbox.bootstrappedClass(EventBus.class).getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        // the Application of each test initialises the router anew, which keeps the Application it starts screens from
        Field routerInit = sandbox.bootstrappedClass(ARouter.class).getDeclaredField("hasInit");
        routerInit.setAccessible(true);
        routerInit.set(null, false);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
