/*
 * Runs the app's startup screen. On Android 12 and above it installs the system splash screen with
 * a custom fade-out, then builds SplashScreenViewModel from use cases held by BaseApplication and
 * asks it to initialize the application. Each piece of ViewModel state is collected in its own
 * lifecycle-bound coroutine, and the activity reacts by toggling a loading layout, adding or
 * removing the language list and download fragments, showing an error dialog, navigating or
 * finishing. Fragment callbacks and the dialog button report back to the ViewModel, so control
 * loops between the two. Fragments and the dialog are looked up again by fixed tags, so an
 * activity recreated by the system re-attaches listeners to instances the FragmentManager kept
 * instead of adding copies.
 */
package com.zalnobex.azulejar.ui.splash_screen

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.download_application_content.DownloadApplicationContentFragment
import com.zalnobex.azulejar.ui.language_list.LanguageListFragment
import com.zalnobex.azulejar.ui.main.MainActivity
import com.zalnobex.azulejar.ui.splash_screen.state.MessageType
import com.zalnobex.azulejar.ui.splash_screen.state.NavigateTo

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/*
* Splash Screen Activity
*
* Activity that runs when the application starts and is responsible for the necessary
* configuration and preparation for the main part of the application to run. Allows the
* user to select the application language and download the application content.
* */
class SplashScreenActivity : AppCompatActivity() {
    /*Application language context*/
    lateinit var _languageContext: Context

    /*ViewModel used by the activity*/
    lateinit var _splashScreenViewModel: SplashScreenViewModel

    /*Instances of fragments used by the activity*/
    var _languageListFragment: Fragment? = null
    /**
     * Both fragment fields are refreshed from the FragmentManager on each show call, and each
     * fragment's onClosed callback sets its field back to null.
     */
    var _downloadApplicationContentFragment: Fragment? = null

    /*View elements visible to the user corresponding to the view's initial loading state*/
    private lateinit var _loadingLayout: LinearLayout
    private lateinit var _loadingProgressBar: ProgressBar

    /*Instance of SplashScreen used in Android 12 and above*/
    private var splashScreenWhenAndroidVersionAbove12: SplashScreen? = null

