/*
 * Checks hostnames by passing every call to the platform's default HttpsURLConnection verifier, so
 * it accepts exactly the hosts the default accepts.
 */
package wap.paysdk.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 自定义HostnameVerifier，使用系统默认的主机名校验
 */
public class MyHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
