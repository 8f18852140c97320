// Stand-in for React Native's ViewManager: the real engine is native code that cannot run here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
