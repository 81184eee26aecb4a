/*
 * Feeds two raw JSON bodies through LoggingResponseConverter, which wraps a Gson adapter for
 * DiaryNumEntity. The first body flags encode true and carries a data field AES-encrypted with
 * RequestUtils' key and IV. The second fails with reCode 401 and has no data field.
 */
package app.net.converter;

import static org.junit.Assert.assertEquals;

import app.crypto.AesCipher;
import app.util.RequestUtils;

import com.google.gson.Gson;
import com.lm.journal.an.network.entity.DiaryNumEntity;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every server answer goes through this converter: encrypted data is opened, a failed reCode becomes busCode. */
@RunWith(RobolectricTestRunner.class)
public class LoggingResponseConverterTest {
    private static final MediaType JSON = MediaType.get("application/json");

    @Test
    public void encryptedDataAndFailedCallsReachTheEntity() throws Exception {
        LoggingResponseConverter<DiaryNumEntity> converter =
                new LoggingResponseConverter<>(new Gson().getAdapter(DiaryNumEntity.class));
        // The inner JSON carries busCode and count, which must become the entity's fields directly
        // once decrypted.
        String data = AesCipher.encrypt("{\"busCode\":\"0\",\"count\":7}", RequestUtils.DATA_KEY, RequestUtils.DATA_IV);
        DiaryNumEntity ok = converter.convert(ResponseBody.create(JSON,
                "{\"reCode\":\"0\",\"encode\":\"true\",\"data\":\"" + data + "\"}"));
        assertEquals("0", ok.busCode);
        assertEquals(7, ok.count);

        // Without a data field, the envelope's reCode and reMsg land in busCode and busMsg, and
        // count stays at its default of 0.
        DiaryNumEntity failed = converter.convert(ResponseBody.create(JSON, "{\"reCode\":\"401\",\"reMsg\":\"expired\"}"));
        assertEquals("401", failed.busCode);
        assertEquals("expired", failed.busMsg);
        assertEquals(0, failed.count);
    }
}
