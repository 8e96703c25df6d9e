/*
 * Holds a nullable error text, posted to observers wrapped in an Event.
 */
package net.raltenix.airsonicplayer.media

data class ErrorMessage(val message : String?)
