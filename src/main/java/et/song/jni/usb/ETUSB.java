/*
 * Drives one of two recognised USB devices through Android's host API. getDevice finds a matching
 * attached device. open() picks an init routine by vendor and product ID; that routine checks the
 * endpoint layout, claims interface 0 and configures the device with vendor control transfers,
 * either from a fixed list or from values computed by the native USBCheck. read and write then
 * move bytes in packet-sized bulk transfers, and close() releases the interface and forgets the
 * device.
 */
package et.song.jni.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.zalsatec.ykds.sys.utils.Logger;

import et.song.tg.face.ITg;

import java.util.HashMap;
import java.util.Iterator;

public final class ETUSB implements ITg {
	private String TAG = "ETUSB";

	static {
		// The native USBCheck is bound from this library when the class initialises.
		System.loadLibrary("et_jni_usb");
	}

	private Context mContext;
	private UsbManager mUsbManager;
	private UsbDevice mUsbDevice;
	public static final String ACTION_USB_PERMISSION = "com.android.hardware.USB_PERMISSION";

	private UsbInterface intf;
	/**
	 * The init routines set all three fields. mEP1 is the bulk OUT endpoint used by write, mEP2 is
	 * the bulk IN endpoint used by read, and usb_close clears them.
	 */
	private UsbEndpoint mEP0;
	private UsbEndpoint mEP1;
	private UsbEndpoint mEP2;
	private UsbDeviceConnection mConnection;

	public ETUSB(Context context, UsbDevice device) {
		mContext = context;
		mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		mUsbDevice = device;
	}

	@Override
	public int close() throws Exception {
		usb_close();
		return 0;
	}

