/*
 * Checks MacroKeyUtils.patchHexFile on an image from StandInServer.firmwareImage, read back one
 * line per hex byte. The last argument 1 checks the image's ids, so bleDevice's pid and vid are
 * set to match the image first. With 0, an image for another pid is still patched. The MAC's six
 * bytes are written in reverse order, starting six lines after each marker.
 */
package com.qx.gamepadspace.ota;

import com.qx.gamepadspace.activity.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.macro.MacroKeyUtils;
import host.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The image rules the upgrade rests on. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareImageRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void patchWritesTheMacAfterBothMarkers() throws Exception {
        File image = folder.newFile();
        Files.write(image.toPath(), StandInServer.firmwareImage(8200, 1155, "1.6"));
        File patched = folder.newFile();
        MyApplication.bleDevice.setPid("8200");
        MyApplication.bleDevice.setVid("1155");
        assertTrue(MacroKeyUtils.patchHexFile(image.getPath(), patched.getPath(), "C8:47:8C:10:20:30", 1));
        List<String> lines = Files.readAllLines(patched.toPath());
        for (int marker : new int[]{0x6100, 0x6300}) {
            // For C8:47:8C:10:20:30, lines marker+6 to marker+11 read 30, 20, 10, 8C, 47, C8, the
            // last pair first.
            assertEquals(List.of("30", "20", "10", "8C", "47", "C8"), lines.subList(marker + 6, marker + 12));
        }
        // 0x6000 + 0x2000 is 32768 lines, so patching replaces lines without adding or dropping
        // any.
        assertEquals(0x6000 + 0x2000, lines.size());

        // With no id check, another pad's image is patched too.
        Files.write(image.toPath(), StandInServer.firmwareImage(8201, 1155, "1.6"));
        assertTrue(MacroKeyUtils.patchHexFile(image.getPath(), patched.getPath(), "C8:47:8C:10:20:30", 0));
    }
}
