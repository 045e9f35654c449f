// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The ReactContext that modules are created with.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
