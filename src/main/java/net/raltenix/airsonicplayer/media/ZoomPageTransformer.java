/*
 * Scales and fades ViewPager2 pages according to their offset from the centre. A page centred in
 * view (position 0) is full size and opaque. As a page moves toward one page away, it shrinks to
 * 85% and fades to half alpha. Pages further out are fully transparent.
 */
package net.raltenix.airsonicplayer.media;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ZoomPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1) {
            view.setAlpha(0.0F);
        } else if (position <= 1) {
            // For example, position 0.1 gives a scale of 0.9. From |position| 0.15 outward, the
            // scale stays at the 0.85 floor.
            float scaleFactor = Math.max(0.85F, 1 - Math.abs(position));
            float vertMargin = (pageHeight * (1 - scaleFactor)) / 2;
            float horzMargin = (pageWidth * (1 - scaleFactor)) / 2;
            if (position < 0) {
                // For a 1000×1000 page at scale 0.85, both margins are 75. A page on the left then
                // moves 75 − 37.5 = 37.5 px toward the centre, and a page on the right moves the
                // same amount the other way.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Maps the scale range 0.85–1 linearly onto the alpha range 0.5–1. For example, a
            // scale of 0.925 gives (0.075 / 0.15) × 0.5 + 0.5 = 0.75.
            view.setAlpha(0.5F + (scaleFactor - 0.85F) / (1 - 0.85F) * (1 - 0.5F));
        } else {
            view.setAlpha(0.0F);
        }
    }
}
