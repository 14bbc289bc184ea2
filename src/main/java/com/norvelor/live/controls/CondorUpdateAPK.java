/*
 * Looks for a newer APK of this app in a web directory listing, asks the user whether to fetch it,
 * then downloads it, checks its signers and opens it for installation. start runs DownloadAPK on a
 * background thread, which posts message 0 (nothing newer) or message 1 carrying the newest
 * version to mHandler. The handler shows a toast or a yes/no dialog; yes starts another thread
 * running downloadApk. Each background phase sends 1 to dialogUtils when it starts and -1 when it
 * ends.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 跟新APK包程序
 */
public class CondorUpdateAPK {
	/**
	 * Prefix shared by the local and the server file names; removing it leaves the bare version
	 * string, for example 1.0.2.
	 */
	final String condorPrex = "CondorSmartRemote_IR_MCC1_";
	private String apkPath = "http://files.example/ir-apk/";
	private Handler mHandler;

	private Activity mActivity;
	private ProgressDialogUtils dialogUtils;

	public CondorUpdateAPK(Activity activity) {
		// The handler reads mActivity, which is assigned only after this block; this works because
		// messages arrive only after start is called.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 无需更新
					Toast.makeText(
							mActivity,
							mActivity.getResources().getString(
									R.string.no_new_version), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					String localeDefaultVersion = (String) msg.obj;
					// msg.obj holds the version chosen by DownloadAPK, so the download URL is
					// apkPath + prefix + version + .apk.
					final String defaultFileName = localeDefaultVersion + ".apk";
					AlertDialog d = new AlertDialog.Builder(mActivity)
							.setPositiveButton(R.string.app_yes,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											new Thread() {
												public void run() {
													final String fileName = condorPrex
															+ defaultFileName;
													String apkUrl = apkPath
															+ fileName;
													
													downloadApk(apkUrl, fileName);
												};
											}.start();
											dialog.dismiss();
											Logger.i("wave", "localVersionValue else:");
										}
									})
							.setNegativeButton(R.string.app_no,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setMessage(R.string.update_version).create();
							d.show();
					break;
				default:
					break;
				}
			}

		};

		this.mActivity = activity;
		dialogUtils = new ProgressDialogUtils(
				mActivity,
				mActivity.getResources().getString(
						R.string.checking_for_updated));

	}

	/**
	 * 下载APK
	 * @param apkUrl
	 * @param fileName
	 */
	private void downloadApk(String apkUrl, String fileName) {
		dialogUtils.setMessage(R.string.downloading);
		dialogUtils.sendMessage(1);
		// The file goes to the Download folder of external storage; mkdir creates only that last
		// folder, and an earlier file of the same name is deleted first.
		String downloadPath = Environment.getExternalStorageDirectory()
				.getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
		File dir = new File(downloadPath);
		if (!dir.exists())
			dir.mkdir();

		downloadPath = downloadPath + File.separator + fileName;
		File apkFile = new File(downloadPath);
		if (apkFile.exists())
			apkFile.delete();

		try {
			URL url = new URL(apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(downloadPath);
			byte[] buffer = new byte[8 * 1024];
			while (true) {
				int count = is.read(buffer);
				if (count == -1) {
					break;
				}
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			// The file is opened for install only when its signing certificates match the running
			// app's; otherwise it is deleted. Any exception is logged so the closing -1 to
			// dialogUtils still goes out.
			if (hasSameSigner(downloadPath)) {
				installApk(downloadPath);
			} else {
				apkFile.delete();
				Logger.e("error", "error:apk signature mismatch");
			}
		} catch (Exception e) {
			Logger.e("error", "error:"+e.getMessage());
		}
		dialogUtils.sendMessage(-1);
	}

	/**
	 * 校验apk包与当前应用的签名是否一致
	 * @param filename
	 */
	private boolean hasSameSigner(String filename) {
		PackageManager pm = mActivity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(filename,
				PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed or carries no signatures counts as a mismatch.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compares the two signatures as sets, so their order does not matter, but each
			// certificate on one side must also be on the other.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk包
	 * @param filename
	 */
	private void installApk(String filename) {
		File file = new File(filename);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// ACTION_VIEW on a file with the package-archive MIME type hands it to the system
		// installer; NEW_TASK is set on the intent.
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		mActivity.startActivity(intent);
	}

	/**
	 * check update
	 */
	public void start() {
		DownloadAPK downloadAPK = new DownloadAPK();
		downloadAPK.start();
	}

	class DownloadAPK extends Thread {
		@Override
		public void run() {
			try {
				dialogUtils.setMessage(R.string.checking_for_updated);
				dialogUtils.sendMessage(1);

				// Fetches the HTML listing at apkPath and treats the href of every anchor as a
				// candidate file name.
				Document doc = Jsoup.connect(apkPath).get();
				Elements links = doc.select("a");

				String localVersionValue = Utility
						.getContantsName(mActivity);
				// localeDefaultVersion starts as the installed version and is raised while
				// scanning, so after the loop it holds the highest version seen.
				String localeDefaultVersion = localVersionValue.replace(
						condorPrex, "");
				for (int i = 0; i < links.size(); i++) {
					Element link = links.get(i);
					String relHref = link.attr("href");
					Logger.i("wave", "relHref:"+relHref);
					if (relHref.toLowerCase(Locale.getDefault()).endsWith(".apk")
							&& relHref.startsWith(condorPrex)) {
						String serverVersion = relHref.replace(condorPrex, "").replace(".apk", "");
						// Versions compare as integers with the dots removed: local 1.0.2 becomes
						// 102 and server 1.1.0 becomes 110, so 1.1.0 is kept.
						String iServerVersion = serverVersion.replace(".", "");
						String iLocalVersion = localeDefaultVersion.replace(".", "");
						if(Integer.parseInt(iLocalVersion) < Integer.parseInt(iServerVersion)){
							localeDefaultVersion = serverVersion;
						}
					}
				}

				// If no newer server file was found, the version is unchanged and the installed
				// name still ends with it, so message 0 is sent.
				if (localVersionValue.endsWith(localeDefaultVersion)) {
					mHandler.sendEmptyMessage(0);
				} else {
					Message message = mHandler.obtainMessage(1);
					message.obj = localeDefaultVersion;
					mHandler.sendMessage(message);
				}

			} catch (IOException e) {
				Logger.e("wave", "error:"+e.getMessage());
				mHandler.sendEmptyMessage(0);
			}
			dialogUtils.sendMessage(-1);

		}
	}
}
