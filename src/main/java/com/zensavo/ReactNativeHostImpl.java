/*
 * Configures the React Native host for the app. The JavaScript entry module is "index", and
 * developer support follows the DEBUG flag in BuildConfig. The native package list is the
 * autolinked list with four app packages added. The MainApplication is stored alongside the
 * Application that is handed to the superclass.
 */
package com.zensavo;

import android.app.Application;

import com.zensavo.encryption.EncryptionPackage;
import com.zensavo.language.LanguagePackage;
import com.zensavo.native_player.NativePlayersPackage;
import com.zensavo.security.NativeSecurityPackage;

import com.facebook.react.PackageList;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

class ReactNativeHostImpl extends ReactNativeHost {
    final MainApplication mainApplication;
    ReactNativeHostImpl(MainApplication mainApplication, Application application) {
        super(application);
        this.mainApplication = mainApplication;
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // DEBUG is false in the BuildConfig shown, so developer support is off.
        return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        List<ReactPackage> packages = new PackageList(this).getPackages();
        // Packages that are not autolinked are added manually here.
        packages.add(new NativePlayersPackage());
        packages.add(new EncryptionPackage());
        packages.add(new LanguagePackage());
        packages.add(new NativeSecurityPackage());
        // The manual packages are appended after the autolinked ones, in the order added.
        return packages;
    }
}
