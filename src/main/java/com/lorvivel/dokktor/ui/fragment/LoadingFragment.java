/*
 * Switches one inflated layout between three containers: fetch shows progress, fail shows retry,
 * and setContentShown swaps progress for content. The retry button calls fetch, which here only
 * resets the containers to the progress state. setContentView puts a new layout into the content
 * container and binds it. onDestroy aborts the callback stored in callback.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.google.android.gms.ads.AdView;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiUICallback;

/**
 * Fragment that shows a progress view while loading, a retry view when the load fails, and the
 * content set by setContentView once it arrives.
 */
public abstract class LoadingFragment extends Fragment {

    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context context;

    /**
     * Last request callback, aborted when the fragment is destroyed.
     */
    protected ApiUICallback callback;

    @InjectView(R.id.ad_view)
    @Optional
    protected AdView adView;

    /**
     * Found in onCreateView, so the visibility methods must not be called before the view exists.
     */
    private View progressContainer;
    private View retryContainer;
    private ViewGroup contentContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_fragment, container, false);
        progressContainer = view.findViewById(R.id.loading_fragment_progress_container);
        retryContainer = view.findViewById(R.id.loading_fragment_retry_container);
        contentContainer = (ViewGroup) view.findViewById(R.id.loading_fragment_content);
        view.findViewById(R.id.loading_fragment_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through fetch, so any override of fetch is what runs again.
                fetch();
            }
        });
        return view;
    }

    public void fetch() {
        progressContainer.setVisibility(View.VISIBLE);
        retryContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    protected void fail() {
        progressContainer.setVisibility(View.GONE);
        retryContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Replaces the content. The activity's inflater is used, so a fragment tag in the layout joins
     * the activity's fragment manager.
     */
    protected void setContentView(int layoutRes) {
        // The old content is removed first, so repeated calls do not stack layouts.
        contentContainer.removeAllViews();
        View content = getActivity().getLayoutInflater().inflate(layoutRes, contentContainer, false);
        contentContainer.addView(content);
        // Binds the optional adView from the new content only; a banner outside it stays unbound.
        ButterKnife.inject(this, content);
    }

    protected void setContentShown(boolean shown) {
        // Does not touch the retry container, so it relies on fetch having hidden it.
        progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        contentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    protected void setContentShownNoAnimation(boolean shown) {
        // Behaves exactly like setContentShown; neither plays an animation.
        setContentShown(shown);
    }

    @Override
    public void onDestroy() {
        // Only the callback held at this moment is aborted; earlier ones that were replaced in the
        // field are not.
        if (callback != null) {
            callback.abort();
        }
        super.onDestroy();
    }
}
