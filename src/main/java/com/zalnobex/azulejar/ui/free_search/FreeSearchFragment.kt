/*
 * Hosts the free-text search screen: it builds an activity-scoped FreeSearchViewModel from
 * BaseApplication use cases, collects its flows and turns each emission into a view update, a
 * toast, an error dialog or a call to the host's listener. User input goes the other way, from
 * FreeSearchView's listener into view model methods such as searchText and removeTextFilter. The
 * language context is collected from CREATED onward and the other flows only while STARTED. After
 * showing a message or handling an action, the fragment calls back into the view model to
 * acknowledge it.
 */
package com.zalnobex.azulejar.ui.free_search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.free_search.state.ActionType
import com.zalnobex.azulejar.ui.free_search.state.MessageType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Tag under which the unexpected-error dialog is added to childFragmentManager, so a second
 * request finds the existing dialog instead of stacking another.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.free_search.unexpected_error_dialog"

class FreeSearchFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FreeSearchFragment{
            return FreeSearchFragment()
        }
    }
    private lateinit var _freeSearchViewModel: FreeSearchViewModel
    /**
     * Supplies every string this screen shows, so text follows the language from the view model;
     * when that flow emits null it falls back to requireContext().
     */
    private lateinit var _languageContext: Context

    private lateinit var _freeSearchView: FreeSearchView

    /**
     * Last toast shown, kept so each new message cancels it instead of queueing behind it.
     */
    private var _toast: Toast? = null

    /**
     * Host callback, null until setOnFreeSearchFragmentListener is called and again after
     * onDestroy, so each ?. call is skipped when no host is registered.
     */
    private var _onFreeSearchFragmentListener: OnFreeSearchFragmentListener? = null

    /**
     * Events the fragment forwards to its host; the host has to register through
     * setOnFreeSearchFragmentListener to receive them.
     */
    interface OnFreeSearchFragmentListener {
        fun onFiltersButtonSelected()
        fun onErrorOccurred()
        fun onClosed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val getCurrentAppSettingsUseCase = BaseApplication.getCurrentAppSettingsUseCase
        val getCurrentLanguageContextUseCase = BaseApplication.getCurrentLanguageContextUseCase
        val addTextFilterUseCase = BaseApplication.addTextFilterUseCase
        val deleteTextFilterUseCase = BaseApplication.deleteTextFilterUseCase
        val freeSearchViewModelFactory = FreeSearchViewModelFactory(getCurrentAppSettingsUseCase, getCurrentLanguageContextUseCase, addTextFilterUseCase, deleteTextFilterUseCase)
        // Passing requireActivity() as owner scopes the view model to the activity, so a recreated
        // fragment gets the same instance and its pending state.
        _freeSearchViewModel = ViewModelProvider(requireActivity(), freeSearchViewModelFactory).get(FreeSearchViewModel::class.java)

        lifecycleScope.launch {
            // CREATED keeps this collector alive across stop and start, so the language is updated
            // even while the screen is hidden; it ends when the fragment is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED){
                _freeSearchViewModel.languageContext.collectLatest { languageContext ->
                    _languageContext = languageContext ?: requireContext()
                    // onCreate runs before onCreateView, so an early emission finds
                    // _freeSearchView unassigned; the exception is swallowed and onCreateView
                    // applies the stored context instead.
                    try {
                        _freeSearchView.setLanguageContext(_languageContext)
                    } catch (e: UninitializedPropertyAccessException) { }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _freeSearchViewModel.loading.collectLatest { loading ->
                    loading?.let {
                        it.isLoading
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _freeSearchViewModel.presentMessage.collectLatest { presentMessage ->
                    presentMessage?.let {
                        // The toast cases acknowledge the message straight away, while
                        // UNEXPECTED_ERROR is acknowledged only when the dialog's neutral button
                        // calls unexpectedErrorMessageAccepted.
                        when(presentMessage.messageType){
                            MessageType.SEARCH_ERROR -> {
                                showSearchErrorMessage()
                                _freeSearchViewModel.messageDisplayed()
                            }
                            MessageType.REMOVE_TEXT_FILTER_ERROR -> {
                                showRemoveTextFilterErrorMessage()
                                _freeSearchViewModel.messageDisplayed()
                            }
                            MessageType.UNEXPECTED_ERROR -> showUnexpectedErrorMessage()
                            else -> {}
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _freeSearchViewModel.informAction.collectLatest { informAction ->
                    informAction?.let {
                        when (informAction.actionType){
                            ActionType.FILTERS_BUTTON_SELECTED -> {
                                _onFreeSearchFragmentListener?.onFiltersButtonSelected()
                            }
                            ActionType.ERROR_OCCURRED -> {
                                _onFreeSearchFragmentListener?.onErrorOccurred()
                            }
                            else -> {}
                        }
                    }
                    // Runs after every emission, null included, once any forwarding to the host is
                    // done.
                    _freeSearchViewModel.actionSent()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _freeSearchViewModel.textFilters.collectLatest { textFilters ->
                    textFilters?.let {
                        _freeSearchView.setTextFilters(textFilters)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_free_search, container, false)
        _freeSearchView = rootView.findViewById(R.id.fragment_free_search_view)
        // Hands the view the context collected in onCreate; later language changes reach the view
        // through the collector in onCreate.
        _freeSearchView.setLanguageContext(_languageContext)
        _freeSearchView.setOnFreeSearchViewListener(object : FreeSearchView.OnFreeSearchViewListener{
            override fun onSearchButtonClicked(view: View, text: String) {
                _freeSearchViewModel.searchText(text)
            }

            override fun onFiltersButtonClicked(view: View) {
                _freeSearchViewModel.filtersButtonSelected()
            }

            override fun onRemoveTextFilterButtonClicked(
                view: View,
                position: Int
            ) {
                // position is the adapter position the remove button reported for its row.
                _freeSearchViewModel.removeTextFilter(position)
            }
        })
        return rootView
    }

    /**
     * Releases the view first, then tells the host the screen closed, then drops the host
     * reference so the fragment no longer holds it.
     */
    override fun onDestroy() {
        _freeSearchView.destroy()
        _onFreeSearchFragmentListener?.onClosed()
        _onFreeSearchFragmentListener = null
        super.onDestroy()
    }

    fun setOnFreeSearchFragmentListener(listener: OnFreeSearchFragmentListener){
        _onFreeSearchFragmentListener = listener
    }

    private fun showSearchErrorMessage() {
        _toast?.cancel()
        // The toast uses requireContext() for display, but its text comes from _languageContext so
        // it appears in the selected language.
        _toast = Toast.makeText(requireContext(),
            _languageContext.getString(R.string.free_search_fragment_search_error_message),
            Toast.LENGTH_SHORT)
        _toast?.show()
    }

    private fun showRemoveTextFilterErrorMessage() {
        _toast?.cancel()
        _toast = Toast.makeText(requireContext(),
            _languageContext.getString(R.string.free_search_fragment_remove_text_filter_error_message),
            Toast.LENGTH_SHORT)
        _toast?.show()
    }

    private fun showUnexpectedErrorMessage() {
        val fragmentTag = UNEXPECTED_ERROR_DIALOG
        val fragmentDialog = childFragmentManager.findFragmentByTag(fragmentTag)
        val neutralButtonListener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _freeSearchViewModel.unexpectedErrorMessageAccepted()
            }
        }
        // Shows a new dialog only when none is registered under the tag.
        if (fragmentDialog == null) {
            val newDialog = InformativeDialog.newInstance(
                _languageContext.getString(R.string.unexpected_error_message),
                _languageContext.getString(R.string.neutral_btn))
            newDialog.setOnNeutralButtonClickListener(neutralButtonListener)
            newDialog.show(childFragmentManager, fragmentTag)
        }else {
            (fragmentDialog as InformativeDialog).setOnNeutralButtonClickListener(neutralButtonListener)
            fragmentDialog.dialog?.show()
        }
    }
}
