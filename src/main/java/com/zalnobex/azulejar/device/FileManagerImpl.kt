/*
 * Wraps a lower-level file manager that returns FileResult values and exposes it through the
 * domain FileManager interface. Each operation forwards its arguments to the wrapped manager. A
 * Success result becomes true, or the payload for existence checks and loads. An Error result is
 * passed to treatError for logging and then becomes false, or null for loads. Callers therefore
 * see only whether a call worked and never the reason.
 */
package com.zalnobex.azulejar.device

import android.util.Log
import com.zalnobex.domain.device.FileManager
import com.zalnobex.file_manager.FileManager.Error
import com.zalnobex.file_manager.FileResult
import java.io.File
import java.io.InputStream

class FileManagerImpl(private val fileManager: com.zalnobex.file_manager.FileManager): FileManager {

    /**
     * Keeps one shared instance, built around the wrapped library's own shared instance.
     */
    companion object {
        /**
         * Volatile makes the instance written inside the synchronized block visible to threads
         * that read it later.
         */
        @Volatile private var cachedInstance: FileManager? = null
        /**
         * Every call locks on the companion object, so two threads cannot both see null and build
         * separate wrappers. After the first call, the cached wrapper is returned.
         */
        fun getInstance(): FileManager = synchronized(this) {
            cachedInstance ?: FileManagerImpl(
                com.zalnobex.file_manager.FileManagerImpl.getInstance()
            ).also { cachedInstance = it }
        }
    }

    override suspend fun createDir(filename: String): Boolean =
        when (val result = fileManager.createDir(filename)) {
            is FileResult.Success -> true
            is FileResult.Error -> {
                // Logs the error code before the failure is reduced to a plain false.
                treatError(result.error)
                false
            }
        }

    override suspend fun deleteDir(filename: String): Boolean =
        when(val result = fileManager.deleteDir(filename)) {
            is FileResult.Success -> true
            is FileResult.Error -> {
                treatError(result.error)
                false
            }
        }

    /**
     * Returns the wrapped check's boolean on success. On error the result is false, so a failed
     * check cannot be told apart from a missing file.
     */
    override suspend fun fileExists(filename: String): Boolean =
        when (val result = fileManager.fileOrDirExists(filename)) {
            is FileResult.Success -> result.data
            is FileResult.Error -> {
                treatError(result.error)
                false
            }
        }

    override suspend fun saveFile(filename: String, inputStream: InputStream): Boolean =
        when(val result = fileManager.saveFile(filename, inputStream)) {
            is FileResult.Success -> true
            is FileResult.Error -> {
                treatError(result.error)
                false
            }
        }

    override suspend fun copyFile(filename: String, destFilename: String): Boolean =
        when(val result = fileManager.copyFile(filename, destFilename)) {
            is FileResult.Success -> true
            is FileResult.Error -> {
                treatError(result.error)
                false
            }
        }

    override suspend fun deleteFile(filename: String): Boolean =
        when(val result = fileManager.deleteFile(filename)) {
            is FileResult.Success -> true
            is FileResult.Error -> {
                treatError(result.error)
                false
            }
        }

    override suspend fun unzipFile(filename: String, destFilename: String): Boolean =
        when(val result = fileManager.unzipFile(filename, destFilename)) {
            is FileResult.Success -> true
            is FileResult.Error -> {
                treatError(result.error)
                false
            }
        }

    /**
     * On success, returns the File from the wrapped call. Any error gives null after logging.
     */
    override suspend fun loadFile(filename: String): File? =
        when (val result = fileManager.loadFile(filename)) {
            is FileResult.Success -> result.data
            is FileResult.Error -> {
                treatError(result.error)
                null
            }
        }

    /**
     * Writes one info-level line tagged DebugData for each known error code. Any code not listed
     * here falls to the empty else branch and is dropped without a log line.
     */
    private fun treatError(error: Error) {
        when(error) {
            Error.UNKNOWN_ERROR -> Log.i("DebugData", "Error: unknown.")
            Error.CREATING_A_DIRECTORY_ERROR -> Log.i("DebugData", "Error: creating a directory.")
            Error.DELETING_A_DIRECTORY_ERROR -> Log.i("DebugData", "Error: deleting a directory.")
            Error.CREATING_A_FILE_ERROR -> Log.i("DebugData", "Error: creating a file.")
            Error.COPYING_A_FILE_ERROR -> Log.i("DebugData", "Error: copying a file.")
            Error.DELETING_A_FILE_ERROR -> Log.i("DebugData", "Error: deleting a file.")
            Error.UNZIPPING_FILE_ERROR -> Log.i("DebugData", "Error: unzipping a file.")
            Error.FILENAME_UNDEFINED_ERROR -> Log.i("DebugData", "Error: filename undefined.")
            Error.FILENAME_IS_NOT_A_DIRECTORY_ERROR -> Log.i("DebugData", "Error: filename isn't a directory.")
            Error.FILENAME_IS_A_DIRECTORY_ERROR -> Log.i("DebugData", "Error: filename is a directory.")
            Error.DIRECTORY_ALREADY_EXISTS_ERROR -> Log.i("DebugData", "Error: directory already exists.")
            Error.DIRECTORY_DOES_NOT_EXIST_ERROR -> Log.i("DebugData", "Error: directory doesn't exist.")
            Error.FILE_DOES_NOT_EXIST_ERROR -> Log.i("DebugData", "Error: file doesn't exist.")
            else -> {}
        }
    }
}
