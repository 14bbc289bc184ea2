package com.calvirio.crypt;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompressCryptTest {

    @Test
    public void ordyCodeSurvivesEncodeAndDecode() {
        String code = "1,38000,340,170,21,600,21,255";
        String packed = new OrdyCompressCrypt().encode(code);
        // code, kHz, then one byte per value or 00 + high + low for values above 255
        assertEquals("0126000154AA15000258" + "15FF", packed);
        assertEquals(code, new OrdyCompressCrypt().decode(packed));
    }

    @Test
    public void advPacksEightPairsIntoOneByteBetweenRawRuns() {
        StringBuilder code = new StringBuilder("1,38000,600,10");
        // pair 0 is off the first threshold pair (20,20), the other seven are within 15 % of it
        code.append(",20,60");
        for (int i = 0; i < 7; i++) {
            code.append(",21,19");
        }
        code.append(",300");
        String packed = new AdvCompressCrypt().encode(code.toString());
        assertEquals("01261414143C" + "ffff040002580A" + "80" + "ffff0300012C", packed);
    }

    @Test
    public void advSplitsARawRunLongerThan255Bytes() {
        // an air conditioner's code in microseconds: 99 values above 255, three bytes each (00 + high + low)
        StringBuilder code = new StringBuilder("1,38000");
        StringBuilder runs = new StringBuilder("ffffFF"); // one count byte: the first 85 values, 255 bytes
        for (int i = 0; i < 99; i++) {
            int value = i == 0 ? 9000 : i == 1 ? 4500 : i % 2 == 0 ? 560 : 1690;
            code.append(',').append(value);
            runs.append(i == 85 ? "ffff2A" : "").append(String.format("00%04X", value)); // then 14, 42 bytes
        }
        assertEquals("01261414143C" + runs, new AdvCompressCrypt().encode(code.toString()));
    }
}
