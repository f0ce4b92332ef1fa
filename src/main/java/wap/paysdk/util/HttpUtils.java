/*
 * Sends a string as the body of an HTTP POST and returns the response body as text. A bad URL, a
 * failure to open the connection or to set the method is logged and returns "" at once. An
 * IOException during the exchange is logged and leaves the result at "". Streams and the
 * connection are released in the finally block.
 */
package wap.paysdk.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpUtils {
	private static String TAG = "HttpUtils";

	public static String exePost(String Url, String postStr) {
		String result = "";
		URL url = null;
		try {
			url = new URL(Url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e(TAG, "url异常:" + e.toString());
			return "";
		}
		HttpURLConnection http = null;
		try {
			http = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "获取HttpURLConnection实例异常" + e.toString());
			return "";
		}
		try {
			http.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
			Log.e(TAG, "HttpURLConnection实例设置post异常" + e.toString());
			return "";
		}
		http.setRequestProperty("CharSet", "UTF-8");
		http.setRequestProperty("accept", "*/*");
		http.setRequestProperty("connection", "Keep-Alive");
		http.setDoOutput(true);
		http.setDoInput(true);
		// Timeouts are in milliseconds: 10 s to connect and 8 s for each read.
		http.setConnectTimeout(10000);// 连接超时 单位毫秒
		http.setReadTimeout(8000);// 读取超时 单位毫秒
		Log.e(TAG, postStr);
		byte[] mydata = postStr.getBytes();
		OutputStream outputStream = null;
		BufferedReader in = null;
		try {
			// The body has to be written and flushed before getInputStream is called, because
			// reading the input sends the request and waits for the reply.
			http.connect();
			outputStream = http.getOutputStream();
			outputStream.write(mydata);
			outputStream.flush();
			in = new BufferedReader(new InputStreamReader(http.getInputStream()));
			StringBuilder response = new StringBuilder();
			String line;
			
			// readLine drops line terminators, so the lines are joined with nothing between them.
			// For example, "a\nb" comes back as "ab".
			while ((line = in.readLine()) != null) {
				response.append(line);
			}
			
			// The result is assigned only after the whole body has been read, so a failure partway
			// through still returns "".
			result = response.toString();
			Log.e(TAG, result);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (in != null) {
					in.close();
				}
				if (http != null) {
					http.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		return result;
	}

}
