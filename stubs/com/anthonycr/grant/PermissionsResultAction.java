package com.anthonycr.grant;

/** Replacement for grant's permission outcome callback. */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
