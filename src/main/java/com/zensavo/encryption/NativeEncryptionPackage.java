/*
 * Registers NativeEncryptionModule with React Native: the package hands the bridge a one-element
 * module list built on the given context and adds no view managers.
 */
package com.zensavo.encryption;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeEncryptionPackage implements ReactPackage {

  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // A new module instance is created on each call and bound to the context passed in.
    return Arrays.<NativeModule>asList(
      new NativeEncryptionModule(reactContext)
    );
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
