// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.uimanager;

/**
 * A native view type exposed to JavaScript. This project provides none.
 */
public abstract class ViewManager {
}
