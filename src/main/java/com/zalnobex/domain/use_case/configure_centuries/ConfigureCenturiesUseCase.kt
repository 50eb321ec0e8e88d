package com.zalnobex.domain.use_case.configure_centuries

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Century

class ConfigureCenturiesUseCase(private val _repository: Repository) {

    /* Method que s'encarrega de fer l'enregistrament dels segles per l'idioma dels segles nous */
    suspend operator fun invoke(centuriesByLanguage: Map<Long, List<Century>>): ConfigureCenturiesResult {

        // Each language is processed independently; a failure for one does not stop the others.
        centuriesByLanguage.forEach { (idLanguage, newCenturies) ->
            // Obtenim els segles actuals per aquest idioma
            val oldCenturies = getCenturies(idLanguage) ?: emptyList()
            // Cleanup deletes ids seen exactly once across the reloaded and new lists: reloaded
            // {1,2,3} with new {1,2} deletes 3.
            val resultSave = saveCenturies(newCenturies, idLanguage)

            // Només realitzem la lògica de neteja si el guardat ha estat exitós i hi ha segles antics
            if (resultSave && oldCenturies.isNotEmpty()) {
                // Obtenim la versió final de la llista guardada al repositori
                val updatedList = getCenturies(idLanguage) ?: emptyList()

                // Segles que només apareixen en una de les dues llistes
                val orphanedCenturies = (updatedList + newCenturies)
                    .groupBy { century -> century.id }
                    .filter { entry -> entry.value.size == 1 }
                    .flatMap { entry -> entry.value }
                    .distinct()

                // Esborrem aquests segles del repositori
                deleteCenturies(orphanedCenturies, idLanguage)
            }
        }

        // Returned for every input, including an empty map; save and delete outcomes do not change
        // it.
        return ConfigureCenturiesResult.Success(true)
    }

    private suspend fun getCenturies(languageId: Long): List<Century>? {
        // Errors map to null; callers turn null into an empty list.
        return when (val resultData = _repository.getCenturies(languageId)) {
            is RepositoryResult.Success -> {
                resultData.data.value
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }

    private suspend fun saveCenturies(centuries: List<Century>, languageId: Long): Boolean {
        return when(val resultData = _repository.saveCenturies(centuries, languageId)) {
            is RepositoryResult.Success -> {
                resultData.data
            }
            is RepositoryResult.Error -> {
                false
            }
        }
    }

    private suspend fun deleteCenturies(centuries: List<Century>, languageId: Long): Boolean {
        return when(val resultData = _repository.deleteCenturies(centuries, languageId)) {
            is RepositoryResult.Success -> {
                resultData.data
            }
            is RepositoryResult.Error -> {
                false
            }
        }
    }
}
