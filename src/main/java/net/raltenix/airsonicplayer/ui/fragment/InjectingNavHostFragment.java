/*
 * Navigation host fragment whose child fragment manager builds fragments with the given
 * FragmentFactory.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

public final class InjectingNavHostFragment extends androidx.navigation.fragment.NavHostFragment {
    private final androidx.fragment.app.FragmentFactory fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // child fragments are created through the injected factory
        this.getChildFragmentManager().setFragmentFactory(this.fragmentManager);
        // The factory is set before super.onCreate, which can restore child fragments from saved
        // state; without it set first, those fragments would be built without it.
        super.onCreate(savedInstanceState);
    }

    public InjectingNavHostFragment(androidx.fragment.app.FragmentFactory fragmentManager) {
        super();
        this.fragmentManager = fragmentManager;
    }
}
