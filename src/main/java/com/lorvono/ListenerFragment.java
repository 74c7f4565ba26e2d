/*
 * Base for the junk and boost screens: holds the listeners subclasses call, and its setProgress is
 * a no-op that scan screens override.
 */
package com.lorvono;

import android.support.v4.app.Fragment;

public class ListenerFragment extends Fragment {
    public JunkCleanListener cleanListener;
    public BoostCleanListener boostListener;

    public void setProgress(int progress) {

    }

    public void setCleanListener(JunkCleanListener listener) {
        cleanListener = listener;
    }

    public void setBoostListener(BoostCleanListener listener) {
        boostListener = listener;
    }
}
