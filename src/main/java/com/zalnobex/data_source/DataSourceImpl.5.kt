package com.zalnobex.data_source

import com.zalnobex.data_source.local.LocalDataSource
import com.zalnobex.data_source.local.LocalResult
import com.zalnobex.data_source.mapper.asDataModel
import com.zalnobex.data_source.mapper.asLocalModel
import com.zalnobex.data_source.model.ColorTranslation
import com.zalnobex.data_source.model.Style
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Is responsible for performing CRUD operations on the data layer.
 */
class DataSourceImpl(
        private val _localDataSource: LocalDataSource,
        private val _ioDispatcher: CoroutineDispatcher
) : DataSource {

    /**
     * The companion holds a single shared slot for a DataSource instance.
     */
    companion object {

        @Volatile private var INSTANCE: DataSource? = null
    }

    /**
     * Delete one or more color translations.
     */
    override suspend fun deleteColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int> {
        // Every local call runs on the injected dispatcher, so a caller on the main thread is not
        // blocked by storage work, and a test can pass its own dispatcher. The value of the when
        // below becomes the return value of withContext, and so of this method.
        return withContext(_ioDispatcher) {
            // Each item is converted to its local model inside withContext, so the mapping also
            // runs on the I/O dispatcher. An empty list is passed down as an empty list.
            val result = _localDataSource.deleteColorTranslations(colorTranslations.map { colorTranslation ->

                colorTranslation.asLocalModel()
            })

            // This when is used as a value and has no else branch, so a new kind of LocalResult
            // needs its own branch here and in every method below.
            when (result) {

                is LocalResult.Success -> {

                    // The count reported by the local layer is passed on unchanged.
                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    // Local errors are turned into a DataResult here, so no LocalResult is ever
                    // returned from this class and callers need only handle DataResult.
                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete all color translations for the color corresponding to the specified color ID.
     */
    override suspend fun deleteColorTranslationsByColorId(colorId: Long): DataResult<Int> {
        // Only the ID is passed down, so no model conversion is needed before the call.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteColorTranslationsByColorId(colorId = colorId)

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete a color translation.
     */
    override suspend fun deleteColorTranslation(colorTranslation: ColorTranslation): DataResult<Int> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteColorTranslation(colorTranslation.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete the color translation for a color with the specified color ID and a language with the specified language ID.
     */
    override suspend fun deleteColorTranslationByColorIdAndLanguageId(
            colorId: Long,
            languageId: Long
    ): DataResult<Int> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteColorTranslationByColorIdAndLanguageId(
                    colorId = colorId,
                    languageId = languageId
            )

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Get all color translations.
     */
    override suspend fun getColorTranslations(): DataResult<List<ColorTranslation>> {
        // No arguments are mapped here; only the result needs converting.
        return withContext(_ioDispatcher) {
            val result = _localDataSource.getColorTranslations()

            when (result) {

                is LocalResult.Success -> {

                    // Every local row is converted back to the data model before it is returned;
                    // an empty result stays an empty list rather than becoming an error.
                    DataResult.Success(data = result.data.map { colorTranslation ->

                        colorTranslation.asDataModel()
                    })

                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Get the color translations for the color corresponding to the specified color ID.
     */
    override suspend fun getColorTranslationsByColorId(colorId: Long): DataResult<List<ColorTranslation>> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.getColorTranslationsByColorId(colorId = colorId)

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data.map { colorTranslation ->

                        colorTranslation.asDataModel()
                    })
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Get the color translation for a color with the specified color ID and a language with the specified language ID.
     */
    override suspend fun getColorTranslationByColorIdAndLanguageId(
            colorId: Long,
            languageId: Long): DataResult<ColorTranslation> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.getColorTranslationByColorIdAndLanguageId(
                    colorId = colorId,
                    languageId = languageId
            )

            when (result) {

                is LocalResult.Success -> {

                    // A single row is converted back to the data model; any lookup failure arrives
                    // as a LocalResult.Error and is handled below.
                    DataResult.Success(data = result.data.asDataModel())
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert one or more styles.
     */
    override suspend fun insertStyles(styles: List<Style>): DataResult<List<Long>> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.insertStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    // The IDs returned by the local layer are passed on as they are, with no
                    // conversion.
                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert a style.
     */
    override suspend fun insertStyle(style: Style): DataResult<Long> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.insertStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Update one or more styles.
     */
    override suspend fun updateStyles(styles: List<Style>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.updateStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Update a style.
     */
    override suspend fun updateStyle(style: Style): DataResult<Int> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.updateStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert or update one or more styles.
     */
    override suspend fun upsertStyles(styles: List<Style>): DataResult<List<Long>> {
        return withContext(_ioDispatcher) {
            // Each style is converted to its local model before the upsert. The ID list from the
            // local layer is returned unchanged.
            val result = _localDataSource.upsertStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Insert or update a style.
     */
    override suspend fun upsertStyle(style: Style): DataResult<Long> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.upsertStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete one or more styles.
     */
    override suspend fun deleteStyles(styles: List<Style>): DataResult<Int> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteStyles(styles.map { style ->

                style.asLocalModel()
            })

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete a style.
     */
    override suspend fun deleteStyle(style: Style): DataResult<Int> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteStyle(style.asLocalModel())

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }

    /**
     * Delete the style corresponding to the specified style ID.
     */
    override suspend fun deleteStyleById(id: Long): DataResult<Int> {
        return withContext(_ioDispatcher) {
            val result = _localDataSource.deleteStyleById(id = id)

            when (result) {

                is LocalResult.Success -> {

                    DataResult.Success(data = result.data)
                }

                is LocalResult.Error -> {

                    getDataResultErrorFromLocalError(result.localError)
                }
            }
        }
    }
}
