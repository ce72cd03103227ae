// Stand-in for React Native (the host program): the JavaScript promise that a module method settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
