package net.raltenix.airsonicplayer.api;

/**
 * tokenFor receives only the salt; the password itself is never passed to it.
 */
public interface PasswordHasher {
    String saltPassword(String password);
    String tokenFor(String salt);
}
