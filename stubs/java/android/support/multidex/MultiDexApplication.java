// Stand-in for the support library's MultiDexApplication (not served at a usable version): on the JVM
// every class is on one class path, so there is nothing to install and it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
