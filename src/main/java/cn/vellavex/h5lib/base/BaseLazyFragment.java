package cn.vellavex.h5lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment that inflates its layout, lets the subclass bind the views and listeners, and calls
 * startLazyLoad only when the page is first shown, so a page that waits in a hidden tab loads
 * nothing.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected FragmentActivity mContext;
    /**
     * Reset with the view, so a page whose view is created again loads again.
     */
    private boolean mLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity cannot fail here because the fragment has just been attached; the field
        // keeps the activity after detach.
        mContext = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before listeners, so initListener can use what initView found.
        initView(view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page shown with show() after being hidden gets no onResume, so it loads only at its
        // next resume; onHiddenChanged is not handled.
        if (!mLoaded && !isHidden()) {
            // Set before the call, so the load runs once per view however often the page resumes.
            mLoaded = true;
            startLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view of this fragment loads again on its first visible resume.
        mLoaded = false;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected abstract void startLazyLoad();
}
