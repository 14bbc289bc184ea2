/*
 * Builds a remote-control upload request from the stored upload record for a device, the remote
 * control and its stored key rows. Each key's code is AES-encrypted into a JSON map, which is
 * Base64-encoded and sent with up to two pictures. uploadAuth adds an auth code and returns the
 * raw server result. Both upload overloads send through uploadController; when ret_code is 1 they
 * clear the device's pending UploadKey rows, store the returned id on the record and on rc,
 * persist rc and sync the device. All three call LitePalUtils.deleteData for the device when rc is
 * null.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.common.Main8Activity;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.UploadBean;
import com.zalsatec.ykds.ctrl.model.UploadKey;
import com.zalsatec.ykds.sys.utils.IMEI;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class UploadKeyUtils {
	/**
	 * Log tag is the class's full name.
	 */
	private final static String TAG = UploadKeyUtils.class.getName();

	/**
	 * Used only by the listener overload of upload, which calls it with success false and a
	 * message holding the rc_name and any server text.
	 */
	public interface UploadResultListener {
		public void onUpload(boolean success, String msg);
	}

	/**
	 * Returns an empty BaseTResult unless rc, the stored record and at least one key row all
	 * exist. Only then does it return the uploadAuthOsm result. The record is saved before
	 * sending, and no local data changes after the reply.
	 */
	public static BaseTResult uploadAuth(Context context, String deviceId,
			RemoteControl rc, String auth) {
		BaseTResult baseTResult = new BaseTResult();
		UpLoadModel uploadModel = LitePalUtils.getUpLoadModelForDid(deviceId);
		if (rc != null && uploadModel != null) {
			UploadBean ub = new UploadBean();
			ub.setF(IMEI.getUUID());
			// Any sub-type ending in "100" is sent as "7" (for example "1100"); other sub-types
			// pass through unchanged.
			ub.setBe_rc_type(rc.getRcSBType().endsWith("100") ? "7" : rc
					.getRcSBType());
			// Bid starts from the record, falls back to rc's when the record's is 0, and the check
			// further down overrides it with rc's whenever rc's is non-zero. So a non-zero rc bid
			// always wins.
			ub.setBid(uploadModel.getBid());
			ub.setPic1(uploadModel.getPath1());
			ub.setPic2(uploadModel.getPath2());
			ub.setUi(rc.getUi());
			if (rc != null && !TextUtils.isEmpty(rc.getRc_command_type())) {
				if (ub.getBid() == 0 && rc.getBid() != 0) {
					ub.setBid(rc.getBid());
				}
				// Type "1" identifies the remote by rc_id, preferring the record's over rc's
				// server id. Any other non-empty type uses remote_control_id, preferring the
				// record's non-zero id over rc's study id.
				if ("1".equals(rc.getRc_command_type())) {
					if (!TextUtils.isEmpty(uploadModel.getRc_id())) {
						ub.setRc_id(uploadModel.getRc_id());
					} else if (!TextUtils.isEmpty(rc.getServerId())) {
						ub.setRc_id(rc.getServerId());
					}
				} else {
					if (uploadModel.getRemote_control_id() != 0) {
						ub.setRemote_control_id(uploadModel
								.getRemote_control_id() + "");
					} else if (!TextUtils.isEmpty(rc.getStudy_id())) {
						ub.setRemote_control_id(rc.getStudy_id());
					}
				}
				if (rc.getBid() != 0) {
					ub.setBid(rc.getBid());
				}
				// Only btfour connections set ir_device_type, to "2"; otherwise the field stays
				// unset.
				if (rc != null && !TextUtils.isEmpty(rc.getConnType())
						&& rc.getConnType().equals("btfour")) {
					ub.setIr_device_type("2");
				}
			}
			ub.setRc_model(uploadModel.getModel());
			ub.setIr_device_id(rc.getDeviceAddr());

			// These values come from the record: rc_name takes its model, and rc_model ends as its
			// rc_model, replacing the model set above.
			ub.setBe_rc_model(uploadModel.getBe_rc_model());
			ub.setRc_name(uploadModel.getModel());
			ub.setRc_model(uploadModel.getRc_model());

			ub.setAuth_code(auth);

			BusinessRemoteControlData brcd = new BusinessRemoteControlData(
					context);
			// Key rows are looked up by device id; a null or empty list skips the upload and
			// leaves the empty result.
			List<RemoteControlData> list = brcd
					.getRemoteControlDataById(deviceId);

			if (list != null && list.size() > 0) {
				JSONObject jsonObject = new JSONObject();
				// Each row becomes an entry under its rcd key. encode is "2" for algorithm type 2
				// and "1" otherwise, and src is the encrypted value with line breaks stripped
				// before and after encryption. A row whose put throws is skipped, and a repeated
				// key keeps the last row.
				for (RemoteControlData data : list) {
					JSONObject job = new JSONObject();
					try {
						job.put("encode",
								data.getAlgorithmType() == 2 ? "2" : "1");
						job.put("src", AES.aesEncrypt2(
								data.getRcdValue()
										.replace("\r\n", "")
										.replace("\n", "")).replace(
								"\r\n", "").replace("\n", ""));
						jsonObject.putOpt(data.getRcdKey(), job);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					// Base64.DEFAULT wraps output with line breaks, which are removed so
					// rc_command is a single line.
					String data = jsonObject.toString();
					String temp = new String(Base64.encode(data.getBytes(), Base64.DEFAULT),
							"UTF-8").replace("\r\n", "").replace("\n", "");
					ub.setRc_command(temp);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The record is written back before the request is made.
				uploadModel.update(uploadModel.getId());
				YkanCtrlImpl ds = new YkanCtrlImpl(context);
				List<File> files = new ArrayList<>();
				// Only non-empty picture paths are attached, so zero, one or two files are sent.
				if (!TextUtils.isEmpty(uploadModel.getPath1())) {
					files.add(new File(uploadModel.getPath1()));
				}
				if (!TextUtils.isEmpty(uploadModel.getPath2())) {
					files.add(new File(uploadModel.getPath2()));
				}
				// 增加品牌字段
				ub.setBrand(rc.getRcNameCH());
				baseTResult = ds.uploadAuthOsm(ub, files);
			}
		} else {
			// With a non-null rc but no stored record, nothing is deleted and the empty result is
			// returned.
			if (rc == null) {
				LitePalUtils.deleteData(deviceId);
			}
		}

		return baseTResult;
	};

	/**
	 * Returns the server id on success and "" otherwise. It differs from uploadAuth in the type
	 * "1" and device-type handling below and in the local updates made after a successful reply.
	 */
	public static String upload(final Context context, final String deviceId,
			final RemoteControl rc, UploadResultListener listener) {
		String remoteId = "";
		UpLoadModel uploadModel = LitePalUtils.getUpLoadModelForDid(deviceId);
		if (rc != null && uploadModel != null) {
			UploadBean ub = new UploadBean();
			ub.setF(IMEI.getUUID());
			ub.setBe_rc_type(rc.getRcSBType().endsWith("100") ? "7" : rc
					.getRcSBType());
			ub.setBid(uploadModel.getBid());
			ub.setPic1(uploadModel.getPath1());
			ub.setPic2(uploadModel.getPath2());
			ub.setUi(rc.getUi());
			if (rc != null && !TextUtils.isEmpty(rc.getRc_command_type())) {
				if (ub.getBid() == 0 && rc.getBid() != 0) {
					ub.setBid(rc.getBid());
				}
				if ("1".equals(rc.getRc_command_type())) {
					if (!TextUtils.isEmpty(uploadModel.getRc_id())) {
						ub.setRc_id(uploadModel.getRc_id());
					} else if (!TextUtils.isEmpty(rc.getServerId())) {
						ub.setRc_id(rc.getServerId());
					}
					// For type "1", rc's study id is also sent as remote_control_id, so both ids
					// can be present.
					if (!TextUtils.isEmpty(rc.getStudy_id())) {
						ub.setRemote_control_id(rc.getStudy_id());
					}
				} else {
					if (uploadModel.getRemote_control_id() != 0) {
						ub.setRemote_control_id(uploadModel
								.getRemote_control_id() + "");
					} else if (!TextUtils.isEmpty(rc.getStudy_id())) {
						ub.setRemote_control_id(rc.getStudy_id());
					}
				}
				if (rc.getBid() != 0) {
					ub.setBid(rc.getBid());
				}
				// A non-zero version sends the wifi version as the device type; for example, wifi
				// version 3 gives "3".
				if (rc.getVersion() != 0) {
					ub.setIr_device_type(rc.getWifi_version() + "");
				}
			}
			ub.setRc_model(uploadModel.getModel());
			ub.setIr_device_id(rc.getDeviceAddr());
			BusinessRemoteControlData brcd = new BusinessRemoteControlData(
					context);
			List<RemoteControlData> list = brcd
					.getRemoteControlDataById(deviceId);
			if (list != null && list.size() > 0) {
				JSONObject jsonObject = new JSONObject();
				for (RemoteControlData data : list) {
					JSONObject job = new JSONObject();
					try {
						job.put("encode",
								data.getAlgorithmType() == 2 ? "2" : "1");
						job.put("src", AES.aesEncrypt2(
								data.getRcdValue()
										.replace("\r\n", "")
										.replace("\n", "")).replace(
								"\r\n", "").replace("\n", ""));
						jsonObject.putOpt(data.getRcdKey(), job);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					String data = jsonObject.toString();
					String temp = new String(Base64.encode(data.getBytes(), Base64.DEFAULT),
							"UTF-8").replace("\r\n", "").replace("\n", "");
					ub.setRc_command(temp);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				uploadModel.update(uploadModel.getId());
				YkanCtrlImpl ds = new YkanCtrlImpl(context);
				List<File> files = new ArrayList<>();
				if (!TextUtils.isEmpty(uploadModel.getPath1())) {
					files.add(new File(uploadModel.getPath1()));
				}
				if (!TextUtils.isEmpty(uploadModel.getPath2())) {
					files.add(new File(uploadModel.getPath2()));
				}
				// 增加品牌字段
				ub.setBrand(rc.getRcNameCH());
				// ret_code 1 counts as success, with ret_msg carrying the new server id; any other
				// code is a failure.
				BaseTResult baseTResult = ds.uploadController(ub, files);
				if (baseTResult != null) {
					remoteId = "";
					if (baseTResult.getRet_code() == 1) {
						// Pending UploadKey rows for this device are cleared only after the server
						// accepts the upload.
						DataSupport.deleteAll(UploadKey.class,
								"device_id = ?", deviceId);
						// ret_msg is parsed as a number and stored as remote_control_id; i, the
						// first update's result, is only logged.
						uploadModel.setRemote_control_id(Long
								.valueOf(baseTResult.getRet_msg()));

						int i = uploadModel.update(uploadModel.getId());
						// The pictures are marked "n" once uploaded, and each step rewrites the
						// record by its id.
						uploadModel.setIs_new_pic1("n");
						uploadModel.setBid(uploadModel.getBid());
						uploadModel.update(uploadModel.getId());

						uploadModel.setIs_new_pic2("n");
						uploadModel.update(uploadModel.getId());

						Logger.e(TAG,
								"Upload Success(" + i + ") :"
										+ baseTResult.getRet_msg());
						if (rc != null) {
							// rc takes the new id as its server id and study id, and its command
							// type becomes "2" ("3" for ykwifi). A later upload therefore goes
							// through the non-"1" branch.
							rc.setServerId(baseTResult.getRet_msg());
							remoteId = baseTResult.getRet_msg();
							rc.setStudy_id(baseTResult.getRet_msg());
							rc.setRc_command_type("2");
							if ("ykwifi".equals(rc.getConnType())) {
								rc.setRc_command_type("3");
							}

							try {
								// If ret_msg is not an int, the exception is swallowed and codeset
								// and the shared link stay unchanged; for example, "123" gives
								// codeset 123.
								rc.setCodeset(Integer.valueOf(baseTResult
										.getRet_msg()));
								String raw_code = "https://remote-share.example/irs/"
										+ baseTResult.getRet_msg();
								rc.setSharedLink(raw_code);
							} catch (Exception E) {

							}
							// The record's bid is copied to rc only when it is non-zero.
							if (uploadModel.getBid() != 0) {
								rc.setBid(uploadModel.getBid());
							}
							BusinessRemoteControl brc = new BusinessRemoteControl(
									context);
							// rc is saved before the device sync runs.
							brc.updateRemoteControlByID(rc);
						}

						// Sync runs after each successful reply.
						CalvirioDeviceData.sycDevice(context, rc);
					} else {
						// Failures reach the listener only when context is a Main8Activity and a
						// listener is given.
						if (context != null
								&& context instanceof Main8Activity
								&& listener != null) {
							listener.onUpload(false, "同步失败 "
									+ ub.getRc_name() + "_"
									+ baseTResult.getRet_msg());
						}
						Logger.e(TAG, baseTResult.getRet_msg());
					}
				} else {
					if (context != null && context instanceof Main8Activity
							&& listener != null) {
						// A null result gives a message without server text.
						listener.onUpload(false, "同步失败 " + ub.getRc_name());
					}
				}
			}
		} else {
			if (rc == null) {
				LitePalUtils.deleteData(deviceId);
			}
		}

		return remoteId;
	}

	/**
	 * Same flow as the listener overload; failures are only logged for a non-null result and pass
	 * silently for a null one.
	 */
	public static String upload(final Context context, final String deviceId,
			final RemoteControl rc) {
		String remoteId = "";
		UpLoadModel uploadModel = LitePalUtils.getUpLoadModelForDid(deviceId);
		if (rc != null && uploadModel != null) {
			UploadBean ub = new UploadBean();
			ub.setF(IMEI.getUUID());
			ub.setBe_rc_type(rc.getRcSBType().endsWith("100") ? "7" : rc
					.getRcSBType());
			ub.setBid(uploadModel.getBid());
			ub.setPic1(uploadModel.getPath1());
			ub.setPic2(uploadModel.getPath2());
			ub.setUi(rc.getUi());
			if (rc != null && !TextUtils.isEmpty(rc.getRc_command_type())) {
				if (ub.getBid() == 0 && rc.getBid() != 0) {
					ub.setBid(rc.getBid());
				}
				if ("1".equals(rc.getRc_command_type())) {
					if (!TextUtils.isEmpty(uploadModel.getRc_id())) {
						ub.setRc_id(uploadModel.getRc_id());
					} else if (!TextUtils.isEmpty(rc.getServerId())) {
						ub.setRc_id(rc.getServerId());
					}
					if (!TextUtils.isEmpty(rc.getStudy_id())) {
						ub.setRemote_control_id(rc.getStudy_id());
					}
				} else {
					if (uploadModel.getRemote_control_id() != 0) {
						ub.setRemote_control_id(uploadModel
								.getRemote_control_id() + "");
					} else if (!TextUtils.isEmpty(rc.getStudy_id())) {
						ub.setRemote_control_id(rc.getStudy_id());
					}
				}
				if (rc.getBid() != 0) {
					ub.setBid(rc.getBid());
				}
				if (rc.getVersion() != 0) {
					ub.setIr_device_type(rc.getWifi_version() + "");
				}
			}
			ub.setRc_model(uploadModel.getModel());
			ub.setIr_device_id(rc.getDeviceAddr());
			BusinessRemoteControlData brcd = new BusinessRemoteControlData(
					context);
			List<RemoteControlData> list = brcd
					.getRemoteControlDataById(deviceId);
			if (list != null && list.size() > 0) {
				JSONObject jsonObject = new JSONObject();
				for (RemoteControlData data : list) {
					JSONObject job = new JSONObject();
					try {
						job.put("encode",
								data.getAlgorithmType() == 2 ? "2" : "1");
						data.getRcdValue();
						job.put("src", AES.aesEncrypt2(
								data.getRcdValue()
										.replace("\r\n", "")
										.replace("\n", "")).replace(
								"\r\n", "").replace("\n", ""));
						jsonObject.putOpt(data.getRcdKey(), job);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					String data = jsonObject.toString();
					String temp = new String(Base64.encode(data.getBytes(), Base64.DEFAULT),
							"UTF-8").replace("\r\n", "").replace("\n", "");
					ub.setRc_command(temp);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				uploadModel.update(uploadModel.getId());
				YkanCtrlImpl ds = new YkanCtrlImpl(context);
				List<File> files = new ArrayList<>();
				if (!TextUtils.isEmpty(uploadModel.getPath1())) {
					files.add(new File(uploadModel.getPath1()));
				}
				if (!TextUtils.isEmpty(uploadModel.getPath2())) {
					files.add(new File(uploadModel.getPath2()));
				}
				// 增加品牌字段
				ub.setBrand(rc.getRcNameCH());
				// A null result leaves remoteId as "" and changes nothing locally.
				BaseTResult baseTResult = ds.uploadController(ub, files);
				if (baseTResult != null) {
					if (baseTResult.getRet_code() == 1) {
						DataSupport.deleteAll(UploadKey.class,
								"device_id = ?", deviceId);
						uploadModel.setRemote_control_id(Long
								.valueOf(baseTResult.getRet_msg()));
						int i = uploadModel.update(uploadModel.getId());
						uploadModel.setIs_new_pic1("n");
						uploadModel.setBid(uploadModel.getBid());
						uploadModel.update(uploadModel.getId());

						uploadModel.setIs_new_pic2("n");
						uploadModel.update(uploadModel.getId());

						Logger.e(TAG,
								"Upload Success(" + i + ") :"
										+ baseTResult.getRet_msg());
						if (rc != null) {
							rc.setServerId(baseTResult.getRet_msg());
							remoteId = baseTResult.getRet_msg();
							rc.setStudy_id(baseTResult.getRet_msg());
							rc.setRc_command_type("2");
							if ("ykwifi".equals(rc.getConnType())) {
								rc.setRc_command_type("3");
							}
							try {
								rc.setCodeset(Integer.valueOf(baseTResult
										.getRet_msg()));
								String raw_code = "https://remote-share.example/irs/"
										+ baseTResult.getRet_msg();
								rc.setSharedLink(raw_code);
							} catch (Exception E) {

							}
							if (uploadModel.getBid() != 0) {
								rc.setBid(uploadModel.getBid());
							}
							BusinessRemoteControl brc = new BusinessRemoteControl(
									context);
							brc.updateRemoteControlByID(rc);
						}
						CalvirioDeviceData.sycDevice(context, rc);
					} else {
						Logger.e(TAG, baseTResult.getRet_msg());
					}
				}
			}
		} else {
			if (rc == null) {
				LitePalUtils.deleteData(deviceId);
			}
		}

		return remoteId;
	}

}
