/*
 * Converts each ACRA crash report to JSON and hands it to DBUtils.saveCrashLog under the tag
 * Crash.
 */
package com.dorlavex.yaokansdk.crash;

import android.content.Context;

import com.dorlavex.yaokansdk.utils.DBUtils;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;

public class YkSender implements ReportSender {
    @Override
    public void send(Context context, CrashReportData crashReportData) throws ReportSenderException {
        try {
            // If the JSON conversion fails, the exception is swallowed and the report is not
            // saved.
            DBUtils.saveCrashLog("Crash",crashReportData.toJSON().toString());
        } catch (JSONReportBuilder.JSONReportException e) {
        }
    }
}
