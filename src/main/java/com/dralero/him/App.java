package com.dralero.him;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$him;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$him;

import org.litepal.LitePal;

import java.lang.reflect.Method;

/**
 * Sets up, at start, what the screens use: the local tables and the routes.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        registerRoutes();
        // This must come after registerRoutes so that init sees the routes already registered and
        // does not rely on finding them itself.
        ARouter.init(this);
    }

    /**
     * ARouter finds its generated route classes by scanning the APK's dex files or through its
     * Gradle plugin; a Maven build has neither, so register them as the plugin would, before init.
     */
    private static void registerRoutes() {
        try {
            // register is private to LogisticsCenter and looked up by name and its String
            // parameter.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (Class<?> c : new Class<?>[]{
                    ARouter$$Root$$arouterapi.class, ARouter$$Providers$$arouterapi.class,
                    ARouter$$Root$$him.class, ARouter$$Providers$$him.class}) {
                // register is static, so the receiver is null; it takes the class name.
                register.invoke(null, c.getName());
            }
        } catch (ReflectiveOperationException e) {
            // Without routes every navigation would fail, so start-up stops here instead.
            throw new IllegalStateException("cannot register ARouter routes", e);
        }
    }
}
