package tv.garnemex.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a request to the recognition server as multipart/form-data: byte arrays (audio samples)
 * go as binary parts, every other value as text.
 */
public class GarnemexHttp {
	private static final String BOUNDARY = "----GarnemexFormBoundary7MA4YWxkTrZu0gW";
	private static final String CRLF = "\r\n";

	/**
	 * @param timeout connect and read timeout, ms
	 * @return the response body
	 */
	public static String doPost(String url, Map<String, Object> params, int timeout) throws GarnemexHttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				if (value == null) {
					continue;
				}
				out.writeBytes("--" + BOUNDARY + CRLF);
				if (value instanceof byte[]) {
					out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ entry.getKey() + "\"" + CRLF);
					out.writeBytes("Content-Type: application/octet-stream" + CRLF + CRLF);
					out.write((byte[]) value);
				} else {
					out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF + CRLF);
					out.write(String.valueOf(value).getBytes("UTF-8"));
				}
				out.writeBytes(CRLF);
			}
			out.writeBytes("--" + BOUNDARY + "--" + CRLF);
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new GarnemexHttpException(21002, "http status " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n != -1; n = in.read(buf)) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new GarnemexHttpException(21001, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
