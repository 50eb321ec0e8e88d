package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.Century
import com.zalnobex.data_source.model.CenturyTranslation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Wraps LocalDataSource, moving every call onto _ioDispatcher and turning each LocalResult into a
 * DataResult, with local errors passed through getDataResultErrorFromLocalError.
 */
class DataSourceImpl private constructor(
    private val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher
) : DataSource {

    // -- Centuries --

    override suspend fun getCenturies(): DataResult<List<Century>> = withContext(_ioDispatcher) {
        // withContext suspends the caller until the local read finishes on _ioDispatcher, so
        // callers on any dispatcher get the result back in their own context.
        when (val result = _localDataSource.getCenturies()) {
            is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getCenturyById(id: Long): DataResult<Century> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturyById(id)) {
            is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getCenturiesWithTranslations(): DataResult<List<Century>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturiesWithTranslations()) {
            is LocalResult.Success -> {
                // Each entry pairs a century with its translations. The mapped translations are
                // appended to the model's own translations list, keeping their order.
                val centuries = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    model.translations.addAll(translations.map { it.asDataModel() })
                    model
                }
                DataResult.Success(centuries)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getCenturiesWithTranslationsByLanguageId(languageId: Long): DataResult<List<Century>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturiesWithTranslationsByLanguageId(languageId)) {
            is LocalResult.Success -> {
                val centuries = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    model.translations.addAll(translations.map { it.asDataModel() })
                    model
                }
                DataResult.Success(centuries)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getCenturyWithTranslationsById(id: Long): DataResult<Century> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturyWithTranslationsById(id)) {
            is LocalResult.Success -> {
                // The lookup by id still comes back as a collection of century/translation pairs,
                // so it is mapped like the list queries.
                val century = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    model.translations.addAll(translations.map { it.asDataModel() })
                    model
                }
                // An empty result becomes LOADING_MODEL_ERROR rather than a success. When there is
                // more than one entry, only the first is returned and the rest are dropped.
                if (century.isNotEmpty()) DataResult.Success(century[0]) else getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun getCenturyWithTranslationByCenturyIdAndLanguageId(centuryId: Long, languageId: Long): DataResult<Century> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.getCenturyWithTranslationByCenturyIdAndLanguageId(centuryId, languageId)) {
            is LocalResult.Success -> {
                val century = result.data.map { (century, translations) ->
                    val model = century.asDataModel()
                    model.translations.addAll(translations.map { it.asDataModel() })
                    model
                }
                // The same rule as the id lookup applies: no match gives LOADING_MODEL_ERROR,
                // otherwise the first entry is returned.
                if (century.isNotEmpty()) DataResult.Success(century[0]) else getDataResultErrorFromLocalError(LocalDataSource.LocalError.LOADING_MODEL_ERROR)
            }
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    // -- Century Translations --

    override suspend fun insertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        // Translations are converted to local models in input order, so the returned ids line up
        // with that order.
        when (val result = _localDataSource.insertCenturyTranslations(centuryTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun insertCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Long> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.insertCenturyTranslation(centuryTranslation.asLocalModel())) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    /**
     * The Int comes straight from the local source and is passed through unchanged.
     */
    override suspend fun updateCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateCenturyTranslations(centuryTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun updateCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.updateCenturyTranslation(centuryTranslation.asLocalModel())) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    override suspend fun upsertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>> = withContext(_ioDispatcher) {
        when (val result = _localDataSource.upsertCenturyTranslations(centuryTranslations.map { it.asLocalModel() })) {
            is LocalResult.Success -> DataResult.Success(result.data)
            is LocalResult.Error -> getDataResultErrorFromLocalError(result.localError)
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: DataSource? = null
    }
}
