/*
 * Plain stand-in for the APICloud engine's UZUtility.
 */
package com.uzmap.pkg.uzkit;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

    public static InputStream guessInputStream(String path) throws IOException {
        return new FileInputStream(path);
    }
}
