/*
 * Declares one continuation-style call that takes a factory producing notification builders and a
 * callback that accepts a Notification.
 */
package net.raltenix.airsonicplayer.service;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface NotificationBuilder { Object refreshDatabase(kotlin.jvm.functions.Function0<? extends NotificationCompat.Builder> builderFactory, Function1<? super Notification, Unit> onNotification, kotlin.coroutines.Continuation<? super Unit> continuation); }
