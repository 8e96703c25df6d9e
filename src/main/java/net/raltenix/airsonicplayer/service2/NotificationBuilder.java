package net.raltenix.airsonicplayer.service2;

import android.app.Notification;

import androidx.core.app.k;

import g.f0.c.l;
import g.y;

/**
 * The builder comes from a factory; the built Notification goes to onNotification.
 */
public interface NotificationBuilder { Object showNotification(g.f0.c.a<? extends k.d_2> builderFactory, l<? super Notification, y> onNotification, g.c0.d_2<? super y> continuation); }
