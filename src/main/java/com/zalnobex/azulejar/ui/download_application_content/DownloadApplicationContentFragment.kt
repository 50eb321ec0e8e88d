/*
 * Runs the screen that downloads the application content and turns the state exposed by a
 * ViewModel shared with the activity into view updates, child fragments and listener callbacks.
 * onCreate builds the ViewModel and starts one collector per flow. onCreateView binds the custom
 * view, applies the stored language context and calls initializeDownload on the ViewModel. The
 * collectors show or hide progress, open the storage-permissions child fragment, show one
 * informative dialog per message type and pass finished actions to the host listener. The
 * permission and dialog callbacks report the user's answer back to the ViewModel, which moves the
 * flow along.
 */
package com.zalnobex.azulejar.ui.download_application_content

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.download_application_content.state.ActionType
import com.zalnobex.azulejar.ui.download_application_content.state.MessageType
import com.zalnobex.azulejar.ui.download_application_content.state.PermissionsType
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.permissions.RequestPermissionsFragment
import com.zalnobex.azulejar.ui.permissions.STORAGE_PERMISSIONS_TYPE
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Needs the host to call setOnDownloadApplicationContentFragmentListener to learn the outcome;
 * without a listener, actions are still acknowledged but nobody is told.
 */
class DownloadApplicationContentFragment : Fragment() {

    /**
     * The first three callbacks map one-to-one onto ActionType values from informAction; onClosed
     * comes only from onDestroy.
     */
    interface OnDownloadApplicationContentFragmentListener {
        fun onApplicationContentDownloaded()
        fun onDownloadNotPerformed()
        fun onErrorOccurred()
        fun onClosed()
    }

    /**
     * Owned by the activity, not this fragment, so the same instance and its state outlive a
     * recreated fragment.
     */
    private lateinit var _downloadApplicationContentViewModel: DownloadApplicationContentViewModel
    /**
     * Source of every user-facing string here; it falls back to the fragment's own context when
     * the ViewModel emits null.
     */
    private lateinit var _languageContext: Context
    /**
     * Bound only in onCreateView; any call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _downloadApplicationContentView: DownloadApplicationContentView
    /**
     * Kept only in memory, so a recreated fragment has no listener until the setter is called
     * again.
     */
    private var _onDownloadApplicationContentFragmentListener: OnDownloadApplicationContentFragmentListener? =
        null
    /**
     * Points at the permissions child from the moment it is requested until it reports onClosed.
     */
    private var _requestPermissionsFragment: Fragment? = null

