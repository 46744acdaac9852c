/*
 * Small blocking file helpers: write or read a whole file as text, and copy or move a file by
 * streaming it in 1 KB chunks. Text uses the platform default charset in both directions. Each
 * method closes its streams through try-with-resources, and I/O errors propagate to the caller.
 */
package com.example.pdfreaderandroidclient.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTool {

    /**
     * writeText              写文本
     *
     * @param path            路径
     * @param text            文本
     **/
    public static void writeText(String path, String text) throws IOException {
        File file = new File(path);
        if (!file.exists()) file.createNewFile();
        // FileOutputStream truncates an existing file, so the old content is replaced, not
        // appended.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(text.getBytes());
        }
    }

    /**
     * readText              读文本
     *
     * @param path            路径
     **/
    public static String readText(String path) throws IOException {
        File file = new File(path);
        // A missing file reads as an empty string instead of throwing.
        if (!file.exists()) return "";
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized from available() and filled in a single read call.
            byte[] b = new byte[fis.available()];
            fis.read(b);
            return new String(b);
        }
    }

    /**
     * copyFile               复制文件
     *
     * @param sourcePath      来源文件路径
     * @param targetPath      目标文件路径
     **/
    public static void copyFile(String sourcePath, String targetPath) throws IOException {

        File targetFile = new File(targetPath);
        // Any existing target is removed first; the stream below would truncate it anyway.
        if(targetFile.exists()) targetFile.delete();

        try (InputStream is = new FileInputStream(sourcePath); FileOutputStream fos = new FileOutputStream(targetPath)) {
            int count = 0;
            byte[] b = new byte[1024];
            // Only count bytes are written per pass, so a final partial chunk, such as 300 bytes
            // of a 1324-byte file, is not padded.
            while((count = is.read(b))!=-1) {
                fos.write(b, 0, count);
            }
        }
    }

    /**
     * moveFile               移动文件
     *
     * @param sourcePath      来源文件路径
     * @param targetPath      目标文件路径
     **/
    public static void moveFile(String sourcePath, String targetPath) throws IOException {

        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        if(targetFile.exists()) targetFile.delete();

        try (InputStream is = new FileInputStream(sourcePath); FileOutputStream fos = new FileOutputStream(targetPath)) {
            int count = 0;
            byte[] b = new byte[1024];
            while((count = is.read(b))!=-1) {
                fos.write(b, 0, count);
            }
        }
        // The source is deleted only after both streams close; if the copy throws, control never
        // reaches this line and the source stays in place.
        sourceFile.delete();
    }

}

// ****************************************************************** the end ******************************************************************
