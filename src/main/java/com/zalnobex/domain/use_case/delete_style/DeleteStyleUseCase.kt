/*
 * Deletes a style for the language stored in the app settings, so the settings are read first and
 * the delete runs only when a settings value is available. Both repository calls are turned into
 * plain values, and any failure or false result becomes DeleteStyleResult.Error.
 */
package com.zalnobex.domain.use_case.delete_style

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings

/**
 * Removes a visual style from the repository through its determined [styleId]
 */
class DeleteStyleUseCase(private val _repository: Repository) {

    suspend operator fun invoke(styleId: Long): DeleteStyleResult{

        val appSettings = getAppSettings()

        return if (appSettings != null){
            val deleted = deleteStyle(styleId, appSettings.currentLanguageId)
            // Success always carries true, and a repository success that reports false is mapped
            // to Error.
            if(deleted){
                DeleteStyleResult.Success(true)
            }else{
                DeleteStyleResult.Error
            }
        }else{
            DeleteStyleResult.Error
        }
    }

    /**
     * A null settings value is handled the same way as a repository error.
     */
    private suspend fun getAppSettings(): AppSettings?{
        return when(val result = _repository.getAppSettings()){
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun deleteStyle(styleId: Long, languageId: Long): Boolean{
        return when (val result = _repository.deleteStyleById(styleId, languageId)){
            is RepositoryResult.Error -> false
            is RepositoryResult.Success -> result.data
        }
    }
}
