package com.beldenix.viet.tivionline.phimmoi.com;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** Base of the Robolectric tests: Application.onCreate initialises Parse in every test, while Parse
 * keeps that state in statics shared by the tests, so it is reset after each. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void resetParse() throws Exception {
        // What Parse.destroy() does, but for the offline queue, which has not started here
        Class<?> corePlugins = Class.forName("com.parse.ParseCorePlugins");
        Method instance = corePlugins.getDeclaredMethod("getInstance");
        Method resetCore = corePlugins.getDeclaredMethod("reset");
        Method resetPlugins = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        for (Method method : new Method[] {instance, resetCore, resetPlugins}) {
            method.setAccessible(true);
        }
        resetCore.invoke(instance.invoke(null));
        resetPlugins.invoke(null);
    }
}
