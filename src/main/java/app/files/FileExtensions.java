/*
 * Returns the text after the last dot of the file's own name. For example, "a.tar.gz" gives "gz"
 * and "README" gives "", and dots in parent directories are ignored.
 */
package app.files;

import kotlin.text.StringsKt;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

abstract class FileExtensions extends FileExtensionsBase {
    public static String extension(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "name");
        return StringsKt.substringAfterLast(name, '.', "");
    }
}
