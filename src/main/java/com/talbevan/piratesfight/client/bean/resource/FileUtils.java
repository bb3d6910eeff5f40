/*
 * Static helpers for the client's file storage: finding or creating a writable external directory,
 * listing and checksumming resource files kept under a resources folder, and unpacking zip
 * archives. createExternalDirThrowable chooses the directory, first the path saved by the app and
 * then the platform's external files dir, and getExternalFile opens files inside its resources
 * subfolder. listArray walks a directory tree into ResourceFile records keyed by the path that
 * follows resources/, with MD5 values taken from a stored map or computed by getMD5Checksum.
 * unpackZip passes every entry name through resolveZipEntry before it creates any folder or file.
 */
package com.talbevan.piratesfight.client.bean.resource;

import android.content.Context;
import android.os.Environment;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    public static final char SEPARATOR = File.separatorChar;

    public static final String STORAGE_ROOT_PREFIX = "resources";
    public static final String VK_ROOT_PREFIX = "vk";
    public static final String EXTERNAL_PATH = "/Android/data/com.talbevan.tank.client/files/";
    /**
     * Fixed candidate mount points probed by createExternalDirList; only those that exist as
     * writable directories are kept.
     */
    public static final String[] EXTERNAL_DIRS = new String[] {
            "/storage/sdcard", "/storage/sdcard0", "/storage/sdcard1", "/storage/sdcard2",
            "/mnt/ext_card", "/mnt/external_sd", "/mnt/ext_sd", "/mnt/external",
            "/mnt/extSdCard", "/mnt/externalSdCard"
            };

    /**
     * Streams the file through an MD5 digest in 1024-byte chunks and returns the raw 16 digest
     * bytes; the loop stops when read returns -1.
     */
    public static byte[] createChecksum(String filename) throws Exception {
        InputStream  fis =  new FileInputStream(filename);

        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        do {
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);

        fis.close();
        return complete.digest();
    }

    /**
     * Creates the directory and any missing parents; an existing directory is returned as is, and
     * a failed mkdirs still returns the File.
     */
    public static File createDir(File root, String name) {
        File file = new File(root, name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Same as createExternalDirThrowable, but any exception, including the IllegalStateException
     * for unmounted storage, becomes a null result.
     */
    public static File createExternalDir(Context context, String name) {
        try {
            return createExternalDirThrowable(context, name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an empty list when none of the candidates is a writable directory.
     */
    public static List<File> createExternalDirList() {
        final List<File> externalDir = new ArrayList<File>();
        for (final String dir : EXTERNAL_DIRS) {
            File extDir = new File(dir);
            if (extDir.isDirectory() && extDir.canWrite()) {
                externalDir.add(extDir);
            }
        }
        return externalDir;
    }

    public static File createExternalDirThrowable(Context context, String name) {
        String path = PiratesFightApp.getInstance().getExternalDir();
        // The saved path wins only if it exists, is a directory and is writable; the subfolder is
        // then EXTERNAL_PATH plus name beneath it.
        if (path != null) {
            File pathDir = new File(path);
            if (pathDir.exists() && pathDir.isDirectory() && pathDir.canWrite()) {
                return createDir(pathDir, EXTERNAL_PATH + name);
            }
        }

        // Fallback: with storage mounted, even read-only, the platform's per-app external files
        // dir is used and a .nomedia marker is placed there; only this branch writes that marker.
        String state = Environment.getExternalStorageState();
        if (state != null && (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
            File fileDir = context.getExternalFilesDir(name);
            skipMedia(fileDir);
            return fileDir;
        } else {
            throw new IllegalStateException("Can't create external dir: state = " + state + "; saved externalDir = " + path);
        }
    }

    /**
     * Deletes depth-first, children before the directory itself, because File.delete fails on a
     * directory that still has contents.
     */
    public static void delete(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                delete(child);
            }
        }
        file.delete();
    }

    // Strips everything up to and including "resources/" from the path
    public static String erasePath(String fullpath) {
        int nIndex = fullpath.indexOf(STORAGE_ROOT_PREFIX + "/");
        StringBuffer strBuf = new StringBuffer(fullpath);
        // Removes up to index + 10 characters, the length of resources/; for example
        // "a/resources/img/x.png" has index 2, so the first 12 characters go and "img/x.png"
        // remains.
        strBuf.delete(0, nIndex + STORAGE_ROOT_PREFIX.length() + 1);
        return strBuf.toString();
    }

    /**
     * Opens resources/path inside the external directory; returns null when that directory cannot
     * be obtained or the file cannot be opened, with the error logged. The caller owns the stream
     * and must close it.
     */
    public static InputStream getExternalFile(Context context, String path) {
        InputStream is = null;
        try {
            File file = createExternalDir(context, STORAGE_ROOT_PREFIX);
            if (file != null) {
                is = new FileInputStream(file.toString() + "/" + path);
            }
        } catch (IOException e) {
            Logger.error("getExternalFile", e);
        }
        return is;
    }


    /**
     * Takes the part after the last slash before looking for a dot, so "dir.v2/a.tar.gz" gives
     * "gz" and "dir.v2/readme" gives an empty string.
     */
    public static String getFileExtention(String filename) {
        filename =  filename.substring(filename.lastIndexOf("/") + 1, filename.length());
        String ext = "";
        int elem = filename.lastIndexOf(".");
        if (elem != -1)
            ext = filename.substring(elem + 1);
        return ext;
    }

    public static List<String> getFileNamesFromDir(String dir) {
        File f = new File(dir);
        String[] files = f.list();
        // Only an initial capacity for the list; every name not containing ".nomedia" is still
        // added.
        int size = ((files.length - 1) > 0) ? (files.length - 1) : 0;
        List<String> result = new ArrayList<String>(size);
        for(String str : files) {
            if (str != null && str.indexOf(".nomedia") == -1) {
                result.add(str);
            }
        }
        return result;
    }

    public static String getMD5Checksum(String filename) throws Exception {
        byte[] b = createChecksum(filename);
        String result = "";
        for (int i=0; i < b.length; i++) {
            // Adding 0x100 to each unsigned byte yields three hex digits, and dropping the first
            // keeps a zero-padded pair: byte 0x0a gives 266, "10a", then "0a".
            result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }

    // When md5ResFile is null, checksums are computed from the files themselves
    public static ArrayList<ResourceFile> listArray(String s, Map<String, String> md5ResFile){
        ArrayList<ResourceFile> result = new ArrayList<ResourceFile>();
        File f = new File(s);
        String[] names = f.list();
        // A null names array, meaning s is not a readable directory, ends the loop at once and
        // yields an empty list.
        for(int i = 0; names != null && i < names.length; i++) {
            f = new File(s + "/" + names[i]);
            if (f.isFile()) {
                String strPath = erasePath(s + "/" + names[i]);
                // Marker files are left out, so .nomedia files never appear as resources.
                if (strPath != null && strPath.indexOf(".nomedia") == -1) {
                    String md5 = "";
                    if (md5ResFile != null) {
                        // A path missing from the map gives a null md5; if computing the checksum
                        // fails, md5 stays an empty string.
                        md5 = md5ResFile.get(strPath);
                    } else {
                        try {
                            md5 = getMD5Checksum(s + "/" + names[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ResourceFile resFile = new ResourceFile(strPath, f.length(), md5, true);
                    result.add(resFile);
                }
            } else {
                // Everything that is not a plain file is walked recursively, and its results are
                // appended after the files found so far.
                List<ResourceFile> list = listArray(s + "/" + names[i], md5ResFile);
                result.addAll(list);
            }
        }
        return result;
    }


    /**
     * Checksums are recomputed from disk unless the shared preference recheckFiles is false, in
     * which case the stored map from the goods service is used; the default is true, so
     * recomputing happens when the key is unset.
     */
    public static ArrayList<ResourceFile> listArray(String s){
        Map<String, String> md5ResFile = !PiratesFightApp.getInstance().getSharedPreference().getBoolean("recheckFiles", true)
                ? Services.getInstance().getGoodsService().getAllMd5ResFile() : null;
        return listArray(s, md5ResFile);
    }

    /**
     * Returns the text after the last slash, for example "a/b/c.png" gives "c.png"; a name without
     * a slash comes back unchanged.
     */
    public static String nameFile(String fullPath) {
        String result = fullPath;
        int i = fullPath.lastIndexOf("/");
        if (i != -1)
            result = fullPath.substring(i+1);
        return result;
    }

    /**
     * Returns the text before the last slash, for example "a/b/c.png" gives "a/b"; a name without
     * a slash gives an empty string.
     */
    public static String pathDir(String fullPath) {
        String result = "";
        int i = fullPath.lastIndexOf("/");
        if (i != -1)
            result = fullPath.substring(0, i);
        return result;
    }

    /**
     * An empty .nomedia file tells Android's media scanner to skip the directory; null or
     * non-directory arguments are ignored, and a failed create is only logged.
     */
    public static void skipMedia(File dir) {
        if (dir != null && dir.isDirectory()) {
            File file = new File(dir, ".nomedia");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Logger.error("skipMedia", e);
                }
            }
        }
    }

    public static void unpackZip(File zipFile, String path) throws IOException  {
        ZipFile zf = new ZipFile(zipFile);
        Enumeration ez = zf.entries();
        List<ZipEntry> fList = new LinkedList<ZipEntry>();

        // First pass: directory entries are created one level at a time with mkdir, and file
        // entries are held back so they can be written after the folders.
        while (ez.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) ez.nextElement();
            if (ze.isDirectory()) {
                File folder = resolveZipEntry(path, ze.getName());
                folder.mkdir();
            } else {
                fList.add(ze);
            }

        }

        for (Iterator<ZipEntry> it = fList.iterator(); it.hasNext();) {
            ZipEntry ze = it.next();
            InputStream in = zf.getInputStream(ze);
            String folders = pathDir(ze.getName());
            File target = resolveZipEntry(path, ze.getName());
            // Parent folders are created again for each file with mkdirs, so a file is written
            // even if the archive has no entry for its folder or a first-pass mkdir failed.
            if (folders.length() > 0) {
                File folder = resolveZipEntry(path, folders);
                if (!folder.exists())
                    folder.mkdirs();
            }

            OutputStream out = new FileOutputStream(target);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of entry; a zero-length read just writes nothing.
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
        zf.close();

    }

    /**
     * Joins the entry name to path and throws IOException unless its canonical form stays under
     * the canonical base; for base "/x/out", the name "../y" resolves to "/x/y/", which does not
     * start with "/x/out/" and is refused.
     */
    private static File resolveZipEntry(String path, String name) throws IOException {
        String base = new File(path + "/").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        File target = new File(path + "/" + name);
        // Adding a separator to both sides keeps a sibling such as "/x/outer" from matching the
        // prefix "/x/out", while still accepting the base itself.
        if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return target;
    }
}
