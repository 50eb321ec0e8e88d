/*
 * Hosts the panel grid and a loading indicator and connects them to a PanelListViewModel shared at
 * activity scope. onCreate builds the view model from use cases held by BaseApplication and starts
 * one coroutine for each view-model flow. onCreateView then inflates the views those collectors
 * write to. Clicks go from PanelListView to the view model, and the flows bring back translated
 * texts, loading state, toasts, an error dialog, listener calls and new panel lists. Messages and
 * actions are acknowledged back to the view model once they are handled.
 */
package com.zalnobex.azulejar.ui.panel_list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.custom_view.LoadingView
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.panel_list.state.ActionType
import com.zalnobex.azulejar.ui.panel_list.state.MessageType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Tag for the unexpected-error dialog in childFragmentManager. showUnexpectedErrorMessage looks it
 * up to reuse an existing instance instead of adding a second one.
 */
private const val UNEXPECTED_ERROR_DIALOG =
    "com.zalnobex.azulejar.ui.panel_list.unexpected_error_dialog"

class PanelListFragment : Fragment() {

    companion object {

        @JvmStatic
        fun newInstance(): PanelListFragment = PanelListFragment()
    }

    /**
     * Obtained with the activity as owner, so the same instance outlives this fragment and is
     * shared with anything else that asks the same activity for PanelListViewModel.
     */
    private lateinit var _panelListViewModel: PanelListViewModel

    /**
     * Context whose resources supply the translated strings. It is set from the view model's
     * languageContext flow and falls back to the fragment's own context when that flow emits null.
     */
    lateinit var _languageContext: Context

    lateinit var _panelListView: PanelListView
        private set

    lateinit var _loadingView: LoadingView
        private set

    /**
     * Holds the last toast shown, so a new selection error cancels it instead of queueing behind
     * it.
     */
    private var _toast: Toast? = null

    var _onPanelListFragmentListener: OnPanelListFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val getCurrentLanguageContextUseCase = BaseApplication.getCurrentLanguageContextUseCase

        val getFilteredPanelsUseCase = BaseApplication.getFilteredPanelsUseCase

        val selectPanelUseCase = BaseApplication.selectPanelUseCase

        val panelListViewModelFactory =
            PanelListViewModelFactory(
                getCurrentLanguageContextUseCase,
                getFilteredPanelsUseCase,
                selectPanelUseCase
            )

        _panelListViewModel =
            ViewModelProvider(requireActivity(), panelListViewModelFactory).get(
                PanelListViewModel::class.java
            )

        lifecycleScope.launch {

            // Runs from CREATED, unlike the other collectors, so the language can be known before
            // onCreateView reads _languageContext. At that point the view may not exist yet.
            repeatOnLifecycle(Lifecycle.State.CREATED) {

                _panelListViewModel.languageContext.collectLatest { languageContext ->

                    _languageContext = languageContext ?: requireContext()

                    try {
                        _panelListView.setLanguageContext(_languageContext)
                    } catch (_: UninitializedPropertyAccessException) {
                        // View not created yet; onCreateView applies the language context.
                    }
                }
            }
        }

        lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                _panelListViewModel.loading.collectLatest { loading ->

                    loading?.let {

                        when (it.isLoading) {
                            true -> _loadingView.show(true)
                            false -> _loadingView.hide(true)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                _panelListViewModel.presentMessage.collectLatest { presentMessage ->

                    presentMessage?.let {

                        // A selection error is acknowledged right after its toast is shown. An
                        // unexpected error is acknowledged only when the dialog's button calls
                        // unexpectedErrorMessageAccepted.
                        when (it.messageType) {

                            MessageType.PANEL_SELECTION_ERROR -> {

                                showPanelSelectionErrorMessage()

                                _panelListViewModel.messageDisplayed()
                            }

                            MessageType.UNEXPECTED_ERROR -> showUnexpectedErrorMessage()

                            else -> Unit
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                _panelListViewModel.informAction.collectLatest { informAction ->

                    informAction?.let {

                        when (it.actionType) {

                            ActionType.PANEL_SELECTED -> {

                                _onPanelListFragmentListener?.onPanelSelected()
                            }

                            ActionType.ERROR_OCCURRED -> {

                                _onPanelListFragmentListener?.onErrorOccurred()
                            }

                            else -> Unit
                        }

                        // actionSent runs for every non-null action, including types with no
                        // listener call and times when no listener is registered, so the action is
                        // consumed either way.
                        _panelListViewModel.actionSent()
                    }
                }
            }
        }

        lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                _panelListViewModel.panels.collectLatest { panels ->

                    panels?.let {

                        // Each non-null list goes through PanelListView to the adapter, where
                        // ListAdapter diffs it against the list it already shows.
                        _panelListView.setPanels(it)
                    }
                }

            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val layout =
            inflater.inflate(R.layout.fragment_panel_list, container, false)

        _panelListView = layout.findViewById(R.id.fragment_panel_list_view)

        _loadingView = layout.findViewById(R.id.fragment_panel_list_loading_view)

        // Relies on the CREATED collector having already assigned _languageContext. Later language
        // changes reach the view through that collector.
        _panelListView.setLanguageContext(_languageContext)

        _panelListView.setOnPanelListViewListener(

            object : PanelListView.OnPanelListViewListener {

                override fun onPanelClicked(view: View, panelId: Long, panelIndex: Int) {

                    // Passes the panel id and its adapter position on. The fragment does not
                    // change the grid here; any update arrives through the flows collected in
                    // onCreate.
                    _panelListViewModel.panelSelected(panelId, panelIndex)
                }
            }
        )

        // Starts with the loading view hidden until the loading flow emits.
        _loadingView.hide(false)

        return layout
    }

    /**
     * Frees the grid's adapter and listener, then tells the owner the fragment is closing.
     * Clearing the reference afterwards means onClosed goes out once per listener assignment.
     */
    override fun onDestroy() {

        _panelListView.destroy()

        _onPanelListFragmentListener?.onClosed()

        _onPanelListFragmentListener = null

        super.onDestroy()
    }

    internal fun showPanelSelectionErrorMessage() {

        _toast?.cancel()

        _toast =
            Toast.makeText(
                requireContext(),
                _languageContext.getString(R.string.panel_list_fragment_panel_selection_error),
                Toast.LENGTH_SHORT
            )

        _toast?.show()
    }

    internal fun showUnexpectedErrorMessage() {

        val informativeDialog =
            childFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG) as
                    InformativeDialog?

        val onNeutralButtonClickListener =

            object : InformativeDialog.OnNeutralButtonClickListener {

                override fun onButtonClicked() {

                    _panelListViewModel.unexpectedErrorMessageAccepted()
                }
            }

        // A dialog that childFragmentManager already holds under the tag gets this fragment's
        // listener and has its Dialog shown again. Otherwise a new dialog with translated strings
        // is created and added under the tag.
        if (informativeDialog != null) {

            informativeDialog.setOnNeutralButtonClickListener(onNeutralButtonClickListener)
            informativeDialog.dialog?.show()
        } else {

            val newDialog =
                InformativeDialog.newInstance(
                    _languageContext.getString(R.string.unexpected_error_message),
                    _languageContext.getString(R.string.neutral_btn)
                )

            newDialog.setOnNeutralButtonClickListener(onNeutralButtonClickListener)

            newDialog.show(
                childFragmentManager,
                UNEXPECTED_ERROR_DIALOG
            )
        }

    }

    /**
     * Has the same effect as assigning _onPanelListFragmentListener directly. Actions that arrive
     * while no listener is set are still acknowledged through actionSent.
     */
    fun setOnPanelListFragmentListener(listener: OnPanelListFragmentListener) {

        _onPanelListFragmentListener = listener
    }

    /**
     * Callbacks to the hosting component for a successful selection, an error that the view model
     * reports as an action, and this fragment being destroyed.
     */
    interface OnPanelListFragmentListener {

        fun onPanelSelected()

        fun onClosed()

        fun onErrorOccurred()
    }

}
