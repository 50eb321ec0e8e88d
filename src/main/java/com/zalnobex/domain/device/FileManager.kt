/*
 * File operations as the domain layer sees them. Every call suspends and reports success as a
 * Boolean, except loadFile, which returns a File or null. Files and folders are named by string.
 */
package com.zalnobex.domain.device

import java.io.File
import java.io.InputStream

interface FileManager {
    suspend fun createDir(filename: String): Boolean
    suspend fun deleteDir(filename: String): Boolean
    suspend fun fileExists(filename: String): Boolean
    suspend fun saveFile(filename: String, inputStream: InputStream): Boolean
    suspend fun copyFile(filename: String, destFilename: String): Boolean
    suspend fun deleteFile(filename: String): Boolean
    suspend fun unzipFile(filename: String, destFilename: String): Boolean
    suspend fun loadFile(filename: String): File?
}
