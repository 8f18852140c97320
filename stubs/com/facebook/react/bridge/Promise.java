// Stand-in for React Native's Promise: the real engine is native code that cannot run here.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
