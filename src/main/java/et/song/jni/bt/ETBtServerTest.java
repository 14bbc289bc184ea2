/*
 * Acts only as the listening side of an RFCOMM link: open() registers a service record named
 * "BTClient" on the given UUID and blocks until one peer connects, and then reads and writes use
 * that socket.
 */
package et.song.jni.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import et.song.tg.face.ITg;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

//蓝牙服务端
public final class ETBtServerTest implements ITg {
	private BluetoothAdapter mAdapter;
	private BluetoothSocket mSocket;
	private BluetoothServerSocket mServerSocket;
	private UUID mUUID;

	public ETBtServerTest(UUID uuid) {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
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

		mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord("BTClient",
				mUUID);
		// This has no timeout, so open() returns only after a connection arrives or accept throws;
		// Read and Write have no socket before that.
		mSocket = mServerSocket.accept();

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

		// This returns 0 whatever is sent, and each call makes and flushes its own buffer.
		OutputStream os = new BufferedOutputStream(getOutputStream());

		os.write(data, begin_position, len);

		os.flush();

		return 0;
	}

	public int Read(byte[] data, int begin_position, int len) throws Exception {
		return getInputStream().read(data, begin_position, len);
	}
}
