package app.files;

/** Superclass of FileExtensions; none of its members is called. */
public abstract class FileExtensionsBase {
}
