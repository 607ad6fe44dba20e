/*
 * Stand-in for nl.bravobit.ffmpeg, which no registry serves: written for this app, not the
 * library's code. The callbacks of one FFmpeg.execute run, all empty, for subclasses to override.
 */
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
