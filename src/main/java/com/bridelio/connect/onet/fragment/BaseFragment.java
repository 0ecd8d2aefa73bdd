/*
 * Gives fragments a shared lifecycle base: onCreate ends the app when the hosting activity's
 * package name does not match Constants.packageName, inflateAndBind inflates a layout and keeps
 * the ButterKnife Unbinder, and onDestroyView releases those bindings through it. Subclasses call
 * inflateAndBind from onCreateView so the Unbinder is set before onDestroyView runs, and because
 * onDestroyView is final no subclass can skip the unbind.
 */
package com.bridelio.connect.onet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bridelio.connect.onet.activity.MainActivity;
import com.bridelio.connect.onet.util.Constants;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.Utils;

/**
 * Base fragment that inflates its layout and binds the views with ButterKnife.
 */
public class BaseFragment extends Fragment {

    private final String tag = "Fragment";

    /**
     * Set only by inflateAndBind, so it stays null until a subclass has inflated through that
     * method.
     */
    @Nullable
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casting assumes the host is a MainActivity; on a name mismatch the activity is finished
        // and the process exits with status 1, so no later lifecycle step runs.
        if(!Utils.getPackageName((MainActivity) getActivity()).equals(new String(Constants.packageName))) {
            ((MainActivity) getActivity()).finish();
            System.exit(1);
        }
    }



    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; the binding classes throw
        // IllegalStateException if the same Unbinder is unbound twice.
        unbinder.unbind();
        Logger.log("Fragment", "onDestroyView");
    }

    /**
     * Inflates the given layout into the container and binds this fragment's views to it.
     */
    protected final View inflateAndBind(LayoutInflater inflater, ViewGroup container, int layoutResId){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout params.
        View view = inflater.inflate(layoutResId, container, false);
        // Each call replaces the stored Unbinder, so onDestroyView unbinds only the latest
        // binding.
        unbinder = ButterKnife.bind(this, view);
        Logger.log(tag, "onCreateView " + layoutResId);
        return view;
    }
}
