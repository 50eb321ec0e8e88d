/*
 * Syncs stored languages, and the centuries, styles and colors of each language, with the lists
 * passed in. For each category it reads what is stored and saves the incoming list. When the save
 * reports true and something was stored beforehand, it re-reads the store and deletes entries
 * whose id occurs in only one of the re-read and incoming lists. Private wrappers turn each
 * RepositoryResult into a nullable list or a Boolean, so repository errors become null or false
 * instead of exceptions. Languages are handled first, then each map in turn, one language key at a
 * time.
 */
package com.zalnobex.domain.use_case.configure_initial_app_data

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Language
import com.zalnobex.domain.model.Style

/**
 * Caso de uso para la configuración inicial de la aplicación.
 */
class ConfigureInitialAppDataUseCase(
    private val _repository: Repository
) {

    /**
     * Each map key is passed on as the languageId of the repository calls for that entry's list.
     */
    suspend operator fun invoke(
        languages: List<Language>,
        centuriesByLanguage: Map<Long, List<Century>>,
        stylesByLanguage: Map<Long, List<Style>>,
        colorsByLanguage: Map<Long, List<Color>>
    ): ConfigureInitialAppDataResult {
        // Guardar lenguajes
        var currentLanguagesList = getLanguages() ?: listOf()
        // saveLanguages runs on every call, before the emptiness check. The first read only
        // decides whether pruning happens: if nothing was stored, or the read failed and fell back
        // to empty, no delete runs.
        if(saveLanguages(languages) && currentLanguagesList.isNotEmpty()) {
            // After the save, the re-read store also holds the saved entries, so their ids pair up
            // with the incoming ones and are kept.
            currentLanguagesList = getLanguages() ?: listOf()
            // Example: stored ids 1,2,3 and incoming ids 2,3,4. After the save the re-read gives
            // 1,2,3,4, so the combined list has id 1 once and ids 2, 3 and 4 twice, and only the
            // entry with id 1 is deleted. An incoming id that is absent from the re-read would
            // also occur once and be passed here. The delete's Boolean is ignored.
            deleteLanguages(
                (currentLanguagesList + languages)
                    .groupBy { it.id }
                    .filter { it.value.size == 1 }
                    .flatMap { it.value }
                    .distinct()
            )
        }

        // Guardar siglos
        centuriesByLanguage.forEach { entry ->
            var currentCenturies = getCenturies(entry.key) ?: listOf()
            // Same save-then-prune sequence as for languages, scoped to one language id. A failed
            // read or save for one key only skips pruning for that key, and the remaining keys
            // still run.
            if(saveCenturies(entry.value, entry.key) && currentCenturies.isNotEmpty()) {
                currentCenturies = getCenturies(entry.key) ?: listOf()
                deleteCenturies(
                    (currentCenturies + entry.value)
                        .groupBy { it.id }
                        .filter { it.value.size == 1 }
                        .flatMap { it.value }
                        .distinct(),
                    entry.key
                )
            }
        }

        // Guardar estilos
        stylesByLanguage.forEach { entry ->
            var currentStyles = getStyles(entry.key) ?: listOf()
            if(saveStyles(entry.value, entry.key) && currentStyles.isNotEmpty()) {
                currentStyles = getStyles(entry.key) ?: listOf()
                deleteStyles(
                    (currentStyles + entry.value)
                        .groupBy { it.id }
                        .filter { it.value.size == 1 }
                        .flatMap { it.value }
                        .distinct(),
                    entry.key
                )
            }
        }

        // Guardar colores
        colorsByLanguage.forEach { entry ->
            var currentColors = getColors(entry.key) ?: listOf()
            if(saveColors(entry.value, entry.key) && currentColors.isNotEmpty()) {
                currentColors = getColors(entry.key) ?: listOf()
                deleteColors(
                    (currentColors + entry.value)
                        .groupBy { it.id }
                        .filter { it.value.size == 1 }
                        .flatMap { it.value }
                        .distinct(),
                    entry.key
                )
            }
        }

        // This is the only return, so the result is Success(true) whatever the saves and deletes
        // reported.
        return ConfigureInitialAppDataResult.Success(true)
    }

    /**
     * On success this returns the value held by the result's data. On error it returns null, which
     * invoke replaces with an empty list.
     */
    private suspend fun getLanguages(): List<Language>? =
        when(val result = _repository.getLanguages()){
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }

    /**
     * A repository error counts as false, which makes invoke skip the prune step.
     */
    private suspend fun saveLanguages(languages: List<Language>): Boolean =
        when(val result = _repository.saveLanguages(languages)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

    private suspend fun deleteLanguages(languages: List<Language>): Boolean =
        when(val result = _repository.deleteLanguages(languages)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

    /**
     * Uses the same error-to-null mapping as getLanguages, per language id.
     */
    private suspend fun getCenturies(languageId: Long): List<Century>? =
        when(val result = _repository.getCenturies(languageId)){
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }

    private suspend fun saveCenturies(centuries: List<Century>, languageId: Long): Boolean =
        when(val result = _repository.saveCenturies(centuries, languageId)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

    private suspend fun deleteCenturies(centuries: List<Century>, languageId: Long): Boolean =
        when(val result = _repository.deleteCenturies(centuries, languageId)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

    private suspend fun getStyles(languageId: Long): List<Style>? =
        when(val result = _repository.getStyles(languageId)){
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }

    private suspend fun saveStyles(styles: List<Style>, languageId: Long): Boolean =
        when(val result = _repository.saveStyles(styles, languageId)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

    private suspend fun deleteStyles(styles: List<Style>, languageId: Long): Boolean =
        when(val result = _repository.deleteStyles(styles, languageId)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

    private suspend fun getColors(languageId: Long): List<Color>? =
        when(val result = _repository.getColors(languageId)){
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }

    /**
     * As with saveLanguages, false here, whether reported or caused by an error, leaves the stored
     * colors for that language unpruned.
     */
    private suspend fun saveColors(colors: List<Color>, languageId: Long): Boolean =
        when(val result = _repository.saveColors(colors, languageId)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

    private suspend fun deleteColors(colors: List<Color>, languageId: Long): Boolean =
        when(val result = _repository.deleteColors(colors, languageId)){
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }

}
