/*
 * Callback interface for media player events: state and loading changes, stop, track selection,
 * errors, timeline or manifest updates, and playback parameter changes.
 */
package ads.internal.runtime;

public interface PlayerListener {

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onStop();

    void onSelectionChanged(TrackGroupList trackGroups, TrackSelectionList trackSelections);

    void onError(PlaybackError error);

    void onMetadataChanged(MediaTimeline timeline, Object manifest);

    void onLoadingChanged(boolean isLoading);

    void onPlaybackParams(PlaybackSettings playbackParameters);
}
