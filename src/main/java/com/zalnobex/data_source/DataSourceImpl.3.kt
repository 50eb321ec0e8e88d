package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.CenturyTranslation
import com.zalnobex.data_source.model.Color
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Wraps LocalDataSource so that every call runs on the injected dispatcher, converts data models
 * to local models on the way in and local models to data models on the way out, and turns each
 * LocalResult into a DataResult. Errors are returned as values, never thrown. The constructor is
 * internal, so only code in this module can create an instance.
 */
class DataSourceImpl internal constructor(
    private val _localDataSource: LocalDataSource,
    private val _ioDispatcher: CoroutineDispatcher,
) : DataSource {

    override suspend fun upsertCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Long> {
        // The caller suspends until the local call finishes. Injecting the dispatcher lets tests
        // pass a test dispatcher, and it keeps the local work off the caller's thread. Every other
        // method repeats this pattern.
        return withContext(_ioDispatcher) {
            // This when is used as an expression and has no else branch, so it compiles only while
            // Success and Error are the only LocalResult cases the compiler knows. A new
            // LocalResult subtype will break every method here until it is handled.
            return@withContext when (
                val result = _localDataSource.upsertCenturyTranslation(centuryTranslation.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * The list is mapped in order, and an empty list is still handed to the local source rather
     * than returned early. The Int count comes back exactly as the local source reports it and is
     * not checked against the list size.
     */
    override suspend fun deleteCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.deleteCenturyTranslations(
                    centuryTranslations.map { it.asLocalModel() },
                )
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun deleteCenturyTranslationsByCenturyId(centuryId: Long): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteCenturyTranslationsByCenturyId(centuryId)
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun deleteCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteCenturyTranslation(centuryTranslation.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun deleteCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.deleteCenturyTranslationByCenturyIdAndLanguageId(
                    centuryId,
                    languageId
                )
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * The conversion to data models runs inside withContext, so mapping a large list also stays
     * off the caller's thread.
     */
    override suspend fun getCenturyTranslations(): DataResult<List<CenturyTranslation>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.getCenturyTranslations()
            ) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun getCenturyTranslationsByCenturyId(centuryId: Long): DataResult<List<CenturyTranslation>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.getCenturyTranslationsByCenturyId(centuryId)
            ) {
                is LocalResult.Success -> DataResult.Success(result.data.map { it.asDataModel() })
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * This returns a single translation, so one centuryId and languageId pair is expected to
     * resolve to at most one record. Whatever the local source does when there is no match comes
     * back through its Error branch.
     */
    override suspend fun getCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): DataResult<CenturyTranslation> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.getCenturyTranslationByCenturyIdAndLanguageId(
                    centuryId,
                    languageId
                )
            ) {
                is LocalResult.Success -> DataResult.Success(result.data.asDataModel())
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    /**
     * The returned ids are passed on as the local source gives them. Any pairing of an id with its
     * input color relies on map keeping the input order.
     */
    override suspend fun insertColors(colors: List<Color>): DataResult<List<Long>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.insertColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun insertColor(color: Color): DataResult<Long> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.insertColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun updateColors(colors: List<Color>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.updateColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun updateColor(color: Color): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.updateColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun upsertColors(colors: List<Color>): DataResult<List<Long>> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.upsertColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun upsertColor(color: Color): DataResult<Long> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result = _localDataSource.upsertColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun deleteColors(colors: List<Color>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteColors(colors.map { it.asLocalModel() })
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun deleteColor(color: Color): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteColor(color.asLocalModel())
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

    override suspend fun deleteColorById(id: Long): DataResult<Int> {
        return withContext(_ioDispatcher) {
            return@withContext when (
                val result =
                    _localDataSource.deleteColorById(id)
            ) {
                is LocalResult.Success -> DataResult.Success(result.data)
                is LocalResult.Error -> result.localError.getDataResultErrorFromLocalError()
            }
        }
    }

}
