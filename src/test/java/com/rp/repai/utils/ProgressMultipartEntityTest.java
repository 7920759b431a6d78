package com.rp.repai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ProgressMultipartEntityTest {

	@Test
	public void reportsTheBytesWrittenSoFarUpToTheContentLength() throws Exception {
		List<Long> reported = new ArrayList<Long>();
		ProgressMultipartEntity entity = new ProgressMultipartEntity(reported::add);
		entity.addPart("message", new StringBody("热拍故事", ContentType.create("text/plain", StandardCharsets.UTF_8)));
		entity.addPart("upload[]", new ByteArrayBody(new byte[20000], "photo.jpg"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);

		assertTrue(reported.size() > 1);
		for (int i = 1; i < reported.size(); i++) {
			assertTrue(reported.get(i) > reported.get(i - 1));
		}
		assertEquals(out.size(), reported.get(reported.size() - 1).longValue());
		assertEquals(entity.getContentLength(), out.size());
	}
}
