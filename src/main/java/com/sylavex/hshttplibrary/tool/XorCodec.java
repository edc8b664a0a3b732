/*
 * Pairs a reversible text transform with Base64. encode XORs each UTF-8 byte with every key byte,
 * then applies Base64, and decode reverses these steps. Because XOR undoes itself, decode with the
 * same key returns the original text. Either method returns an empty string if an exception
 * occurs.
 */
package com.sylavex.hshttplibrary.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class XorCodec {
	
	/**
	 * 解码
	 * @param content 编码后的字符串
	 * @param key 密钥
	 * @return 解码后的字符串内容
	 */
	public static String decode(String content, String key) {
		byte[] _byte;
		try {
			_byte = Base64.decode(content.getBytes("UTF-8"), Base64.DEFAULT);
			byte[] b = key.getBytes("UTF-8");
			for (int k = 0; k < _byte.length; k++) {
				byte b0 = _byte[k];
				// XOR-ing with every key byte in turn equals XOR-ing once with the combined XOR of
				// all key bytes.
				for (int i = 0; i < b.length; i++) {
					b0 ^= b[i];
				}
				_byte[k] = b0;
			}
			return new String(_byte, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 编码
	 * @param content 需要编码的字符串内容
	 * @param key 密钥
	 * @return 编码后的字符串
	 */
	public static String encode(String content, String key) {
		byte[] _byte;
		try {
			_byte = content.getBytes("UTF-8");
			byte[] b = key.getBytes("UTF-8");
			for (int k = 0; k < _byte.length; k++) {
				byte b0 = _byte[k];
				for (int i = 0; i < b.length; i++) {
					b0 ^= b[i];
				}
				_byte[k] = b0;
			}
			// DEFAULT inserts line breaks into long output, which the DEFAULT decoding in decode
			// accepts.
			String rs = Base64.encodeToString(_byte, Base64.DEFAULT);
			return rs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
