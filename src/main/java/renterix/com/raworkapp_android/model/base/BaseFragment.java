package renterix.com.raworkapp_android.model.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the fragments: inflates setLayoutResourceID(), binds the ButterKnife fields on it, then
 * runs setUpView() and setUpData(). isInit is true once that has run; isVisible follows
 * setUserVisibleHint (the page shown in a ViewPager). The bindings are not cleared with the view: the
 * fragments bind again themselves and their replies and broadcasts may still come after it.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity mActivity;
    protected boolean isInit;
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutResourceID(), container, false);
        ButterKnife.bind(this, view);
        setUpView();
        setUpData();
        isInit = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
    }

    public Context getMContext() {
        return mActivity != null ? mActivity : getActivity();
    }

    /** Layout resource of the fragment. */
    protected abstract int setLayoutResourceID();

    /** Sets up the views; the ButterKnife fields are bound. */
    protected abstract void setUpView();

    /** Loads the fragment's data, after setUpView(). */
    protected abstract void setUpData();
}