	@Override
	public int open() throws Exception {
		// Calling open on an instance that is already connected returns 0 and does nothing more; a
		// failed open throws an Exception with no message.
		if (!isConnected()) {
			if (!usb_open()) {
				throw new Exception();
			} else {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public int read(byte[] data, int size) throws Exception {
		byte buffer[];
		int nbytes;
		int size_rec;
		int sub_size;
		// Collects up to size bytes for about one second at most. Each bulkTransfer waits up to
		// 100 ms and a negative result is skipped and retried, so the return value can be below
		// size.
		long old = System.currentTimeMillis();
		long dv = System.currentTimeMillis();

		size_rec = 0;
		sub_size = mEP2.getMaxPacketSize();
		buffer = new byte[sub_size];
		int of = 0;
		if (mConnection == null) {
			return -1;
		}
		while (size_rec < size && dv - old < 1000L) {
			int rest = size - size_rec;
			// With size 100 and a 64-byte packet, the first request is 64 bytes; if all 64 arrive,
			// rest becomes 36, which is below sub_size, so the next request is 36.
			if (rest >= sub_size) {
				rest = mEP2.getMaxPacketSize();
			}
			sub_size = rest;
			nbytes = mConnection.bulkTransfer(mEP2, buffer, sub_size, 100);
			if (nbytes >= 0) {
				Logger.i("ET", Integer.valueOf(nbytes).toString());
				System.arraycopy(buffer, 0, data, of, nbytes);
				of += nbytes;
				size_rec += nbytes;
			}
			dv = System.currentTimeMillis();
		}
		return size_rec;
	}

	@Override
	public int write(byte[] data, int size) throws Exception {
		byte buffer[];
		int nbytes;
		int sub_size;
		int count;

		sub_size = mEP1.getMaxPacketSize();
		if (mConnection == null) {
			return -2;
		}

		Logger.i(TAG, "size:" + sub_size);
		// When a payload starts with these three bytes, it is replaced by a fixed four-byte
		// buffer; this test needs data to hold at least three bytes.
		if (data[0] == 0x30 && data[1] == 0x10
				&& data[2] == 0x40) {
			size = 4;
			buffer = new byte[4];
			buffer[0] = 0x12;
			buffer[1] = 0x35;
			buffer[2] = 0x56;
			buffer[3] = 0x79;
		} else {
			// Otherwise two fixed trailing bytes are appended, so 10 caller bytes become 12 bytes
			// to send.
			size += 2;
			buffer = new byte[size];
			for (int i = 0; i < size; i++) {
				if (i == (size - 2)) {
					buffer[i] = 0x56;
				} else if (i == (size - 1)) {
					buffer[i] = 0x78;
				} else {
					buffer[i] = data[i];
				}
			}
		}

		// This rounds the chunk count up: 102 bytes with a 64-byte packet gives count 2, and the
		// last chunk is 102 - 64 = 38 bytes.
		count = size / sub_size;
		nbytes = 0;
		if ((size % sub_size) > 0)
			count++;
		int of = 0;
		int total = 0;
		for (int i = 0; i < count; i++) {
			if (i == count - 1)
				sub_size = size - i * sub_size;
			byte buff[] = new byte[sub_size];
			System.arraycopy(buffer, of, buff, 0, sub_size);
			nbytes = mConnection.bulkTransfer(mEP1, buff, sub_size, 1000);
			// A short or failed chunk returns -1 even though earlier chunks were already sent; on
			// success the total includes the two added bytes.
			if (nbytes != sub_size) {
				Logger.i(TAG, " error, n:" + nbytes + " size:" + sub_size);
				return -1;
			}
			of += nbytes;
			Logger.i("ET", Integer.valueOf(nbytes).toString());
			total += nbytes;
		}
		return total;
	}

	private static native int USBCheck(int type, long time);

	/**
	 * Requires interface 0 with endpoint 2 as interrupt IN, endpoint 1 as bulk OUT and endpoint 0
	 * as bulk IN. A mismatch, a failed openDevice or a refused forced claim returns false.
	 */
	private boolean init_340() {
		intf = mUsbDevice.getInterface(0);

		if (intf == null) {
			return false;
		}

		// 0
		mEP0 = intf.getEndpoint(2);
		if ((mEP0.getType() == UsbConstants.USB_ENDPOINT_XFER_INT)
				&& (mEP0.getDirection() == UsbConstants.USB_DIR_IN)) {
			// 1
			mEP1 = intf.getEndpoint(1);
			if ((mEP1.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
					&& (mEP1.getDirection() == UsbConstants.USB_DIR_OUT)) {
				// 2
				mEP2 = intf.getEndpoint(0);
				if ((mEP2.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
						&& (mEP2.getDirection() == UsbConstants.USB_DIR_IN)) {
					UsbDeviceConnection connect = mUsbManager
							.openDevice(mUsbDevice);
					if (connect == null) {
						return false;
					}

					if (!connect.claimInterface(intf, true)) {
						return false;
					}
					mConnection = connect;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

		// These transfers run in a fixed order and their results are not checked, so success
		// depends only on the claim above.
		byte[] buffer = new byte[2];
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0xA1,
				0xC29C, 0xB2B1, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0x9A,
				0x0F2C, 0x0036, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0xA4,
				0x00DF, 0x0000, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0xA4,
				0x009F, 0x0000, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_IN, 0x95,
				0x0706, 0x0000, buffer, 2, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0x9A,
				0x2727, 0x0000, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0x9A,
				0x1312, 0xCC83, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0x9A,
				0x0F2C, 0x0002, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0x9A,
				0x2518, 0x00C3, null, 0, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_IN, 0x95,
				0x0706, 0x0000, buffer, 2, 100);
		mConnection.controlTransfer(
				UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, 0x9A,
				0x2727, 0x0000, null, 0, 100);

		return true;
	}

	/**
	 * Does the same checks as init_340, but expects endpoint 0 as interrupt IN, 1 as bulk OUT and
	 * 2 as bulk IN.
	 */
	private boolean init_232() {
		intf = mUsbDevice.getInterface(0);

		if (intf == null) {
			return false;
		}

		// 0 输入端点
		mEP0 = intf.getEndpoint(0);
		if ((mEP0.getType() == UsbConstants.USB_ENDPOINT_XFER_INT)
				&& (mEP0.getDirection() == UsbConstants.USB_DIR_IN)) {
			// 1 输出端点
			mEP1 = intf.getEndpoint(1);
			if ((mEP1.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
					&& (mEP1.getDirection() == UsbConstants.USB_DIR_OUT)) {
				// 2 输入端点
				mEP2 = intf.getEndpoint(2);
				if ((mEP2.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
						&& (mEP2.getDirection() == UsbConstants.USB_DIR_IN)) {
					UsbDeviceConnection connect = mUsbManager
							.openDevice(mUsbDevice);
					if (connect == null) {
						return false;
					}

					if (!connect.claimInterface(intf, true)) {
						return false;
					}
					mConnection = connect;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

		byte[] buff = new byte[2];
		int i;
		int[] inds = new int[4];

		// every four native values form one control transfer
		for (i = 0; i < 32; i++) {
			inds[i % 4] = USBCheck(i, System.currentTimeMillis());
			if (((i + 1) % 4) == 0) {
				// The loop sends eight transfers, at i = 3, 7, …, 31, each using the values from
				// i-3 to i. The fifth and seventh transfers, at i = 19 and i = 27, read 2 bytes
				// into buff, and the others carry no data.
				if ((i == 19) || (i == 27)) {
					mConnection.controlTransfer(inds[0], inds[1], inds[2],
							inds[3], buff, 2, 100);
				} else {
					mConnection.controlTransfer(inds[0], inds[1], inds[2],
							inds[3], null, 0, 100);
				}
			}
		}
		return true;
	}

	private boolean usb_open() throws Exception {
		if (mUsbDevice == null) {
			return false;
		}
		// A device with product ID 4630 and vendor ID 6531 goes through init_232. Any other
		// device falls to the last branch and returns false.
		if ((mUsbDevice.getProductId() == 29987)
				&& (mUsbDevice.getVendorId() == 6790)) {
			// A device with product 29987 and vendor 6790 goes through init_340. If that fails,
			// close() releases any connection already stored.
			if (!init_340()) {
				this.close();
				return false;
			} else {
				return true;
			}
		} else if ((mUsbDevice.getProductId() == 4630)
				&& (mUsbDevice.getVendorId() == 6531)) {
			if (!init_232()) {
				this.close();
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private void usb_close() {
		if (mConnection != null) {
			mConnection.releaseInterface(intf);
			mConnection.close();
			mConnection = null;
			// Clearing mUsbDevice means a closed instance cannot be reopened, because usb_open
			// then returns false and open() throws.
			mUsbDevice = null;
			mEP0 = null;
			mEP1 = null;
			mEP2 = null;
		}
	}

	private boolean isConnected() {
		if (mConnection == null)
			return false;
		else
			return true;
	}

	static public UsbDevice getDevice(Context context) {
		// 当前usb设备列表
		UsbManager mUsbManager = (UsbManager) context
				.getSystemService(Context.USB_SERVICE);

		// Returns the first match in HashMap order, which is undefined, so when both kinds are
		// attached either one may come back; returns null if none matches.
		HashMap<String, UsbDevice> usb_list = mUsbManager.getDeviceList();

		Iterator<UsbDevice> usb_iter = usb_list.values().iterator();
		UsbDevice mUsbDevice;
		while (usb_iter.hasNext()) {
			mUsbDevice = usb_iter.next();
			if ((mUsbDevice.getProductId() == 29987)
					&& (mUsbDevice.getVendorId() == 6790)) {
				return mUsbDevice;
			} else if ((mUsbDevice.getProductId() == 4630)
					&& (mUsbDevice.getVendorId() == 6531)) {
				return mUsbDevice;
			}
		}
		return null;
	}

	@Override
	public int ioctl(int command) throws Exception {
		return 0;
	}
}
