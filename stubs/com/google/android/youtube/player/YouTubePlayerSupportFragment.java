// Stand-in for the YouTube Android Player API's fragment (not served here, and built on the support library): an AndroidX fragment showing the id of the video it is given on a plain placeholder.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;

    /** The developer key is not used here. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(Color.BLACK);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        // Each view creation reports success with wasRestored always false, and loadVideo only
        // shows the id, while the YouTube API plays the video.
        if (listener != null) listener.onInitializationSuccess(this, placeholder::setText, false);
        return placeholder;
    }
}
