/*
 * Carries out FileManager with java.io.File, routing every operation through work. work switches
 * to the IO dispatcher, rejects an empty name and turns thrown exceptions into FileResult.Error
 * codes. Each block checks existence and path kind before acting, so misuse comes back as a
 * specific Error rather than an exception. The class keeps no state, and instances come only from
 * getInstance.
 */
package com.zalnobex.file_manager

import com.zalnobex.file_manager.FileManager.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Works on full paths; every call runs on the IO dispatcher.
 */
class FileManagerImpl private constructor() : FileManager {

    companion object {
        /**
         * Each call builds a new object, returned as the interface type.
         */
        fun getInstance(): FileManager = FileManagerImpl()
    }

    /**
     * A folder that already exists counts as created, so a download can be run again.
     */
    override suspend fun createDir(filename: String): FileResult<Boolean> = work(filename, Error.CREATING_A_DIRECTORY_ERROR) { dir ->
        when {
            // This is checked before exists, so an existing folder is a success while an existing
            // plain file is an error.
            dir.isDirectory -> FileResult.Success(true)
            dir.exists() -> FileResult.Error(Error.FILENAME_IS_NOT_A_DIRECTORY_ERROR)
            // mkdirs also creates missing parents; it returns false rather than throwing, which
            // leads to CREATING_A_DIRECTORY_ERROR.
            dir.mkdirs() -> FileResult.Success(true)
            else -> FileResult.Error(Error.CREATING_A_DIRECTORY_ERROR)
        }
    }

    override suspend fun deleteDir(filename: String): FileResult<Boolean> = work(filename, Error.DELETING_A_DIRECTORY_ERROR) { dir ->
        when {
            !dir.exists() -> FileResult.Error(Error.DIRECTORY_DOES_NOT_EXIST_ERROR)
            !dir.isDirectory -> FileResult.Error(Error.FILENAME_IS_NOT_A_DIRECTORY_ERROR)
            // The folder is removed with all its contents; a false result can follow a partial
            // delete, leaving some files gone.
            dir.deleteRecursively() -> FileResult.Success(true)
            else -> FileResult.Error(Error.DELETING_A_DIRECTORY_ERROR)
        }
    }

    /**
     * An empty name still yields FILENAME_UNDEFINED_ERROR from work, not Success(false).
     */
    override suspend fun fileOrDirExists(filename: String): FileResult<Boolean> = work(filename, Error.UNKNOWN_ERROR) {
        FileResult.Success(it.exists())
    }

    /**
     * Reads the stream to its end and closes it; missing parent folders are created.
     */
    override suspend fun saveFile(filename: String, inputStream: InputStream): FileResult<Boolean> = work(filename, Error.CREATING_A_FILE_ERROR) { file ->
        if (file.isDirectory) return@work FileResult.Error(Error.FILENAME_IS_A_DIRECTORY_ERROR)
        // The mkdirs result is not checked; if the parent cannot be made, outputStream throws and
        // work returns CREATING_A_FILE_ERROR.
        file.parentFile?.mkdirs()
        // An existing file is truncated and overwritten, and both streams are closed even when the
        // copy throws.
        inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        FileResult.Success(true)
    }

    override suspend fun copyFile(filename: String, destFilename: String): FileResult<Boolean> = work(filename, Error.COPYING_A_FILE_ERROR) { file ->
        when {
            // The source name is checked by work; the destination name is checked here.
            destFilename.isEmpty() -> FileResult.Error(Error.FILENAME_UNDEFINED_ERROR)
            !file.exists() -> FileResult.Error(Error.FILE_DOES_NOT_EXIST_ERROR)
            file.isDirectory -> FileResult.Error(Error.FILENAME_IS_A_DIRECTORY_ERROR)
            else -> {
                // overwrite = true replaces an existing destination file; an IOException from the
                // copy becomes COPYING_A_FILE_ERROR through work.
                file.copyTo(File(destFilename), overwrite = true)
                FileResult.Success(true)
            }
        }
    }

