/*
 * Runs a full content download as a Flow of LoadRemoteDataResult. invoke checks the connection,
 * emits an indeterminate Loading, then lets loadRemoteData do the work while it emits a
 * determinate Loading for every saved image and every language's saved panels. loadRemoteData
 * reads settings and languages from the repository, fetches the server data, writes images through
 * FileManager and saves rows through the repository. Each repository call is wrapped so that an
 * Error becomes null or false, which ends the run. The flow's last value is always Success,
 * InternetConnectionInterrupted or Error, except when there is no connection at the start.
 */
package com.zalnobex.domain.use_case.load_remote_data

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.device.FileManager
import com.zalnobex.domain.device.InternetConnectionManager
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Language
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.model.PanelStyle
import com.zalnobex.domain.model.RelatedPanel
import com.zalnobex.domain.model.RemotePanel
import com.zalnobex.domain.model.RemoteTile
import com.zalnobex.domain.model.Style
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Downloads the content: the server's update time, the tiles in every language of the app, the
 * panels and their images, then saves the panels with their translations, locations, related
 * panels, centuries, styles and colours, and sets AppSettings.updatedAt to the server's time.
 */
class LoadRemoteDataUseCase(
    private val _repository: Repository,
    private val _internetConnectionManager: InternetConnectionManager,
    private val _fileManager: FileManager
) {

    /**
     * The flow is cold: nothing runs until it is collected, and each collection runs the whole
     * download again.
     */
    operator fun invoke(): Flow<LoadRemoteDataResult> = flow {
        if (!_internetConnectionManager.hasInternetConnection()) {
            emit(LoadRemoteDataResult.InternetConnectionUnavailable)
            return@flow
        }

        // The bar starts indeterminate because maxProgress is only known once the images and
        // languages have been counted.
        emit(LoadRemoteDataResult.Loading(progress = 0, maxProgress = 0, indeterminate = true))

        // The suspend lambda is called from inside this flow block's coroutine, which is what
        // makes emit legal from it.
        val loaded = loadRemoteData { progress, maxProgress ->
            emit(LoadRemoteDataResult.Loading(progress, maxProgress, indeterminate = false))
        }

        // A failure after the connection went away is reported as an interruption.
        when {
            loaded -> emit(LoadRemoteDataResult.Success(data = true))
            // The connection is checked again only after the failure, to tell a lost connection
            // apart from other failures.
            !_internetConnectionManager.hasInternetConnection() -> emit(LoadRemoteDataResult.InternetConnectionInterrupted)
            else -> emit(LoadRemoteDataResult.Error)
        }
    }

    /**
     * Stops at the first failed step and returns false; nothing saved before it is undone.
     */
    private suspend fun loadRemoteData(onProgress: suspend (Int, Int) -> Unit): Boolean {
        // The settings supply filesDir for every image path, and their updatedAt is only replaced
        // by the very last step.
        val appSettings = getAppSettings() ?: return false
        val languages = getLanguages() ?: return false
        // An empty language list is a failure, since the panels are loaded with the first
        // language.
        if (languages.isEmpty()) return false
        // The server time is read before anything is downloaded and is only written to settings
        // once every save has worked.
        val latestUpdateTime = loadLatestUpdateTime() ?: return false

        // The panels are the same in every language; the tiles carry each language's texts.
        val remotePanels = loadPanels(languages.first()) ?: return false
        // mutableMapOf keeps insertion order, so the tile lists, and the tile images built from
        // them, follow the order of the languages.
        val remoteTilesByLanguage = mutableMapOf<Language, List<RemoteTile>>()
        languages.forEach { language ->
            remoteTilesByLanguage[language] = loadTiles(language) ?: return false
        }

        // An image shared by several panels or tiles is downloaded once; distinct keeps the order
        // of first occurrence.
        val panelImages = remotePanels.map { it.imageName }.distinct()
        val tileImages = remoteTilesByLanguage.values.flatten().map { it.imageName }.distinct()
        // There is one step per image and one per language saved. For example, 10 panel images, 40
        // tile images and 3 languages give a maxProgress of 53.
        val maxProgress = panelImages.size + tileImages.size + languages.size
        var progress = 0

        // Paths are joined as plain strings, so filesDir must end with a separator.
        val panelImagesDir = appSettings.filesDir + PANEL_IMAGES_DIR
        val tileImagesDir = appSettings.filesDir + TILE_IMAGES_DIR
        // Both folders must exist before any image is written; because of ||, the tile folder is
        // not tried when the panel folder fails.
        if (!_fileManager.createDir(panelImagesDir) || !_fileManager.createDir(tileImagesDir)) return false
        // Each image is fetched and then written before the next is fetched, so at most one server
        // stream is open at a time.
        panelImages.forEach { filename ->
            val inputStream = loadPanelImage(filename) ?: return false
            if (!saveFile(panelImagesDir + filename, inputStream)) return false
            // The increment comes before the call, so the first image reports 1 and the last tile
            // image reports panelImages.size + tileImages.size.
            onProgress(++progress, maxProgress)
        }
        tileImages.forEach { filename ->
            val inputStream = loadTileImage(filename) ?: return false
            if (!saveFile(tileImagesDir + filename, inputStream)) return false
            onProgress(++progress, maxProgress)
        }

        // Ids follow the server's order, so a new download writes over the same rows.
        val panelIds = remotePanels.mapIndexed { index, remotePanel -> remotePanel.id to index + 1L }.toMap()
        // These are sets of (panel id, filter id) pairs, so a pair matched by several tiles or in
        // several languages is kept once.
        val panelCenturies = mutableSetOf<Pair<Long, Long>>()
        val panelStyles = mutableSetOf<Pair<Long, Long>>()
        val panelColors = mutableSetOf<Pair<Long, Long>>()

        languages.forEach { language ->
            val centuries = getCenturies(language.id) ?: return false
            val styles = getStyles(language.id) ?: return false
            val colors = getColors(language.id) ?: return false
            // getValue cannot fail here, because every language was put into the map before the
            // images were loaded.
            val tiles = remoteTilesByLanguage.getValue(language)

            // Panels are rebuilt for every language with the same ids but with that language's
            // tile texts.
            val panels = remotePanels.map { remotePanel ->
                val panelId = panelIds.getValue(remotePanel.id)
                // A tile id missing from this language's list is dropped, and the found tiles keep
                // the order of azulejoIds.
                val panelTiles = remotePanel.azulejoIds.mapNotNull { id -> tiles.firstOrNull { it.id == id } }

                // A tile's period, style and colours are matched the way a text filter is: a
                // century by roman number, number or title, a style by title, a colour by title
                // or hex, ignoring case.
                panelTiles.forEach { tile ->
                    centuries.firstOrNull {
                        // For example, a period of 18 matches a century whose number is 18; the
                        // number is compared as exact text, and the first century that matches
                        // wins.
                        it.romanNumber.equals(tile.period, ignoreCase = true) ||
                                it.number.toString() == tile.period ||
                                it.title.equals(tile.period, ignoreCase = true)
                    }?.let { panelCenturies.add(panelId to it.id) }
                    styles.firstOrNull { it.title.equals(tile.style, ignoreCase = true) }
                        ?.let { panelStyles.add(panelId to it.id) }
                    tile.colors.forEach { tileColor ->
                        colors.firstOrNull {
                            // A colour matches by title or by its color string, so "#ff0000" and
                            // "#FF0000" are equal. A tile with several colours can add several
                            // links.
                            it.title.equals(tileColor, ignoreCase = true) ||
                                    it.color.equals(tileColor, ignoreCase = true)
                        }?.let { panelColors.add(panelId to it.id) }
                    }
                }

                // Locations, century, style, colours and related panels are left empty on the
                // panel; they are saved as separate link rows after all languages are done.
                Panel(
                    id = panelId,
                    uuid = remotePanel.id,
                    name = remotePanel.name,
                    author = remotePanel.author,
                    date = remotePanel.date,
                    image = panelImagesDir + remotePanel.imageName,
                    isOfficial = remotePanel.isOfficial,
                    resume = panelTiles.joinToString("\n") { it.shortDescription },
                    description = panelTiles.joinToString("\n") { it.longDescription },
                    locations = emptyList(),
                    century = null,
                    style = null,
                    colors = emptyList(),
                    relatedPanels = emptyList()
                )
            }

            // Each language's panels are saved before the next language's filters are read, so a
            // later failure leaves the earlier languages saved.
            if (!savePanels(panels, language.id)) return false
            // The last language brings progress up to maxProgress, since these steps come after
            // all image steps.
            onProgress(++progress, maxProgress)
        }

        // A location is an address with its latitude and longitude, the three lists read side by side.
        var panelLocationId = 0L
        // zip stops at the shortest list, so 3 addresses with 2 coordinate pairs give 2 locations.
        // Location ids run from 1 across all panels.
        val panelLocations = remotePanels.flatMap { remotePanel ->
            remotePanel.addresses.zip(remotePanel.latitudes.zip(remotePanel.longitudes)) { address, (latitude, longitude) ->
                PanelLocation(
                    id = ++panelLocationId,
                    address = address,
                    latitude = latitude,
                    longitude = longitude,
                    panelId = panelIds.getValue(remotePanel.id)
                )
            }
        }

        // Related panels are named; a name that is no panel of the download is left out.
        val relatedPanels = remotePanels.flatMap { remotePanel ->
            remotePanel.relatedPanels.mapNotNull { name ->
                remotePanels.firstOrNull { it.name == name }?.let { related ->
                    panelIds.getValue(remotePanel.id) to panelIds.getValue(related.id)
                }
            }
        }.mapIndexed { index, (panelId, relatedPanelId) ->
            RelatedPanel(id = index + 1L, relatedPanelId = relatedPanelId, panelId = panelId)
        }

        // The link rows are saved only after every language's panels, since each link refers to a
        // panel id saved above.
        if (!savePanelLocations(panelLocations)) return false
        if (!saveRelatedPanels(relatedPanels)) return false
        // Link ids are positions in the set, starting at 1 on every run; the set's insertion order
        // decides which pair gets which id.
        if (!savePanelCenturies(panelCenturies.mapIndexed { index, (panelId, centuryId) ->
                PanelCentury(id = index + 1L, panelId = panelId, centuryId = centuryId)
            })) return false
        if (!savePanelStyles(panelStyles.mapIndexed { index, (panelId, styleId) ->
                PanelStyle(id = index + 1L, panelId = panelId, styleId = styleId)
            })) return false
        if (!savePanelColors(panelColors.mapIndexed { index, (panelId, colorId) ->
                PanelColor(id = index + 1L, panelId = panelId, colorId = colorId)
            })) return false

        // updatedAt changes only when every earlier step worked, so a failed run leaves the
        // previous time in place.
        return saveAppSettings(appSettings.copy(updatedAt = latestUpdateTime))
    }

    /**
     * The stream comes from the server and is closed here once saved.
     */
    private suspend fun saveFile(filename: String, inputStream: InputStream): Boolean =
        inputStream.use { _fileManager.saveFile(filename, it) }

    /**
     * The current value of the holder inside Success is read once. Every getter and loader below
     * turns a RepositoryResult.Error into null, so loadRemoteData can stop with ?: return false.
     */
    private suspend fun getAppSettings(): AppSettings? {
        return when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * An empty list passes here; loadRemoteData rejects it separately.
     */
    private suspend fun getLanguages(): List<Language>? {
        return when (val result = _repository.getLanguages()) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Read once per language inside the save loop, keyed by the language id.
     */
    private suspend fun getCenturies(languageId: Long): List<Century>? {
        return when (val result = _repository.getCenturies(languageId)) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getStyles(languageId: Long): List<Style>? {
        return when (val result = _repository.getStyles(languageId)) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun getColors(languageId: Long): List<Color>? {
        return when (val result = _repository.getColors(languageId)) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * The time is kept as the repository's String and stored as AppSettings.updatedAt unchanged.
     */
    private suspend fun loadLatestUpdateTime(): String? {
        return when (val result = _repository.loadLatestUpdateTime()) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Both the language id and its code are sent; loadRemoteData only ever passes its first
     * language.
     */
    private suspend fun loadPanels(language: Language): List<RemotePanel>? {
        return when (val result = _repository.loadPanels(language.id, language.code)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Called once per language, before any image is fetched.
     */
    private suspend fun loadTiles(language: Language): List<RemoteTile>? {
        return when (val result = _repository.loadTiles(language.id, language.code)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }

    /**
     * The caller owns the returned stream, and saveFile closes it.
     */
    private suspend fun loadPanelImage(filename: String): InputStream? {
        return when (val result = _repository.loadPanelImage(filename)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun loadTileImage(filename: String): InputStream? {
        return when (val result = _repository.loadTileImage(filename)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Success carries the repository's own Boolean, so a save it reports as false also stops the
     * download, the same as an Error.
     */
    private suspend fun savePanels(panels: List<Panel>, languageId: Long): Boolean {
        return when (val result = _repository.savePanels(panels, languageId)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun savePanelLocations(panelLocations: List<PanelLocation>): Boolean {
        return when (val result = _repository.savePanelLocations(panelLocations)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun saveRelatedPanels(relatedPanels: List<RelatedPanel>): Boolean {
        return when (val result = _repository.saveRelatedPanels(relatedPanels)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun savePanelCenturies(panelCenturies: List<PanelCentury>): Boolean {
        return when (val result = _repository.savePanelCenturies(panelCenturies)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun savePanelStyles(panelStyles: List<PanelStyle>): Boolean {
        return when (val result = _repository.savePanelStyles(panelStyles)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun savePanelColors(panelColors: List<PanelColor>): Boolean {
        return when (val result = _repository.savePanelColors(panelColors)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    /**
     * This is the last write of the run, and its result is the result of the whole download.
     */
    private suspend fun saveAppSettings(appSettings: AppSettings): Boolean {
        return when (val result = _repository.saveAppSettings(appSettings)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    companion object {
        /**
         * The images keep the server's folder names under the app's files dir.
         */
        private const val PANEL_IMAGES_DIR = "panel_images/"
        /**
         * Tile images go to filesDir plus "images/", beside the panel image folder.
         */
        private const val TILE_IMAGES_DIR = "images/"
    }
}
