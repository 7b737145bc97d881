/*
 * Packages the resources with aapt and checks that every constant in R's nested classes appears in
 * the dumped table with a matching id, type and name.
 */
package com.velvevia.toonszak;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.stream.Collectors;
import org.junit.Test;

public class RTest {
    @Test
    public void everyIdNamesItsResource() throws Exception {
        Process aapt = new ProcessBuilder("sh", "-c", "aapt package -f -M src/main/AndroidManifest.xml -S src/main/res"
                + " -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk"
                + " && aapt dump resources target/res.apk").redirectErrorStream(true).start();
        // Reading all of the output before waitFor keeps a full pipe from stalling aapt.
        String out = new BufferedReader(new InputStreamReader(aapt.getInputStream())).lines()
                .collect(Collectors.joining("\n"));
        assertTrue(out, aapt.waitFor() == 0);
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable is skipped because it holds int array fields, which getInt cannot read.
            if (type != R.styleable.class) {
                for (Field field : type.getFields()) {
                    // An id of 0x7f020001 for drawable icon gives "0x7f020001
                    // com_velvevia_toonszak:drawable/icon:".
                    String spec = String.format("0x%08x com_velvevia_toonszak:%s/%s:",
                            field.getInt(null), type.getSimpleName(), field.getName());
                    // Dots become underscores so the dumped names match the Java field spelling.
                    assertTrue(spec, out.replace('.', '_').contains(spec));
                }
            }
        }
    }
}
