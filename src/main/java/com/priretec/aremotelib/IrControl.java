/*
 * Drives an infrared transmitter and receiver exposed as the "remoteir" system service. Its
 * transmit, cancel and receive methods are reached by reflection, and its learning functions
 * through native methods in the aremote library. Sending takes a comma-separated list of integers,
 * pads it to an odd count, packs it with buildBuffer and hands the bytes to transmit. Learning
 * reads up to five chunks with the native learnIR, joins their payloads, turns byte pairs into
 * 16-bit values and merges the first two into one. The reflective paths return -1 or null when the
 * service or needed method is missing, while the native ones pass objir as it is.
 */
package com.priretec.aremotelib;

import android.content.Context;

import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Method;

public class IrControl
{
    /**
     * Each method field stays null when the service or that method was not found.
     */
    Method method_learnInit = null;
    Method method_learned = null;
    Method method_reciverData = null;
    Method method_stop = null;
    Method method_transmit = null;
    Object objir = null;

    static
    {
        // Runs once when the class loads; if the library cannot load, an error is thrown on first
        // use of the class.
        System.loadLibrary("aremote");
    }

    public IrControl(Context context)
    {
        // The first lookup that throws ends the block, leaving later fields null; a null service
        // makes getClass throw here too. The checks below then log each missing piece.
        try
        {
            this.objir = context.getSystemService("remoteir");
            this.method_transmit = this.objir.getClass().getMethod("transmit",new Class[]{byte[].class,int.class});
            this.method_stop = this.objir.getClass().getMethod("cancelTransmit",new Class[]{});
            this.method_learnInit = this.objir.getClass().getMethod("receive_init",new Class[]{});
            this.method_learned = this.objir.getClass().getMethod("receive_is_ready",new Class[]{});
            this.method_reciverData = this.objir.getClass().getMethod("receive",new Class[]{byte[].class,int.class});
        }
        catch (Exception e)
        {
        }
        if (this.objir == null)
            Logger.d("RemoteIr", "No RemoteIR");
        if (this.method_transmit == null)
            Logger.d("RemoteIr", "No Transmit Method");
        if (this.method_stop == null)
            Logger.d("RemoteIr", "No Stop Method");
        if (this.method_learnInit == null)
            Logger.d("RemoteIr", "No method_learnInit Method");
        if (this.method_learned == null)
            Logger.d("RemoteIr", "No method_learned Method");
        if (this.method_reciverData == null)
            Logger.d("RemoteIr", "No method_reciverData Method");
    }

    private native int cancelIR(Object ir);

    /**
     * Layout: marker byte 0x80, the low 24 bits of buf[0] in three big-endian bytes, two zero
     * bytes, then the low 16 bits of each later value in two big-endian bytes. An empty array
     * throws at buf[0].
     */
    private byte[] buildBuffer(int[] buf)
    {

        byte buffer[] = new byte[6 + (-1 + buf.length) * 2];
        buffer[0] = -128;
        buffer[1] = ((byte)(0xFF & buf[0] >> 16));
        buffer[2] = ((byte)(0xFF & buf[0] >> 8));
        buffer[3] = ((byte)(0xFF & buf[0]));
        buffer[4] = 0;
        buffer[5] = 0;
        // Example: {38000, 9000, 4500} gives 10 bytes: 0x80, 0x00 0x94 0x70, 0x00 0x00, 0x23 0x28,
        // 0x11 0x94.
        int i = 1;
        int j = 6;
        while (i < buf.length)
        {
            int k = j + 1;
            buffer[j] = ((byte)(0xFF & buf[i] >> 8));
            j = k + 1;
            buffer[k] = ((byte)(buf[i] & 0xFF));
            i++;
        }
        return buffer;
    }

    private native int learnIR(byte[] buffer, int length, Object ir);

    private native int learnInit(Object ir);

    private native int learnIsReady(Object ir);

    private native int sendIR(byte[] firstBuffer, int firstLength, byte[] secondBuffer, int secondLength, byte[] thirdBuffer, Object ir, boolean flag);

    private native int sendIRraw(int[] firstValues, int firstLength, boolean flag, int[] secondValues, int secondLength, Object ir);

    /**
     * Native path that passes objir straight to the library, unlike learnInit() below, which calls
     * the reflected receive_init.
     */
    public int LearnInit()
    {
        return learnInit(this.objir);
    }

    public int LearnIsReady()
    {
        return learnIsReady(this.objir);
    }

    /**
     * Returns -1 without the service or transmit method; if the reflective call throws, it is
     * logged and 0 is returned.
     */
    public int stopIR()
    {
        Logger.d("RemoteIr", "stopIR()");
        if (this.objir == null || this.method_transmit == null)
            return -1;
        int i = 0;
        try
        {
            i = ((Integer)this.method_stop.invoke(this.objir, new Object[0])).intValue();
        }
        catch (Exception e)
        {
            Logger.e("RemoteIr", e.toString());
        }
        return i;
    }

    /**
     * Calls receive_init by reflection; returns -1 when unavailable and 0 when the call throws.
     */
    public int learnInit()
    {
        Logger.d("RemoteIr", "learnInit()");
        if (this.objir == null || this.method_learnInit == null)
            return -1;
        int i = 0;
        try
        {
            i = ((Integer)this.method_learnInit.invoke(this.objir, new Object[0])).intValue();
        }
        catch (Exception e)
        {
            Logger.e("RemoteIr", e.toString());
        }
        return i;
    }

