/*
 * Restarts the activity's media player each time playback completes, so the track loops without
 * end. checkNotNull throws if the player field is null when the callback fires.
 */
package app.attribution;

import android.media.MediaPlayer;

import com.fendavel.war.MainActivity;

public final class MusicLoopListener implements MediaPlayer.OnCompletionListener {

  public final MainActivity activity;

  public MusicLoopListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  final public void onCompletion(MediaPlayer mp) {
    kotlin.jvm.internal.Intrinsics.checkNotNull(this.activity.mediaPlayer);
    this.activity.mediaPlayer.start();
  }
}
