/*
 * A singleton of fixed role lists: the premium list holds the single entry "premium", while the
 * restricted and trial lists are empty and have no getter.
 */
package net.raltenix.airsonicplayer;

import java.util.List;

public final class RoleConstants {

    private static final List<String> premiumRoles;
    public static final RoleConstants INSTANCE = new RoleConstants();
    private static final List<String> trialRoles;
    private static final List<String> restrictedRoles;

    static {
        restrictedRoles = kotlin.collections.CollectionsKt.emptyList();
        premiumRoles = kotlin.collections.CollectionsKt.listOf("premium");
        trialRoles = kotlin.collections.CollectionsKt.emptyList();
    }

    private RoleConstants() {}

    public final List<String> getPremiumRoles() {
        return premiumRoles;
    }

}
