/*
 * Marks the timed dialog not cancelable, so back presses and outside taps cannot close it before
 * its timer does.
 */
package com.mingle.twine.ui.dialog;

/** Blocks input for a moment before an interstitial: a timed dialog that cannot be cancelled. */
public class BlockingDialogFragment extends TimedDialogFragment {
    public BlockingDialogFragment() {
        setCancelable(false);
    }
}