    override suspend fun deleteFile(filename: String): FileResult<Boolean> = work(filename, Error.DELETING_A_FILE_ERROR) { file ->
        when {
            // A missing path is reported before its kind is looked at.
            !file.exists() -> FileResult.Error(Error.FILE_DOES_NOT_EXIST_ERROR)
            file.isDirectory -> FileResult.Error(Error.FILENAME_IS_A_DIRECTORY_ERROR)
            file.delete() -> FileResult.Success(true)
            else -> FileResult.Error(Error.DELETING_A_FILE_ERROR)
        }
    }

    /**
     * Extracts every entry of the zip file into the folder destFilename, creating it if needed.
     */
    override suspend fun unzipFile(filename: String, destFilename: String): FileResult<Boolean> = work(filename, Error.UNZIPPING_FILE_ERROR) { file ->
        val destDir = File(destFilename)
        // A missing destination folder is allowed and is made by the mkdirs calls as entries are
        // written, so an empty zip leaves it uncreated.
        when {
            destFilename.isEmpty() -> FileResult.Error(Error.FILENAME_UNDEFINED_ERROR)
            !file.exists() -> FileResult.Error(Error.FILE_DOES_NOT_EXIST_ERROR)
            file.isDirectory -> FileResult.Error(Error.FILENAME_IS_A_DIRECTORY_ERROR)
            destDir.exists() && !destDir.isDirectory -> FileResult.Error(Error.FILENAME_IS_NOT_A_DIRECTORY_ERROR)
            else -> {
                // Reads the entries in sequence; copyTo on a ZipInputStream stops at the end of
                // the current entry.
                ZipInputStream(file.inputStream()).use { zip ->
                    var entry = zip.nextEntry
                    while (entry != null) {
                        val entryFile = File(destDir, entry.name)
                        // Canonical paths resolve ".." parts and links, so an entry named like
                        // "../x" resolves outside destPath.
                        val destPath = destDir.canonicalPath
                        val entryPath = entryFile.canonicalPath
                        // The separator is added so that a sibling folder sharing the prefix, such
                        // as dest2 beside dest, fails the test.
                        if (entryPath != destPath && !entryPath.startsWith(destPath + File.separator)) {
                            // This ends the loop with earlier entries already written, and work
                            // returns UNZIPPING_FILE_ERROR.
                            throw IOException("Zip entry is outside the destination folder: ${entry.name}")
                        }
                        if (entry.isDirectory) {
                            entryFile.mkdirs()
                        } else {
                            entryFile.parentFile?.mkdirs()
                            // Each entry overwrites any file already at its path.
                            entryFile.outputStream().use { zip.copyTo(it) }
                        }
                        entry = zip.nextEntry
                    }
                }
                FileResult.Success(true)
            }
        }
    }

    /**
     * Returns the File for an existing regular path without opening it.
     */
    override suspend fun loadFile(filename: String): FileResult<File> = work(filename, Error.UNKNOWN_ERROR) { file ->
        when {
            !file.exists() -> FileResult.Error(Error.FILE_DOES_NOT_EXIST_ERROR)
            file.isDirectory -> FileResult.Error(Error.FILENAME_IS_A_DIRECTORY_ERROR)
            else -> FileResult.Success(file)
        }
    }

    /**
     * Runs block on the IO dispatcher for the file named filename; an empty name is
     * FILENAME_UNDEFINED_ERROR, an I/O failure ioError and any other exception UNKNOWN_ERROR.
     */
    private suspend fun <T> work(filename: String, ioError: Error, block: (File) -> FileResult<T>): FileResult<T> =
        withContext(Dispatchers.IO) {
            // Even this early failure is returned after the switch to the IO dispatcher.
            if (filename.isEmpty()) return@withContext FileResult.Error(Error.FILENAME_UNDEFINED_ERROR)
            // IOException is caught first, so I/O failures keep the operation's own code while any
            // other exception becomes UNKNOWN_ERROR.
            try {
                block(File(filename))
            } catch (e: IOException) {
                FileResult.Error(ioError)
            } catch (e: Exception) {
                FileResult.Error(Error.UNKNOWN_ERROR)
            }
        }
}
