/*
 * Signs payment order text with an RSA private key. It is a static helper with no state, so every
 * call decodes the key and creates a new Signature object.
 */
package com.rp.repai.alipay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 Base64 编码的 PKCS#8。
 */
public class RsaSigner {

	/**
	 * Signs the UTF-8 bytes of content and returns the signature in Base64 on one line. A key that
	 * does not decode throws, and the caller reports the payment as failed.
	 */
	public static String sign(String content, String privateKey) throws Exception {
		// Base64.DEFAULT decoding accepts line breaks in the key string. The decoded bytes must
		// form a PKCS#8 RSA key, or generatePrivate throws.
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(key);
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
