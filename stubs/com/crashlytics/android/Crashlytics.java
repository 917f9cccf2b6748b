// Stand-in for the Crashlytics kit, which is not served here. It reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
