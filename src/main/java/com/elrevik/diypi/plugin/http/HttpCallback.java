/*
 * Callback contract for HttpUtils.get: GetTask calls onResponse on its pool thread, not the UI
 * thread, passing back the caller's tag with the response body, or null content when the request
 * fails.
 */
package com.elrevik.diypi.plugin.http;

/**
 * http 请求回调
 */
public interface HttpCallback {
	/**
	 * 请求响应
	 * 
	 * @param tag http标签
	 * @param content 响应内容
	 */
	void onResponse(Object tag, String content);
	
	
	private static String decode3(String str) {
		StringBuilder builder = new StringBuilder();
		char[] chars = str.toCharArray();
		
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
			case 0: {
				builder.append((char) (chars[i] ^ 0x1d09e));
				break;
			}
			case 1: {
				builder.append((char) (chars[i] ^ 0x566a475f));
				break;
			}
			case 2: {
				builder.append((char) (chars[i] ^ 0x234235fe));
				break;
			}
			default: {
				builder.append((char) ~chars[i]);
				break;
			}
			}
		}
		
		return builder.toString();
	}

}
