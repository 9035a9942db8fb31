/*
 * Shows one photo page from the arguments Bundle that newInstance writes: the title and caption
 * text, the photo loaded through CaptionRepository, and a caption pane whose shown state lives in
 * the same Bundle. setCaptionsVisible may be called with or without a view. It always records the
 * state, but changes the pane only while the view exists.
 */
package com.mivorio.dev714223.app768916;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail screen: the photo, and its title and caption in a caption pane that can be
 * shown or hidden.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Set by newInstance but not kept across recreation, so onCreate falls back to the shared
     * repository.
     */
    private CaptionRepository repository;
    private View captionPane;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionRepository repository) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(arguments);
        fragment.repository = repository;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (repository == null) {
            repository = CaptionRepository.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        String assetPath = getArguments().getString(ASSET_PATH);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(getArguments().getString(CAPTION));
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before loadDrawable, because a later ThumbnailRequest callback sets
        // the drawable only while the tag still equals this path.
        photo.setTag(assetPath);
        registerForContextMenu(photo);
        BitmapDrawable drawable = repository.loadDrawable(assetPath, new ThumbnailRequest(photo, assetPath));
        // A cache hit comes back at once, and clearing the tag marks the view as no longer
        // waiting.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        captionPane = view.findViewById(R.id.caption_pane);
        captionPane.setVisibility(getArguments().getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so later setCaptionsVisible calls only update the arguments.
        captionPane = null;
    }

    /**
     * Shows or hides the caption pane, fading it when animate. The state is kept in the arguments,
     * so it holds for a view made later and across recreation.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Nothing happens when the pane already matches; for example, hiding a pane that is
        // already GONE neither fades it nor touches it.
        if (captionPane != null && (captionPane.getVisibility() == View.VISIBLE) != visible) {
            if (animate) {
                // Hiding fades alpha from 1 to 0 and showing fades from 0 to 1, over the
                // platform's short animation time.
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionPane.startAnimation(fade);
            }
            captionPane.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
