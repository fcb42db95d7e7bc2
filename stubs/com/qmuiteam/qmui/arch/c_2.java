// Stand-in for QMUI arch (not served here): QMUIFragment, the fragment base that
// base/BaseFragment extends. N() builds the root view; Y(View) follows once the fragment holds it.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class c_2 extends Fragment {

    /** Builds the root view of the fragment (QMUIFragment.onCreateView()). */
    protected abstract View N();

    /** Called once the root view is set on the fragment (QMUIFragment.onViewCreated(View)). */
    protected void Y(@NonNull View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return N();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Y(view);
    }
}
