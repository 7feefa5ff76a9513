/*
 * Logs three strings through RNLog.log and reads back the day's GBK log file under welvito_log,
 * expecting the empty string to leave no line. Writing happens off the calling thread, so the test
 * polls up to 5 s, 50 times 100 ms, for two lines.
 */
package com.welvito;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogModuleTest {

    @Test
    public void logAppendsTimedTextInGbkAndSkipsEmptyText() throws Exception {
        JsHostExample host = new JsHostExample().start();
        host.call("RNLog.log(\"你好 hello\")");
        host.call("RNLog.log(\"\")");
        host.call("RNLog.log(\"second\")");
        File file = new File(Environment.getExternalStorageDirectory(),
                "welvito_log/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        for (int i = 0; i < 50 && Files.readAllLines(file.toPath(), Charset.forName("GBK")).size() < 2; i++) {
            Thread.sleep(100);
        }
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), Charset.forName("GBK"))) {
            // The millisecond timestamp that opens each line becomes time so lines compare
            // exactly; two spaces separate the stamp, the thread name and the text.
            lines.add(line.replaceFirst("^\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3}  ", "time "));
        }
        assertEquals(Arrays.asList("time RNWriteLogThread  你好 hello", "time RNWriteLogThread  second"), lines);
    }
}
