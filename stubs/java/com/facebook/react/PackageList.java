// Stand-in for the list that React Native's build generates from the autolinked libraries. No library is
// autolinked here, so the list starts empty, for the application to add its own packages.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
