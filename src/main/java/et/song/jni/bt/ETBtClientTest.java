/*
 * Opens one RFCOMM link to a Bluetooth device, dialing out first and, if that fails, waiting for a
 * peer to connect in on the same UUID; read and write go through the resulting socket's streams.
 */
package et.song.jni.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import et.song.tg.face.ITg;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class ETBtClientTest implements ITg {
	private BluetoothAdapter mAdapter;
	private BluetoothSocket mSocket;
	private BluetoothDevice mDevice;
	private UUID mUUID;

	private BluetoothServerSocket mServerSocket;

	public ETBtClientTest(BluetoothDevice device, UUID uuid) {
		mAdapter = BluetoothAdapter.getDefaultAdapter();

		mDevice = device;
		mUUID = uuid;
	}

	private InputStream getInputStream() throws Exception {
		return mSocket.getInputStream();
	}

	private OutputStream getOutputStream() throws Exception {
		return mSocket.getOutputStream();
	}

	@Override
	public int close() throws Exception {
		if (mSocket != null) {
			mSocket.close();
		}
		if (mServerSocket != null) {
			mServerSocket.close();
		}
		return 0;
	}

	@Override
	public int open() throws Exception {
		mSocket = mDevice.createRfcommSocketToServiceRecord(mUUID);
		try {
			// Any exception from the outgoing connect switches to server mode, and accept() has no
			// timeout, so open() blocks until a peer connects or accept throws.
			mSocket.connect();
		} catch (Exception e) {
			mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(
					"BTClient", mUUID);
			// mServerSocket stays open after accept and is closed only by close().
			mSocket = mServerSocket.accept();
		}

		return 0;
	}

	@Override
	public int read(byte[] data, int size) throws Exception {
		return Read(data, 0, size);
	}

	@Override
	public int write(byte[] data, int size) throws Exception {
		return Write(data, 0, size);
	}

	@Override
	public int ioctl(int command) throws Exception {
		return 0;
	}

	public int Write(byte[] data, int begin_position, int len) throws Exception {

		// This wraps and flushes a fresh stream on every call and returns 0, not a byte count.
		OutputStream os = new BufferedOutputStream(getOutputStream());

		os.write(data, begin_position, len);

		os.flush();

		return 0;
	}

	public int Read(byte[] data, int begin_position, int len) throws Exception {
		return getInputStream().read(data, begin_position, len);
	}
}