    /**
     * The fixed tags let findFragmentByTag find children the FragmentManager restored after
     * recreation, so they are reused rather than added twice.
     */
    companion object {
        private const val REQUEST_PERMISSIONS_FRAGMENT_TAG =
            "com.zalnobex.azulejar.ui.download_application_content.request_permissions_fragment"
        private const val DOWNLOAD_APPLICATION_CONTENT_UNEXPECTED_ERROR_DIALOG_TAG =
            "com.zalnobex.azulejar.ui.download_application_content.unexpected_error_dialog"
        private const val DOWNLOAD_APPLICATION_CONTENT_INTERNET_CONNECTION_UNAVAILABLE_DIALOG_TAG =
            "com.zalnobex.azulejar.ui.download_application_content.internet_connection_unavailable_dialog"
        private const val DOWNLOAD_APPLICATION_CONTENT_INTERNET_CONNECTION_INTERRUPTED_DIALOG_TAG =
            "com.zalnobex.azulejar.ui.download_application_content.internet_connection_interrupted_dialog"
        private const val DOWNLOAD_APPLICATION_CONTENT_DOWNLOAD_ERROR_DIALOG_TAG =
            "com.zalnobex.azulejar.ui.download_application_content.download_error_dialog"

        /**
         * Creates a fragment with no arguments; the listener is attached afterwards through the
         * setter.
         */
        @JvmStatic
        fun newInstance() = DownloadApplicationContentFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both use cases come from BaseApplication, so that must be set up before this fragment is
        // created.
        val downloadApplicationContentViewModelFactory = DownloadApplicationContentViewModelFactory(
            BaseApplication.getCurrentLanguageContextUseCase,
            BaseApplication.loadRemoteDataUseCase
        )
        // Scoping the provider to requireActivity() means that factory only runs when the activity
        // has no instance yet.
        _downloadApplicationContentViewModel = ViewModelProvider(
            requireActivity(),
            downloadApplicationContentViewModelFactory
        )[DownloadApplicationContentViewModel::class.java]

        lifecycleScope.launch {
            // Runs from CREATED rather than STARTED, so a language change still reaches the stored
            // context and view while the fragment is stopped.
            repeatOnLifecycle(state = Lifecycle.State.CREATED) {
                _downloadApplicationContentViewModel.languageContext.collectLatest {
                    _languageContext = it ?: requireContext()
                    try {
                        // On the first emission, which can come before onCreateView, the view is
                        // not bound yet and the exception is swallowed.
                        _downloadApplicationContentView.setLanguageContext(context = _languageContext)
                    } catch (e:UninitializedPropertyAccessException) {
                        // The view is not created yet; onCreateView applies the context later.
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // A null value is skipped; otherwise isLoading decides between showing and hiding
                // the progress.
                _downloadApplicationContentViewModel.loading.collectLatest {
                    it?.let { loading ->
                        if (loading.isLoading)
                            _downloadApplicationContentView.showDownloadProgress()
                        else
                            _downloadApplicationContentView.hideDownloadProgress()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Each non-null request opens the permissions child; with collectLatest, a newer
                // request cancels handling of the one before.
                _downloadApplicationContentViewModel.requestPermissions.collectLatest {
                    it?.let { request ->
                        when (request.permissionsType) {
                            PermissionsType.STORAGE_PERMISSIONS -> requestStoragePermissions()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Each MessageType opens its own tagged dialog, whose button reports the matching
                // "accepted" event back to the ViewModel.
                _downloadApplicationContentViewModel.presentMessage.collectLatest {
                    it?.let { message ->
                        when (message.messageType) {
                            MessageType.UNEXPECTED_ERROR -> showUnexpectedErrorMessage()
                            MessageType.INTERNET_CONNECTION_UNAVAILABLE -> showInternetConnectionUnavailableMessage()
                            MessageType.INTERNET_CONNECTION_INTERRUPTED -> showInternetConnectionInterruptedMessage()
                            MessageType.DOWNLOAD_ERROR -> showDownloadErrorMessage()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Each non-null action is passed to the listener, if any, and then acknowledged.
                _downloadApplicationContentViewModel.informAction.collectLatest {
                    it?.let { action ->
                        when (action.actionType) {
                            ActionType.APPLICATION_CONTENT_DOWNLOADED -> _onDownloadApplicationContentFragmentListener?.onApplicationContentDownloaded()
                            ActionType.DOWNLOAD_NOT_PERFORMED -> _onDownloadApplicationContentFragmentListener?.onDownloadNotPerformed()
                            ActionType.ERROR_OCCURRED -> _onDownloadApplicationContentFragmentListener?.onErrorOccurred()
                        }
                        // Called even when no listener is set, so the ViewModel learns the action
                        // was handled either way.
                        _downloadApplicationContentViewModel.actionSent()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v =
            inflater.inflate(R.layout.fragment_download_application_content, container, false)

        _downloadApplicationContentView =
            v.findViewById(R.id.fragment_download_application_content_view)

        // Reads _languageContext, so the languageContext collector must have stored a value before
        // the view is created.
        _downloadApplicationContentView.setLanguageContext(context = _languageContext)

        // Called on every onCreateView, so also when the view is recreated; how repeat calls
        // behave is up to the ViewModel.
        _downloadApplicationContentViewModel.initializeDownload()

        return v
    }

    /**
     * onClosed fires before the listener reference is dropped, so the host hears it once for this
     * instance.
     */
    override fun onDestroy() {
        _downloadApplicationContentView.destroy()
        _requestPermissionsFragment = null
        _onDownloadApplicationContentFragmentListener?.onClosed()
        _onDownloadApplicationContentFragmentListener = null
        super.onDestroy()
    }

    /**
     * Replaces any earlier listener; it only sees events handled after this call.
     */
    fun setOnDownloadApplicationContentFragmentListener(onDownloadApplicationContentFragmentListener: OnDownloadApplicationContentFragmentListener) {
        _onDownloadApplicationContentFragmentListener = onDownloadApplicationContentFragmentListener
    }

    /**
     * Reuses a child restored under the tag, else creates one for STORAGE_PERMISSIONS_TYPE; the
     * listener is attached in both cases because it is not kept across recreation.
     */
    private fun requestStoragePermissions() {
        _requestPermissionsFragment = childFragmentManager
            .findFragmentByTag(REQUEST_PERMISSIONS_FRAGMENT_TAG)
        if (_requestPermissionsFragment == null) {
            _requestPermissionsFragment =
                RequestPermissionsFragment.newInstance(STORAGE_PERMISSIONS_TYPE)
        }
        (_requestPermissionsFragment as RequestPermissionsFragment).setOnRequestPermissionsListener(
            object : RequestPermissionsFragment.OnRequestPermissionsListener {

                // Each outcome reports to the ViewModel first and then removes the child.
                override fun onPermissionsGranted() {
                    _downloadApplicationContentViewModel.storagePermissionsGranted()
                    dismissRequestStoragePermissions()
                }

                override fun onPermissionsDenied() {
                    _downloadApplicationContentViewModel.storagePermissionsDenied()
                    dismissRequestStoragePermissions()
                }

                // A permission error is treated as an accepted unexpected-error message, so the
                // ViewModel moves on as if the user had dismissed that dialog.
                override fun onErrorOccurred() {
                    _downloadApplicationContentViewModel.unexpectedErrorMessageAccepted()
                    dismissRequestStoragePermissions()
                }

                // Only clears the reference; removal is handled by
                // dismissRequestStoragePermissions.
                override fun onClosed() {
                    _requestPermissionsFragment = null
                }
            }
        )
        // replace removes whatever fragment is in the container and adds the permissions child
        // under its tag.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.fragment_download_application_content_request_permissions_layout,
            _requestPermissionsFragment as RequestPermissionsFragment,
            REQUEST_PERMISSIONS_FRAGMENT_TAG
        )
        // commit() is asynchronous, so the child cannot be found by tag until the transaction has
        // run.
        transaction.commit()
    }

    /**
     * Looks the child up by tag instead of reading _requestPermissionsFragment, which onClosed may
     * already have set to null.
     */
    private fun dismissRequestStoragePermissions() {
        val requestPermissionsFragment =
            childFragmentManager.findFragmentByTag(REQUEST_PERMISSIONS_FRAGMENT_TAG)
        if (requestPermissionsFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(requestPermissionsFragment)
            transaction.commit()
        }
    }


    /**
     * All four message dialogs follow this pattern: reuse a dialog restored under its tag, or
     * create it with the current language strings. The listener is attached in both branches
     * because a restored dialog has lost it.
     */
    private fun showUnexpectedErrorMessage() {
        val unexpectedErrorDialog =
            childFragmentManager.findFragmentByTag(DOWNLOAD_APPLICATION_CONTENT_UNEXPECTED_ERROR_DIALOG_TAG)
        val onNeutralButtonClickListener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _downloadApplicationContentViewModel.unexpectedErrorMessageAccepted()
            }
        }
        if (unexpectedErrorDialog == null) {
            InformativeDialog.newInstance(
                message = _languageContext.getString(R.string.unexpected_error_message),
                neutralBtn = _languageContext.getString(R.string.neutral_btn)
            ).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                show(
                    this@DownloadApplicationContentFragment.childFragmentManager,
                    DOWNLOAD_APPLICATION_CONTENT_UNEXPECTED_ERROR_DIALOG_TAG
                )
            }
        } else {
            (unexpectedErrorDialog as InformativeDialog).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                // A restored dialog is shown again through its Dialog; if that Dialog is null
                // nothing is shown.
                dialog?.show()
            }
        }

    }

    /**
     * A tap tells the ViewModel the "connection unavailable" notice was accepted.
     */
    private fun showInternetConnectionUnavailableMessage() {
        val internetConnectionUnavailableDialog =
            childFragmentManager.findFragmentByTag(DOWNLOAD_APPLICATION_CONTENT_INTERNET_CONNECTION_UNAVAILABLE_DIALOG_TAG)
        val onNeutralButtonClickListener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _downloadApplicationContentViewModel.internetConnectionUnavailableMessageAccepted()
            }
        }
        if (internetConnectionUnavailableDialog == null) {
            InformativeDialog.newInstance(
                message = _languageContext.getString(R.string.network_connection_unavailable_message),
                neutralBtn = _languageContext.getString(R.string.neutral_btn)
            ).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                show(
                    this@DownloadApplicationContentFragment.childFragmentManager,
                    DOWNLOAD_APPLICATION_CONTENT_INTERNET_CONNECTION_UNAVAILABLE_DIALOG_TAG
                )
            }
        } else {
            (internetConnectionUnavailableDialog as InformativeDialog).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                dialog?.show()
            }
        }

    }

    /**
     * A tap tells the ViewModel the "connection interrupted" notice was accepted.
     */
    private fun showInternetConnectionInterruptedMessage() {
        val internetConnectionInterruptedDialog =
            childFragmentManager.findFragmentByTag(DOWNLOAD_APPLICATION_CONTENT_INTERNET_CONNECTION_INTERRUPTED_DIALOG_TAG)
        val onNeutralButtonClickListener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _downloadApplicationContentViewModel.internetConnectionInterruptedMessageAccepted()
            }
        }
        if (internetConnectionInterruptedDialog == null) {
            InformativeDialog.newInstance(
                message = _languageContext.getString(R.string.network_connection_interrupted_message),
                neutralBtn = _languageContext.getString(R.string.neutral_btn)
            ).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                show(
                    this@DownloadApplicationContentFragment.childFragmentManager,
                    DOWNLOAD_APPLICATION_CONTENT_INTERNET_CONNECTION_INTERRUPTED_DIALOG_TAG
                )
            }
        } else {
            (internetConnectionInterruptedDialog as InformativeDialog).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                dialog?.show()
            }
        }

    }

    /**
     * A tap tells the ViewModel the download error was accepted; how the flow continues is decided
     * there.
     */
    private fun showDownloadErrorMessage() {
        val downloadErrorDialog =
            childFragmentManager.findFragmentByTag(DOWNLOAD_APPLICATION_CONTENT_DOWNLOAD_ERROR_DIALOG_TAG)
        val onNeutralButtonClickListener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _downloadApplicationContentViewModel.downloadErrorMessageAccepted()
            }
        }
        if (downloadErrorDialog == null) {
            InformativeDialog.newInstance(
                message = _languageContext.getString(R.string.download_error_message),
                neutralBtn = _languageContext.getString(R.string.neutral_btn)
            ).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                show(
                    this@DownloadApplicationContentFragment.childFragmentManager,
                    DOWNLOAD_APPLICATION_CONTENT_DOWNLOAD_ERROR_DIALOG_TAG
                )
            }
        } else {
            (downloadErrorDialog as InformativeDialog).apply {
                setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                dialog?.show()
            }
        }

    }
}
