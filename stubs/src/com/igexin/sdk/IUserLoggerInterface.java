// Stand-in for the GeTui push SDK's logger (see PushManager.java).
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
