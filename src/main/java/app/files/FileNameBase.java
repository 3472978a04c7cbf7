/*
 * Public subclass that only inherits the static extension helper.
 */
package app.files;

public abstract class FileNameBase extends FileExtensions {}
