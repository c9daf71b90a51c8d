/*
 * Builds the settings screen from an XML preference resource and wires each preference, looked up
 * by key, to a click or change handler. onCreatePreferences runs a chain of setup methods that
 * fill in summaries, visibility and enabled state from FeatureFlags, FirebaseAuth and
 * DownloadPathManager, then attach listeners that route to the onXxxClicked handlers. Two
 * activity-result launchers carry the sign-in flows: the Drive switch starts GoogleLoginActivity,
 * whose success can chain into FirebaseUI sign-in and then starts a sync service, while FirebaseUI
 * success rebuilds the user group and restores purchases. The UI-mode and download dialogs write
 * back to FeatureFlags or DownloadPathManager and then refresh the affected summaries.
 */
package xyz.vc.gogomovies.view.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.folderChooser
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.methuselah.R

import java.io.File

import unnamed.AppConfig
import unnamed.BillingManager
import unnamed.DisplayUtils
import unnamed.EmailComposer
import unnamed.FeatureFlags
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import androidx.core.content.ContextCompat
import unnamed.PermissionHelper
import permissions.dispatcher.PermissionRequest
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import unnamed.DownloadPathManager
import com.bumptech.glide.request.transition.Transition

import xyz.vc.gogomovies.databackupservice.SyncGoogleDriveService
import xyz.vc.gogomovies.downloadmanager.DownloadManager
import xyz.vc.gogomovies.downloadmanager.wrapper.ADM
import xyz.vc.gogomovies.downloadmanager.wrapper.DownloadProvider
import xyz.vc.gogomovies.view.GoogleLoginActivity
import xyz.vc.gogomovies.view.PrivacyActivity

/**
 * Implements OnSharedPreferenceChangeListener so it can register itself while resumed, but the
 * callback does nothing, so no preference change is handled through it.
 */
