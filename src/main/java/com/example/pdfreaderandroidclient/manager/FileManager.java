/*
 * Builds the storage paths the app uses and reads or writes small text files there. The device
 * code, invite code and per-client registration codes live under PdfReaderAndroidClient on shared
 * external storage; the read code and documents live under the app-specific PdfReaderCache folder.
 * Document paths keep full and preview copies apart by fileGuid and client. savePhoto writes a
 * JPEG to the gallery, through MediaStore on Android 10 and later, or as a direct file followed by
 * a media scan before that. Every path is rebuilt on each call from ContextManager's context or
 * from Environment.
 */
package com.example.pdfreaderandroidclient.manager;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.pdfreaderandroidclient.tools.FileTool;
import com.example.pdfreaderandroidclient.tools.PhoneTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

public class FileManager {
    /**
     * 读取手机码
     *
     * @return
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String readMacCode() throws IOException, NoSuchAlgorithmException {
        // The device code is created once and kept in a file, so later calls return the stored
        // value even if PhoneTool would now give a different one.
        File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/PdfReaderAndroidClient");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File macCodeFile = new File(directory.getPath() + "/macCode.txt");
        if (!macCodeFile.exists()) {
            String macCode = PhoneTool.getDeviceID(ContextManager.getAppContext());
            FileTool.writeText(macCodeFile.getPath(), macCode);
        }
        // The file is read back even right after writing, so the caller always gets what FileTool
        // stored.
        return FileTool.readText(macCodeFile.getPath());
    }

    /**
     * 读取邀请码
     *
     * @return
     * @throws IOException
     */
    public static String readInviteCode() throws IOException {
        // Reads from the same file saveInviteCode writes to; nothing is created here if it is
        // absent.
        return FileTool.readText(String.format("%s/PdfReaderAndroidClient/inviteCode.txt", Environment.getExternalStorageDirectory().getPath()));
    }

    /**
     * 保存邀请码
     *
     * @throws IOException
     */
    public static void saveInviteCode(String inviteCode) throws IOException {
        File inviteCodeFile = new File(String.format("%s/PdfReaderAndroidClient/inviteCode.txt", Environment.getExternalStorageDirectory().getPath()));
        File directory = inviteCodeFile.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        FileTool.writeText(inviteCodeFile.getPath(), inviteCode);
    }

    /**
     * 读取注册码
     *
     * @return
     * @throws IOException
     */
    public static String readRegistCode(String clientGuid) throws IOException {
        // Each client GUID has its own subfolder, e.g.
        // <storage>/PdfReaderAndroidClient/<clientGuid>/registCode.txt.
        return FileTool.readText(String.format("%s/PdfReaderAndroidClient/%s/registCode.txt", Environment.getExternalStorageDirectory().getPath(), clientGuid));
    }

    /**
     * 写入注册码
     *
     * @throws IOException
     */
    public static void saveRegistCode(String clientGuid, String inviteCode) throws IOException {
        // The second parameter is what gets written to registCode.txt, whatever its name says.
        File macCodeFile = new File(String.format("%s/PdfReaderAndroidClient/%s/registCode.txt", Environment.getExternalStorageDirectory().getPath(), clientGuid));
        File directory = macCodeFile.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        FileTool.writeText(macCodeFile.getPath(), inviteCode);
    }

    /**
     * 读取阅读码
     *
     * @return
     * @throws IOException
     */
    public static String readReadCode() throws IOException {
        // getExternalFilesDir("PdfReaderCache") already ends in PdfReaderCache and another
        // PdfReaderCache segment is added, so the file sits at
        // .../PdfReaderCache/PdfReaderCache/readCode.txt.
        return FileTool.readText(String.format("%s/PdfReaderCache/readCode.txt", ContextManager.getAppContext().getExternalFilesDir("PdfReaderCache").getPath()));
    }

    /**
     * 保存阅读码
     *
     * @throws IOException
     */
    public static void saveReadCode(String readCode) throws IOException {
        File readCodeFile = new File(String.format("%s/PdfReaderCache/readCode.txt", ContextManager.getAppContext().getExternalFilesDir("PdfReaderCache").getPath()));
        File directory = readCodeFile.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        FileTool.writeText(readCodeFile.getPath(), readCode);
    }

    /**
     * 获取文件路径
     *
     * @param isFull
     * @param fileGuid
     * @param clientGuid
     * @return
     */
    public static String getDocumentPath(boolean isFull, String fileGuid, String clientGuid) {
        // Example: isFull false, fileGuid A and clientGuid B give
        // <files>/PdfReaderCache/A/preview/B.apf; a full copy uses full in place of preview.
        String buyState = isFull ? "full" : "preview";
        return ContextManager.getAppContext().getExternalFilesDir("PdfReaderCache").getPath() + "/" + fileGuid + "/" + buyState + "/" + clientGuid + ".apf";
    }

    /**
     * 获取预览文件路径
     *
     * @param fileGuid
     * @return
     */
    public static String getPreviewDocumentPath(String fileGuid) {
        // Unlike getDocumentPath, the file is named after fileGuid and has no client part, so one
        // preview per document sits at .../A/preview/A.apf.
        return ContextManager.getAppContext().getExternalFilesDir("PdfReaderCache").getPath() + "/" + fileGuid + "/preview/" + fileGuid + ".apf";
    }

    /**
     * 获取Apk路径
     *
     * @return
     */
    public static String getApkInstallPath() {
        // installApk reads this exact path, so an APK meant to be installed must be downloaded
        // here.
        return ContextManager.getAppContext().getExternalFilesDir("PdfReaderApk").getPath() + "/PdfReader.Android.Client.apk";
    }

    public static void savePhoto(Bitmap bitmap) throws Exception {
        // 首先保存图片
        String fileName = System.currentTimeMillis() + ".jpg";

        // android 10 或者以上
        // 通过IS_PENDING的标志位来决定其他应用是否可以对该文件进行访问
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10, inserting through MediaStore with RELATIVE_PATH puts the image under
        // DCIM without direct file access, and the returned content URI is written through the
        // ContentResolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = null;
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            values.put(MediaStore.Images.Media.IS_PENDING, false);
            uri = ContextManager.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null URI or null stream means nothing is written and no exception is thrown.
            if (uri != null) {
                try (OutputStream out = ContextManager.getAppContext().getContentResolver().openOutputStream(uri)) {
                    if (out != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }
        } else {
            // Before Android 10, the JPEG goes straight into the public Pictures folder and the
            // media scanner is then asked to index it.
            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            File file = new File(appDir, fileName);

            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } catch (Throwable e) {
                throw e;
            }

            // 最后通知图库更新
            MediaScannerConnection.scanFile(ContextManager.getAppContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }

        // This broadcast is sent on both paths, using a file URI built from the same folder choice
        // and file name as above.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES), fileName));
        intent.setData(uri);
        ContextManager.getAppContext().sendBroadcast(intent);
    }
}
