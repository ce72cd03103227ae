// Stand-in for React Native (the host program): a JavaScript object that native code fills.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
