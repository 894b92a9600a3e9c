/*
 * Three choices after playback: nothing, replay the video, or show the end card.
 */
package app.ads;

/**
 * What an ad offers after it has played.
 */
public enum ReplayMode {
    REPLAY_MODE_NONE,
    REPLAY_MODE_VIDEO,
    REPLAY_MODE_END_CARD
}
