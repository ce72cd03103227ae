// Stand-in for React Native (the host program): the type of a native view's manager; no package here has one.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
