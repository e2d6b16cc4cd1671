package app.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.table.DocumentHandle;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YgfFormatTest {
    @TempDir
    Path dir;

    @Test
    void writeThenReadIsTheIdentity() throws Exception {
        DocumentHandle document = GmlFormatTest.sample();
        Path file = dir.resolve("out.ygf");
        GmlFormatTest.run(new YgfExporter(), file, document);
        DocumentHandle read = GmlFormatTest.run(new YgfImporter(), file, new DocumentHandle());
        assertEquals(GmlFormatTest.describe(document), GmlFormatTest.describe(read));

        Path again = dir.resolve("again.ygf");
        GmlFormatTest.run(new YgfExporter(), again, read);
        assertArrayEquals(Files.readAllBytes(file), Files.readAllBytes(again));
    }
}
