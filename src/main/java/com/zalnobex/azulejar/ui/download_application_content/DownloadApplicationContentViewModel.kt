package com.zalnobex.azulejar.ui.download_application_content

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnobex.azulejar.ui.download_application_content.state.ActionType
import com.zalnobex.azulejar.ui.download_application_content.state.InformAction
import com.zalnobex.azulejar.ui.download_application_content.state.Loading
import com.zalnobex.azulejar.ui.download_application_content.state.MessageType
import com.zalnobex.azulejar.ui.download_application_content.state.PermissionsType
import com.zalnobex.azulejar.ui.download_application_content.state.PresentMessage
import com.zalnobex.azulejar.ui.download_application_content.state.RequestPermissions
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.load_remote_data.LoadRemoteDataResult
import com.zalnobex.domain.use_case.load_remote_data.LoadRemoteDataUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * ViewModel responsável pelo download do conteúdo da aplicação.
 *
 * @property _getCurrentLanguageContextUseCase Um use case que retorna o contexto do idioma do app para o trabalho de internacionalização.
 * @property _loadRemoteDataUseCase Um use case que faz o download de conteúdo remoto.
 */
class DownloadApplicationContentViewModel(private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
                                          private val _loadRemoteDataUseCase: LoadRemoteDataUseCase): ViewModel() {
    /**
     * Cancelled in onCleared. initializeDownload only asks for permissions while this is not active.
     */
    private var _downloadApplicationContentJob: Job? = null
    /**
     * Null until the first download event. Only indeterminate progress sets Loading(true), and
     * every terminal result sets Loading(false).
     */
    private val _loading : MutableStateFlow<Loading?> = MutableStateFlow(null)
    /**
     * Informa se o download está sendo realizado.
     */
    val loading : StateFlow<Loading?> = _loading.asStateFlow()
    private val _requestPermissions: MutableStateFlow<RequestPermissions?> = MutableStateFlow(null)
    /**
     * Ao perceber que houve emissão de valor diferente de null, significa que é necessário que seja solicitada permissões de acesso para o storage ao usuário.
     */
    val requestPermissions : StateFlow<RequestPermissions?> = _requestPermissions.asStateFlow()
    private val _presentMessage: MutableStateFlow<PresentMessage?> = MutableStateFlow(null)
    /**
     * Ao perceber que houve emissão de valor diferente de null, significa que é necessário que seja exibida ao usuário uma mensagem com a descrição de eventos.
     */
    val presentMessage : StateFlow<PresentMessage?> = _presentMessage.asStateFlow()
    /**
     * A StateFlow hands its current value to each new collector, so an action stays pending until
     * actionSent clears it.
     */
    private val _informAction: MutableStateFlow<InformAction?> = MutableStateFlow(null)
    /**
     * Ao perceber que houve emissão de valor diferente de null, significa que uma opção foi escolhida pelo usuário.
     * Quem for receber o valor da variável deve chamar actionSent() para descartá-lo.
     */
    val informAction : StateFlow<InformAction?> = _informAction.asStateFlow()
    /**
     * Stays null until the use case first reports success. After that, each success replaces it.
     */
    private val _languageContext: MutableStateFlow<Context?> = MutableStateFlow(null)
    /**
     * Contexto de idioma corrente do app.
     */
    val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()

    /**
     * Construtor que inicializa a classe.
     */
    init {
        // Started at creation so the language context can arrive before any download is requested.
        viewModelScope.launch { observeLanguageContext() }
    }

    /**
     * Método responsável por ser chamado na desalocação da classe.
     */
    override fun onCleared() {
        _downloadApplicationContentJob?.cancel()
        _downloadApplicationContentJob = null

        super.onCleared()
    }

    /**
     * Método responsável por iniciar processo de download.
     * O download começa após o usuário conceder todas as permissões de acesso ao storage para o app.
     */
    fun initializeDownload() {
        if (_downloadApplicationContentJob?.isActive != true) {
            // This does not start the download. It only raises the permission request, and the
            // download begins in storagePermissionsGranted.
            _requestPermissions.value = RequestPermissions(PermissionsType.STORAGE_PERMISSIONS)
        }
    }

    /**
     * Método responsável por ser chamado quando todas as permissões de acesso ao storage para o app
     * forem concedidas pelo usuário.
     */
    fun storagePermissionsGranted() {
        // Cleared before starting the download so collectors that subscribe later are not prompted
        // again.
        _requestPermissions.value = null
        downloadApplicationContent()
    }

    /**
     * Método responsável por ser chamado quando alguma permissão de acesso ao storage para o app
     * for negada pelo usuário.
     */
    fun storagePermissionsDenied() {
        _requestPermissions.value = null
        // A refusal ends the flow as DOWNLOAD_NOT_PERFORMED, not as an error.
        _informAction.value = InformAction(ActionType.DOWNLOAD_NOT_PERFORMED)
    }

    /**
     * Método responsável por ser chamado quando o usuário confirma a leitura da descrição de um erro
     * inesperado.
     */
    fun unexpectedErrorMessageAccepted() {
        // Clearing the message keeps it from being shown again to a new collector.
        _presentMessage.value = null
        _informAction.value = InformAction(ActionType.DOWNLOAD_NOT_PERFORMED)
    }

    /**
     * Método responsável por ser chamado quando o usuário confirma a leitura da descrição de um erro
     * devido à indisponibilidade da rede de internet.
     */
    fun internetConnectionUnavailableMessageAccepted() {
        _presentMessage.value = null
        _informAction.value = InformAction(ActionType.DOWNLOAD_NOT_PERFORMED)
    }

    /**
     * Método responsável por ser chamado quando o usuário confirma a leitura da descrição de um erro
     * devido à rede de internet ter sido desconectada durante o download do conteúdo.
     */
    fun internetConnectionInterruptedMessageAccepted() {
        _presentMessage.value = null
        _informAction.value = InformAction(ActionType.DOWNLOAD_NOT_PERFORMED)
    }

    /**
     * Método responsável por ser chamado quando o usuário confirma a leitura da descrição de um erro
     * durante o download do conteúdo.
     */
    fun downloadErrorMessageAccepted() {
        _presentMessage.value = null
        // Unlike the other accepted messages, a download error is reported as ERROR_OCCURRED
        // instead of DOWNLOAD_NOT_PERFORMED.
        _informAction.value = InformAction(ActionType.ERROR_OCCURRED)
    }

    /**
     * Método responsável por ser chamado quando alguém está recebendo o valor da variável informAction.
     */
    fun actionSent() {
        _informAction.value = null
    }

    /**
     * Método responsável por detectar a modificação do contexto de idioma do app.
     */
    private fun observeLanguageContext() {
        viewModelScope.launch {
            // collectLatest drops the handling of an older emission when a newer one arrives.
            _getCurrentLanguageContextUseCase().collectLatest { result ->
                when(result) {
                    //O contexto de idioma foi recuperado com sucesso.
                    is GetCurrentLanguageContextResult.Success -> {
                        _languageContext.value = result.data
                    }
                    is GetCurrentLanguageContextResult.Error -> {
                        // On failure, languageContext keeps whatever value it already had.
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Método responsável por fazer o download de conteúdo.
     */
    private fun downloadApplicationContent() {
        _downloadApplicationContentJob = viewModelScope.launch {
            // Each call starts a separate collection of the use case's results.
            _loadRemoteDataUseCase().collectLatest { result ->
                when(result) {
                    //Houve progresso no download de conteúdo.
                    is LoadRemoteDataResult.Loading -> {
                        Log.i("DebugData", "Download files -- progress: ${result.progress} | maxProgress: ${result.maxProgress}")

                        // Determinate progress is only logged and does not change loading.
                        if (result.indeterminate) {
                            _loading.value = Loading(true)
                        }
                    }

                    //Houve download de conteúdo com sucesso.
                    is LoadRemoteDataResult.Success -> {
                        // Every terminal result resets loading to false, so the progress UI can be
                        // hidden whatever the outcome.
                        _loading.value = Loading(false)
                        _informAction.value = InformAction(ActionType.APPLICATION_CONTENT_DOWNLOADED)
                    }

                    //A rede de internet do dispositivo não está acessível.
                    is LoadRemoteDataResult.InternetConnectionUnavailable -> {
                        _loading.value = Loading(false)
                        _presentMessage.value = PresentMessage(MessageType.INTERNET_CONNECTION_UNAVAILABLE)
                    }

                    //A rede de internet do dispositivo foi desconectada durante o download do conteúdo.
                    is LoadRemoteDataResult.InternetConnectionInterrupted -> {
                        _loading.value = Loading(false)
                        _presentMessage.value = PresentMessage(MessageType.INTERNET_CONNECTION_INTERRUPTED)
                    }

                    //Houve algum erro durante o download do conteúdo.
                    is LoadRemoteDataResult.Error -> {
                        _loading.value = Loading(false)
                        _presentMessage.value = PresentMessage(MessageType.DOWNLOAD_ERROR)
                    }
                }
            }
        }
    }
}
