/*
 * Builds a request signature by joining method, uri, nonce and uts with newlines, taking the MD5
 * digest, Base64-encoding it without line breaks and URL-encoding the result as UTF-8. Any failure
 * yields an empty string.
 */
package com.sylavex.hshttplibrary.tool;

import android.util.Base64;

import java.net.URLEncoder;

import org.apache.commons.codec.digest.DigestUtils;

public class SignatureUtil {
	
	/***************************
	 * [1]构造签名计算的格式化字符串： （python伪代码）<br>
	 * StringToSign = metod + "\n" + uri + "\n" + nonce + "\n" + uts
	 */
	public static String sign(String method, String uri, String nonce, String uts){
		String result = "";
		try{
			String data = method + "\n" + uri + "\n" + nonce + "\n" + uts;				
			byte[] sha1Digest = DigestUtils.md5(data);
			String base64Digest =  Base64.encodeToString(sha1Digest, Base64.NO_WRAP);
			
			base64Digest = base64Digest.replace(" ", "+");
			
			// URL encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D.
			result = URLEncoder.encode(base64Digest, "utf-8");			
		}catch(Throwable throwable){
			GBLog.e("Signature", "signString throwable:" + ThrowableFormatter.getStackTrace(throwable));
			result = "";
		}
		return result;
	}
}