class SettingsFragment(): PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    //region View elements
    private val views = mutableMapOf<Int, View?>()
    /**
     * Assigned in setupSyncDrivePreference during onCreatePreferences; onGoogleLoginResult reads
     * it, so that result must arrive after the preferences exist.
     */
    private lateinit var preferenceLoginGoogle: SwitchPreference
    //endregion

    // For FirebaseUI login
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onSignInResult(result) }

    // For Google Drive login
    private val googleLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result -> onGoogleLoginResult(result) }

    /**
     * The XML must be inflated first: every setup step below finds its preference by key, and the
     * sync_drive and ui_mode lookups use non-null assertions that throw if the key is absent.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        //region Preferences setup
        addPreferencesFromResource(R.xml.preferences)
        setupPolicyPreferences()
        setupUserGroup()
        setupSyncDrivePreference()
        setupUiModePreference()
        setupVersionPreference()
        setupRatePreference()
        setupSharePreference()
        setupFeedbackPreference()
        // Runs last here, and is called again after the download provider or folder changes so the
        // summaries and enabled states are recomputed.
        bindDownloadPreferences()
        //endregion
    }

    //region SETUP PREFERENCES
    private fun setupVersionPreference() {
        // The summary is a fixed string literal, not read from the installed package.
        preferenceScreen.findPreference<Preference>("application_version")?.summary = "1.01"
    }

    private fun setupFeedbackPreference() {
        preferenceScreen.findPreference<Preference>("feedback_application")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onFeedbackClicked(it)
        }
    }

    private fun bindDownloadPreferences() {
        // The provider is read once per bind; the Wi-Fi and charging options are enabled only for
        // DownloadProvider.DEFAULT, so with ADM selected they stay visible but greyed out.
        val downloadProvider = FeatureFlags.downloadProvider
        val downloadProviderPreference = preferenceScreen.findPreference<Preference>("change_download_provider")
        downloadProviderPreference?.summary = downloadProvider.toString()
        downloadProviderPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onDownloadProviderClicked(it)
        }
        preferenceScreen.findPreference<Preference>("only_download_over_wifi")?.isEnabled = downloadProvider == DownloadProvider.DEFAULT
        preferenceScreen.findPreference<Preference>("require_charging_when_download")?.let { preference ->
            preference.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            preference.isEnabled = downloadProvider == DownloadProvider.DEFAULT
        }
        preferenceScreen.findPreference<Preference>("folder_download")?.let {
            it.summary = DownloadPathManager.getDownloadFolder(requireContext())
            // Shows the current folder path as the summary while keeping the preference disabled.
            it.isEnabled = false
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                onDownloadFolderClicked(preference)
            }
        }
    }

    private fun setupPolicyPreferences() {
        preferenceScreen.findPreference<Preference>("privacy")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onPrivacyClicked(it)
        }
        preferenceScreen.findPreference<Preference>("term")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onTermClicked(it)
        }
    }

    private fun setupRatePreference() {
        // The rate entry is hidden even though its click listener is still attached.
        preferenceScreen.findPreference<Preference>("rate_application")?.let { preference ->
            preference.isVisible = false
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onRateClicked(it)
            }
        }
    }

    private fun setupSyncDrivePreference() {
        // Must exist in the XML as a SwitchPreference keyed sync_drive; the summary shows whatever
        // e-mail FeatureFlags reports.
        preferenceLoginGoogle = preferenceScreen.findPreference<SwitchPreference>("sync_drive")!!
        preferenceLoginGoogle.let { switch ->
            switch.summary = FeatureFlags.getUserEmail()
            // onSyncDriveChanged always returns true, so the toggle is accepted at once; if the
            // login that follows fails, onGoogleLoginResult turns it back off.
            switch.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, isChecked ->
                onSyncDriveChanged(preference, isChecked)
            }
        }
    }

    private fun setupUiModePreference() {
        //region Preferences - UI mode
        preferenceScreen.findPreference<Preference>("ui_mode")!!.apply {
            setUiModeSummary(this)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Both arguments are the same ui_mode preference: the one captured by apply and
                // the one passed to the listener.
                onUiModeClicked(this, it)
            }
        }
        //endregion
    }

    private fun setupSharePreference() {
        preferenceScreen.findPreference<Preference>("share_application")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onShareClicked(it)
        }
    }

    private fun setUiModeSummary(pref: Preference) {
        // AUTO_TIME maps to the auto text and YES to the on text; every other value, including
        // MODE_NIGHT_NO, falls into the off text.
        pref.summary = when(FeatureFlags.nightMode) {
            AppCompatDelegate.MODE_NIGHT_AUTO_TIME -> {
                requireContext().getString(R.string.auto_night_mode)
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                requireContext().getString(R.string.night_mode_on)
            } else -> {
                requireContext().getString(R.string.night_mode_off)
            }
        }        
      }
    
    private fun setupUserGroup() {
        // The group shows only when the boolean resource, the remote config flag and
        // FeatureFlags.isUserVisible() are all true.
        preferenceScreen.findPreference<PreferenceCategory>("user_group")?.let { userGroup ->
            userGroup.isVisible = resources.getBoolean(R.bool.enable_account)
                    && AppConfig.instance.isEnableAcc
                    && FeatureFlags.isUserVisible()
        }
        val userLogin = preferenceScreen.findPreference<Preference>("user_login")
        val user = FirebaseAuth.getInstance().currentUser
        // Signed out: show a login prompt; signed in: show name and e-mail, then load the avatar
        // asynchronously.
        if (user == null) {
            userLogin?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_login_24)
            userLogin?.summary = getString(R.string.user_login_summary)
            userLogin?.title = getString(R.string.user_login)
        } else {
            userLogin?.title = user.displayName
            userLogin?.summary = user.email
            // Glide.with(this) ties the request to the fragment lifecycle, so the load is
            // cancelled when the fragment is destroyed.
            Glide.with(this)
                    .asBitmap()
                    .load(user.photoUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            //Ignore
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // Falls back to a generic user icon when the avatar cannot be loaded.
                            userLogin?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_supervised_user_circle_24)
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Setting isCircular makes the drawable derive its radius from the
                            // bitmap's smaller side, so the final shape comes from that, not from
                            // the 50f set just before.
                            val roundedIcon = RoundedBitmapDrawableFactory.create(resources, resource).apply {
                                cornerRadius = 50f
                                isCircular = true
                            }
                            userLogin?.icon = roundedIcon
                        }

                    })
        }
        // The listener captures the user as of this call; setupUserGroup is re-run after sign-in,
        // so a signed-in user's click then does nothing.
        userLogin?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onUserLoginClicked(user, it)
        }
    }
    //endregion

    private fun isUserLoggedIn() = FirebaseAuth.getInstance().currentUser != null

    private fun launchGoogleLogin() {
        // The outcome is delivered to onGoogleLoginResult through googleLoginLauncher.
        val intent = Intent(context, GoogleLoginActivity::class.java)
        googleLoginLauncher.launch(intent)
    }

    private fun launchSignIn() {
        // Choose authentication providers
        val providers =  ArrayList(listOf(
                AuthUI.IdpConfig.GoogleBuilder().build()
        ))

        // Create and launch sign-in intent
        val signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build()
        // The result comes back to onSignInResult through signInLauncher.
        signInLauncher.launch(signInIntent)
    }

    fun onPermissionRequest(request: PermissionRequest) {
        // Continues the permission request immediately, without showing a rationale first.
        request.proceed()
    }

    /**
     * Shared dialog for both permission paths: the positive button hands the dialog to the
     * caller's action, and cancel only dismisses.
     */
    private fun showPermissionDialog(click: (MaterialDialog) -> Unit) {
        MaterialDialog(requireContext())
                .apply {
                    title(R.string.title_dialog_need_permission)
                    message(R.string.message_dialog_need_permission)
                    positiveButton(R.string.positive_allow_permission) { click(it) }
                    negativeButton(R.string.cancel) {
                        it.dismiss()
                    }
                }
                .show()
    }

    fun showWriteDeniedDialog() {
        showPermissionDialog {
            // Asks for write storage again after an earlier denial.
            PermissionHelper.requestWriteStorage(this)
        }
    }

    fun showNeverAskAgainDialog() {
        showPermissionDialog {
            // Opens this package's App Info page so the user can grant a permission that can no
            // longer be requested in-app; the empty catch keeps devices without that screen from
            // crashing.
            try {
                //Open the specific App Info page:
                val intent =  Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", it.context.packageName, null)

                startActivity(intent)
            } catch ( e: ActivityNotFoundException) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        // Unregistered before super.onPause, pairing with onResume so the listener is attached
        // only while the fragment is resumed.
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to PermissionHelper together with this fragment.
        PermissionHelper.handleResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        //Do nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds a thin shadow strip above the list; at density 2.0, 5dp gives a 10px high view. The
        // cast requires the root view to be a LinearLayout, and index 0 puts the strip first.
        val dropShadow = View(context).apply {
            background = ContextCompat.getDrawable(requireContext(), R.drawable.toolbar_dropshadow)
            val height = context?.let { ctx -> DisplayUtils.dpToPx(ctx, 5f)?.toInt() }
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height!!
            )
            alpha = 0.2f
        }
        (view as LinearLayout).addView(dropShadow, 0)
    }

    private fun showUiModeDialog(pref: Preference) {
        // The order of these items must match the index mapping below and in the callback: 0 is
        // off, 1 is on, 2 is auto.
        val items = mutableListOf<String>().apply {
            add(requireContext().getString(R.string.night_mode_off))
            add(requireContext().getString(R.string.night_mode_on))
            add(requireContext().getString(R.string.auto_night_mode))
        }
        // Any mode other than NO or YES preselects the auto entry.
        val selectedIndex = when(FeatureFlags.nightMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> 0
            AppCompatDelegate.MODE_NIGHT_YES -> 1
            else -> 2
        }

        MaterialDialog(requireContext())
                .apply {
                    title(R.string.ui_mode)
                    // With waitForPositiveButton the callback runs only after OK; it stores the
                    // mode, updates the summary and recreates the activity so the new theme is
                    // applied.
                    listItemsSingleChoice(items = items, initialSelection = selectedIndex, waitForPositiveButton = true) { _, selectedMode, _ ->
                        FeatureFlags.nightMode = when(selectedMode) {
                            0 -> AppCompatDelegate.MODE_NIGHT_NO
                            1 -> AppCompatDelegate.MODE_NIGHT_YES
                            else -> AppCompatDelegate.MODE_NIGHT_AUTO_TIME
                        }
                        setUiModeSummary(pref)
                        requireActivity().recreate()
                    }
                    positiveButton(R.string.ok) { dialog ->
                        dialog.dismiss()
                    }
                    negativeButton(R.string.cancel) { dialog ->
                        dialog.dismiss()
                    }
                    show()
                }
    }

    fun showDownloadPathDialog() {
        // Creates the current download folder if needed so the chooser opens on an existing
        // directory; the mkdirs result is ignored.
        val rootDir = DownloadPathManager.getDownloadFolder(requireContext()).let { File(it) }
        rootDir.mkdirs()
        MaterialDialog(requireContext())
                .apply {
                    // A picked folder is saved, the dialog closed, and the preferences rebound so
                    // the folder summary shows the new path.
                    folderChooser(context, rootDir,
                            emptyTextRes = R.string.label_empty_folder,
                            allowFolderCreation = true,
                            folderCreationLabel = R.string.label_create_folder) { dialog, folder ->
                        DownloadPathManager.setDownloadFolder(this.context, folder.path)
                        dialog.dismiss()
                        bindDownloadPreferences()
                    }
                    positiveButton(R.string.select)
                    negativeButton(R.string.cancel)
                    show()
                }
    }

    private fun startGoogleDriveSync() {
        // An explicit intent to SyncGoogleDriveService carrying a custom action string, started
        // with startService.
        val syncIntent = Intent(context, SyncGoogleDriveService::class.java).apply {
            action = "xyz.wmfall.animetv.action.SYNC_FROM_GOOGLE_DRIVE"
        }
        requireContext().startService(syncIntent)
    }

    private fun clearViews() {
        views.clear()
    }

    // region Event Handlers
    private fun onFeedbackClicked(preference: Preference): Boolean {
        // Sends a feedback e-mail to the configured address, with the app name in the subject and
        // device details in the body.
        EmailComposer.from(requireActivity()).to(AppConfig.instance.emailFeedback).subject("Feedback - ${getString(R.string.app_name)}").body(buildFeedbackBody()).send()
        return true
    }

    private fun onDownloadProviderClicked(preference: Preference): Boolean {
        // After a provider is chosen, the rebind refreshes the summary and the Wi-Fi and charging
        // states; if ADM is picked but cannot download, ADM handles the unavailable case itself.
        DownloadManager.showDialogChooseDownloadProvider(requireContext()) {
            bindDownloadPreferences()
            if (FeatureFlags.downloadProvider == DownloadProvider.ADM) {
                val ctx = requireContext()
                val adm = ADM(ctx)
                if (!adm.canDownload()) {
                    adm.handleUnavailable()
                }
            }
        }
        return true
    }

    private fun onDownloadFolderClicked(preference: Preference): Boolean {
        // Only requests the storage permission here; the folder chooser itself is in
        // showDownloadPathDialog.
        PermissionHelper.requestWriteStorage(this)
        return true
    }

    private fun onPrivacyClicked(preference: Preference): Boolean {
        // Opens PrivacyActivity with an HTML document name and a localized title.
        PrivacyActivity.start(requireContext(), "privacy_policy.html", getString(R.string.privacy))
        return true
    }

    private fun onTermClicked(preference: Preference): Boolean {
        PrivacyActivity.start(requireContext(), "term.html", getString(R.string.term))
        return true
    }

    private fun onRateClicked(preference: Preference): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Builds the store details address from this app's own package name.
            data = Uri.parse("https://play.google.com/store/apps/details?id=${requireActivity().packageName}")
        }
        requireActivity().startActivity(intent)
        return true
    }

    private fun onSyncDriveChanged(preference: Preference, newValue: Any): Boolean {
        // The SwitchPreference delivers a Boolean; switching off launches nothing here.
        if (newValue as Boolean) {
            launchGoogleLogin()
        }
        return true
    }

    private fun onUiModeClicked(pref: Preference, preference: Preference): Boolean {
        showUiModeDialog(pref)
        return true
    }

    private fun onShareClicked(preference: Preference): Boolean {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${requireActivity().packageName}")
        }
        requireActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.send_to)))
        return true
    }

    private fun onUserLoginClicked(user: FirebaseUser?, preference: Preference): Boolean {
        // Only a signed-out user starts sign-in; for a signed-in user the click is consumed
        // without action.
        if (user == null) {
            launchSignIn()
        }
        return true
    }
    // endregion

    //region Custom methods
    private fun buildFeedbackBody(): String {
        val sb = StringBuilder()
        // Leading blank lines leave room for the user's message above the device details; the last
        // line has no trailing newline.
        sb.append("\n\n\n")
        sb.append("Android SDK: ${Build.VERSION.SDK_INT}\n")
        sb.append("Device: ${Build.DEVICE}\n")
        sb.append("Model: ${Build.MODEL}\n")
        sb.append("Manufacturer: ${Build.MANUFACTURER}\n")
        sb.append("Country: ${FeatureFlags.getCountryCode()}")
        return sb.toString()
    }
    //endregion

    //region Activity Results
    private fun onGoogleLoginResult(result: ActivityResult) {
        // On success, a user without a Firebase session is also sent to FirebaseUI sign-in, then
        // the e-mail summary is refreshed and the Drive sync starts.
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            // Một khi user hiểu đồng bộ bằng Drive, tự ý đăng nhập firebase luôn.
            if (!isUserLoggedIn()) {
                launchSignIn()
            }

            preferenceLoginGoogle.summary = FeatureFlags.getUserEmail()
            startGoogleDriveSync()
        } else {
            // Setting isChecked from code does not call the change listener, so unchecking here
            // does not start another login.
            preferenceLoginGoogle.isChecked = false
        }
    }

    private fun onSignInResult(result: ActivityResult) {
        // Only a successful sign-in is handled: the user group is rebuilt with the new user and
        // purchases are restored; any other result code is ignored.
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            // User is logged in
            setupUserGroup()

            //Check restored purchase when firebase user logged in
            BillingManager.getInstance(activity).restorePurchases()
        }
    }
    //endregion
}
