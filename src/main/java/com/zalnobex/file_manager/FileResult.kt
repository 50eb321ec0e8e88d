/*
 * Holds either a file operation's value or a FileManager.Error, and Error fits any FileResult
 * type.
 */
package com.zalnobex.file_manager

sealed class FileResult<out R> {
    data class Success<out T>(val data: T) : FileResult<T>()
    data class Error(val error: FileManager.Error) : FileResult<Nothing>()
}
