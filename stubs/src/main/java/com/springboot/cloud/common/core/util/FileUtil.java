/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): writes
 * bytes to a file, creating its folder.
 */
package com.springboot.cloud.common.core.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileUtil {

    public static void getFileByBytes(byte[] bytes, String path, String fileName) {
        try {
            Path dir = Paths.get(path);
            Files.createDirectories(dir);
            Files.write(dir.resolve(fileName), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
