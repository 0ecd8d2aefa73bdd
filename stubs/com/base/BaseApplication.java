package com.base;

import android.app.Application;

/** Stand-in for the outside com.base.BaseApplication: App's base, a plain Application. */
public class BaseApplication extends Application {
}
