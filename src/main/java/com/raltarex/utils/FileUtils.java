/*
 * Helpers for app storage on Android. They build paths under external storage, or under the app
 * cache when no card is mounted, and list saved photo and video files by extension. They also copy
 * and write files and ask the media scanner to index the results, read and write Properties files,
 * and generate timestamped capture names. Most path getters create their directory before
 * returning the path, so a call has side effects on disk. getJpgDirPath, getPicFilesSize and
 * findAllPhotos list the folders that getSavePICDir and getSaveVediosDir return. Most methods
 * catch exceptions and report failure as false or null instead of throwing.
 */
package com.raltarex.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileUtils {
    /**
     * Relative to the external storage root and computed once when the class loads, so
     * UIUtils.getPackageName() must already work at that point.
     */
    public static final String ROOT_DIR = "Android/data/" + UIUtils.getPackageName();
    public static final String DOWNLOAD_DIR = "download";
    public static final String CACHE_DIR = "cache";
    public static final String ICON_DIR = "icon";

    /**
     * Selector codes for findPhotoVedio; findAllPhotos passes the literal 1003, which equals
     * ALL_TYPE.
     */
    public static final int IMAGE_TYPE = 1001;
    public static final int VIDEO_TYPE = 1002;
    public static final int ALL_TYPE = 1003;
    private static String mJpgPath;

    /**
     * 判断SDCard是否可用
     *
     * @return
     */
    public static boolean isSDCardAvailable() {
        // Only the exact MEDIA_MOUNTED state counts; a card mounted read-only reports
        // MEDIA_MOUNTED_READ_ONLY and is treated as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Like the other two wrappers below, this may return null when getDir cannot create the
     * folder.
     */
    public static String getDownloadDir() {
        return getDir(DOWNLOAD_DIR);
    }

    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }

    public static String getIconDir() {
        return getDir(ICON_DIR);
    }

    /**
     * /Android/data/[package]/$subDir/
     *
     * @param subDir
     * @return
     */
    public static String getDir(String subDir) {
        // Example: subDir "cache" with a mounted card gives
        // "<external>/Android/data/<package>/cache/"; without a card it gives "<app cache
        // dir>/cache/".
        StringBuilder sb = new StringBuilder();
        if (isSDCardAvailable()) {
            sb.append(getExternalStoragePath());
        } else {
            sb.append(getCachePath());
        }
        // Both base paths end with a separator, so the sub-folder name can be appended directly.
        sb.append(subDir);
        sb.append(File.separator);
        String path = sb.toString();
        // A path is returned only if the folder exists or was just created; callers must handle
        // null.
        if (!createDirs(path)) {
            path = null;
        }
        return path;
    }

    /**
     * 返回 图片列表，视频 列表
     */
    public static  ArrayList<String> findPhotoVedio(String fileAbsolutePath, int imageType) {
        LogUtils.w("Vedios", "------findPhotoVedio-------fileAbsolutePath=" + fileAbsolutePath);
        // File.list() returns null when the path is not a readable directory, which yields the
        // empty list below.
        File myFile = new File(fileAbsolutePath);
        String[] list = myFile.list();
        LogUtils.w("Vedios", "myFile.list();===================list " + (list == null ? 0 : list.length));
        ArrayList<String> photoVedios = new ArrayList<String>();
        if (list == null)
            return photoVedios;

        LogUtils.printArray(list);
        photoVedios.clear();
        for (int i = list.length - 1; i >= 0; i--) {
            switch (imageType) {
                case IMAGE_TYPE:
                    // Suffix checks are case-sensitive: "x.JPG" matches but "x.jpg" does not,
                    // while videos accept both ".mp4" and ".MP4".
                    if (list[i].endsWith(".JPG") || list[i].endsWith(".raltarex")) {
                        photoVedios.add(fileAbsolutePath + File.separator + list[i]);
                    }
                    break;
                case VIDEO_TYPE:
                    if (list[i].endsWith(".mp4") || list[i].endsWith(".MP4")) {
                        photoVedios.add(fileAbsolutePath + File.separator + list[i]);
                    }
                    break;
                case ALL_TYPE:
                    if (list[i].endsWith(".mp4") || list[i].endsWith(".MP4") || list[i].endsWith(".JPG") || list[i].endsWith(".raltarex")) {
                        photoVedios.add(fileAbsolutePath + File.separator + list[i]);
                    }
                    break;
                // An unknown type code adds nothing, so the result is an empty list.
                default:
                    break;
            }
        }
        LogUtils.printList(photoVedios);
        // The backwards loop order is discarded here: full paths are sorted in reverse string
        // order. For example "…/b.JPG" comes before "…/a.JPG", so timestamp-named files come out
        // newest first.
        Collections.sort(photoVedios, Collections.reverseOrder());

        return photoVedios;
    }

    /**
     * 获得SD卡的cache路径
     *
     * @return
     */
    public static String getExternalStoragePath() {
        // Ends with a separator so getDir can append a sub-folder name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR + File.separator;
    }

    /**
     * 获得缓存文件夹的路径(在应用的子目录文件夹下面创建的)
     *
     * @return
     */
    public static String getCachePath() {
        File file = UIUtils.getContext().getCacheDir();
        // getCacheDir() can return null; in that case null is returned instead of a path string.
        return file == null ? null : file.getAbsolutePath() + File.separator;
    }

    /**
     * 创建多级目录
     *
     * @param path
     * @return
     */
    public static boolean createDirs(String path) {
        File file = new File(path);
        // An existing directory counts as success without calling mkdirs. If the path exists as a
        // regular file, isDirectory is false and mkdirs returns false, so the result is false.
        return (file.exists() && file.isDirectory()) ? true : file.mkdirs();
    }

    /**
     * 拷贝文件
     *
     * @param src
     * @param dst
     * @param del
     * @return
     */
    public static boolean copyFile(Context context, String src, String dst, boolean del) {
        // Turns both paths into File objects and delegates to the File overload, which does the
        // copy and the media scan.
        File srcFile = new File(src);
        File dstFile = new File(dst);
        return copyFile(context, srcFile, dstFile, del);
    }

    public static boolean writePic(final Context context, String oldFilePath, byte[] source) {
        boolean mark = true;
        try {
            // String.replace changes every occurrence, so "raltarex_1.raltarex" becomes
            // "jpg_1.jpg", not only the extension.
            String picName = new File(oldFilePath).getName().replace("raltarex", "jpg");
            // getSaveDCIMName creates DCIM/raltarex if it is missing, so the target folder exists
            // before the stream opens.
            FileOutputStream fos = new FileOutputStream(FileUtils.getSaveDCIMName(picName));
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(source);
            LogUtils.d("test", "sace------" + FileUtils.getSaveDCIMName(picName));
            // The buffered bytes must be flushed into fos before fos is closed, or the tail of the
            // picture would be lost.
            bos.flush();
            fos.close();

            // Registers the new file with the media library so gallery apps see it; the callback
            // only logs.
            MediaScannerConnection.scanFile(context,
                    new String[]{getSaveDCIMName(picName)}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("通知扫描完毕");
                        }
                    });

        } catch (Exception e) {
            // Any failure while naming, opening or writing turns the result into false.
            mark = false;
        }

        return mark;
    }

    public static boolean writeMp4(final Context context, String oldFilePath) {
        // The copy keeps the source file name unchanged; only the folder changes to DCIM/raltarex.
        String picName = new File(oldFilePath).getName();
        FileChannel in = null, out = null;
        try {
            File oldfile = new File(oldFilePath);
            in = new FileInputStream(oldfile).getChannel();

            out = new FileOutputStream(FileUtils.getSaveDCIMName(picName)).getChannel();
            LogUtils.d("test", "sace------" + FileUtils.getSaveDCIMName(picName));
            // Copies from position 0 for the source's current size directly between the two
            // channels.
            in.transferTo(0, in.size(), out);

            MediaScannerConnection.scanFile(context,
                    new String[]{getSaveDCIMName(picName)}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("通知扫描完毕");
                            LogUtils.d("test", "通知扫描完毕------");
                        }
                    });
        } catch (Exception e) {
            return false;
        }
        // Reached only after a successful transfer; errors while closing are ignored and the
        // result stays true.
        try {
            in.close();
            out.close();
        } catch (IOException e) {

        }

        return true;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; returns null if the file is missing or a
     * read fails.
     */
    public static byte[] File2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            // ByteArrayOutputStream.close() has no effect, so its bytes are still readable after
            // the close above.
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 获取文件名称
     *
     * @param name
     * @return
     */
    public static String getSaveFileName(String name) {
        // Example: name "a.raltarex" gives "<external>/sdcard/raltarex/assistant/a.raltarex", the
        // same folder that getSavePICDir returns.
        String dir = "sdcard/raltarex/assistant/";
        File dirFile2 = new File(Environment.getExternalStorageDirectory() + "/" + dir);
        if (!dirFile2.isDirectory()) {
            dirFile2.mkdirs();
        }

        String fileName = Environment.getExternalStorageDirectory() + "/" + dir + name;
        return fileName;
    }

    public static String getSaveDCIMName(String name) {
        // The trailing slash lets callers append a file name directly; getSaveDir returns the same
        // folder without it.
        String dir = "DCIM/" + "raltarex/";
        File dirFile2 = new File(Environment.getExternalStorageDirectory() + "/" + dir);
        if (!dirFile2.isDirectory()) {
            dirFile2.mkdirs();
        }

        String fileName = Environment.getExternalStorageDirectory() + "/" + dir + name;
        return fileName;
    }

    public static String getSaveDir() {
        String dir = "DCIM/" + "raltarex";
        File dirFile2 = new File(Environment.getExternalStorageDirectory() + "/" + dir);
        if (!dirFile2.isDirectory()) {
            dirFile2.mkdirs();
        }

        String dirName = Environment.getExternalStorageDirectory() + "/" + dir;
        return dirName;
    }


    public static String getSavePICDir() {
        String dir = "sdcard/raltarex/assistant";
        File dirFile2 = new File(Environment.getExternalStorageDirectory() + "/" + dir);
        if (!dirFile2.isDirectory()) {
            dirFile2.mkdirs();
        }

        String dirName = Environment.getExternalStorageDirectory() + "/" + dir;
        return dirName;
    }

    /**
     * Counts every entry, including sub-folders, so the "vedios" folder made by getSaveVediosDir
     * adds one once it exists.
     */
    public static int getPicFilesSize() {
        File f = new File(getSavePICDir());
        if (!f.exists()) {
            // mkdir makes one level only; getSavePICDir has already created the full chain above.
            f.mkdir();
        }
        File[] files = f.listFiles();
        int size = files.length;
        return size;
    }

    public static String getSaveVediosDir() {
        // A sub-folder of the getSavePICDir folder, so it appears as an entry when that folder is
        // listed.
        String dir = "sdcard/raltarex/assistant/vedios";
        File dirFile2 = new File(Environment.getExternalStorageDirectory() + "/" + dir);
        if (!dirFile2.isDirectory()) {
            dirFile2.mkdirs();
        }

        String dirName = Environment.getExternalStorageDirectory() + "/" + dir;
        return dirName;
    }

    /**
     * 拷贝文件
     *
     * @param srcFile 要拷贝的文件(无目录)
     * @param dstFile 目的文件(带绝对路径)
     * @param del     是否删除原文件
     * @return {@code false} 拷贝失败 <br/>
     * {@code true} 拷贝成功
     */
    public static boolean copyFile(final Context context, File srcFile, File dstFile, boolean del) {
        boolean bRet = false;
        // A missing source, or a source that is a directory, returns false without opening or
        // creating the destination.
        if (srcFile.exists() && srcFile.isFile()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(dstFile);
                byte[] b = new byte[1024];
                int len = 0;
                // The loop stops when read returns 0 or -1; each chunk is flushed as soon as it is
                // written.
                while ((len = in.read(b)) > 0) {
                    out.write(b, 0, len);
                    out.flush();
                }

                // The source is deleted only after the whole copy succeeded; the delete result is
                // not checked, so true is returned even if the source remains.
                if (del) {
                    srcFile.delete();//删除原文件
                }

                bRet = true;
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                // Runs on both success and failure, so neither stream stays open after a partial
                // copy.
                IOUtils.close(out);
                IOUtils.close(in);
            }

            // 拷贝成功后通知媒体库扫描目标文件
            if (bRet) {
                MediaScannerConnection.scanFile(context,
                        new String[]{dstFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                System.out.println("通知扫描完毕");
                            }
                        });
            }
        }
        return bRet;
    }

    /**
     * 判断文件是否存在并可写
     *
     * @param path
     * @return
     */
    public static boolean isWriteable(String path) {
        // False for a null or empty path, a missing file, or any exception.
        boolean b = false;
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                b = (file.exists() && file.canWrite());
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return b;
    }

    /**
     * 给文件权限
     *
     * @param path
     * @param command
     */
    public static void chmod(String path, String command) {
        try {
            // Runtime.exec starts the process and returns without waiting for it, and its exit
            // status is never read.
            String cmd = "chmod " + command + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(cmd);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 将输入流写到某个文件
     *
     * @param is
     * @param filePath
     * @param isReCreate 是否强制重创建
     * @return {@code false} 失败 <br/>
     * {@code true} 成功
     */
    public static boolean writeFile(InputStream is, String filePath, boolean isReCreate) {
        boolean b = false;
        File file = new File(filePath);
        FileOutputStream fs = null;
        try {
            // With isReCreate false and an existing file, nothing is written and false is
            // returned; the input stream is still closed in finally.
            if (isReCreate && file.exists()) {
                file.delete();
            }

            if (!file.exists() && is != null) {
                // A bare file name has no parent, so new File(null) throws NullPointerException,
                // which is caught and gives false.
                File parent = new File(file.getParent());
                parent.mkdirs();

                byte[] buffer = new byte[1024];
                int byteCount = 0;
                fs = new FileOutputStream(file);
                while ((byteCount = is.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteCount);
                }
                b = true;
            }

        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(fs);
            // The caller's input stream is closed here in every case, so the caller must not reuse
            // it.
            IOUtils.close(is);
        }

        return b;
    }

    /**
     * @param content
     * @param filePath
     * @param isAppend
     * @return
     */
    public static boolean writeFile(byte[] content, String filePath, boolean isAppend) {
        boolean b = false;
        File file = new File(filePath);
        RandomAccessFile raFile = null;
        try {
            if (file.exists()) {
                // Without append, the file is emptied by deleting and recreating it; with append,
                // existing bytes are kept.
                if (!isAppend) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                // createNewFile throws if the parent folder is missing; the catch turns that into
                // false.
                file.createNewFile();
            }

            if (file.canWrite()) {
                raFile = new RandomAccessFile(file, "rw");
                // Writing starts at the current end. Example: an existing 10-byte file with a
                // 3-byte append gets bytes at offsets 10 to 12; a fresh file has length 0, so
                // writing starts at offset 0.
                raFile.seek(raFile.length());
                raFile.write(content);

                b = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(raFile);
        }

        return b;
    }

    /**
     * @param content  要写入的内容
     * @param filePath 文件路径
     * @param isAppend 是否追加
     * @return
     */
    public static boolean writeFile(String content, String filePath, boolean isAppend) {
        // getBytes uses the platform default charset; null content throws here, before any file is
        // touched.
        return writeFile(content.getBytes(), filePath, isAppend);
    }

    /**
     * Updates one key by loading the whole file, changing it in memory and rewriting every entry;
     * store also writes the comment and a timestamp as header lines.
     */
    public static void writeProperties(String filePath, String key, String value, String comment) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath))
            return;

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        File file = new File(filePath);
        try {
            // Creating an empty file lets the first call load zero entries instead of failing.
            if (!file.exists() || !file.isFile())
                file.createNewFile();

            inputStream = new FileInputStream(file);
            Properties p = new Properties();
            p.load(inputStream);
            // Properties is a Hashtable, so a null value throws; it is caught and logged, and the
            // file is not rewritten because the output stream is not yet open.
            p.setProperty(key, value);

            // Opening the output truncates the file, so it must come after load; otherwise the
            // existing entries would be lost.
            outputStream = new FileOutputStream(file);
            p.store(outputStream, comment);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
    }

    /**
     * 读Property文件
     *
     * @param filePath
     * @param key
     * @param defaultValue
     * @return
     */
    public static String readProperties(String filePath, String key, String defaultValue) {
        // An empty key or path gives null, not defaultValue; a missing file is created as a side
        // effect of reading.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath))
            return null;

        String value = null;
        FileInputStream inputStream = null;

        File file = new File(filePath);
        try {
            if (!file.exists() || !file.isFile())
                file.createNewFile();

            inputStream = new FileInputStream(file);
            Properties p = new Properties();
            p.load(inputStream);
            // defaultValue is returned only when the file loads but has no such key.
            value = p.getProperty(key, defaultValue);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
        }

        return value;
    }

    /***
     * 将Map 写入到属性文件
     *
     * @param filePath
     * @param map
     * @param append
     * @param comment
     */
    public static void writeMap(String filePath, Map<String, String> map, boolean append, String comment) {
        // A null or empty map returns at once, so the file is not created or changed.
        if (map == null || map.size() == 0 || TextUtils.isEmpty(filePath))
            return;

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        File file = new File(filePath);
        try {
            if (!file.exists() || !file.isFile())
                file.createNewFile();

            Properties p = new Properties();
            // Example: the file holds a=1 and b=2, and the map is {b=3}. With append the result is
            // a=1 and b=3; without append the file keeps only b=3.
            if (append) {
                inputStream = new FileInputStream(file);
                p.load(inputStream);
            }
            // A null key or value in the map throws from the Hashtable before the output opens, so
            // the file stays as it was.
            p.putAll(map);
            outputStream = new FileOutputStream(file);
            p.store(outputStream, comment);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
    }

    /***
     * 读Properties 文件内容到map
     *
     * @param filePath
     * @param defaultValue
     * @return
     */
    public static Map<String, String> readMap(String filePath, String defaultValue) {
        if (TextUtils.isEmpty(filePath))
            return null;

        Map<String, String> value = null;
        FileInputStream inputStream = null;

        File file = new File(filePath);
        try {
            if (!file.exists() || !file.isFile())
                file.createNewFile();

            inputStream = new FileInputStream(file);
            Properties p = new Properties();
            p.load(inputStream);
            // Properties loaded from a file holds String keys and values, so the raw cast copies
            // them into a plain HashMap; an empty file gives an empty map.
            value = new HashMap<>((Map) p);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
        }

        return value;
    }

    /**
     * @param src 源文件
     * @param des 目标文件
     * @return 是否拷贝成功
     */
    public static boolean copy(String src, String des, boolean isMove) {
        // Unlike copyFile, this checks only that the source exists and does not trigger a media
        // scan. A directory source fails when the input opens and returns false.
        boolean bRet = false;
        File f = null;
        f = new File(src);
        if (f.exists()) {
            File desFile = new File(des);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(f);
                out = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    out.flush();
                }
                bRet = true;
                // With isMove set, the source is deleted only after the full copy; the delete
                // result is not checked.
                if (isMove) {
                    f.delete();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                IOUtils.close(in);
                IOUtils.close(out);
            }
        }
        return bRet;
    }

    /**
     * 获取获取当前图片存储路径
     *
     * @return
     */
    public static String getJpgPath() {

        long sDate = System.currentTimeMillis();
        // Formats with the default locale and time zone.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date dt2 = new Date(sDate);
        String sTime2 = sdf2.format(dt2);

        // Appends the last five digits of the epoch milliseconds. Example: a millisecond value
        // ending in 12345 gives "<yyyy_MM_dd_HH_mm_ss>12345", so two calls in the same second
        // usually get different names.
        String last = (sDate + "").substring((sDate + "").length() - 5);
        String pathLast = sTime2 + last;

        // getSaveFileName also creates the assistant folder if it is missing.
        pathLast = getSaveFileName(pathLast + ".raltarex");
        return pathLast;
    }

    //上次 最后一次生成的图片路径
    public static String getJpgDirPath() {
        String lastPhoto = null;
        File f = new File(getSavePICDir());
        if (!f.exists()) {
            f.mkdir();
        }
        File[] files = f.listFiles();
        // File sorts by path string. Names from getJpgPath start with digits, and "vedios" starts
        // with a letter that sorts after them, so once that folder exists it is usually the last
        // entry.
        Arrays.sort(files);
        int size = files.length;
        if (size > 0) {
            // If the last entry is not a .raltarex file, the one before it is taken without
            // checking its suffix. Example: [a.raltarex, b.raltarex, vedios] gives b.raltarex. An
            // empty folder, or one that holds a single non-matching entry, gives null.
            if (files[size - 1].getAbsolutePath().endsWith("raltarex")) {
                lastPhoto = files[size - 1].getAbsolutePath();
            } else {
                if (size > 1) {
                    lastPhoto = files[size - 2].getAbsolutePath();
                }
            }

        }
        return lastPhoto;
    }

    //上次 最后一次生成的视频路径
    public static String getMp4DirPath() {
        String lastVedio = null;
        File f = new File(getSaveVediosDir());
        if (!f.exists()) {
            f.mkdir();
        }
        File[] files = f.listFiles();
        // The last name in sort order is returned whatever its type; null when the folder is
        // empty.
        Arrays.sort(files);
        int size = files.length;

        if (size > 0) {
            lastVedio = files[size - 1].getAbsolutePath();
        }
        return lastVedio;
    }

    /**
     * 删除指定文件
     */
    public void deleteFile(File file) {
        // An instance method, so it needs a FileUtils object. It does nothing at all when external
        // storage is not mounted, even for paths elsewhere.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File childFile[] = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                } else {
                    // Children are removed first because File.delete fails on a directory that is
                    // not empty. A path that does not exist matches neither branch.
                    for (File f : childFile) {
                        deleteFile(f);
                    }
                    file.delete();
                }
            }
        }
    }

    public static boolean getFile(Context context, byte[] source, int length, String filename) {
        // Only the first length bytes of source are written, taken by Utils.subBytes from offset
        // 0.
        byte[] content = Utils.subBytes(source, 0, length);
        boolean mark = true;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File file = new File(filename);
            // FileOutputStream replaces any existing file at filename.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(content);

        } catch (Exception e) {
            mark = false;
        } finally {
            if (bos != null) {
                try {
                    // Closing bos flushes it and closes fos; the second close on fos has no
                    // further effect, and a failure in either close makes the result false.
                    bos.close();
                } catch (IOException e1) {
                    mark = false;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {

                    mark = false;
                }
            }
        }

        return mark;
    }

    /**
     * Get a File for capturing media, named by the current date and time plus the given extension,
     * inside an "raltarex" folder of the public storage directory given by the first argument
     * (Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_PICTURES, etc)<br>
     *
     * @return the File (null if the directory is not writable)
     * @see android.os.Environment#getExternalStoragePublicDirectory
     */
    public static final File getCaptureFile(final String type, final String ext) {
        final File dir = new File(Environment.getExternalStoragePublicDirectory(type), "raltarex");
        // The mkdirs result is ignored; canWrite below decides whether a File is returned.
        dir.mkdirs();
        if (dir.canWrite()) {
            // Example: type DIRECTORY_PICTURES and ext ".jpg" give
            // ".../Pictures/raltarex/<yyyy-MM-dd-HH-mm-ss>.jpg". Two captures in the same second
            // get the same name.
            return new File(dir, getDateTimeString() + ext);
        }
        return null;
    }

    /**
     * One formatter is shared by every call; SimpleDateFormat is not thread-safe, so
     * getDateTimeString must not be called from several threads at once.
     */
    private static final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);

    /**
     * get current date and time as String
     *
     * @return
     */
    private static final String getDateTimeString() {
        // Uses the default time zone of the device.
        final GregorianCalendar now = new GregorianCalendar();
        return mDateTimeFormat.format(now.getTime());
    }

    /**
     * 判断存储目录的剩余空间（MB）之和是否不小于20
     */
    public static boolean isFreeSizeEnable() {
        // getFreeSpace reports free bytes on the volume that holds the path, and 0 if the path
        // does not exist.
        File file_videos = new File(Environment.getExternalStorageDirectory() + "/sdcard/raltarex/assistant/vedios");
        File file_all = new File(Environment.getExternalStorageDirectory() + "/sdcard/raltarex/assistant");
        long freeSize = 0;
        // Each value is cut to whole megabytes before it is added. Example: both folders exist on
        // a volume with 12 MB free, so the sum is 12 + 12 = 24, which is not below 20 and gives
        // true.
        freeSize += file_videos.getFreeSpace() / 1024 / 1024;
        freeSize += file_all.getFreeSpace() / 1024 / 1024;
        LogUtils.e("_RECORD_", " 路径总大小： " + freeSize);
        if (freeSize < 20) {
            return false;
        }
        return true;
    }

    public static ArrayList<String> findAllPhotos() {//merge PIC&VIDEO into one List
        // 1003 is ALL_TYPE. The .mp4 files stored directly in the assistant folder, where
        // getVedioPath points, are found by this first call.
        ArrayList<String> picL = findPhotoVedio(getSavePICDir(), 1003);
        ArrayList<String> vedioL = findPhotoVedio(getSaveVediosDir(), 1003);
        if (vedioL.size() > 0) {
            // The two lists are joined without sorting again, so all picture-folder entries come
            // before the entries from the video folder.
            picL.addAll(vedioL);
        }
        return picL;
    }

    public static String getVedioPath() {
        File f = new File(Environment.getExternalStorageDirectory() + "/sdcard/raltarex/assistant");
        if (!f.exists()) {
            // mkdir makes one level only, so it fails if the parent chain is missing.
            f.mkdir();
        }

        String permission = "664";
        // chmod 操作，用户拥有读写权限，其他用户只有读权限
        if (Build.VERSION.SDK_INT > 10) {
            String commandPermission = "";
            try {
                commandPermission = "chmod " + permission + " " + f.getAbsolutePath();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(commandPermission);

                permission = "775";
                String commandPermission1 = "chmod " + permission + " " + f.getAbsolutePath();
                Runtime runtime1 = Runtime.getRuntime();
                runtime1.exec(commandPermission1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        long sDate = System.currentTimeMillis();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date dt2 = new Date(sDate);
        String sTime2 = sdf2.format(dt2);
        String pathLast = sTime2;
        // The name has one-second precision and is in the assistant folder, not the vedios
        // sub-folder. Example: "<external>/sdcard/raltarex/assistant/<yyyy_MM_dd_HH_mm_ss>.mp4".
        String pathName = Environment.getExternalStorageDirectory() + "/sdcard/raltarex/assistant/" + pathLast + ".mp4";
        return pathName;
    }

}
