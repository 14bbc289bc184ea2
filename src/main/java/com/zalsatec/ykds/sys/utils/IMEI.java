/*
 * Gives a per-installation id: the first call writes a random UUID with hyphens removed (32 hex
 * characters) to a file in the app's files directory, and every later call reads that file back.
 * The value is cached per instance, so a new instance reads the file again but gets the same id.
 * getUUID is separate and returns a fresh hyphenated UUID on each call.
 */
package com.zalsatec.ykds.sys.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * @ClassName: IMEI
 * @Description: UUID作为匿名用户唯一标识
 * 
 */
public class IMEI {
	private String sID = null;
	private final String INSTALLATION = "INSTALLATION";

	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	public String getId(Context context) {
		// A null cache means the file has not been read by this instance yet; after the first
		// success the file is not touched again.
		if (sID == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists())
					writeInstallationFile(installation);
				sID = readInstallationFile(installation);
			} catch (Exception e) {
				// I/O failures are rethrown unchecked, so callers get a RuntimeException, not a
				// fallback id.
				throw new RuntimeException(e);
			}
		}
		return sID;
	}

	/**
	 * The device's lasting id for the older callers: the installation id of getId.
	 */
	public String getIMEI(Context context) {
		return getId(context);
	}

	private String readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		// Decoded with the default charset, which is enough because the stored id is plain ASCII
		// hex.
		return new String(bytes);
	}

	private void writeInstallationFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		id = id.replace("-", "");
		out.write(id.getBytes());
		out.close();
	}
}
