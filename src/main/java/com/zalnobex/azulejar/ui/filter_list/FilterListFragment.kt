/*
 * Shows the filter list screen and connects it to a FilterListViewModel that is scoped to the
 * activity. onCreate starts coroutines that collect the ViewModel's flows. The language context is
 * collected from CREATED; messages, one-shot actions and the century, style and color lists are
 * collected from STARTED. onCreateView inflates FilterListView and sends its clicks back to the
 * ViewModel, so data goes from ViewModel to view through this fragment and input goes the other
 * way. Handled actions and messages are acknowledged to the ViewModel, and the owner gets close
 * and error events through OnFilterListFragmentListener.
 */
package com.zalnobex.azulejar.ui.filter_list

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
import com.zalnobex.azulejar.ui.filter_list.state.ActionType
import com.zalnobex.azulejar.ui.filter_list.state.MessageType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Tag for finding the unexpected-error dialog that is already in childFragmentManager, so a second
 * dialog is not stacked on top of it.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.filter_list.unexpected_error_dialog"

class FilterListFragment : Fragment() {

    private lateinit var _filterListViewModel: FilterListViewModel

    /**
     * onCreateView reads this, so the languageContext collector must have assigned it before the
     * view is created.
     */
    private lateinit var _languageContext: Context

    /**
     * Assigned in onCreateView; the collector started in onCreate can run earlier, which is why
     * the access there is guarded.
     */
    private lateinit var _filterListView: FilterListView

    /**
     * Cleared in onDestroy so that no callbacks reach the owner after the fragment is gone.
     */
    private var _onFilterListFragmentListener: OnFilterListFragmentListener? = null

    /**
     * Kept so that each new error toast can cancel the one before it.
     */
    private var _toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val filterListViewModelFactory =
            FilterListViewModelFactory(
                BaseApplication.getCurrentLanguageContextUseCase,
                BaseApplication.getCenturiesUseCase,
                BaseApplication.getStylesUseCase,
                BaseApplication.getColorsUseCase,
                BaseApplication.selectCenturyUseCase,
                BaseApplication.selectStyleUseCase,
                BaseApplication.selectColorUseCase
            )

