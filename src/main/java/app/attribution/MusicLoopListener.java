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
    j.l.b.d_2.b(this.activity.mediaPlayer);
    (this.activity.mediaPlayer).start();
  }
}
