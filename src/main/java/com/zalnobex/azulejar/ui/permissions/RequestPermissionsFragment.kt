/*
 * Requests one of three permissions, chosen by an integer argument, and drives the exchange
 * through an activity-scoped RequestPermissionsViewModel. onCreate turns the argument into a
 * request on the view model. Observer objects built with this fragment then collect the view
 * model's flows, and they do so only while the fragment is started. Each request method either
 * reports an existing grant straight away or launches the single system permission launcher, whose
 * result is routed on the view model to granted, rationale or denied. Rationale and error dialogs
 * are child fragments looked up by tag, and their buttons send the user's choice back to the view
 * model. The host learns the fragment has closed through onClosed once the fade-out ends.
 */
package com.zalnobex.azulejar.ui.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.dialog.ConfirmationDialog
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.permissions.state.PermissionsType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Integer codes for newInstance. onCreate maps each code to a PermissionsType, and the launcher
 * callback compares the stored code against them. Any other value matches none of them, including
 * the 0 that getInt returns for a missing key.
 */
const val STORAGE_PERMISSIONS_TYPE = 1
const val LOCATION_PERMISSIONS_TYPE = 2
const val CAMERA_PERMISSIONS_TYPE = 3

/**
 * [Fragment] that requests the storage, location or camera permission and shows
 * the matching rationale and error dialogs.
 */
class RequestPermissionsFragment : Fragment() {

  /**
   * Host callback, replaced by setOnRequestPermissionsListener and cleared in onDestroy; while it
   * is null, the end of the exit animation notifies no one.
   */
  internal var _onRequestPermissionsListener : OnRequestPermissionsListener? = null

  /**
   * Assigned in onCreate before the launcher is registered or any observer starts, because both
   * call into it; internal, so other classes in the module can read it.
   */
  internal lateinit var _requestPermissionsViewModel : RequestPermissionsViewModel

  /**
   * Each show method reads its message and button labels from this context; nothing in this class
   * assigns it.
   */
  internal lateinit var _languageContext : Context

  /**
   * One launcher serves all three permission kinds; each launch asks for a single permission
   * string and gets back a single Boolean.
   */
  private lateinit var _requestPermissionsLauncher : ActivityResultLauncher<String>

