package com.rp.repai.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import com.rp.repai.alipay.RsaSigner;

@RunWith(RobolectricTestRunner.class)
public class AlipayResultTest {

	@Test
	public void orderSignatureVerifiesWithThePublicKeyAndABadKeyThrows() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String order = "partner=\"2088\"&out_trade_no=\"123\"&subject=\"热拍\"&total_fee=\"9.90\"";

		String sign = RsaSigner.sign(order, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));

		assertFalse(sign.contains("\n"));
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(order.getBytes(StandardCharsets.UTF_8));
		assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
		assertThrows(Exception.class, () -> RsaSigner.sign(order, "YOUR_RSA_PRIVATE_KEY"));
	}

	@Test
	public void resultStatusIsShownAsTextAndAnUnknownOneShowsTheMemo() {
		assertEquals("支付成功", new MessageParser("resultStatus={9000};memo={};result={success=\"true\"}").getMessage());
		assertEquals("已取消支付", new MessageParser("resultStatus={6001};memo={用户取消};result={}").getMessage());
		assertEquals("参数错误", new MessageParser("resultStatus={4001};memo={参数错误};result={}").getMessage());
		assertEquals("支付失败", new MessageParser(null).getMessage());
	}
}
