/*
 * Turns a response XML string into an OrderInfo. It walks the string with Android's pull parser
 * and copies the text of each recognised element into the matching setter. Nesting is ignored, so
 * a matching element name is picked up at any depth. Unknown elements are skipped, and if a name
 * repeats, the later value overwrites the earlier one. Any exception during parsing returns null
 * instead of a partly filled object.
 */
package wap.paysdk.util;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

import wap.paysdk.JPay;
import wap.paysdk.bean.OrderInfo;

/***
 * 解析xml字符串
 */
public class ParseXmlUtil {

	public static OrderInfo parseOrderInfo(String xmlStr) {
		OrderInfo orderInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			// The string is encoded as UTF-8 and the parser is told the same encoding, so the
			// bytes and the declared charset agree.
			parser.setInput(new ByteArrayInputStream(xmlStr.getBytes("UTF-8")), "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event and comes before any START_TAG,
					// so orderInfo is non-null by the time the setters below run.
					orderInfo = new OrderInfo();
					break;
				case XmlPullParser.START_TAG:
					if ("result".equals(parser.getName())) {
						// nextText returns the element's text and leaves the parser on its
						// END_TAG, so the next() at the bottom of the loop moves past it.
						orderInfo.setResult(parser.nextText());
					} else if ("resultdesc".equals(parser.getName())) {
						orderInfo.setResultdesc(parser.nextText());
					} else if ("respCode".equals(parser.getName())) {
						// The tag names and the setters do not line up one to one: respCode feeds
						// setResultCode and respDesc feeds setResultMessage, while resultdesc goes
						// to setResultdesc.
						orderInfo.setResultCode(parser.nextText());
					} else if ("payChannel".equals(parser.getName())) {
						orderInfo.setPayChannel(parser.nextText());
					} else if ("aliMessage".equals(parser.getName())) {
						orderInfo.setAliMessage(parser.nextText());
					} else if ("appid".equals(parser.getName())) {
						orderInfo.setAppid(parser.nextText());
					} else if ("partnerid".equals(parser.getName())) {
						orderInfo.setPartnerid(parser.nextText());
					} else if ("package".equals(parser.getName())) {
						orderInfo.setPackageValue(parser.nextText());
					} else if ("noncestr".equals(parser.getName())) {
						orderInfo.setNoncestr(parser.nextText());
					} else if ("timestamp".equals(parser.getName())) {
						orderInfo.setTimestamp(parser.nextText());
					} else if ("respDesc".equals(parser.getName())) {
						orderInfo.setResultMessage(parser.nextText());
					} else if ("sign".equals(parser.getName())) {
						orderInfo.setSign(parser.nextText());
					} else if ("prepayid".equals(parser.getName())) {
						orderInfo.setPrepayId(parser.nextText());
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Logging depends on JPay.isNeedLogs, but null is returned either way.
			if (JPay.isNeedLogs) {
				Log.e("TAG", e.toString());
			}
			return null;
		}
		return orderInfo;
	}

}
