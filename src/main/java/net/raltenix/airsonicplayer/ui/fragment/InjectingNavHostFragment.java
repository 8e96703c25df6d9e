package net.raltenix.airsonicplayer.ui.fragment;

import android.os.Bundle;

public final class InjectingNavHostFragment extends androidx.navigation.fragment.c_2 {
    private final androidx.fragment.app.j_2 fragmentManager;

    @Override
    public void t0(Bundle savedInstanceState) {
        // child fragments are created through the injected factory
        this.t().m1(this.fragmentManager);
        super.t0(savedInstanceState);
    }

    public InjectingNavHostFragment(androidx.fragment.app.j_2 fragmentManager) {
        super();
        this.fragmentManager = fragmentManager;
    }
}
