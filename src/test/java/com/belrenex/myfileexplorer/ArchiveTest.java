package com.belrenex.myfileexplorer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ArchiveTest extends AppHarness {

    @Rule
    public TemporaryFolder check = new TemporaryFolder();

    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        for (Object header : new ZipFile(zip).getFileHeaders()) {
            names.add(((FileHeader) header).getFileName());
        }
        Collections.sort(names);
        return names;
    }

    /** Extracts with zip4j, as another program would, and reads one entry back. */
    private String extracted(File zip, String password, String entry) throws Exception {
        ZipFile zipFile = new ZipFile(zip);
        assertEquals(password != null, zipFile.isEncrypted());
        if (password != null) {
            assertEquals(Zip4jConstants.ENC_METHOD_AES, zipFile.getFileHeader(entry).getEncryptionMethod());
            zipFile.setPassword(password);
        }
        File out = check.newFolder();
        zipFile.extractAll(out.getPath());
        return new String(Files.readAllBytes(new File(out, entry).toPath()), StandardCharsets.UTF_8);
    }

    private void zipWithPassword(String menuItem, String password) {
        menu(menuItem);
        type(R.id.editTextUnzipPassword, password);
        tapInDialog(R.id.buttonUnzipPasswordFile);
    }

    @Test
    public void zipAFileAFolderAndSeveralItems() throws Exception {
        file("a.txt", "alpha");
        file("Docs/b.txt", "beta");
        file("a.zip", "taken");
        start();
        select("a.txt");
        menu("Zip");
        assertEquals("alpha", extracted(new File(storage, "a_1.zip"), null, "a.txt"));

        select("Docs");
        menu("Zip");
        assertEquals("beta", extracted(new File(storage, "Docs.zip"), null, "Docs/b.txt"));

        select("a.txt", "Docs");
        menu("Zip");
        File zip = new File(storage, "new_zip.zip");
        assertEquals(Arrays.asList("new_zip/", "new_zip/Docs/", "new_zip/Docs/b.txt", "new_zip/a.txt"), entries(zip));
        assertFalse(new File(storage, "new_zip").exists());
        assertEquals(Arrays.asList("Docs", "Docs.zip", "a.txt", "a.zip", "a_1.zip", "new_zip.zip"), sortedRows());
    }

    @Test
    public void zipWithAPasswordEncryptsTheArchive() throws Exception {
        file("a.txt", "alpha");
        file("Docs/b.txt", "beta");
        start();
        select("a.txt");
        zipWithPassword("Zip with Password", "secret");
        assertEquals("alpha", extracted(new File(storage, "a.zip"), "secret", "a.txt"));

        select("Docs");
        zipWithPassword("Zip with Password", "folder");
        assertEquals("beta", extracted(new File(storage, "Docs.zip"), "folder", "Docs/b.txt"));

        select("a.txt", "Docs");
        zipWithPassword("Zip with Password", "both");
        assertEquals("alpha", extracted(new File(storage, "new_zip.zip"), "both", "new_zip/a.txt"));
        assertFalse(new File(storage, "new_zip").exists());
    }

    @Test
    public void unzipAPlainArchiveIntoAFolderNamedAfterIt() throws Exception {
        file("Docs/b.txt", "beta");
        start();
        select("Docs");
        menu("Zip");
        new File(storage, "Docs/b.txt").delete();
        new File(storage, "Docs").delete();
        clickRow("Docs.zip");
        assertEquals("beta", new String(Files.readAllBytes(new File(storage, "Docs/Docs/b.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("Docs", "Docs.zip"), sortedRows());
    }

    @Test
    public void anEncryptedArchiveAsksThePasswordAndAWrongOneLeavesNoFolder() throws Exception {
        file("a.txt", "alpha");
        start();
        select("a.txt");
        zipWithPassword("Zip with Password", "secret");
        new File(storage, "a.txt").delete();
        back();
        start();

        clickRow("a.zip");
        type(R.id.editTextUnzipPassword, "wrong");
        tapInDialog(R.id.buttonUnzipPasswordFile);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "a").exists());
        assertEquals(Arrays.asList("a.zip"), rows());

        clickRow("a.zip");
        type(R.id.editTextUnzipPassword, "secret");
        tapInDialog(R.id.buttonUnzipPasswordFile);
        assertEquals("alpha", new String(Files.readAllBytes(new File(storage, "a/a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anArchiveInAFolderThatTakesNoNewFolderShowsAnError() throws Exception {
        file("Shelf/a.txt", "alpha");
        start();
        clickRow("Shelf");
        select("a.txt");
        menu("Zip");
        assertTrue(new File(storage, "Shelf").setWritable(false, false));
        clickRow("a.zip");
        assertEquals("The archive could not be opened", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a.txt", "a.zip"), sortedRows());
    }

    @Test
    public void extractARarIntoAFolderAndRefuseAnEncryptedOne() throws Exception {
        writeRar(new File(storage, "music.rar"), false, "song.txt", "la la");
        writeRar(new File(storage, "locked.rar"), true, "secret.txt", "hush");
        writeRar(new File(storage, "album.rar"), false, "disc", null, "disc\\song.txt", "la");
        start();
        clickRow("music.rar");
        assertEquals("la la", new String(Files.readAllBytes(new File(storage, "music/song.txt").toPath()), StandardCharsets.UTF_8));
        clickRow("album.rar");
        assertEquals("la", new String(Files.readAllBytes(new File(storage, "album/disc/song.txt").toPath()), StandardCharsets.UTF_8));

        clickRow("locked.rar");
        assertEquals("Password protected rar archives are not supported", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "locked").exists());
        assertEquals(Arrays.asList("album", "album.rar", "locked.rar", "music", "music.rar"), sortedRows());
    }

    /** A RAR 4 archive of stored (uncompressed) entries, given as name and content; a null content is a folder. */
    static void writeRar(File rar, boolean encrypted, String... entries) throws Exception {
        try (FileOutputStream out = new FileOutputStream(rar)) {
            out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
            out.write(block(0x73, 0, new byte[6]));
            for (int i = 0; i < entries.length; i += 2) {
                boolean folder = entries[i + 1] == null;
                byte[] data = folder ? new byte[0] : entries[i + 1].getBytes(StandardCharsets.UTF_8);
                byte[] fileName = entries[i].getBytes(StandardCharsets.US_ASCII);
                CRC32 crc = new CRC32();
                crc.update(data);
                ByteArrayOutputStream fileHeader = new ByteArrayOutputStream();
                writeLe(fileHeader, data.length, 4);            // packed size
                writeLe(fileHeader, data.length, 4);            // unpacked size
                fileHeader.write(0);                            // host OS
                writeLe(fileHeader, crc.getValue(), 4);         // file CRC
                writeLe(fileHeader, 0x50210000L, 4);            // DOS time: 2020-01-01
                fileHeader.write(20);                           // version needed
                fileHeader.write(0x30);                         // method: store
                writeLe(fileHeader, fileName.length, 2);
                writeLe(fileHeader, folder ? 0x10 : 0x20, 4);   // attributes
                fileHeader.write(fileName);
                // 0xE0 in the flags marks a folder entry
                out.write(block(0x74, 0x8000 | (encrypted ? 0x04 : 0) | (folder ? 0xE0 : 0), fileHeader.toByteArray()));
                out.write(data);
            }
            out.write(block(0x7B, 0x4000, new byte[0]));
        }
    }

    private static byte[] block(int type, int flags, byte[] body) {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(type);
        writeLe(header, flags, 2);
        writeLe(header, 7 + body.length, 2);
        header.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(header.toByteArray());
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        writeLe(block, crc.getValue() & 0xFFFF, 2);
        byte[] rest = header.toByteArray();
        block.write(rest, 0, rest.length);
        return block.toByteArray();
    }

    private static void writeLe(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }
}
