/*
 * ACRA calls this factory to get a crash report sender, and it returns a new YkSender every time.
 */
package com.dorlavex.yaokansdk.crash;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class YKSenderfactory  implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, ACRAConfiguration acraConfiguration) {
        return new YkSender();
    }
}
