/*
 * Hosts the app's main screen, which has a drawer menu, a navigation host and a bottom sheet for
 * the current media. onCreate injects dependencies, binds the lateinit views, wires the drawer and
 * the sheet, sets the navigation graph and then observes view-model and billing LiveData. The
 * drawer first gets its free menu and is rebuilt each time the purchases LiveData emits, which
 * also rebinds the downloaded-only switch and the checked item. Drawer taps either start work
 * (sync, purchase, toggle) or navigate and close the drawer. Back presses collapse the sheet
 * first, then close the drawer, and only then leave.
 */
package net.raltenix.airsonicplayer.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.Purchase
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.cast.framework.CastContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle
import net.raltenix.airsonicplayer.billing.BillingUtils
import net.raltenix.airsonicplayer.extensions.delayedLiveData
import net.raltenix.airsonicplayer.media.MediaDefaults
import net.raltenix.airsonicplayer.ui.browse.MainActivityViewModel
import net.raltenix.airsonicplayer.ui.browse.PremiumViewModel
import net.raltenix.airsonicplayer.sync.SyncService
import net.raltenix.airsonicplayer.ui.EventObserver
import net.raltenix.airsonicplayer.ui.PlaybackSettings

/**
 * Main entry point for the app: hosts the navigation drawer, the navigation graph and the
 * now playing bottom sheet.
 */
