package com.rp.repai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

	@Test
	public void signIsTheLowercaseMd5HexOfTheUtf8Bytes() {
		assertEquals("08621393823649cfca09c8a5d45bac94", SignUtil.sign("RP100003热拍"));
	}

	@Test
	public void generateMakesAUrlSafeDeviceIdNewForEachInstall() {
		String id = SignUtil.generate(RuntimeEnvironment.getApplication());
		assertTrue(id, id.matches("[0-9a-f]{32}"));
		assertNotEquals(id, SignUtil.generate(RuntimeEnvironment.getApplication()));
	}
}
