// Stand-in for the GeTui push SDK's message (see ../PushManager.java): only logged by the app.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
