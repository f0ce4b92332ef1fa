/*
 * Builds request messages as XML strings. Each builder starts with getHeader, appends a body whose
 * elements come in a fixed order, and closes both body and root. Values are appended exactly as
 * given, with no escaping, so a value containing < or & goes into the markup unchanged. A null
 * value is written as the text "null" by StringBuilder.
 */
package wap.paysdk.util;

/**
 * 请求报文xml的封装类
 */

public class XmlUtil {

	/**
	 * 支付请求报文
	 */
	public static String getPay(String msgName, String orderAmt, String merchOrderNo, String orderSubject,
			String orderRemark, String merchNo, String payChannel, String notifyUrl, String signature) {

		StringBuilder sb = new StringBuilder();
		// getHeader leaves root open; the closing </root> at the end of this method pairs with it.
		sb.append(getHeader(msgName));
		sb.append("<body>");
		// The element order here is the order in the output. For example, orderAmt "100" is
		// written as <orderAmt>100</orderAmt> first inside body.
		sb.append("<orderAmt>");
		sb.append(orderAmt).append("</orderAmt>");
		sb.append("<merchOrderNo>");
		sb.append(merchOrderNo).append("</merchOrderNo>");
		sb.append("<orderSubject>");
		sb.append(orderSubject).append("</orderSubject>");
		sb.append("<orderRemark>");
		sb.append(orderRemark).append("</orderRemark>");
		sb.append("<merchNo>");
		sb.append(merchNo).append("</merchNo>");
		sb.append("<payChannel>");
		sb.append(payChannel).append("</payChannel>");
		sb.append("<notifyUrl>");
		sb.append(notifyUrl).append("</notifyUrl>");
		sb.append("<signature>");
		sb.append(signature).append("</signature>");
		sb.append("</body>");
		sb.append("</root>");
		return sb.toString();
	}

	/**
	 * 订单状态查询报文
	 */
	public static String getPayStatus(String msgName, String merchOrderNo, String orderSubject, String orderRemark,
			String merchNo, String signature) {

		StringBuilder sb = new StringBuilder();
		sb.append(getHeader(msgName));
		sb.append("<body>");
		// The status query carries no amount, channel or notify URL. It identifies the order only
		// by merchOrderNo, with subject, remark and merchant.
		sb.append("<merchOrderNo>");
		sb.append(merchOrderNo).append("</merchOrderNo>");
		sb.append("<orderSubject>");
		sb.append(orderSubject).append("</orderSubject>");
		sb.append("<orderRemark>");
		sb.append(orderRemark).append("</orderRemark>");
		sb.append("<merchNo>");
		sb.append(merchNo).append("</merchNo>");
		sb.append("<signature>");
		sb.append(signature).append("</signature>");
		sb.append("</body>");
		sb.append("</root>");
		return sb.toString();
	}

	/**
	 * 退款请求报文
	 */
	public static String getRefund(String msgName, String orderAmt, String originalOrderNo, String refundOrderNo,
			String merchNo, String signature) {

		StringBuilder sb = new StringBuilder();
		sb.append(getHeader(msgName));
		sb.append("<body>");
		// A refund names both the order being refunded, originalOrderNo, and its own new
		// refundOrderNo.
		sb.append("<orderAmt>");
		sb.append(orderAmt).append("</orderAmt>");
		sb.append("<originalOrderNo>");
		sb.append(originalOrderNo).append("</originalOrderNo>");
		sb.append("<refundOrderNo>");
		sb.append(refundOrderNo).append("</refundOrderNo>");
		sb.append("<merchNo>");
		sb.append(merchNo).append("</merchNo>");
		sb.append("<signature>");
		sb.append(signature).append("</signature>");
		sb.append("</body>");
		sb.append("</root>");
		return sb.toString();
	}

	/**
	 * 退款状态查询报文
	 */
	public static String getQueryRefund(String msgName, String refundOrderNo, String merchNo, String signature) {

		StringBuilder sb = new StringBuilder();
		sb.append(getHeader(msgName));
		sb.append("<body>");
		// The refund status query identifies the refund only by refundOrderNo and merchNo.
		sb.append("<refundOrderNo>");
		sb.append(refundOrderNo).append("</refundOrderNo>");
		sb.append("<merchNo>");
		sb.append(merchNo).append("</merchNo>");
		sb.append("<signature>");
		sb.append(signature).append("</signature>");
		sb.append("</body>");
		sb.append("</root>");
		return sb.toString();
	}

	/**
	 * The output on its own is not a complete document, because root is left open for the caller
	 * to close.
	 */
	public static String getHeader(String msgName) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<root>");
		sb.append("<msgname>");
		sb.append(msgName).append("</msgname>");
		// transactionid and timestamp are always written as empty elements; no method here fills
		// them.
		sb.append("<transactionid></transactionid>");
		sb.append("<timestamp></timestamp>");
		return sb.toString();
	}
}
