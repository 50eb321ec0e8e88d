/*
 * Hosts a LanguageListView and wires it to an activity-scoped LanguageListViewModel. Flows
 * collected in onCreate push the language context and language list into the view, show
 * informative dialogs for error messages, and forward selection and error actions to an optional
 * OnLanguageListFragmentListener. Clicks travel the other way, from LanguageListView to
 * languageSelected on the view model. The context collector assigns _languageContext, which
 * onCreateView and both dialog builders read for their strings. onDestroy releases the view, then
 * notifies and drops the listener.
 */
package com.zalnobex.azulejar.ui.language_list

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
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.language_list.state.ActionType
import com.zalnobex.azulejar.ui.language_list.state.MessageType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LanguageListFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = LanguageListFragment()

        /**
         * Tags let findFragmentByTag return a dialog that already exists, for example one restored
         * with the fragment, instead of adding a second one.
         */
        private const val DIALOG_FRAGMENT_TAG = "com.zalnobex.azulejar.ui.language_list.unexpected_error_dialog"
        private const val LANGUAGE_SELECTION_ERROR_DIALOG = "com.zalnobex.azulejar.ui.language_list.language_selection_error_dialog"
    }

    /**
     * Host callbacks. All calls go through a nullable field, so nothing happens when no listener
     * was set.
     */
    interface OnLanguageListFragmentListener {
        fun onLanguageSelected()
        fun onErrorOccurred()
        fun onClosed()
    }

    private lateinit var _languageListViewModel: LanguageListViewModel
    private lateinit var _languageListView: LanguageListView
    private var _onLanguageListFragmentListener: OnLanguageListFragmentListener? = null
    private lateinit var _languageContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the ViewModel outlives this fragment, and any fragment of the
        // same activity asking for LanguageListViewModel gets the same instance. The factory is
        // used only when no instance exists yet.
        _languageListViewModel = ViewModelProvider(
            requireActivity(),
            LanguageListViewModelFactory(
                BaseApplication.getCurrentLanguageContextUseCase,
                BaseApplication.getLanguagesUseCase,
                BaseApplication.selectLanguageUseCase)
        ).get(LanguageListViewModel::class.java)
        lifecycleScope.launch {
            // Collected from CREATED rather than STARTED, so a context can arrive before the view
            // exists, which is why the catch below is needed.
            repeatOnLifecycle(Lifecycle.State.CREATED){
                _languageListViewModel.languageContext.collectLatest {
                    // fall back to the fragment's own context when no language context is given
                    _languageContext = it ?: requireContext()
                    try {
                        // Reading the lateinit view before onCreateView assigns it throws. Once
                        // the view exists, each later emission reaches it directly.
                        _languageListView.setLanguageContext(_languageContext)
                    } catch (e: UninitializedPropertyAccessException) {
                        // the view is not created yet; onCreateView applies the context later
                    }
                }
            }
        }
        // collects the loading state
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _languageListViewModel.loading.collectLatest {
                    it?.isLoading
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _languageListViewModel.presentMessage.collectLatest {
                    // A null message matches neither type and shows nothing.
                    when (it?.messageType) {
                        MessageType.UNEXPECTED_ERROR -> showUnexpectedErrorMessage()
                        MessageType.LANGUAGE_SELECTION_ERROR -> showLanguageSelectionErrorMessage()
                        else -> {
                            // nothing to be done
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _languageListViewModel.informAction.collectLatest {
                    // A null action matches neither branch and is not acknowledged below.
                    when (it?.actionType) {
                        ActionType.LANGUAGE_SELECTED -> {
                            _onLanguageListFragmentListener?.onLanguageSelected()
                        }
                        ActionType.ERROR_OCCURRED -> {
                            _onLanguageListFragmentListener?.onErrorOccurred()
                        }
                        else -> {
                            // nothing to be done
                        }
                    }
                    // mark the received action as sent
                    if (it != null){
                        _languageListViewModel.actionSent()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                // A null list is skipped, leaving the view's current rows; setLanguages also fades
                // the list in.
                _languageListViewModel.languages.collectLatest {
                    it?.let { languages ->
                        _languageListView.setLanguages(languages)
                    }
                }
            }
        }
    }

    private fun showUnexpectedErrorMessage(){
        // The lookup returns the dialog still held by childFragmentManager, or null the first time
        // it is needed.
        val errorDialog =
            childFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) as InformativeDialog?
        errorDialog.let {
            if (errorDialog == null) {
                // neutral button to let users leave the activity when an error occurs
                val newErrorDialog = InformativeDialog.newInstance(
                    _languageContext.getString(R.string.unexpected_error_message),
                    _languageContext.getString(R.string.leave_application_btn),
                )
                newErrorDialog.setOnNeutralButtonClickListener(object : InformativeDialog.OnNeutralButtonClickListener{
                    override fun onButtonClicked() {
                        _languageListViewModel.unexpectedErrorMessageAccepted()
                    }
                })
                newErrorDialog.show(childFragmentManager, DIALOG_FRAGMENT_TAG)
            } else {
                // if the dialog already exists, it is only updated and shown again
                errorDialog.setOnNeutralButtonClickListener(object : InformativeDialog.OnNeutralButtonClickListener{
                    // Set again so that, on a dialog found by tag, the neutral button calls back
                    // through this fragment instance.
                    override fun onButtonClicked() {
                        _languageListViewModel.unexpectedErrorMessageAccepted()
                    }
                })
                // dialog is null when the DialogFragment currently has no Dialog object, and then
                // nothing is shown.
                errorDialog.dialog?.show()
            }
        }
    }

    /**
     * Follows the same lookup-or-create flow as showUnexpectedErrorMessage, with its own tag,
     * message and button text, and acknowledges through languageSelectedErrorMessageAccepted.
     */
    private fun showLanguageSelectionErrorMessage(){
        val errorDialog =
                childFragmentManager.findFragmentByTag(LANGUAGE_SELECTION_ERROR_DIALOG) as InformativeDialog?
        errorDialog.let {
            if (errorDialog == null) {
                val newErrorDialog = InformativeDialog.newInstance(
                        _languageContext.getString(R.string.language_list_fragment_language_selection_error_message),
                        _languageContext.getString(R.string.neutral_btn)
                )
                newErrorDialog.setOnNeutralButtonClickListener(object : InformativeDialog.OnNeutralButtonClickListener{
                    override fun onButtonClicked() {
                        _languageListViewModel.languageSelectedErrorMessageAccepted()
                    }
                })
                newErrorDialog.show(childFragmentManager, LANGUAGE_SELECTION_ERROR_DIALOG)
            } else {
                errorDialog.setOnNeutralButtonClickListener(object : InformativeDialog.OnNeutralButtonClickListener{
                    override fun onButtonClicked() {
                        _languageListViewModel.languageSelectedErrorMessageAccepted()
                    }
                })
                errorDialog.dialog?.show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_language_list, container, false)
        // find the language list view
        _languageListView = view.findViewById(R.id.fragment_language_list_view)
        // Applies a context that may have arrived before the view existed. This relies on the
        // languageContext collector having assigned _languageContext first.
        _languageListView.setLanguageContext(_languageContext)
        _languageListView.setOnLanguageListViewListener(object: LanguageListView.OnLanguageListViewListener{
            // Only the id and position reach the view model; the clicked View is dropped here.
            override fun onLanguageClicked(view: View, id: Long, position: Int) {
                // pass the click on to the view model
                _languageListViewModel.languageSelected(id, position)
            }
        })
        return view
    }

    override fun onDestroy() {
        // Releases the list's adapter and listener first. The host is told it was closed, and its
        // listener is then cleared so no later callback reaches it.
        _languageListView.destroy()
        _onLanguageListFragmentListener?.onClosed()
        _onLanguageListFragmentListener = null
        super.onDestroy()
    }

    /**
     * The listener is cleared in onDestroy, so a host must set it again on any new fragment
     * instance.
     */
    fun setOnLanguageListFragmentListener(listener: OnLanguageListFragmentListener){
        _onLanguageListFragmentListener = listener
    }

}
