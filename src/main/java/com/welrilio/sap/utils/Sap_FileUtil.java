package com.welrilio.sap.utils;

import com.welrilio.sap.browser.utils.Sap_Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores objects in files; every path is relative to Sap_Constants.EXTERNAL_STORAGE.
 */
public class Sap_FileUtil {

    /**
     * The path is appended to EXTERNAL_STORAGE unchanged, so it must carry its own leading
     * separator; a folder or missing path gives false.
     */
    public static boolean isFile(String path) {
        return new File(Sap_Constants.EXTERNAL_STORAGE + path).isFile();
    }

    /**
     * Reads back the object written by writeCommonData, or null when it cannot be read.
     */
    public static Object readCommonData(String path) {
        // Every failure, including a missing file, a foreign format or an unknown class, ends in
        // the catch and yields null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Sap_Constants.EXTERNAL_STORAGE + path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeCommonData(String folder, String fileName, Object data) throws IOException {
        // Folder and file name stay apart so the folder can be created before the file is opened.
        File dir = new File(Sap_Constants.EXTERNAL_STORAGE + folder);
        // The mkdirs result is ignored; if the folder can't be made, opening the file throws
        // IOException to the caller.
        dir.mkdirs();
        // Any existing file is overwritten whole; the file holds a Java object stream, not plain
        // JSON text.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)))) {
            out.writeObject(data);
        }
    }
}
