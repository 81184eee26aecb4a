package com.lm.journal.an.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;

/**
 * Base of the app's fragments. Inflates getLayoutId(), binds the views with ButterKnife and calls
 * init() once the view exists. Subscriptions kept in mSubList end with the view.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    /**
     * Subscriptions of this view (bus events, requests); all are unsubscribed in onDestroyView.
     */
    protected List<Subscription> mSubList = new ArrayList<>();

    /**
     * Set by fragments that load their data lazily, on the first resume.
     */
    protected boolean mIsDataLoad;

    /**
     * Paging of list fragments: pages start at 1.
     */
    protected int mPageNum = 1;
    protected int mPageSize = 20;

    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public boolean listNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * A response counts as OK when its busCode is "0".
     */
    public boolean responseOK(String busCode) {
        return "0".equals(busCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Subscription subscription : mSubList) {
            subscription.unsubscribe();
        }
        mSubList.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
