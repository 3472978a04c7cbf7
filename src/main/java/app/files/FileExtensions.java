package app.files;

import F5.g_2;

import java.io.File;

import app.util.l_2;

abstract class FileExtensions extends e_2 {
    /**
     * Only the last path element is used, never the directory names.
     */
    public static String extension(File file) {
        l_2.f(file, "<this>");
        String name = file.getName();
        l_2.e(name, "name");
        return g_2.h0(name, '.', "");
    }
}
