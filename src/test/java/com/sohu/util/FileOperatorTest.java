package com.sohu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/** Directory copy/move/clear as the dictionary install and the voice-model unzip use them. */
public class FileOperatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyMoveAndClearKeepTheTree() throws Exception {
        File src = tmp.newFolder("src");
        assertTrue(FileOperator.writeFile("词库", new File(src, "sub/a.bin").getPath()));
        String copy = new File(tmp.getRoot(), "copy").getPath();
        assertTrue(FileOperator.copyDirectory(src.getPath(), copy));
        assertEquals("词库", FileOperator.readFile(new File(copy, "sub/a.bin")));

        String moved = new File(tmp.getRoot(), "moved").getPath();
        assertTrue(FileOperator.moveDirectory(copy, moved));
        assertFalse(new File(copy).exists());
        assertEquals("词库", FileOperator.readFile(new File(moved, "sub/a.bin")));

        FileOperator.writeFile("x", new File(moved, "top.txt").getPath());
        FileOperator.clearFolder(moved, false);
        assertFalse(new File(moved, "top.txt").exists());
        assertTrue(new File(moved, "sub/a.bin").exists());
        FileOperator.clearFolder(moved, true);
        assertEquals(0, new File(moved).list().length);
    }
}
