/*
 * Keeps one RFCOMM link to a Bluetooth peer, made either by dialing out or by accepting an
 * incoming connection on the same UUID. The constructor starts an accept thread. open() adds an
 * outgoing connect thread and polls the shared mState until one of the two threads hands a socket
 * to connected(), or gives up after 60 seconds. The threads and the public methods coordinate
 * through the instance monitor, and whichever side connects first cancels the other.
 */
package et.song.jni.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import et.song.tg.face.ITg;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class ETBtClient implements ITg {
	private static final int STATE_NONE = 0; // we're doing nothing
	private static final int STATE_LISTEN = 1; // now listening for incoming
												// connections
	private static final int STATE_CONNECTING = 2; // now initiating an outgoing
													// connection
	private static final int STATE_CONNECTED = 3; // now connected to a remote
													// device

	private boolean mIsRun;
	private int mState;
	private BluetoothAdapter mAdapter;
	/**
	 * This stays null until connected() stores the winning socket, so read and write work only
	 * after open() has returned.
	 */
	private BluetoothSocket mSocket;
	private BluetoothDevice mDevice;
	private UUID mUUID;
	private AcceptThread mAcceptThread = null;
	private ConnectThread mConnectThread = null;

	public ETBtClient(BluetoothDevice device, UUID uuid) {
		mSocket = null;
		mAdapter = BluetoothAdapter.getDefaultAdapter();

		mDevice = device;
		mUUID = uuid;
		mState = STATE_NONE;

		start();
	}

	private InputStream getInputStream() throws Exception {
		return mSocket.getInputStream();
	}

	private OutputStream getOutputStream() throws Exception {
		return mSocket.getOutputStream();
	}

	@Override
	public int close() throws Exception {
		stop();
		return 0;
	}

	@Override
	public int open() throws Exception {
		long old = System.currentTimeMillis();

		mIsRun = true;
		connect(mDevice);
		// This busy-waits with no sleep. mState can become CONNECTED through ConnectThread or
		// through AcceptThread, and the loop breaks after 60,000 ms.
		while (mIsRun) {
			long dv = System.currentTimeMillis();
			if (mState == STATE_CONNECTED) {
				mIsRun = false;
			} else if (dv - old > 60 * 1000L) {
				break;
			}
		}

		// mIsRun is still true only when the loop ended by timeout, so this path throws an
		// Exception with no message.
		if (mIsRun) {
			mIsRun = false;
			throw new Exception();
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

	private synchronized void connect(BluetoothDevice device)
			throws IOException {
		if (mState == STATE_CONNECTING) {
			if (mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
		}

		if (mState == STATE_CONNECTED) {
			stop();
		}

		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		// This is set after start() but still under the monitor, so the new thread's synchronized
		// block in run cannot run until this method returns, and its later STATE_CONNECTED is
		// never overwritten here.
		mState = STATE_CONNECTING;
	}

	public int Write(byte[] data, int begin_position, int len) throws Exception {
		// A new BufferedOutputStream is made and flushed on every call, so nothing stays buffered
		// between calls, and the method returns 0 rather than a byte count.
		OutputStream os = new BufferedOutputStream(getOutputStream());
		os.write(data, begin_position, len);
		os.flush();
		return 0;
	}

	public int Read(byte[] data, int begin_position, int len) throws Exception {
		return getInputStream().read(data, begin_position, len);
	}

	/**
	 * Cancelling a ConnectThread closes its socket, which is why ConnectThread clears
	 * mConnectThread before calling here. Cancelling the AcceptThread closes only the server
	 * socket and not an accepted socket.
	 */
	private synchronized void connected(BluetoothSocket socket,
			BluetoothDevice device) {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		mSocket = socket;
		mState = STATE_CONNECTED;
	}

	private synchronized void start() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}

		if (mAcceptThread == null) {
			mAcceptThread = new AcceptThread();
			mAcceptThread.start();
		}
		mState = STATE_LISTEN;
	}

	private synchronized void stop() throws IOException {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}

		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}

		if (mSocket != null) {
			mSocket.close();
		}

		mState = STATE_NONE;
	}

	private class AcceptThread extends Thread {
		private final BluetoothServerSocket mmServerSocket;

		public AcceptThread() {
			BluetoothServerSocket tmp = null;
			try {
				// An IOException here leaves mmServerSocket null, and run() then exits at once, so
				// only outgoing connections remain possible.
				tmp = mAdapter.listenUsingRfcommWithServiceRecord("ETBT",
						mUUID);
			} catch (IOException e) {
			}
			mmServerSocket = tmp;
		}

		public void run() {
			BluetoothSocket socket = null;

			// The loop ends on connection, on a missing server socket, or when accept throws. That
			// last case is how cancel() stops a blocked accept.
			while (mState != STATE_CONNECTED) {
				try {
					if (mmServerSocket == null)
						break;
					socket = mmServerSocket.accept();
				} catch (IOException e) {
					break;
				}

				if (socket != null) {
					synchronized (ETBtClient.this) {
						// An incoming socket is adopted while listening or connecting. Once the
						// state is NONE or CONNECTED, the socket is closed so that only one link
						// exists.
						switch (mState) {
						case STATE_LISTEN:
						case STATE_CONNECTING:
							connected(socket, socket.getRemoteDevice());
							break;
						case STATE_NONE:
						case STATE_CONNECTED:
							try {
								socket.close();
							} catch (IOException e) {
							}
							break;
						}
					}
				}
			}
		}

		public void cancel() {
			try {
				if (mmServerSocket != null)
					mmServerSocket.close();
			} catch (IOException e) {
			}
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;

		public ConnectThread(BluetoothDevice device) {
			mmDevice = device;
			BluetoothSocket tmp = null;

			try {
				tmp = device.createRfcommSocketToServiceRecord(mUUID);
			} catch (Exception e) {
			}
			mmSocket = tmp;
		}

		public void run() {
			if (mAdapter.isDiscovering())
				mAdapter.cancelDiscovery();

			if (mmSocket == null)
				return;

			try {
				mmSocket.connect();
			} catch (IOException e) {
				try {
					mmSocket.close();
				} catch (IOException e2) {
				}
				return;
			}

			synchronized (ETBtClient.this) {
				// If mConnectThread was replaced or cleared while this thread was connecting, the
				// attempt is stale and its socket is closed instead of adopted.
				if (mConnectThread != this) {
					cancel();
					return;
				}
				mConnectThread = null;
				connected(mmSocket, mmDevice);
			}
		}

		public void cancel() {
			try {
				if (mmSocket != null)
					mmSocket.close();
			} catch (IOException e) {
			}
		}
	}
}
