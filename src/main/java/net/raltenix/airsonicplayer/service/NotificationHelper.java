/*
 * Three string-keyed sync calls; the recurring schedule also takes a long.
 */
package net.raltenix.airsonicplayer.service;

public interface NotificationHelper { 
    void requestSync(String s);
    void cancel(String s);
    void scheduleRecurringSync(String s, long l); 
}
