/*
 * Stand-in for the Baidu Frontia SDK's application base class (com.baidu.frontia.FrontiaApplication),
 * which no package registry serves. The app's Application extends it; the SDK set-up it did is
 * not part of this stand-in, so it is a plain Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