    /*
    * Method that runs when the activity is created, in which the initial view configurations are made
    *
    * @param savedInstanceState last saved state of the initialization bundle
    * */
    override fun onCreate(savedInstanceState: Bundle?) {
        /*Application Splash Screen Handling for Android 12 and above*/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Called before super.onCreate, as the core splashscreen library expects, and only on
            // API 31 (S) or higher.
            val screen = installSplashScreen()

            // Replaces the default exit. The splash view fades from its current alpha to fully
            // transparent over 350 ms.
            screen.setOnExitAnimationListener { splashScreenView ->
                splashScreenView.view.animate()
                    .setDuration(350)
                    .alpha(0f)
                    .setListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {
                            }

                            override fun onAnimationEnd(p0: Animator) {
                                // Once an exit listener is set, removing the splash view is this
                                // code's job, so it is removed only after the fade has finished.
                                splashScreenView.remove()
                            }

                            override fun onAnimationCancel(p0: Animator) {
                            }

                            override fun onAnimationRepeat(p0: Animator) {
                            }

                        }
                    )
                    .start()
            }

            splashScreenWhenAndroidVersionAbove12 = screen
        }

        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_splash_screen)

        // Retrieving view elements from the layout XML file
        _loadingLayout = findViewById(R.id.activity_splash_loading_layout)
        _loadingProgressBar = findViewById(R.id.activity_splash_loading_progress_bar)

        // Configuring initial loading layout to GONE
        _loadingLayout.visibility = View.GONE

        //ViewModelFactory
        val viewModelFactory = SplashScreenViewModelFactory(
            BaseApplication.configureInitialAppDataUseCase,
            BaseApplication.getAppSettingsUseCase,
            BaseApplication.configureAppSettingsUseCase,
            BaseApplication.getCurrentLanguageContextUseCase,
            BaseApplication.initializeAppDataUseCase
        )

        // Receiving instance of ViewModel
        _splashScreenViewModel = ViewModelProvider(this, viewModelFactory)[SplashScreenViewModel::class.java]

        // Runs on every onCreate, including recreations in which ViewModelProvider returns the
        // same ViewModel instance as before.
        _splashScreenViewModel.initializeApplication()

        // Set up observers on ViewModel variables
        lifecycleScope.launch{
            // _languageContext is lateinit and is read by showApplicationErrorMessage, so it needs
            // a value before an error is presented. Collecting from CREATED starts this earlier
            // than the STARTED collectors. A null emission falls back to the activity's own
            // context.
            repeatOnLifecycle(Lifecycle.State.CREATED){
                _splashScreenViewModel.languageContext.collectLatest {
                    _languageContext = it ?: this@SplashScreenActivity
                }
            }
        }
        lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _splashScreenViewModel.loading.collectLatest {
                    // Null values are ignored. Loading(true) shows the loading layout and
                    // Loading(false) hides it again.
                    it?.let{
                        if(it.isLoading) _loadingLayout.visibility = View.VISIBLE else _loadingLayout.visibility = View.GONE
                    }
                }
            }
        }
        lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _splashScreenViewModel.presentLanguageListFragment.collectLatest {
                    // Null means hide, but only when this activity still holds a fragment
                    // reference. After the fragment's onClosed has cleared the field, a null
                    // emission does nothing.
                    if(it == null){
                        _languageListFragment?.let{
                            hideLanguageListFragment()
                        }
                    }else{
                        // Any non-null value shows the fragment; its contents are not examined.
                        showLanguageListFragment()
                    }
                }
            }
        }
        lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _splashScreenViewModel.presentDownloadApplicationContentFragment.collectLatest {
                    if(it == null){
                        _downloadApplicationContentFragment?.let{
                            hideDownloadApplicationContentFragment()
                        }
                    }else{
                        showDownloadApplicationContentFragment()
                    }
                }
            }
        }
        lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _splashScreenViewModel.presentMessage.collectLatest {
                    it?.let {
                        // Only APPLICATION_ERROR leads to a dialog; any other message type is
                        // ignored.
                        when (it.messageType){
                            MessageType.APPLICATION_ERROR -> {
                                showApplicationErrorMessage()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED){
                _splashScreenViewModel.navigate.collectLatest {
                    it?.let{
                        when(it.navigateTo){
                            NavigateTo.MAIN_ACTIVITY -> {
                                navigateToMainActivity()
                            }
                            NavigateTo.CLOSE_APPLICATION -> {
                                // Closing the application is done by finishing this activity.
                                finish()
                            }
                            else -> {}
                        }
                        // Reported after acting on every non-null Navigate, whatever its
                        // destination, including after finish() has been called.
                        _splashScreenViewModel.navigationConcluded()
                    }
                }
            }
        }
    }

    /*
    * Method that presents the Language List Fragment
    * */
    fun showLanguageListFragment(){
        // Looking the fragment up by tag first reuses an instance the FragmentManager restored, so
        // the listener below is bound to this activity and its ViewModel.
        _languageListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_LANGUAGE_LIST_FRAGMENT)

        if(_languageListFragment == null)
            _languageListFragment = LanguageListFragment.newInstance()
        (_languageListFragment as LanguageListFragment).setOnLanguageListFragmentListener(
            object : LanguageListFragment.OnLanguageListFragmentListener{
                override fun onLanguageSelected() {
                    _splashScreenViewModel.languageSelected()
                }
                override fun onErrorOccurred() {
                    _splashScreenViewModel.closeApplication()
                }
                override fun onClosed() {
                    _languageListFragment = null
                }
            }
        )

        // Fade animations are set for all four slots: enter, exit, pop enter and pop exit.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        // The tag is what hideLanguageListFragment later searches for. The non-null assertion
        // holds because the field was filled just above.
        transaction.replace(R.id.activity_splash_language_list_fragment_layout, _languageListFragment!!,
            FRAGMENT_LANGUAGE_LIST_FRAGMENT
        )
        // commit() schedules the transaction, so the fragment is attached later and not when this
        // call returns.
        transaction.commit()
    }

    /*
    * Method that hides the Language List Fragment
    * */
    fun hideLanguageListFragment(){
        // Removal goes by tag rather than by the field, so it removes whatever instance the
        // FragmentManager currently holds.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_LANGUAGE_LIST_FRAGMENT)
        if(fragment != null){
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
    }

    /*
    * Method that presents the Download Application Content Fragment
    * */
    fun showDownloadApplicationContentFragment(){
        // Same reuse-by-tag pattern as the language list, so a restored download fragment gets a
        // listener tied to this activity.
        _downloadApplicationContentFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_DOWNLOAD_APPLICATION_CONTENT)

        if(_downloadApplicationContentFragment == null)
            _downloadApplicationContentFragment = DownloadApplicationContentFragment.newInstance()
        (_downloadApplicationContentFragment as DownloadApplicationContentFragment).setOnDownloadApplicationContentFragmentListener(
            object : DownloadApplicationContentFragment.OnDownloadApplicationContentFragmentListener{
                override fun onApplicationContentDownloaded() {
                    _splashScreenViewModel.applicationContentDownloaded()
                }
                override fun onDownloadNotPerformed() {
                    _splashScreenViewModel.downloadNotPerformed()
                }
                override fun onErrorOccurred() {
                    // An error is reported to the ViewModel in the same way as a download that was
                    // not performed.
                    _splashScreenViewModel.downloadNotPerformed()
                }
                override fun onClosed() {
                    _downloadApplicationContentFragment = null
                }
            }
        )

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.replace(R.id.activity_splash_download_application_content_fragment_layout, _downloadApplicationContentFragment!!,
            FRAGMENT_DOWNLOAD_APPLICATION_CONTENT
        )
        transaction.commit()

        // Keeps the display awake while the download fragment is shown;
        // hideDownloadApplicationContentFragment clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /*
    * Method that hides the Download Application Content Fragment
    * */
    fun hideDownloadApplicationContentFragment(){
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_DOWNLOAD_APPLICATION_CONTENT)
        if(fragment != null){
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }

        // The flag is cleared even when no fragment with the tag was found.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /*
    * Method that displays a pop-up dialog warning of an error that occurred in the application
    * */
    fun showApplicationErrorMessage(){
        // Searching by tag avoids stacking a second error dialog when one is already in the
        // FragmentManager, for example after recreation.
        val informativeDialog = supportFragmentManager.findFragmentByTag(TAG_APPLICATION_ERROR_DIALOG)

        val dialogListener = object : InformativeDialog.OnNeutralButtonClickListener{
            override fun onButtonClicked() {
                // The neutral button tells the ViewModel that the error was acknowledged; what
                // follows is decided there.
                _splashScreenViewModel.applicationErrorMessageAccepted()
            }
        }

        if(informativeDialog == null){
            // Strings come from _languageContext, so the dialog uses the language chosen for the
            // app rather than only the system locale.
            InformativeDialog.newInstance(
                _languageContext.getString(R.string.unexpected_error_message),
                _languageContext.getString(R.string.leave_application_btn)
            ).apply {
                setOnNeutralButtonClickListener(
                    dialogListener
                )
                show(supportFragmentManager, TAG_APPLICATION_ERROR_DIALOG)
            }
        }else{
            (informativeDialog as InformativeDialog).apply {
                // An existing dialog gets a fresh listener that points at this activity's
                // ViewModel before its dialog is shown again.
                setOnNeutralButtonClickListener(
                    dialogListener
                )
                dialog?.show()
            }
        }
    }

    /*
    * Method that navigates to the MainActivity
    * */
    fun navigateToMainActivity(){
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Called right after startActivity so that the fade animations apply to this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return here.
        finish()
    }

    /*Tags used to find the fragments and dialogs in the fragment manager*/
    companion object {
        /**
         * Tags are prefixed with the package path so that they stay distinct from other tags in
         * the same FragmentManager.
         */
        private const val FRAGMENT_LANGUAGE_LIST_FRAGMENT =
            "com.zalnobex.azulejar.ui.splash_screen.language_list_fragment"
        private const val FRAGMENT_DOWNLOAD_APPLICATION_CONTENT =
            "com.zalnobex.azulejar.ui.splash_screen.download_application_content_fragment"
        private const val TAG_APPLICATION_ERROR_DIALOG =
            "com.zalnobex.azulejar.ui.splash_screen.application_error_dialog"
    }
}
