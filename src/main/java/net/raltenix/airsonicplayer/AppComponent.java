/*
 * Contract for the per-user dependency graph: its nested Factory builds one from an AirsonicUser
 * and AppDependencies, and FactoryComponent supplies the getters.
 */
package net.raltenix.airsonicplayer;

import net.raltenix.airsonicplayer.ui.viewmodel.AppDependencies;
import net.raltenix.airsonicplayer.ui.viewmodel.FactoryComponent;
import net.raltenix.airsonicplayer.remote.user.AirsonicUser;

public interface AppComponent extends FactoryComponent {

    interface Factory {

        AppComponent create(AirsonicUser user, AppDependencies module);
    }
}
