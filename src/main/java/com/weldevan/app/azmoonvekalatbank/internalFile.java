/*
 * Saves and loads whole text files by name in the app's private files directory, encoded as UTF-8.
 * Write failures are printed and then dropped, and every read failure comes back as "".
 */
package com.weldevan.app.azmoonvekalatbank;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// reads and writes text files in the app's files dir
public class internalFile {

    public void writeToFile(String name, String data, Context context) {
        try {
            FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(data.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // gives "" when the file is not there
    public String readFromFile(String name, Context context) {
        try {
            FileInputStream in = context.openFileInput(name);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Reads 5000-byte chunks into a growing buffer and decodes once at the end, so a UTF-8
            // character split across two chunks still decodes whole.
            byte[] ba = new byte[5000];
            int readSize;
            while ((readSize = in.read(ba)) != -1) {
                bo.write(ba, 0, readSize);
            }
            in.close();
            return bo.toString("UTF-8");
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            // Read errors other than a missing file also give "", so a caller cannot tell them
            // apart.
            e.printStackTrace();
            return "";
        }
    }
}
