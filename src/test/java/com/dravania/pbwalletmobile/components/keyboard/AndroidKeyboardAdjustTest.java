/*
 * Checks that the keyboard module sets the current activity's window adjust mode, and that it does
 * nothing when there is no current activity. Each test gets a new context, and only the first test
 * resumes an activity on it.
 */
package com.dravania.pbwalletmobile.components.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager.LayoutParams;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidKeyboardAdjustTest {

    /**
     * A new context for each test instance, so the second test starts with no current activity.
     */
    private final ReactApplicationContext context =
            new ReactApplicationContext(RuntimeEnvironment.getApplication());

    private AndroidKeyboardAdjustModule module() {
        return (AndroidKeyboardAdjustModule) new AndroidKeyboardAdjustPackage()
                .createNativeModules(context).get(0);
    }

    @Test
    public void setsTheCurrentActivitysAdjustMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        AndroidKeyboardAdjustModule module = module();

        // Each call replaces the previous adjust bits, so every assertion sees only the latest
        // mode.
        module.setAdjustResize();
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_RESIZE, adjustMode(activity));
        module.setAdjustPan();
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_PAN, adjustMode(activity));
        module.setAdjustNothing();
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_NOTHING, adjustMode(activity));
    }

    @Test
    public void withoutACurrentActivityDoesNothing() {
        // Passes if nothing is thrown: getCurrentActivity returns null here, so the module returns
        // early.
        module().setAdjustNothing();
    }

    private static int adjustMode(Activity activity) {
        // softInputMode also holds state bits; the mask keeps only the adjust ones.
        return activity.getWindow().getAttributes().softInputMode & LayoutParams.SOFT_INPUT_MASK_ADJUST;
    }
}
