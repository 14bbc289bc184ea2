/*
 * Holds one shared OkHttpClient plus helpers for HTTP calls. getBuilder prepares a request that
 * carries a signed User-Agent. getClient builds the client lazily on first use. getOkString reads
 * a response body as trimmed UTF-8 text, and gunzips it first when the Content-Encoding header
 * mentions gzip.
 */
package com.dorlavex.yaokansdk.manager;

import com.dorlavex.yaokansdk.C;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.dorlavex.yaokansdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

	/**
	 * Stays null until the first getClient call, so read it through getClient.
	 */
	public static OkHttpClient client;

	public static Request.Builder getBuilder(String url,String timestamp,String sign){
		// The User-Agent joins language, app id, version, signature and timestamp with semicolons,
		// e.g. Android YK; zh-cn;<appId>;1.0.0;<sign>;<timestamp>.
		String ua ="Android YK; "+ C.getAppLanguage() +";"+Calvirio.APP_ID+";"+C.APP_VERSION+";"+sign+";"+timestamp;
		return new Request.Builder().url(url)
				.removeHeader("User-Agent")
				.addHeader("User-Agent",ua);
	}

	public static OkHttpClient getClient(){
		if (client == null) {
			// The second null check under the class lock lets only one of several concurrent first
			// callers build the client.
			synchronized (HttpClient.class) {
				if (client == null) {
					try {
						// Use the platform's default trust store
						final TrustManagerFactory trustManagerFactory = TrustManagerFactory
								.getInstance(TrustManagerFactory.getDefaultAlgorithm());
						// A null KeyStore makes the factory load the system's default CA
						// certificates.
						trustManagerFactory.init((KeyStore) null);
						// Casts the first trust manager to X509TrustManager, because OkHttp's
						// sslSocketFactory overload needs the same manager that the SSL context
						// was initialised with.
						final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
						final SSLContext sslContext = SSLContext.getInstance("TLS");
						sslContext.init(null, new TrustManager[] { trustManager },
								new SecureRandom());
						final SSLSocketFactory sslSocketFactory = sslContext
								.getSocketFactory();
						client = new OkHttpClient.Builder()
								.sslSocketFactory(sslSocketFactory, trustManager)
								.connectTimeout(10, TimeUnit.SECONDS)
								.readTimeout(20, TimeUnit.SECONDS)
								.retryOnConnectionFailure(true)
								.build();
					}catch (NoSuchAlgorithmException e) {
						DBUtils.saveCrashLog("NoSuchAlgorithmException",e.getMessage());
					} catch (KeyManagementException e) {
						DBUtils.saveCrashLog("KeyManagementException",e.getMessage());
					} catch (KeyStoreException e) {
						DBUtils.saveCrashLog("KeyStoreException",e.getMessage());
					} finally {
						// Any failure falls back to a default client
						if (client == null) {
							client = new OkHttpClient.Builder()
									.retryOnConnectionFailure(true)
									.connectTimeout(10, TimeUnit.SECONDS)
									.readTimeout(20, TimeUnit.SECONDS)
									.build();
						}
						// Returning from finally means the first build ends here, with either the
						// configured client or the fallback client.
						return client;
					}
				}
			}
		}
		return client;
	}


	public static String getOkString(Response response)throws IOException{
		String result = "";
		// The header is read twice; a missing Content-Encoding counts as empty, and the body is
		// then read as plain text.
		if (!Utility.isEmpty(response.headers().get("Content-Encoding")) && response.headers().get("Content-Encoding").contains("gzip")) {
			result = new String(unzip(response.body().bytes()), "UTF-8").trim();
		}else{
			result = new String(response.body().string().getBytes(), "UTF-8").trim();
		}
		return result;
	}

	public static byte[] unzip(byte[] bytes) throws IOException {
		GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int count;
		byte data[] = new byte[1024];
		// Copies decompressed data in chunks of up to 1024 bytes until read returns -1 at end of
		// stream.
		while ((count = gzipInputStream.read(data, 0, 1024)) != -1) {
			byteArrayOutputStream.write(data, 0, count);
		}
		byteArrayOutputStream.close();
		gzipInputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
}
