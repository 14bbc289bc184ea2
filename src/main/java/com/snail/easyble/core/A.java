/*
 * Builds a fresh one-element list of BLE scan filters matching devices that advertise service UUID
 * 0000ffe0-0000-1000-8000-00805f9b34fb.
 */
package com.snail.easyble.core;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

public class A
{
    public static List<ScanFilter> buildScanFilters()
    {
        List<ScanFilter> list = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // An all-ones mask requires every bit of the UUID to match.
        ParcelUuid mask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
        builder.setServiceUuid(ParcelUuid.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), mask);
        list.add(builder.build());
        return list;
    }
}
