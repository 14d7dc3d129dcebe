package com.qx.gamepadspace.ota;

import com.qx.gamepadspace.activity.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.appcompat.widget.k_2;
import app.macro.MacroKeyUtils;
import checksum.FirmwareChecksum;
import firmware.FirmwareFile;
import host.StandInServer;
import protocol.PacketProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The image and packet rules the upgrade rests on. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareImageRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File image(int pid) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), StandInServer.firmwareImage(pid, 1155, "1.6"));
        return file;
    }

    @Test
    public void normalPartIsCutIntoPacketsPerBuckEachWithItsByteSum() throws Exception {
        FirmwareFile firmware = new FirmwareFile(image(8200).getPath());
        assertEquals(0x6000, firmware.normalOffset);
        assertEquals(0x2000, firmware.normalLength);
        FirmwareChecksum region = firmware.getChecksum(0x6000, 250);
        long sum = 0;
        for (int i = 0x6000; i < 0x6000 + 250; i++) {
            sum += firmware.data[i] & 255;
        }
        assertEquals(sum, region.checkSum);
        assertEquals(0x6001, region.startAddress);

        // Bucks of 100 bytes, 20 data bytes a packet: 5 packets a buck, the last buck 50 bytes in 3.
        Map<Integer, String> packets = firmware.buildPackets(region.startAddress, region.endAddress, 100, 25);
        assertEquals(13, packets.size());
        assertEquals(40, packets.get(4).length());
        assertEquals(40, packets.get(10).length());
        assertEquals(20, packets.get(12).length());
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < packets.size(); i++) {
            all.append(packets.get(i));
        }
        assertEquals(k_2.c(Arrays.copyOfRange(firmware.data, 0x6000, 0x6000 + 250)), all.toString());

        // BA 16, index, low byte of the data's sum, data.
        assertEquals("BA16010202" + "01FF02", k_2.c(PacketProtocol.buildDataPacket(258, "01FF02")));
    }

    @Test
    public void patchWritesTheMacAfterBothMarkersAndRefusesAnotherPadsImage() throws Exception {
        File patched = folder.newFile();
        MyApplication.bleDevice.setPid("8200");
        MyApplication.bleDevice.setVid("1155");
        assertTrue(MacroKeyUtils.patchHexFile(image(8200).getPath(), patched.getPath(), "C8:47:8C:10:20:30", 1));
        List<String> lines = Files.readAllLines(patched.toPath());
        for (int marker : new int[]{0x6100, 0x6300}) {
            assertEquals(List.of("30", "20", "10", "8C", "47", "C8"), lines.subList(marker + 6, marker + 12));
        }
        assertEquals(0x6000 + 0x2000, lines.size());

        assertFalse(MacroKeyUtils.patchHexFile(image(8201).getPath(), patched.getPath(), "C8:47:8C:10:20:30", 1));
        assertTrue(MacroKeyUtils.patchHexFile(image(8201).getPath(), patched.getPath(), "C8:47:8C:10:20:30", 0));
    }
}
