// Stand-in for React Native (the host program): an interface that JavaScript implements and native code calls.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
