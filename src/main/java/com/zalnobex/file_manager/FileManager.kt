/*
 * Contract for disk work in the file manager layer. Every call suspends and returns a FileResult
 * holding either the value or one Error code. Boolean results report that the operation took
 * place, and loadFile hands back the File itself.
 */
package com.zalnobex.file_manager

import java.io.File
import java.io.InputStream

/**
 * Files and folders on disk, each named by its full path.
 */
interface FileManager {

    /**
     * Each operation has a general failure code, alongside shared codes for an empty name, the
     * wrong kind of path and a path that exists or is missing.
     */
    enum class Error {
        UNKNOWN_ERROR,
        CREATING_A_DIRECTORY_ERROR,
        DELETING_A_DIRECTORY_ERROR,
        CREATING_A_FILE_ERROR,
        COPYING_A_FILE_ERROR,
        DELETING_A_FILE_ERROR,
        UNZIPPING_FILE_ERROR,
        FILENAME_UNDEFINED_ERROR,
        FILENAME_IS_NOT_A_DIRECTORY_ERROR,
        FILENAME_IS_A_DIRECTORY_ERROR,
        DIRECTORY_ALREADY_EXISTS_ERROR,
        DIRECTORY_DOES_NOT_EXIST_ERROR,
        FILE_DOES_NOT_EXIST_ERROR
    }

    suspend fun createDir(filename: String): FileResult<Boolean>
    suspend fun deleteDir(filename: String): FileResult<Boolean>
    suspend fun fileOrDirExists(filename: String): FileResult<Boolean>
    suspend fun saveFile(filename: String, inputStream: InputStream): FileResult<Boolean>
    suspend fun copyFile(filename: String, destFilename: String): FileResult<Boolean>
    suspend fun deleteFile(filename: String): FileResult<Boolean>
    suspend fun unzipFile(filename: String, destFilename: String): FileResult<Boolean>
    suspend fun loadFile(filename: String): FileResult<File>
}