    /**
     * Calls receive_is_ready by reflection, with the same -1 and 0 results.
     */
    public int isLearned()
    {
        Logger.d("RemoteIr", "isLearned()");
        if (this.objir == null || this.method_learned == null)
            return -1;
        int i = 0;
        try
        {
            i = ((Integer)this.method_learned.invoke(this.objir, new Object[0])).intValue();
        }
        catch (Exception e)
        {
            Logger.e("RemoteIr", e.toString());
        }
        return i;
    }

    /**
     * Returns null without the service or receive method, although the data itself is read through
     * the native learnIR.
     */
    public int[] receiverData()
    {
        Logger.d("RemoteIr", "receiverData()");
        if (this.objir == null || this.method_reciverData == null)
            return null;
        // Room for the payloads of five chunks, gathered end to end.
        byte[] received = new byte[1270];
        int total = 0;
        int ret = 0;
        int[] result = null;
        try
        {
            // up to five chunks of 254 bytes; byte 1 of a chunk gives its length, counting the two leading bytes
            for (int chunkIndex = 0; chunkIndex < 5; chunkIndex++)
            {
                byte[] chunk = new byte[254];
                // A negative return ends collection early; chunks read before it are kept.
                ret = learnIR(chunk, 254, this.objir);
                if (ret < 0)
                    break;
                Logger.i("RemoteIr", "ret :" + ret);
                // Byte 1 is read unsigned, so 0x81 counts as 129, giving 127 payload bytes copied
                // from offset 2 onto the end of what was already gathered.
                int length = (chunk[1] >= 0 ? chunk[1] : chunk[1] + 256) - 2;
                total += length;
                System.arraycopy(chunk, 2, received, total - length, length);
            }

            String srcData = "";
            for (int n = 0; n < total; n++)
                srcData = srcData + "," + received[n];
            Logger.d("RemoteIr", "src data:" + srcData);

            byte[] data = new byte[total];
            System.arraycopy(received, 0, data, 0, total);
            String srcData2 = "";

            for (int n = 0; n < total; n++)
                srcData2 = srcData2 + "," + data[n];

            Logger.d("RemoteIr", "src data2:" + srcData2);
            // Each byte pair becomes one big-endian 16-bit value; an odd trailing byte is dropped.
            int[] values = new int[total / 2];
            int count = total / 2;
            for (int n = 0; n < total / 2; n++)
            {
                int high = (0xFF & data[(n * 2)]) << 8;
                int low = 0xFF & data[(n * 2 + 1)];
                // a zero pair after the first entries ends the signal
                if ((high == 0) && (low == 0) && (n > 3))
                {
                    count = n;
                    break;
                }
                values[n] = high + low;
            }

            String srcData3 = "";
            for (int n = 0; n < count; n++)
                srcData3 = srcData3 + "," + values[n];
            Logger.d("RemoteIr", "src data3:" + srcData3);
            // Example: bytes 00 00 94 70 23 28 11 94 00 00 give values 0, 38000, 9000, 4500 and
            // stop at the zero pair at n=4, so count is 4. The result is {38000, 9000, 4500}, the
            // first two values joined as high and low halves of one number.
            result = new int[count - 1];
            result[0] = ((0xFFFF & values[0]) << 16) + (0xFFFF & values[1]);
            System.arraycopy(values, 2, result, 1, count - 2);
            Logger.i("RemoteIr", "receiverData ret:" + ret);
            return result;
        }
        catch (Exception e)
        {
            Logger.e("RemoteIr", e.toString());
        }
        return result;
    }

    /**
     * True whenever the service was obtained, even if some of its methods were not.
     */
    public boolean isUsed()
    {
        if (this.objir != null)
            return true;
        return false;
    }

    /**
     * Cancels through the native cancelIR, passing objir as it is.
     */
    public void stopLearning()
    {
        Logger.d("RemoteIr", "stopLearning()");
        cancelIR(this.objir);
    }

    public int sendData(String data)
    {
        if (this.objir == null || this.method_transmit == null)
            return -1;
        // Parsing runs outside the try, so an empty or non-numeric entry throws
        // NumberFormatException to the caller.
        String[] parts = data.split(",");
        int count;
        // Example: 38000,9000,4500,560 has 4 parts, so count is 5 and 560 is repeated; 3 parts
        // stay 3.
        if (parts.length % 2 == 0)
            count = 1 + parts.length;
        else
            count = parts.length;
        int[] values = new int[count];
        int i = 0;
        for (int n = 0; n < parts.length; n++)
            values[n] = Integer.parseInt(parts[n]);
        // an even number of values gets the last one repeated
        if (count > parts.length)
            values[count - 1] = values[count - 2];
        try
        {
            byte[] buffer = buildBuffer(values);
            // Returns the transmit result; if the call throws, it is logged and 0 is returned.
            i = ((Integer)this.method_transmit.invoke(this.objir, buffer, buffer.length)).intValue();
        }
        catch (Exception e)
        {
            Logger.e("RemoteIr", e.toString());
        }
        return i;
    }
}
