/*
 * Stand-in for the vimeoextractor library: the callback of VimeoExtractor, called on the main
 * thread.
 */
package vimeoextractor;

public interface OnVimeoExtractionListener {

    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
