// Stand-in for React Native (the host program): a JavaScript object handed to native code.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
    Iterator<Map.Entry<String, Object>> getEntryIterator();

    String getString(String name);
}
