/*
 * Sends blocking HTTP GET and POST requests built from string maps, and streams a file download to
 * disk with progress callbacks. Both request methods URL-encode the map into a query string, pick
 * either a fixed test host or the production host, and read the whole response line by line into
 * one string. Failures are printed rather than thrown, so callers receive whatever text was read.
 * downloadFile instead rethrows its errors.
 */
package com.evmero.protocol.http;

import com.evmero.protocol.listener.oad.OnDownLoadListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
	/**
	 * Static, so the string constructor changes the base for every instance, including ones
	 * created earlier; only get reads it.
	 */
	public static String baseUrl = "https://band-api.example:505/api/";
	Boolean useTestServer = false;

	public HttpClient() {
		
	}
	
	/**
	 * Overwrites the shared static base URL for every HttpClient, not only this one.
	 */
	public HttpClient(String baseUrlPassed) {
		HttpClient.baseUrl = baseUrlPassed;
	}

	public HttpClient(boolean useTestServer) {
		this.useTestServer = useTestServer;
	}
	
	/**
	 * Every Java platform must support UTF-8, so the wrapped exception is not expected in
	 * practice.
	 */
	private String encode(String input) {
		try {
			return URLEncoder.encode(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Pairs are joined with "&" in the map's iteration order. For example, {"a":"1 2"} yields
	 * "a=1+2", because URLEncoder turns a space into "+".
	 */
	private String buildQuery(Map<?, ?> params) {
		StringBuilder query = new StringBuilder();

		for (Map.Entry<?, ?> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append("&");
			}

			query.append(String.format("%s=%s", encode(entry.getKey()
					.toString()), encode(entry.getValue().toString())));
		}

		return query.toString();
	}

	public String get(String serviceUrl, Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		String queryString = "?" + buildQuery(params);
		BufferedReader in = null;
		try {

			String urlNameString = "";
			if (useTestServer) {
				urlNameString = "http://203.0.113.10:88/api/" + serviceUrl + queryString;
			}else {
				urlNameString = baseUrl + serviceUrl + queryString;
			}

			URL realUrl = new URL(urlNameString);
			URLConnection conn = realUrl.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// 120000 ms is a two-minute limit on connecting only; no read timeout is set.
			conn.setConnectTimeout(120000);

			conn.connect();

			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// Line terminators are dropped while joining, so a multi-line body comes back as one
			// line.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public String post(String serviceUrl, Map<String, String> params,
			ResponseCallback callback) {
		String result = "";
		String query = buildQuery(params);
		PrintWriter out = null;
		BufferedReader in = null;

		try {
			// Unlike get, the production host is written out here rather than taken from baseUrl,
			// so the string constructor does not affect post.
			HttpURLConnection conn = (HttpURLConnection) (useTestServer ? new URL("http://203.0.113.10:88/api/" + serviceUrl) :
					new URL("https://band-api.example:505/api/" + serviceUrl)).openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			out = new PrintWriter(conn.getOutputStream());
			out.print(query);
			out.flush();

			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}

			// The callback runs only after the full body is read; on any failure it is never
			// called.
			callback.onResponse(conn.getResponseCode(), result);
		} catch (Exception e) {
			// errors are printed; whatever was read so far is returned
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}

		return result;
	}

	public void downloadFile(String strUrl, String filename,
			OnDownLoadListener onDownLoadListener) throws IOException {
		BufferedInputStream input = null;
		FileOutputStream output = null;
		try {
			URL url = new URL(strUrl);
			URLConnection connection = url.openConnection();
			int contentLength = connection.getContentLength();
			// The bytes are read from a second stream opened by url.openStream, not from the
			// connection used to read the length.
			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(filename, false);
			byte data[] = new byte[1024];
			int total = 0;
			int count;
			while ((count = input.read(data, 0, 1024)) != -1) {
				output.write(data, 0, count);
				total = total + count;
				// Progress is the fraction read so far. With a 2048-byte body, it reports 0.5
				// after the first 1024-byte chunk and 1.0 after the second.
				float progress = (float) total / (float) contentLength;
				onDownLoadListener.onProgress(progress);
			}
		} catch (Throwable e) {
			// onFinish fires on failure only if the input stream had been opened; the error is
			// then rethrown to the caller.
			if (input != null) {
				onDownLoadListener.onFinish();
				input.close();
			}
			if (output != null) {
				output.close();
			}
			throw e;
		}
		onDownLoadListener.onFinish();
		input.close();
		output.close();
	}

	public interface ResponseCallback {
		void onResponse(int code, String responseJson);
	}
}
