package net.raltenix.airsonicplayer.ui.activity

import android.os.Bundle
import android.view.MenuItem
import javax.inject.Inject
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle
import androidx.fragment.app.FragmentFactory
import net.raltenix.airsonicplayer.ui.fragment.SettingsFragment

class SettingsActivity : SingleFragmentActivity<SettingsFragment>() {

    @Inject
    lateinit var billingRepository: BillingClientLifecycle

    override fun createFragment(): SettingsFragment {
        // Passes the injected client, so the fragment uses the same instance that is tied to the
        // lifecycle below.
        return SettingsFragment.create(billingRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment has no no-argument constructor: when the activity is recreated (as a night
        // mode change does) it is rebuilt through createFragment, once injection has run.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String) =
                if (className == SettingsFragment::class.java.name) createFragment() else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Ties the billing client to this activity's lifecycle
        lifecycle.addObserver(billingRepository)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow acts like back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
