package com.velsabex.mifisetting.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.velsabex.mifisetting.network.IRequestHandler;

/**
 * Base for the main screen's fragments: no-op request callbacks like BaseActivity, so subclasses
 * override only the ones they need.
 */
public class BaseFragment extends Fragment implements IRequestHandler {

    /**
     * Callbacks left empty on purpose; subclasses override only the ones they use.
     */
    @Override
    public void onNetworkFailure() {

    }

    @Override
    public void onBussinessError(String requestTag, String errorMessage) {

    }

    @Override
    public void onBussinessSuccess(String requestTag, Object obj) {

    }

    /**
     * Support-v4 r7 wraps each fragment's view in a frame of its own and, when the ViewPager lets
     * the page go, drops only that frame; the fragments keep their rootView and hand it back, so it
     * leaves the old frame here, or r7 could not wrap it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) getView()).removeAllViews();
    }

    /**
     * The support Fragment has no getContext(); the hosting activity stands for it.
     */
    @Override
    public Context getContext() {
        // Null before onAttach and after onDetach, as getActivity is.
        return getActivity();
    }

    @Override
    public void onProgress(int percentage) {

    }

    @Override
    public void onBussinessSuccessWithToast(CommonMessage common) {

    }
}
