/*
 * Registers the push SDK's PushService under this app's own class, with no added behaviour.
 */
package com.zalsatec.ykds.ctrl.server;

import com.igexin.sdk.PushService;

public class GeTuiServer extends PushService {
}