        // The ViewModel is scoped to the activity, so its state outlives this fragment's
        // recreation and is shared with anything else in the activity that asks for
        // FilterListViewModel.
        _filterListViewModel =
            ViewModelProvider(requireActivity(), filterListViewModelFactory).get(
                FilterListViewModel::class.java
            )

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                _filterListViewModel.languageContext.collectLatest {
                    // A null language context falls back to this fragment's own context.
                    _languageContext = it ?: requireContext()

                    // Just in case it's been called before onCreateView.
                    try {
                        // If onCreateView has not run yet, the exception is swallowed, and
                        // onCreateView later passes the context itself.
                        _filterListView.setLanguageContext(_languageContext)
                    } catch (e: UninitializedPropertyAccessException) {
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _filterListViewModel.loading.collectLatest {
                    it?.isLoading
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _filterListViewModel.presentMessage.collectLatest {
                    if (it != null) {
                        when (it.messageType) {
                            // The selection error is acknowledged at once because a toast needs no
                            // user response.
                            MessageType.FILTER_SELECTION_ERROR -> {
                                showFilterSelectionErrorMessage()
                                _filterListViewModel.messageDisplayed()
                            }
                            // No acknowledgement here: the message stays pending until the
                            // dialog's neutral button calls unexpectedErrorMessageAccepted, so it
                            // is shown again if collection restarts.
                            MessageType.UNEXPECTED_ERROR -> showUnexpectedErrorMessage()
                            else -> {}
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _filterListViewModel.informAction.collectLatest {
                    if (it != null) {
                        when (it.actionType) {
                            ActionType.CLOSE_FILTERS_BUTTON_SELECTED -> _onFilterListFragmentListener?.onCloseFilterListButtonSelected()
                            ActionType.ERROR_OCCURRED -> _onFilterListFragmentListener?.onErrorOccurred()
                            else -> {}
                        }

                        // Every non-null action is acknowledged, including the ones ignored by
                        // else, so each action is handled only once.
                        _filterListViewModel.actionSent()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // STARTED comes only after onCreateView, so _filterListView is already assigned
                // when these list collectors run; a null list leaves the view unchanged.
                _filterListViewModel.centuries.collectLatest {
                    if (it != null) {
                        _filterListView.setCenturies(it)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _filterListViewModel.styles.collectLatest {
                    if (it != null) {
                        _filterListView.setStyles(it)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _filterListViewModel.colors.collectLatest {
                    if (it != null) {
                        _filterListView.setColors(it)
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

        // Inflate the layout for this fragment.
        val view: View = inflater.inflate(R.layout.fragment_filter_list, container, false)

        _filterListView = view.findViewById(R.id.fragment_filter_list_view)

        _filterListView.setLanguageContext(_languageContext)
        // Each click is turned into a ViewModel call carrying the item id and the adapter
        // position.
        _filterListView.setOnFilterListViewListener(object :
            FilterListView.OnFilterListViewListener {
            override fun onCenturyClicked(view: View, id: Long, position: Int) {
                _filterListViewModel.centurySelected(id, position)
            }

            override fun onStyleClicked(view: View, id: Long, position: Int) {
                _filterListViewModel.styleSelected(id, position)
            }

            override fun onColorClicked(view: View, id: Long, position: Int) {
                _filterListViewModel.colorSelected(id, position)
            }

            override fun onCloseButtonClicked(view: View) {
                _filterListViewModel.closeFilterList()
            }
        })

        return view
    }

    override fun onDestroy() {

        // The view is destroyed first, then the owner is told the fragment closed, and then the
        // reference to the owner is dropped.
        _filterListView.destroy()

        _onFilterListFragmentListener?.onClosed()
        _onFilterListFragmentListener = null

        super.onDestroy()
    }

    /**
     * Only one listener is kept; a later call replaces an earlier one.
     */
    fun setOnFilterListFragmentListener(listener: OnFilterListFragmentListener) {
        _onFilterListFragmentListener = listener
    }

    private fun showFilterSelectionErrorMessage() {

        // Cancelling first keeps rapid repeated errors from queuing toasts one after another.
        _toast?.cancel()

        // The toast uses the fragment's context for display, but its text comes from the language
        // context, so it follows the selected language.
        _toast = Toast.makeText(
            requireContext(),
            _languageContext.getString(R.string.filter_list_fragment_filter_selection_error_message),
            Toast.LENGTH_SHORT
        )
        _toast?.show()
    }

    private fun showUnexpectedErrorMessage() {

        // A dialog that already exists, for example one restored after recreation, is reused
        // instead of adding another.
        val unexpectedErrorDialogFragment =
            childFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG)

        // A new listener is built on each call so that it refers to this fragment instance and its
        // current ViewModel.
        val neutralButtonClickListener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _filterListViewModel.unexpectedErrorMessageAccepted()
            }
        }

        if (unexpectedErrorDialogFragment == null) {

            val informativeDialog = (InformativeDialog.newInstance(
                _languageContext.getString(R.string.unexpected_error_message),
                _languageContext.getString(R.string.neutral_btn)
            ))

            informativeDialog.setOnNeutralButtonClickListener(neutralButtonClickListener)

            informativeDialog.show(
                childFragmentManager,
                UNEXPECTED_ERROR_DIALOG
            )
        } else {

            (unexpectedErrorDialogFragment as InformativeDialog)
                .setOnNeutralButtonClickListener(neutralButtonClickListener)

            // Shows the existing dialog's window again; nothing happens if that dialog is null.
            unexpectedErrorDialogFragment.dialog?.show()
        }
    }

    /**
     * Lets the owner react to the close button, to the fragment being destroyed and to errors
     * reported by the ViewModel.
     */
    interface OnFilterListFragmentListener {
        fun onCloseFilterListButtonSelected()
        fun onClosed()
        fun onErrorOccurred()
    }

    companion object {

        /**
         * Takes no arguments; all data comes from the activity-scoped ViewModel.
         */
        @JvmStatic
        fun newInstance(): FilterListFragment =
            FilterListFragment()
    }
}
