/*
 * Maps each transition name to a pair of enter and exit animation resources and applies them to a
 * support-library fragment transaction. Callers pick a constant and call doAnimation on the
 * transaction before adding the fragment operations it should animate, because setCustomAnimations
 * only affects operations added after it.
 */
package net.dorsabex.android.commons;

import android.support.v4.app.FragmentTransaction;

import net.dorsabex.android.R;

public enum Animation {

    /**
     * Leaves the transaction's animations untouched, so the fragment change uses whatever defaults
     * apply.
     */
    UNDEFINED{
        @Override
        public void doAnimation(FragmentTransaction ft) {
            // do nothing

        }
    },

    OPEN_FROM_LEFT{
        @Override
        public void doAnimation(FragmentTransaction ft) {
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    },

    OPEN_FROM_RIGHT{
        @Override
        public void doAnimation(FragmentTransaction ft) {
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    },

    /**
     * The incoming fragment slides up from the bottom, while the outgoing one only fades, using
     * the platform fade resource instead of an app slide.
     */
    OPEN_FROM_BOTTOM{
        @Override
        public void doAnimation(FragmentTransaction ft) {
            ft.setCustomAnimations(R.anim.slide_bottom_in, android.R.anim.fade_out);
        }
    },

    OPEN_FROM_TOP{
        @Override
        public void doAnimation(FragmentTransaction ft) {
            ft.setCustomAnimations(R.anim.slide_top_in, android.R.anim.fade_out);
        }
    },

    FLIP_PAGE {
        @Override
        public void doAnimation(FragmentTransaction ft) {
        }
    },

    /**
     * The incoming fragment fades in, while the outgoing one plays the app's bottom slide-out
     * resource.
     */
    CLOSE_TO_TOP{
        @Override
        public void doAnimation(FragmentTransaction ft) {
            ft.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_bottom_out);
        }
    },

    CLOSE_TO_BOTTOM{
        @Override
        public void doAnimation(FragmentTransaction ft) {
            ft.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_top_out);
        }
    };

    /**
     * Each constant overrides this; it changes the given transaction in place and returns nothing.
     */
    public abstract void doAnimation(FragmentTransaction ft);
}
