/*
 * Base activity that hosts one fragment in a fixed container layout. On creation it inflates that
 * layout and, unless the container already holds a fragment, adds the one returned by
 * createFragment. Checking first avoids adding a second copy after the activity is recreated and
 * the fragment manager restores the earlier fragment.
 */
package net.raltenix.airsonicplayer.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.raltenix.airsonicplayer.R;

public abstract class SingleFragmentActivity<T extends Fragment> extends androidx.appcompat.app.AppCompatActivity {
    private final int layoutResId;
    private final int containerId;
    private boolean fragmentAttached;

    public SingleFragmentActivity() {
        this.layoutResId = R.layout.activity_single_fragment;
        this.containerId = R.id.container;
        this.fragmentAttached = this.findContainerFragment() != null;
    }

    private final int attachFragment(T fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(this.containerId, fragment);
        // commit is asynchronous: the returned value is the transaction id, and the fragment
        // becomes findable only after the transaction runs.
        return transaction.commit();
    }

    /**
     * Returns null when the container is empty; the cast is unchecked, so a fragment of another
     * type is returned here without error.
     */
    protected final T findContainerFragment() {
        return (T) this.getSupportFragmentManager().findFragmentById(this.containerId);
    }

    protected abstract T createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inject this activity's dependencies
        dagger.android.AndroidInjection.inject(this);
        // Injection precedes super.onCreate, which can restore saved fragments, so the activity's
        // fields are set before those fragments see it.
        super.onCreate(savedInstanceState);
        this.setContentView(this.layoutResId);
        // Read again after super.onCreate, because that call may have restored a fragment into the
        // container from savedInstanceState.
        this.fragmentAttached = this.findContainerFragment() != null;
        if (!this.fragmentAttached) {
            this.attachFragment(this.createFragment());
        }

    }
}