  companion object {

    // Key for the permission code in the arguments bundle. Fragment arguments are restored on
    // recreation, so onCreate and the launcher callback can read the code again.
    private const val PERMISSIONS_TYPE_PARAM =
      "com.zalnobex.azulejar.ui.permissions.permissions_type_param"
    // Tags name each dialog in childFragmentManager, so a show method can find an existing copy
    // and reuse it instead of adding a second one.
    private const val UNEXPECTED_ERROR_DIALOG_TAG =
      "com.zalnobex.azulejar.ui.permissions.unexpected_error_dialog"
    private const val STORAGE_PERMISSIONS_RATIONALE_DIALOG_TAG =
      "com.zalnobex.azulejar.ui.permissions.storage_permissions_rationale_dialog"
    private const val LOCATION_PERMISSIONS_RATIONALE_DIALOG_TAG =
      "com.zalnobex.azulejar.ui.permissions.location_permissions_rationale_dialog"
    private const val CAMERA_PERMISSIONS_RATIONALE_DIALOG_TAG =
      "com.zalnobex.azulejar.ui.permissions.camera_permissions_rationale_dialog"

    /**
     * @param permissionsType 1 for storage, 2 for location, 3 for camera permissions.
     * @return A new instance of fragment RequestPermissionsFragment.
     */
    @JvmStatic
    fun newInstance(permissionsType: Int) : RequestPermissionsFragment {
      // The code is not validated here; a value outside 1 to 3 makes onCreate request nothing.
      return RequestPermissionsFragment().apply {
        arguments = Bundle().apply {
          putInt(
            PERMISSIONS_TYPE_PARAM,
            permissionsType
          )
        }
      }
    }
  }

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)

    // The factory takes the language-context use case from BaseApplication, because the view model
    // starts observing it as soon as it is constructed.
    val viewModelFactory =
      RequestPermissionsViewModelFactory(
        BaseApplication.getCurrentLanguageContextUseCase
      )
    // Scoped to the activity, so this view model and its pending state outlive this fragment
    // instance and are shared with anything else in the activity that asks this provider for it.
    _requestPermissionsViewModel = ViewModelProvider(
      requireActivity(), viewModelFactory
    ).get(RequestPermissionsViewModel::class.java)

    // Keeps _languageContext up to date. It uses the CREATED state so it also runs before the
    // fragment is started. Every dialog below reads its strings from _languageContext, which is
    // lateinit, so it must be set before any dialog is shown.
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        LanguageContextObserver(this@RequestPermissionsFragment).observe()
      }
    }

    // Dispatches requests, messages and actions only while STARTED, so the permission launcher
    // and checkSelfPermission run with the fragment visible.
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { LoadingObserver(this@RequestPermissionsFragment).observe() }
        launch { RequestPermissionsObserver(this@RequestPermissionsFragment).observe() }
        launch { PresentMessageObserver(this@RequestPermissionsFragment).observe() }
        val informActionHandler = InformActionHandler(this@RequestPermissionsFragment)
        // collectLatest suspends for as long as the fragment stays started, so it has to come
        // after the launches above or they would never run; a newer action cancels a handler still
        // running for the previous one.
        _requestPermissionsViewModel.informAction.collectLatest { informActionHandler(it) }
      }
    }

    // Registering in onCreate is required because the Activity Result API throws if a launcher is
    // registered once the fragment is started. One launcher serves all three permission types, so
    // the callback reads the requested type from the arguments.
    _requestPermissionsLauncher =
      registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted : Boolean ->
        val permissionsType = arguments?.getInt(PERMISSIONS_TYPE_PARAM)
        // Worked case: with code 2 and a denial where the ACCESS_FINE_LOCATION rationale flag is
        // true, this reaches shouldShowRequestLocationPermissionsRationale. With the flag false,
        // or with null arguments giving a null code, it falls through to permissionsDenied.
        when {
          // A grant is reported whatever the stored code is.
          isGranted -> _requestPermissionsViewModel.permissionsGranted()
          // A denial is routed by the requested permission's rationale flag. When it is true the
          // matching rationale is shown. Otherwise, the denial is reported as final.
          permissionsType == STORAGE_PERMISSIONS_TYPE && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> _requestPermissionsViewModel.shouldShowRequestStoragePermissionsRationale()
          permissionsType == LOCATION_PERMISSIONS_TYPE && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) -> _requestPermissionsViewModel.shouldShowRequestLocationPermissionsRationale()
          permissionsType == CAMERA_PERMISSIONS_TYPE && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> _requestPermissionsViewModel.shouldShowRequestCameraPermissionsRationale()
          else -> _requestPermissionsViewModel.permissionsDenied()
        }
      }

    // Runs on every onCreate, including after recreation. The view model publishes the request
    // only while no message is pending, so a rationale or error already on screen is not joined by
    // a new system prompt.
    arguments?.also { bundle ->
      when (bundle.getInt(PERMISSIONS_TYPE_PARAM)) {
        STORAGE_PERMISSIONS_TYPE -> _requestPermissionsViewModel.requestPermissions(PermissionsType.STORAGE_PERMISSIONS)
        LOCATION_PERMISSIONS_TYPE -> _requestPermissionsViewModel.requestPermissions(PermissionsType.LOCATION_PERMISSIONS)
        CAMERA_PERMISSIONS_TYPE -> _requestPermissionsViewModel.requestPermissions(PermissionsType.CAMERA_PERMISSIONS)
      }
    }
  }

  override fun onCreateView(
    inflater : LayoutInflater,
    container : ViewGroup?,
    savedInstanceState : Bundle?
  ) : View {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(
      R.layout.fragment_request_permissions,
      container,
      false
    )
  }

  override fun onDestroy() {
    // Cleared before super, so a fade-out that ends after this point does not reach the host.
    _onRequestPermissionsListener = null
    super.onDestroy()
  }

  /**
   * transit and nextAnim are ignored: entering always fades in and exiting always fades out. Only
   * the fade-out's end does any work, calling onClosed if a listener is set; the enter listener's
   * callbacks are empty.
   */
  override fun onCreateAnimation(transit : Int, enter : Boolean, nextAnim : Int) : Animation {

    val animation = if (enter) {

      AnimationUtils.loadAnimation(
        requireContext(), android.R.anim.fade_in
      ).apply {
        setAnimationListener(object : Animation.AnimationListener {

          override fun onAnimationStart(p0 : Animation?) { /* noop */
          }

          override fun onAnimationEnd(p0 : Animation?) { /* noop */
          }

          override fun onAnimationRepeat(p0 : Animation?) { /* noop */
          }

        })
      }
    } else {

      // notify the listener once the fragment has faded out
      AnimationUtils.loadAnimation(
        requireContext(), android.R.anim.fade_out
      ).apply {
        setAnimationListener(object : Animation.AnimationListener {

          override fun onAnimationStart(p0 : Animation?) { /* noop */
          }

          override fun onAnimationEnd(p0 : Animation?) {
            _onRequestPermissionsListener?.onClosed()
          }

          override fun onAnimationRepeat(p0 : Animation?) { /* noop */
          }

        })
      }
    }
    // The chosen fade is wrapped in an AnimationSet that shares its interpolator with its
    // children, which satisfies the non-null Animation return type.
    return AnimationSet(true).apply {
      addAnimation(animation)
    }
  }

  /**
   * The listener is a plain field and is not saved with the fragment, so the host must set it
   * again on a recreated instance.
   */
  fun setOnRequestPermissionsListener(listener : OnRequestPermissionsListener) {
    this._onRequestPermissionsListener = listener
  }

  /**
   * If WRITE_EXTERNAL_STORAGE is already granted, the grant goes straight to the view model with
   * no system prompt. Otherwise the shared launcher runs and its callback routes the result.
   * requireContext throws if the fragment is not attached.
   */
  internal fun requestStoragePermissions() {
    if (ContextCompat.checkSelfPermission(
        requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
      ) == PackageManager.PERMISSION_GRANTED
    ) {
      _requestPermissionsViewModel.permissionsGranted()
    } else {
      _requestPermissionsLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
  }

  /**
   * Same flow as requestStoragePermissions, for ACCESS_FINE_LOCATION; a denial is routed by the
   * location rationale flag.
   */
  internal fun requestLocationPermissions() {
    if (ContextCompat.checkSelfPermission(
        requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
      ) == PackageManager.PERMISSION_GRANTED
    ) {
      _requestPermissionsViewModel.permissionsGranted()
    } else {
      _requestPermissionsLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
  }

  /**
   * Same flow as requestStoragePermissions, for CAMERA; a denial is routed by the camera rationale
   * flag.
   */
  internal fun requestCameraPermissions() {
    if (ContextCompat.checkSelfPermission(
        requireContext(), Manifest.permission.CAMERA
      ) == PackageManager.PERMISSION_GRANTED
    ) {
      _requestPermissionsViewModel.permissionsGranted()
    } else {
      _requestPermissionsLauncher.launch(Manifest.permission.CAMERA)
    }
  }

  /**
   * Shows the unexpected-error dialog. Its neutral button calls unexpectedErrorMessageAccepted,
   * which clears the message and publishes ERROR_OCCURRED.
   */
  internal fun showUnexpectedErrorMessage() {
    val informativeDialog = childFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG_TAG)
    val onNeutralButtonClickListener = object : InformativeDialog.OnNeutralButtonClickListener {
      override fun onButtonClicked() {
        _requestPermissionsViewModel.unexpectedErrorMessageAccepted()
      }
    }
    // If childFragmentManager already holds a dialog under this tag, for example one it restored,
    // that dialog gets a listener bound to this instance and its window is shown again. If its
    // dialog is still null, nothing is shown from here.
    if (informativeDialog == null) {
      InformativeDialog.newInstance(
        _languageContext.getString(R.string.unexpected_error_message),
        _languageContext.getString(R.string.neutral_btn)
      ).apply {
        this.setOnNeutralButtonClickListener(onNeutralButtonClickListener)
      }.show(childFragmentManager, UNEXPECTED_ERROR_DIALOG_TAG)
    } else {
      (informativeDialog as InformativeDialog).apply {
        this.setOnNeutralButtonClickListener(onNeutralButtonClickListener)
      }.dialog?.show()
    }
  }

  /**
   * Storage rationale. Positive re-requests the stored permission type through the view model, and
   * negative reports a denial. Lookup and reuse work as in showUnexpectedErrorMessage.
   */
  internal fun showStoragePermissionsRationale() {
    val confirmationDialog =
      childFragmentManager.findFragmentByTag(STORAGE_PERMISSIONS_RATIONALE_DIALOG_TAG)
    val onPositiveButtonClickListener = object : ConfirmationDialog.OnPositiveButtonClickListener {
      override fun onButtonClicked() {
        _requestPermissionsViewModel.permissionsRationaleMessageAccepted()
      }
    }
    val onNegativeButtonClickListener = object : ConfirmationDialog.OnNegativeButtonClickListener {
      override fun onButtonClicked() {
        _requestPermissionsViewModel.permissionsRationaleMessageRejected()
      }
    }
    // Listeners are set before show and again on reuse, so every path leaves the dialog with
    // listeners from this call.
    if (confirmationDialog == null) {
      ConfirmationDialog.newInstance(
        _languageContext.getString(R.string.storage_permissions_message),
        _languageContext.getString(R.string.positive_btn),
        _languageContext.getString(R.string.negative_btn)
      ).apply {
        this.setOnPositiveButtonClickListener(onPositiveButtonClickListener)
        this.setOnNegativeButtonClickListener(onNegativeButtonClickListener)
      }.show(childFragmentManager, STORAGE_PERMISSIONS_RATIONALE_DIALOG_TAG)
    } else {
      (confirmationDialog as ConfirmationDialog).apply {
        this.setOnPositiveButtonClickListener(onPositiveButtonClickListener)
        this.setOnNegativeButtonClickListener(onNegativeButtonClickListener)
      }.dialog?.show()
    }
  }

  /**
   * Same as showStoragePermissionsRationale, with the location message and tag.
   */
  internal fun showLocationPermissionsRationale() {
    val confirmationDialog =
      childFragmentManager.findFragmentByTag(LOCATION_PERMISSIONS_RATIONALE_DIALOG_TAG)
    val onPositiveButtonClickListener = object : ConfirmationDialog.OnPositiveButtonClickListener {
      override fun onButtonClicked() {
        _requestPermissionsViewModel.permissionsRationaleMessageAccepted()
      }
    }
    val onNegativeButtonClickListener = object : ConfirmationDialog.OnNegativeButtonClickListener {
      override fun onButtonClicked() {
        _requestPermissionsViewModel.permissionsRationaleMessageRejected()
      }
    }
    if (confirmationDialog == null) {
      ConfirmationDialog.newInstance(
        _languageContext.getString(R.string.location_permissions_message),
        _languageContext.getString(R.string.positive_btn),
        _languageContext.getString(R.string.negative_btn)
      ).apply {
        this.setOnPositiveButtonClickListener(onPositiveButtonClickListener)
        this.setOnNegativeButtonClickListener(onNegativeButtonClickListener)
      }.show(childFragmentManager, LOCATION_PERMISSIONS_RATIONALE_DIALOG_TAG)
    } else {
      (confirmationDialog as ConfirmationDialog).apply {
        this.setOnPositiveButtonClickListener(onPositiveButtonClickListener)
        this.setOnNegativeButtonClickListener(onNegativeButtonClickListener)
      }.dialog?.show()
    }
  }

  /**
   * Same as showStoragePermissionsRationale, with the camera message and tag.
   */
  internal fun showCameraPermissionsRationale() {
    val confirmationDialog =
      childFragmentManager.findFragmentByTag(CAMERA_PERMISSIONS_RATIONALE_DIALOG_TAG)
    val onPositiveButtonClickListener = object : ConfirmationDialog.OnPositiveButtonClickListener {
      override fun onButtonClicked() {
        _requestPermissionsViewModel.permissionsRationaleMessageAccepted()
      }
    }
    val onNegativeButtonClickListener = object : ConfirmationDialog.OnNegativeButtonClickListener {
      override fun onButtonClicked() {
        _requestPermissionsViewModel.permissionsRationaleMessageRejected()
      }
    }
    if (confirmationDialog == null) {
      ConfirmationDialog.newInstance(
        _languageContext.getString(R.string.camera_permissions_message),
        _languageContext.getString(R.string.positive_btn),
        _languageContext.getString(R.string.negative_btn)
      ).apply {
        this.setOnPositiveButtonClickListener(onPositiveButtonClickListener)
        this.setOnNegativeButtonClickListener(onNegativeButtonClickListener)
      }.show(childFragmentManager, CAMERA_PERMISSIONS_RATIONALE_DIALOG_TAG)
    } else {
      (confirmationDialog as ConfirmationDialog).apply {
        this.setOnPositiveButtonClickListener(onPositiveButtonClickListener)
        this.setOnNegativeButtonClickListener(onNegativeButtonClickListener)
      }.dialog?.show()
    }
  }

  /**
   * Host callbacks; within this class, only onClosed is invoked, after the fade-out ends.
   */
  interface OnRequestPermissionsListener {
    fun onPermissionsGranted()
    fun onPermissionsDenied()
    fun onErrorOccurred()
    fun onClosed()
  }
}