class MainActivity :
    AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Nullable because it is looked up from the drawer menu's action view; it is replaced each
     * time updatePurchaseMenu rebuilds the menu.
     */
    private var downloadedOnlySwitch: SwitchCompat? = null
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var bottomSheet: FrameLayout
    private lateinit var shadowView: View
    private lateinit var bottomSpaceView: View
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var navView: NavigationView
    private lateinit var downloadedOnlyView: View

    companion object {
        /**
         * Matches a destination with a given ID, looking at the entire hierarchy.
         */
        private fun hasDestinationId(
            destination: NavDestination,
            @IdRes id: Int
        ): Boolean {
            // Walks up through parent graphs. For example, a screen nested in a graph whose id
            // equals a drawer item's id matches that item, so the item stays checked on inner
            // screens.
            var currentDestination = destination
            // traverses the hierarchy to find if the given id is a parent of the destination
            while (currentDestination.id != id && currentDestination.parent != null) {
                currentDestination = currentDestination.parent as NavDestination
            }
            // True if the loop stopped on a match, and false if it reached the root graph without
            // finding one.
            return currentDestination.id == id
        }
    }

    /**
     * The sheet, its shadow and the bottom spacer are always shown or hidden together. Hiding also
     * collapses the sheet, so it reappears collapsed rather than expanded.
     */
    private fun setBottomSheetShown(isShown: Boolean) {
        if (isShown) {
            bottomSheet.visibility = View.VISIBLE
            shadowView.visibility = View.VISIBLE
            bottomSpaceView.visibility = View.VISIBLE
        } else {
            bottomSheet.visibility = View.GONE
            shadowView.visibility = View.GONE
            bottomSpaceView.visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    @Inject
    lateinit var preferenceStorage: PlaybackSettings

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fragmentFactory: FragmentFactory

    @Inject
    lateinit var billingRepository: BillingClientLifecycle

    /**
     * Both view models come from the injected factory, so they can only be resolved after
     * AndroidInjection.inject has run in onCreate.
     */
    private val mainViewModel: MainActivityViewModel by viewModels { viewModelFactory }
    private val playerViewModel: PremiumViewModel by viewModels { viewModelFactory }
    /**
     * Read once from the launching intent. It is null when the extra is absent, and then the sync
     * request and user loading are skipped.
     */
    private val userId: String? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("ARG_USER_ID")
    }

    /**
     * Must run after bottomSheet and drawerLayout are bound, because the behaviour is taken from
     * the sheet view and the callback changes the drawer.
     */
    private fun setupBottomSheet(savedInstanceState: Bundle?) {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
            addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    @SuppressLint("SwitchIntDef")
                    override fun onStateChanged(view: View, newState: Int) {
                        // Every state change is passed to the view model before the drawer lock is
                        // adjusted.
                        mainViewModel.setBottomSheetState(newState)
                        // While the sheet is fully expanded, the drawer is locked closed so a
                        // swipe cannot open it over the sheet. Any other state, including dragging
                        // or settling, unlocks it.
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                            }
                            else -> {
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                            }
                        }
                    }

                    override fun onSlide(view: View, slideOffset: Float) = Unit
                }
            )
        }

        bottomSheet.setOnClickListener {
            // A tap toggles between collapsed and expanded. From any other state, such as
            // settling, a tap collapses the sheet.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        // Restore the saved sheet state
        if (savedInstanceState != null) {
            // Reads back the int that onSaveInstanceState wrote under the same key.
            bottomSheetBehavior.state =
                savedInstanceState["BOTTOM_SHEET_BEHAVIOR_STATE"] as Int
        } else {
            // Open to now playing
            if (intent.getBooleanExtra("ARG_SHOW_NOW_PLAYING", false)) {
                // Happens only on a fresh start; after recreation, the saved state takes priority
                // over the intent flag.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Sets this activity as the drawer's selection listener, inflates the free menu and adds the
     * header. updatePurchaseMenu later replaces the menu, so this first switch binding lasts only
     * until purchases arrive.
     */
    private fun setupNavigationView() {
        navView.setNavigationItemSelectedListener(this)
        navView.inflateMenu(R.menu.drawer_free)
        // The switch is the action view of the downloaded-only menu item, so it can only be found
        // after the menu is inflated.
        downloadedOnlySwitch =
            navView.menu.findItem(R.id.downloaded_only).actionView as SwitchCompat
        downloadedOnlySwitch?.apply {
            setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // Setting isChecked from code also fires this listener; comparing with the
                        // stored value means only a real change writes the preference and
                        // broadcasts. Throws if user has no value yet.
                        if (isChecked != preferenceStorage.isDownloadedOnly) {
                            preferenceStorage.isDownloadedOnly = isChecked
                            LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(
                                Intent("net.raltenix.airsonicplayer.ACTION_REFRESH_UI").putExtra(
                                    "USER_ID",
                                    mainViewModel.user
                                        .value?.uid ?: throw IllegalArgumentException()
                                )
                            )
                        }
                    }
                }
            )
        }

        // Set observers for nav header
        val headerView = navView.inflateHeaderView(R.layout.nav_header_main)
        val userNameView = headerView.findViewById<TextView>(R.id.user_display_name)
        // The user LiveData is bound to the header only if the inflated header contains the name
        // view.
        if (userNameView != null) {
            mainViewModel.user.observe(
                this,
                UserNameObserver(userNameView)
            )
        }
    }

    /**
     * Determine if the user has purchased premium status and adjust the visible
     * drawer items accordingly.
     *
     * Every purchase that has not been acknowledged yet is acknowledged as well.
     *
     * @param purchases a list of purchases from the Play Store
     */
    private fun updatePurchaseMenu(purchases: List<Purchase>) {
        // Checks the purchases for the product id premium; the result decides which drawer menu
        // replaces the current one.
        val hasPremium = BillingUtils.hasPurchase(purchases, "premium")
        // The menu is cleared first because inflateMenu adds items to the existing menu, which
        // would otherwise leave both menus' items side by side.
        navView.menu.clear()
        if (hasPremium) navView.inflateMenu(R.menu.drawer) else navView.inflateMenu(R.menu.drawer_free)
        // The newly inflated items have no checked state, so the item that matches the current
        // destination, or one of its parent graphs, is checked again.
        val navController = findNavController(R.id.host_fragment)
        val currentDestination = navController.currentDestination
        if (currentDestination != null) {
            val menu = navView.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (hasDestinationId(currentDestination, item.itemId)) {
                    item.isChecked = true
                }
            }
        }

        // Set observers for nav items
        val menuItem = navView.menu.findItem(R.id.downloaded_only)
        // The rebuilt menu has a new action view, so the switch reference and its listener have to
        // be bound again.
        downloadedOnlySwitch = menuItem?.actionView as SwitchCompat
        downloadedOnlySwitch?.apply {
            // Set before the listener is attached, so this first sync neither writes the
            // preference nor sends a broadcast.
            isChecked = preferenceStorage.isDownloadedOnly
            setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        if (isChecked != preferenceStorage.isDownloadedOnly) {
                            preferenceStorage.isDownloadedOnly = isChecked
                            LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(
                                Intent("net.raltenix.airsonicplayer.ACTION_REFRESH_UI").putExtra(
                                    "USER_ID", mainViewModel.user.value?.uid ?: throw IllegalArgumentException()
                                )
                            )
                        }
                    }
                }
            )
        }
        // Check purchase states and make sure in-apps have been acknowledged
        purchases.forEach { purchase ->
            val token = purchase.purchaseToken
            // Purchases that are already acknowledged are skipped.
            if (!purchase.isAcknowledged) {
                billingRepository.acknowledgePurchase(token)
            }
        }
    }

    /**
     * Uses the fragment-based lookup below rather than the view-based one.
     */
    override fun onSupportNavigateUp() = findNavController(R.id.host_fragment).navigateUp()

    /**
     * The host's NavController, from the NavHostFragment itself: the host's view, which the
     * view lookup needs, is only built after onCreate.
     */
    private fun findNavController(@IdRes id: Int) =
        (supportFragmentManager.findFragmentById(id) as NavHostFragment).navController

    /**
     * Nav drawer item selection.
     *
     * @return true if the item navigated to a destination.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // The first three branches do an action and then reach return false, so the item is not
        // marked as selected. Only the navigation branches close the drawer and return true.
        when (menuItem.itemId) {
            R.id.action_sync_now -> {
                // Without a user id from the intent, no sync is requested.
                userId?.let { SyncService.requestSync(it, this) }
            }

            R.id.buy_premium -> {
                // purchasePremium runs in a coroutine tied to this activity's lifecycle. Its
                // result arrives through billingFlowParams, which is observed in onCreate.
                lifecycleScope.launch {
                    playerViewModel.purchasePremium()
                }
            }
            // Tapping the row flips the switch, which fires its change listener and with it the
            // preference write and the broadcast.
            R.id.downloaded_only -> downloadedOnlySwitch?.run {
                toggle()
            }
            R.id.privacy_policy -> {
                findNavController(R.id.host_fragment).navigate(R.id.action_global_navigation_privacy)
                drawerLayout.closeDrawers()
                return true
            }

            R.id.navigation_music_library -> {
                findNavController(R.id.host_fragment).navigate(R.id.action_global_navigation_library)
                drawerLayout.closeDrawers()
                return true
            }

            R.id.navigation_podcasts -> {
                findNavController(R.id.host_fragment).navigate(R.id.action_global_navigation_podcasts)
                drawerLayout.closeDrawers()
                return true
            }

            R.id.nav_settings -> {
                findNavController(R.id.host_fragment).navigate(R.id.action_global_navigation_settings)
                drawerLayout.closeDrawers()
                return true
            }
        }
        return false
    }

    // Handle back button
    override fun onBackPressed() {
        // Back collapses an expanded sheet first, then closes an open drawer, and only after that
        // falls back to the default behaviour.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (drawerLayout.isDrawerOpen(navView)) {
                drawerLayout.closeDrawer(navView)
            } else super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and the fragment factory come before super.onCreate, so the factory is in
        // place before the fragment manager restores any fragments.
        AndroidInjection.inject(this)
        supportFragmentManager.fragmentFactory = fragmentFactory

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Bind views
        navView = findViewById(R.id.nav_view)
        // Its visibility is set by the downloadedOnly observer further down.
        downloadedOnlyView = findViewById(R.id.downloaded_only)
        drawerLayout = findViewById(R.id.drawer_layout)
        bottomSheet = findViewById(R.id.bottom_sheet)
        shadowView = findViewById(R.id.shadow)
        bottomSpaceView = findViewById(R.id.bottom_space)

        // Both setup calls use the views bound just above, and the destination listener below
        // reads navView.menu, so this order matters.
        setupNavigationView()
        setupBottomSheet(savedInstanceState)

        // Set up Nav controller
        findNavController(R.id.host_fragment).apply {
            setGraph(R.navigation.main_graph)
            // Keeps the drawer's checked item in step with navigation; through hasDestinationId,
            // parent graphs match as well.
            addOnDestinationChangedListener { _, destination, _ ->
                val menu = navView.menu
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    if (hasDestinationId(destination, item.itemId)) {
                        item.isChecked = true
                    }
                }
            }
        }
        try {
            // Gets the shared cast context at startup. Any exception is caught and ignored, and
            // creation carries on.
            CastContext.getSharedInstance(this)
        } catch (ignored: Exception) {
        }

        // Allows us to control the volume using the device buttons
        volumeControlStream = AudioManager.STREAM_MUSIC
        // Loading the user fills the user LiveData, which the header name and the switch's
        // broadcast both read.
        userId?.let { mainViewModel.loadUser(it) }
        // Observe LiveData classes
        mainViewModel.downloadedOnly.observe(
            this,
            Observer {
                // The downloaded-only view is shown only while that setting is on.
                downloadedOnlyView.visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        )

        // An error event opens a dialog only when no fragment with this tag is showing, so at most
        // one error dialog is open at a time.
        mainViewModel.errors.observe(
            this,
            EventObserver { error ->
                val fragment = supportFragmentManager
                    .findFragmentByTag(
                        "ErrorDialogFragment"
                    )
                // A null message is shown as an empty string.
                if (fragment == null) ErrorDialogFragment.newInstance(error.message.orEmpty())
                    .show(supportFragmentManager, "ErrorDialogFragment")
            }
        )

        // The media value is delayed by the 100 passed to delayedLiveData before it sets the
        // sheet's visibility. The sheet shows for any media other than
        // MediaDefaults.emptyMetadata.
        mainViewModel.currentMedia
            .delayedLiveData(100)
            .observe(this, Observer { media -> setBottomSheetShown(media != MediaDefaults.emptyMetadata) })

        // A null value is ignored; a non-null one starts the billing flow from this activity.
        playerViewModel.billingFlowParams.observe(
            this,
            Observer { billingFlowParams ->
                billingFlowParams?.let {
                    billingRepository.launchBillingFlow(this, billingFlowParams)
                }
            }
        )

        // Each non-null purchase list rebuilds the drawer menu through updatePurchaseMenu.
        billingRepository.purchases().observe(
            this,
            Observer { purchases ->
                if (purchases != null) updatePurchaseMenu(purchases)
            }
        )

        // Ties the billing client to this activity's lifecycle as an observer.
        lifecycle.addObserver(billingRepository)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that setupBottomSheet reads back after recreation.
        outState.putInt("BOTTOM_SHEET_BEHAVIOR_STATE", bottomSheetBehavior.state)
    }

    override fun onStart() {
        super.onStart()
        // Syncs the switch with the stored preference each time the activity starts. The listener
        // then sees an equal value and does nothing more.
        downloadedOnlySwitch?.isChecked = preferenceStorage.isDownloadedOnly
    }

    /**
     * Shows a playback error. The message is kept in the arguments bundle, so it is still there
     * when the dialog is recreated.
     */
    class ErrorDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?) =
            MaterialDialog(
                activity!!
            ).apply {
                title(R.string.playback_error_title)
                // Reads the ARG_MESSAGE string that newInstance put in the arguments.
                message(text = arguments!!.get("ARG_MESSAGE") as String)
                positiveButton(R.string.done)
            }

        companion object {
            /**
             * Create a new ErrorDialogFragment
             */
            fun newInstance(message: String): ErrorDialogFragment {
                val fragment = ErrorDialogFragment()
                fragment.arguments = Bundle().apply {
                    putString("ARG_MESSAGE", message)
                }
                return fragment
            }
        }
    }
}
