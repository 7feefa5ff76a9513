/*
 * Drives RNCosUpload.uploadFile through JsHostExample with a 5000-byte random file and a temporary
 * key, then checks what JS received and which files were left. setUp clears the static xmlHelp of
 * CosXmlHelp so nothing held there from an earlier test's context is reused.
 */
package com.welvito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.facebook.react.bridge.ReadableMap;
import com.welvito.cos.CosXmlHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class COSModuleTest {
    private JsHostExample host;
    private File source;
    private final byte[] bytes = new byte[5000];

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(CosXmlHelp.class, "xmlHelp", null);
        host = new JsHostExample().start();
        source = new File(host.context.getCacheDir(), "photo.jpg");
        // A fixed seed gives the same bytes on every run, so the byte comparisons below are
        // repeatable.
        new java.util.Random(1).nextBytes(bytes);
        Files.write(source.toPath(), bytes);
    }

    /**
     * validTime is in epoch seconds; the key map is passed inline as JSON, with appid spelled in
     * lower case.
     */
    private void upload(String uri, long validTime) throws Exception {
        host.call("RNCosUpload.uploadFile(\"photo\", \"" + uri + "\", {\"appid\": \"1250000000\", \"bucketName\": \"bucket-1250000000\","
                + " \"path\": \"avatar/photo.jpg\", \"region\": \"ap-shanghai\", \"secretId\": \"id\", \"secretKey\": \"key\","
                + " \"sessionToken\": \"token\", \"validTime\": " + validTime + "})");
    }

    @Test
    public void uploadResolvesTheObjectUrl() throws Exception {
        upload("file://" + source.getAbsolutePath(), System.currentTimeMillis() / 1000 + 600);
        assertEquals("https://bucket-1250000000.cos.ap-shanghai.myqcloud.com/avatar/photo.jpg",
                ((ReadableMap) host.last("resolve")).getString("location"));
        // A successful upload leaves one copy of the source in the external files dir, and the
        // same bytes under cos/bucket-1250000000/avatar/photo.jpg in the files dir.
        File[] copies = host.context.getExternalFilesDir(null).listFiles();
        assertEquals(1, copies.length);
        assertArrayEquals(bytes, Files.readAllBytes(copies[0].toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(host.context.getFilesDir(), "cos/bucket-1250000000/avatar/photo.jpg").toPath()));
    }

    @Test
    public void expiredKeyAndUnreadableUriReject() throws Exception {
        // One second before now already counts as expired.
        upload("file://" + source.getAbsolutePath(), System.currentTimeMillis() / 1000 - 1);
        assertNotNull(host.last("reject"));
        // Clearing received makes last() see only the next upload's outcome.
        host.received.clear();
        // A file URI that points nowhere must reject as well.
        upload("file:///nowhere/missing.jpg", System.currentTimeMillis() / 1000 + 600);
        assertNotNull(host.last("reject"));
        host.received.clear();
        // A read that fails part way must not upload the part that was copied.
        Uri broken = Uri.parse("content://media/photo.jpg");
        shadowOf(host.context.getContentResolver()).registerInputStream(broken, new InputStream() {
            // Gives 100 bytes of value 1, then throws on every later read.
            private int left = 100;

            @Override
            public int read() throws IOException {
                if (left-- <= 0) {
                    throw new IOException("read failed");
                }
                return 1;
            }
        });
        upload(broken.toString(), System.currentTimeMillis() / 1000 + 600);
        assertNotNull(host.last("reject"));
    }
}
