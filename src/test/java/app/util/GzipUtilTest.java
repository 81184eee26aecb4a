package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Diary content goes to the cloud gzip-compressed (CloudDiarySync) and comes back through gzipDecompress (DiaryHelper). */
@RunWith(RobolectricTestRunner.class)
public class GzipUtilTest {

    @Test
    public void diaryContentSurvivesTheRoundTrip() throws Exception {
        String content = "{\"items\":[{\"text\":\"今天去公园散步 ☀\",\"x\":12.5}]}";
        String packed = GzipUtil.gzipCompress(content);
        assertNotEquals(content, packed);
        assertEquals(content, GzipUtil.gzipDecompress(packed));
    }
}
