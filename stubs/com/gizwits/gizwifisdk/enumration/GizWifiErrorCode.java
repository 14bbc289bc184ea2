package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits SDK result codes (the codes the app checks and those the stand-in answers). */
public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS(0),
    GIZ_SDK_CONNECTION_TIMEOUT(8005),
    GIZ_SDK_CONNECTION_ERROR(8009),
    GIZ_SDK_DEVICE_CONFIG_TIMEOUT(8021),
    GIZ_SDK_DEVICE_CONFIG_IS_RUNNING(8023),
    GIZ_SDK_HTTP_SERVER_NO_ANSWER(8038),
    GIZ_SDK_HTTP_REQUEST_FAILED(8099),
    GIZ_SDK_SDK_NOT_INITIALIZED(8300),
    GIZ_SDK_START_SUCCESS(8316),
    GIZ_OPENAPI_TOKEN_INVALID(9004),
    GIZ_OPENAPI_TOKEN_EXPIRED(9006),
    GIZ_OPENAPI_DEVICE_NOT_FOUND(9014),
    GIZ_OPENAPI_USERNAME_UNAVALIABLE(9018),
    GIZ_OPENAPI_USERNAME_PASSWORD_ERROR(9020);

    private final int result;

    GizWifiErrorCode(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
