/*
 * Keeps the permission flow's one-shot UI state in nullable StateFlows: a pending request, a
 * message to present and an action to report, next to the current localised Context. Null means
 * nothing is pending. The fragment publishes through calls such as requestPermissions and the
 * rationale methods, and consumers clear a handled request with permissionsRequested and a handled
 * action with actionSent. Each new collector receives a StateFlow's current value, and an update
 * equal to that value is dropped, so clearing is what lets a request or action be delivered again.
 * The last requested PermissionsType is kept so that an accepted rationale can repeat the request.
 */
package com.zalnobex.azulejar.ui.permissions

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnobex.azulejar.ui.permissions.state.ActionType
import com.zalnobex.azulejar.ui.permissions.state.InformAction
import com.zalnobex.azulejar.ui.permissions.state.Loading
import com.zalnobex.azulejar.ui.permissions.state.MessageType
import com.zalnobex.azulejar.ui.permissions.state.PermissionsType
import com.zalnobex.azulejar.ui.permissions.state.PresentMessage
import com.zalnobex.azulejar.ui.permissions.state.RequestPermissions
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RequestPermissionsViewModel(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase
) : ViewModel() {

    /**
     * Set on every requestPermissions call, even when nothing is published;
     * permissionsRationaleMessageAccepted depends on it.
     */
    private var _permissionsType: PermissionsType? = null

    //Backing property to avoid state updates from other classes
    private val _loading = MutableStateFlow<Loading?>(null)
    val loading: StateFlow<Loading?> = _loading.asStateFlow()

    //Backing property to avoid state updates from other classes
    private val _requestPermissions = MutableStateFlow<RequestPermissions?>(null)
    val requestPermissions: StateFlow<RequestPermissions?> = _requestPermissions.asStateFlow()

    //Backing property to avoid state updates from other classes
    private val _presentMessage = MutableStateFlow<PresentMessage?>(null)
    val presentMessage: StateFlow<PresentMessage?> = _presentMessage.asStateFlow()

    //Backing property to avoid state updates from other classes
    private val _informAction = MutableStateFlow<InformAction?>(null)
    val informAction: StateFlow<InformAction?> = _informAction.asStateFlow()

    //Backing property to avoid flow emissions from other classes
    private val _languageContext = MutableStateFlow<Context?>(null)
    val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()

    /**
     * Starts collecting the language context once per view model; the collection lasts until
     * viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            observeLanguageContext()
        }
    }

    fun requestPermissions(permissionsType: PermissionsType) {
        // Publishes only when no message is pending. Example: with a storage rationale pending,
        // requestPermissions(CAMERA_PERMISSIONS) leaves requestPermissions unchanged but sets the
        // stored type to camera.
        if (_presentMessage.value == null) {
            when (permissionsType) {
                PermissionsType.STORAGE_PERMISSIONS -> {
                    _requestPermissions.value = RequestPermissions(PermissionsType.STORAGE_PERMISSIONS)
                }
                PermissionsType.LOCATION_PERMISSIONS -> {
                    _requestPermissions.value = RequestPermissions(PermissionsType.LOCATION_PERMISSIONS)
                }
                PermissionsType.CAMERA_PERMISSIONS -> {
                    _requestPermissions.value = RequestPermissions(PermissionsType.CAMERA_PERMISSIONS)
                }
            }
        }
        _permissionsType = permissionsType
    }

    /**
     * Clearing the handled request keeps a restarting collector from receiving it again.
     */
    fun permissionsRequested() {
        _requestPermissions.value = null
    }

    fun shouldShowRequestStoragePermissionsRationale() {
        _presentMessage.value = PresentMessage(
            MessageType.STORAGE_PERMISSIONS_RATIONALE
        )
    }

    fun shouldShowRequestLocationPermissionsRationale() {
        _presentMessage.value = PresentMessage(
            MessageType.LOCATION_PERMISSIONS_RATIONALE
        )
    }

    fun shouldShowRequestCameraPermissionsRationale() {
        _presentMessage.value = PresentMessage(
            MessageType.CAMERA_PERMISSIONS_RATIONALE
        )
    }

    fun unexpectedErrorMessageAccepted() {
        _presentMessage.value = null
        _informAction.value = InformAction(ActionType.ERROR_OCCURRED)
    }

    /**
     * The message must be cleared first, because requestPermissions publishes nothing while a
     * message is pending. The !! throws if no type was ever requested.
     */
    fun permissionsRationaleMessageAccepted() {
        _presentMessage.value = null
        requestPermissions(_permissionsType!!)
    }

    fun permissionsRationaleMessageRejected() {
        _presentMessage.value = null
        _informAction.value = InformAction(ActionType.PERMISSIONS_DENIED)
    }

    fun permissionsGranted() {
        _informAction.value = InformAction(ActionType.PERMISSIONS_GRANTED)
    }

    fun permissionsDenied() {
        _informAction.value = InformAction(ActionType.PERMISSIONS_DENIED)
    }

    /**
     * Two equal InformAction values in a row are merged by StateFlow, so the previous action must
     * be cleared here before the same action can be delivered again.
     */
    fun actionSent() {
        _informAction.value = null
    }

    /**
     * A Success result replaces the published Context. An Error publishes UNEXPECTED_ERROR, which
     * also blocks new permission requests until that message is cleared. collectLatest cancels
     * handling of an older result when a newer one arrives.
     */
    private fun observeLanguageContext() {
        viewModelScope.launch {
            _getCurrentLanguageContextUseCase().collectLatest { getCurrentLanguageContextResult ->
                when (getCurrentLanguageContextResult) {
                    is GetCurrentLanguageContextResult.Success -> {
                        _languageContext.value = getCurrentLanguageContextResult.data
                    }
                    is GetCurrentLanguageContextResult.Error -> {
                        _presentMessage.value = PresentMessage(
                            MessageType.UNEXPECTED_ERROR
                        )
                    }
                }
            }
        }
    }
}
