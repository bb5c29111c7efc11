/*
 * Stand-in for the vimeoextractor library: a video's progressive streams, quality (e.g. "720p")
 * to stream URL, as read from its player config.
 */
package vimeoextractor;

import java.util.Map;

/**
 * Streams only, unlike the library's title and duration.
 */
public class VimeoVideo {

    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
