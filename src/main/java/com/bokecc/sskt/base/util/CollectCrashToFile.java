/*
 * Keeps diagnostic text files under an external-storage folder named CCInfo, with one subfolder
 * per day, and packs that folder into a zip archive on request. One lazily built instance serves
 * all callers. Building it prunes CCInfo, and each archive run first clears plain files from the
 * CCInfoZip folder, so normally only the newest archive stays there. Writers append lines through
 * writeTxtToFile, while setZipFile walks the tree with the static zip and addToZip helpers. The
 * deletion helpers report failure by returning false and stop at the first entry they cannot
 * remove.
 */
package com.bokecc.sskt.base.util;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CollectCrashToFile {
    private String crashInfoDir;

    /**
     * Returns the holder's single instance; the first call loads InstanceHolder, which runs the
     * constructor and its cleanup.
     */
    public static CollectCrashToFile getInstance() {
        return CollectCrashToFile.InstanceHolder.instance;
    }

    /**
     * Runs once. It removes every plain file at the top of CCInfo and any day folder that has not
     * been modified for 36 hours or more.
     */
    private CollectCrashToFile() {
        deleteOldFiles(Environment.getExternalStorageDirectory().getPath() + "/CCInfo");
    }

    /**
     * Returns the full archive path, or null when opening, writing or closing the archive throws
     * IOException; an error while reading one file still yields a path.
     */
    public String setZipFile() {
        String zipPath = null;
        try {
            createDir(Environment.getExternalStorageDirectory().getPath() + "/CCInfoZip/");
            // Removes earlier archives, which are plain files in this folder, before the new one
            // is written; the model name and millisecond time keep each archive name distinct.
            deleteOldFiles(Environment.getExternalStorageDirectory().getPath() + "/CCInfoZip/");
            String fileName = CollectCrashToFile.zip(Environment.getExternalStorageDirectory().getPath() + "/CCInfo", Environment.getExternalStorageDirectory().getPath() + "/CCInfoZip/android_" + Build.MODEL + "_" + System.currentTimeMillis() + ".zip");
            // zip hands back only the file name, so the folder prefix is joined again here.
            zipPath = Environment.getExternalStorageDirectory().getPath() + "/CCInfoZip/" + fileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipPath;
    }

    /**
     * Appends message plus CRLF to CCInfo/<yyyyMMdd>/fileName and creates the day folder and the
     * file as needed, so one day's entries for a name share one file. Errors are logged, not
     * thrown.
     */
    public void writeTxtToFile(String fileName, String message) {
        String filenameTimeDir = Environment.getExternalStorageDirectory().getPath() + "/CCInfo/" + getDateDir() + "/";
        File createFile = createFile(filenameTimeDir, fileName);
        if (createFile != null) {
            String filenametime = filenameTimeDir + fileName;
            String strContent = message + "\r\n";
            RandomAccessFile raf = null;
            try {
                // Mode "rwd" writes content through to storage on each write, and seeking to the
                // current length turns the write into an append.
                raf = new RandomAccessFile(createFile, "rwd");
                raf.seek(createFile.length());
                // getBytes encodes with the platform default charset.
                raf.write(strContent.getBytes());
            } catch (Exception e) {
                Log.e("TestFile", "Error on write File:" + e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Log.e("TestFile", "Error on close File:" + e);
                    }
                }
            }
        }
    }

    /**
     * Creates the folder, then creates the file only when it is absent, so existing content is
     * kept for appending; a creation failure is printed and the File is still returned.
     */
    private File createFile(String path, String fileName) {
        createDir(path);
        File file = null;
        try {
            file = new File(path + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns true only when the folder was missing and mkdirs made it; an existing folder or any
     * exception gives false, and callers ignore the result.
     */
    private boolean createDir(String dirPath) {
        try {
            File dir = new File(dirPath);
            boolean isSuccess = false;
            if (!dir.exists()) {
                isSuccess = dir.mkdirs();
            }
            return isSuccess;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Top-level plain files are always deleted, but folders are deleted only by age; a null path
     * or an unlistable folder does nothing.
     */
    private void deleteOldFiles(String path) {
        if (path == null) {
            return;
        }
        boolean isDelete = false;
        File dirFile = new File(path);
        if (dirFile != null) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    //如果是文件，直接删除
                    if (file.isFile()) {
                        isDelete = deleteFile(file.getAbsolutePath());
                        if (!isDelete) {
                            // One failed deletion ends the scan and leaves later entries
                            // untouched.
                            break;
                        }
                    } else if (file.isDirectory()) {
                        //如果是文件夹，判断是否超过36小时
                        long diff = System.currentTimeMillis() - file.lastModified();
                        // Whole hours come from integer division: 130,000,000 ms gives 36 hours,
                        // so that folder is removed, while 129,000,000 ms gives 35 and the folder
                        // stays.
                        long hours = diff / (1000 * 60 * 60);
                        long minutes = (diff - hours / (60 * 60 * 1000)) / (60 * 1000);
                        if (hours >= 36) {
                            isDelete = deleteDirectory(file.getAbsolutePath());
                            if (!isDelete) {
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Works depth-first: each child file or subfolder is removed before the folder itself, and the
     * first failure returns false, leaving a partly emptied tree. A missing path or a plain file
     * returns false.
     */
    private static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (File file : files) {
            if (file.isFile()) {
                //删除子文件
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) break;
            } else if (file.isDirectory()) {
                //删除子目录
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前空目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only if the path is an existing plain file and delete succeeds; a folder or a missing
     * path gives false.
     */
    private static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * A source folder's children become top-level entries; the folder's own name is not stored.
     * Returns only the archive's file name. An IOException in opening, writing or closing the
     * archive is logged and rethrown, so no name is returned for it; one in adding a file is
     * only logged.
     */
    public static String zip(String srcFilePathStr, String zipFilePathStr) throws IOException {
        File zipFile = null;
        ZipOutputStream zos = null;
        try {
            zipFile = new File(zipFilePathStr);
            File srcFile = new File(srcFilePathStr);
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // A single source file becomes one entry under its own name.
            if (srcFile.isFile()) {
                addToZip(zos, srcFile, "");
            } else {
                File[] childFile = srcFile.listFiles();
                // listFiles returns null for a missing or unreadable folder, which leaves an
                // archive with no entries.
                for (int j = 0; childFile != null && j < childFile.length; j++) {
                    addToZip(zos, childFile[j], "");
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (null != zos) {
                    zos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
        return zipFile.getName();
    }

    /**
     * 压缩到Zip
     */
    private static void addToZip(ZipOutputStream zos, File file, String dir) throws IOException {
        FileInputStream fis = null;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                //递归压缩方法
                for (int i = 0; i < files.length; i++) {
                    addToZip(zos, files[i], dir + file.getName() + "/");
                }

            } else {
                // Copies in 4 KiB chunks until read returns -1.
                byte[] buffer = new byte[1024 * 4];
                fis = new FileInputStream(file);
                zos.putNextEntry(new ZipEntry(dir + file.getName()));
                int count;
                while ((count = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, count);
                }
                zos.closeEntry();
            }
        } catch (IOException ex) {
            // A read or write error for one file is printed and not rethrown, so the caller's loop
            // goes on to the next file.
            ex.printStackTrace();
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Formats epoch milliseconds as 24-hour clock time in the default time zone.
     */
    public String getTime(long time) {
        SimpleDateFormat sTimeFormat = new SimpleDateFormat("HH:mm:ss");
        return sTimeFormat.format(new Date(time));
    }

    /**
     * Day-folder name in compact year-month-day digits, from the current time in the default time
     * zone.
     */
    private String getDateDir() {
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        return ft.format(new Date(System.currentTimeMillis()));
    }

    private String formatTime(long time) {
        SimpleDateFormat sTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sTimeFormat2.format(new Date(time));
    }

    /**
     * The JVM initializes this holder class once, on first use, so the instance is built lazily
     * and only once without explicit locking.
     */
    private static class InstanceHolder {
        private static CollectCrashToFile instance = new CollectCrashToFile();
    }
}
