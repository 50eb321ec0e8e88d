/*
 * Hosts the information screen. It applies the language context from InformationViewModel as a
 * configuration override, inflates the layout, wires up toolbar, scroll and back handling, and
 * then collects the view model's state flows. Up and back both go through optionsItemSelected. The
 * collector turns the resulting navigate value into a return to MainActivity, then calls
 * navigationCompleted. Error messages from the view model open at most one UnexpectedErrorDialog
 * at a time, and every callback reaches the shared view model through .value.
 */
package com.zalnobex.azulejar.ui.information

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.databinding.ActivityInformationBinding
import com.zalnobex.azulejar.ui.dialog.UnexpectedErrorDialog
import com.zalnobex.azulejar.ui.information.state.MessageType
import com.zalnobex.azulejar.ui.information.state.NavigateTo
import com.zalnobex.azulejar.ui.main.MainActivity
import com.zalnobex.azulejar.util.dpToPx
import com.zalnobex.azulejar.util.scopeActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Toolbar height in dp. Once the content scrolls past it, measured in pixels, the toolbar gets a
 * shadow.
 */
private const val OFFSET_TOOLBAR_IN_DP = 56f
/**
 * Fragment tag used to find an error dialog that is already showing, so a second one is not added.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.information.unexpected_error_dialog"

class InformationActivity : AppCompatActivity() {

    private val _viewModel = scopeActivity().inject<InformationViewModel>()
    private lateinit var _binding: ActivityInformationBinding

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)

        runBlocking {
            _viewModel.value.languageContext.collect { languageContext ->
                val languageContextWrapper = ContextThemeWrapper(languageContext, R.style.Theme_Azulejar)
                // applyOverrideConfiguration must run before the activity's resources are first
                // read, which is why the language configuration is applied here rather than in
                // onCreate.
                applyOverrideConfiguration(languageContextWrapper.resources.configuration)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityInformationBinding.inflate(layoutInflater)

        // initUI only touches the binding's views, so it can run before setContentView. The
        // collectors start last because they write to those views.
        initUI()
        setContentView(_binding.root)
        observeLiveData()
    }

    override fun onSupportNavigateUp(): Boolean {
        _viewModel.value.optionsItemSelected(android.R.id.home)
        // The view model's navigate value drives the actual return to MainActivity, and super
        // still runs the default up handling.
        return super.onSupportNavigateUp()
    }

    private fun initUI() {
        setupToolbar()

        // Raise the toolbar once the content has scrolled past its height
        _binding.scrollInformation.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY.toFloat() >= OFFSET_TOOLBAR_IN_DP.dpToPx(baseContext).toFloat()) {
                _binding.toolbarInformation.elevation = resources.getDimension(R.dimen.shadow_elevation)
            } else {
                _binding.toolbarInformation.elevation = 0f
            }
        }

        // Replaces the default back behaviour while this activity's lifecycle is active, sending
        // back presses down the same home path as the up button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                _viewModel.value.optionsItemSelected(android.R.id.home)
            }
        })
    }

    private fun observeLiveData() {
        lifecycleScope.launch {
            _viewModel.value.loading.collect { viewing ->
                viewing?.let {
                    if (viewing.isLoading) {
                        _binding.progressbarInformation.show()
                    } else {
                        _binding.progressbarInformation.hide()
                    }
                }
            }
        }

        lifecycleScope.launch {
            _viewModel.value.presentMessage.collect { messageInfo ->
                messageInfo?.let {
                    when (messageInfo.messageType) {
                        MessageType.UNEXPECTED_ERROR -> {
                            // presentMessage keeps its value until it is cleared, so a new
                            // collector receives the same error again. The tag check prevents a
                            // duplicate dialog, and the isDestroyed check avoids showing it on a
                            // destroyed manager.
                            if (!supportFragmentManager.isDestroyed && supportFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG) == null) {
                                UnexpectedErrorDialog().show(supportFragmentManager, UNEXPECTED_ERROR_DIALOG)
                            }
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            _viewModel.value.navigate.collect { navigateInfo ->
                navigateInfo?.let {
                    when (navigateInfo.navigateTo) {
                        NavigateTo.MAIN_ACTIVITY -> {
                            val intent = Intent(this@InformationActivity, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                            finish()

                            // Resets navigate to null so the same target is not acted on again
                            // when the flow is collected anew.
                            _viewModel.value.navigationCompleted()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the up arrow, whose clicks arrive in onSupportNavigateUp, and sets the screen title.
     */
    private fun setupToolbar() {
        setSupportActionBar(_binding.toolbarInformation)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)

            it.title = getString(R.string.information_title)
        }
    }
}
