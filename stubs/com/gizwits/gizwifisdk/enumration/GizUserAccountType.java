package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits SDK account kinds. */
public enum GizUserAccountType {
    GizUserNormal, GizUserPhone, GizUserEmail
}
