package com.elvoro.Laview;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.ContentResolver;
import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.SecureRandom;
import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowSettings;

import cloudserver.CloudServer;

import panelcloud.PanelCloud;

import unnamed.LocalInfoManager;

/**
 * For tests that run the program's own Application: each test is a new process, as a start on a phone is. Robolectric
 * keeps static state across the tests of one sandbox, and the Application installs the default EventBus, which a
 * process may do only once; the sandbox's default bus is dropped before the Application is built, and so is the
 * router's "initialised" flag (the router starts screens from the Application it was initialised with). The JNI classes
 * that the Application's start reaches (the network utility and device update libraries) are loaded once for the
 * whole run, outside the sandboxes: a native library can be loaded by one class loader only. The cloud server and
 * panel cloud stand-ins run beside the program, one each for the whole run, started before the program's settings are
 * read; the tests and the program share them (the sandbox doesn't load their classes again). The phone has an
 * ANDROID_ID before the Application is built (a device always has one; the same phone for the whole run), and the
 * app trusts the server through its own path: the server's certificate lies in filesDir/cert/, where the app's
 * certificate update leaves the certificates it downloads, before the first request.
 */
public class AppProcessTestRunner extends RobolectricTestRunner {

    /**
     * The tests of a class so marked share one sandbox (one process for the class): the program's classes that they
     * reach load a native library of their own (the panel client's, HomeControl), which a JVM lets one class loader
     * load, and which can't be kept out of the sandbox as the JNI classes above are (it is built on Android classes).
     * Each test still gets an Application of its own.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface OneSandbox {
    }

    private static final String ANDROID_ID = String.format("%016x", new SecureRandom().nextLong());

    public AppProcessTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        CloudServer.get();
        PanelCloud.get();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // a configuration of its own gives each test a sandbox of its own: the program's classes load afresh, with
        // none of the static state that an earlier test left (as in a new process)
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.hikvision.netutils.")
                .doNotAcquirePackage("com.fenbevia.deviceupdate.")
                .doNotAcquirePackage("cloudserver.")
                .doNotAcquirePackage("panelcloud.")
                .doNotAcquireClass("process." + method.getDeclaringClass().getName()
                        + (method.getDeclaringClass().isAnnotationPresent(OneSandbox.class) ? "" : "." + method.getName()))
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field defaultBus = sandbox.bootstrappedClass(EventBus.class).getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        Method putSecure = sandbox.bootstrappedClass(ShadowSettings.ShadowSecure.class).getDeclaredMethod("putString",
                sandbox.bootstrappedClass(ContentResolver.class), String.class, String.class);
        putSecure.setAccessible(true);
        putSecure.invoke(null, null, "android_id", ANDROID_ID);
        // the Application of each test initialises the router anew, which keeps the Application it starts screens from
        Field routerInit = sandbox.bootstrappedClass(ARouter.class).getDeclaredField("hasInit");
        routerInit.setAccessible(true);
        routerInit.set(null, false);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Object app = sandbox.bootstrappedClass(RuntimeEnvironment.class).getMethod("getApplication").invoke(null);
        File certDir = new File((File) app.getClass().getMethod("getFilesDir").invoke(app), "cert");
        certDir.mkdirs();
        Files.write(new File(certDir, "cloudserver.cer").toPath(), CloudServer.get().certificate());
        // what the loading screen keeps behind its check (initAppState): the screen's size, from the display metrics
        Object resources = app.getClass().getMethod("getResources").invoke(app);
        Object metrics = resources.getClass().getMethod("getDisplayMetrics").invoke(resources);
        Object info = sandbox.bootstrappedClass(LocalInfoManager.class).getMethod("getInstance").invoke(null);
        info.getClass().getMethod("setSize", int.class, int.class).invoke(info,
                metrics.getClass().getField("widthPixels").get(metrics), metrics.getClass().getField("heightPixels").get(metrics));
    }
}
