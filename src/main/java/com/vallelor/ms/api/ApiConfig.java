/*
 * Holds the server's endpoint URLs as constants, each built by appending a path to the base
 * address. Callers append query values or a path segment to finish each one.
 */
package com.vallelor.ms.api;

/**
 * The server's addresses. Each is a prefix that its caller completes. The base address is the
 * system property "ms.server", read when this class loads; by default the server runs on this
 * machine.
 */
public class ApiConfig {
	/**
	 * The base must end with a slash, because each path below is appended to it directly.
	 */
	public static final String SERVER = System.getProperty("ms.server", "http://localhost:8080/");

	public static final String URL_USER_LOGIN = SERVER + "user/login";
	/**
	 * Prefixes ending in = or ? expect the caller to append a value or query pairs. URL_QD_RECORD
	 * ends in / and takes a path segment instead.
	 */
	public static final String URL_USER_PERSONCENTER = SERVER + "user/center?userID=";
	public static final String URL_UPLOAD_USERHEAD = SERVER + "user/upload?userID=";
	public static final String BBS_POST_GETLEFTMONEY = SERVER + "user/money?token=";
	public static final String URL_ADD_JIFEN = SERVER + "user/jifen?";
	public static final String URL_ZX_PRICE = SERVER + "phone/price";
	public static final String URL_PLACE_ORDER = SERVER + "phone/order";
	public static final String URL_PUSHORDER2LAWER = SERVER + "phone/push?";
	public static final String URL_DEFAULT_LAWER = SERVER + "phone/lawyers";
	public static final String URL_ORDER_DISAPPEAR = SERVER + "phone/withdraw?";
	public static final String URL_CALL = SERVER + "phone/call?";
	public static final String URL_PHONEZX_PJ = SERVER + "phone/rate";
	public static final String URL_PHONEZX_RECORD = SERVER + "phone/record?";
	public static final String URL_QD_RECORD = SERVER + "phone/orders/";
	public static final String URL_POST_REPLY = SERVER + "bbs/reply";
}
