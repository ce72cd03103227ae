// Stand-in for React Native (the host program): an application that has a React Native host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
