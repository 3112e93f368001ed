package com.android.white.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.white.ActivityInterested;

/**
 * Base of every screen: inflates layoutId, binds the view through createBinding, then runs
 * statusBar, lazyLoad and getData. Back presses reach onKeyCodeBack through ActivityInterested.
 */
public abstract class FragmentBase<VB> extends Fragment {

    private VB bind;

    public FragmentBase(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = createBinding(view);
        statusBar();
        lazyLoad();
        getData();
    }

    public VB getBind() {
        return bind;
    }

    public abstract VB createBinding(View view);

    public abstract void statusBar();

    public abstract void lazyLoad();

    public abstract void getData();

    /** Returns true when the back press is handled here. */
    public abstract boolean onKeyCodeBack();

    public void showFullScreenFrag(Fragment fragment) {
        if (getActivity() instanceof ActivityInterested) {
            ((ActivityInterested) getActivity()).showFullScreenFrag(fragment);
        }
    }

    public void removeFullScreenFrag(String name) {
        if (getActivity() instanceof ActivityInterested) {
            ((ActivityInterested) getActivity()).removeFullScreenFrag(name);
        }
    }
}
