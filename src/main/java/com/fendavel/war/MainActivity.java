/*
 * Hosts the whole UI as sibling views in one layout and switches between them by visibility. It
 * keeps a list of visited screens so that back walks it in reverse. On creation it publishes
 * itself and the screen size in statics, opens the database and applies any saved volume, preloads
 * three sound effects, shows the menu and starts attribution. Attribution values flow through
 * static subjects: non-organic origins are paired with campaigns and turned into loads by
 * LinkLoaderFactory, and each result is handled on the main thread.
 */
package com.fendavel.war;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.attribution.AttributionListener;
import app.attribution.AttributionStore;
import app.attribution.ErrorLogger;
import app.attribution.LinkLoaderFactory;
import app.attribution.NonOrganicFilter;
import app.attribution.OpenLinkAction;
import app.attribution.PairFirstSelector;
import app.attribution.PrefsProvider;
import app.data.GameDatabase;
import app.game.HistoryEntry;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.LazyKt;
import unnamed.MessageLogger;

/**
 * The app's one activity: six screens in one layout, shown one at a time, with a history for back.
 */
public class MainActivity extends Activity {

    /** The attribution SDK's developer key. */
    private static final String ATTRIBUTION_KEY = "war-attribution-key";
    /**
     * Every id here must exist in activity_main, because show calls setVisibility on each lookup
     * result.
     */
    private static final int[] SCREENS = {R.id.main_window_view, R.id.game_cotroller, R.id.pause_view,
            R.id.end_game_view, R.id.settings_view, R.id.result_view};

    /**
     * These are static handles filled in onCreate, and a newer activity overwrites them.
     */
    public static MainActivity instance;
    public static int screenWidth;
    public static int screenHeight;

    public MediaPlayer mediaPlayer;

    /**
     * This is the ordered list of visited screens. indexOf in showScreen relies on
     * HistoryEntry.equals to decide whether a screen was already visited.
     */
    private final ArrayList<HistoryEntry> history = new ArrayList<>();
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned for it.
     */
    private final SparseIntArray soundIds = new SparseIntArray();
    SoundPool soundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The database must be open before getVolume, which reads through the instance set here.
        GameDatabase.open(this);
        int volume = GameDatabase.getInstance().getVolume();
        // -1 means no level was saved, so the system stream volume is left as it is.
        if (volume != -1) {
            setMusicVolume(volume);
        }
        // At most four streams play at once. load returns a sample id immediately while decoding
        // continues in the background.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        for (int resId : new int[]{R.raw.puck_sound, R.raw.crack_sound, R.raw.end_sound}) {
            soundIds.put(resId, soundPool.load(this, resId, 1));
        }
        // The layout must be set before showScreen, because show looks up every screen view in it.
        setContentView(R.layout.activity_main);
        showScreen(R.id.main_window_view, "");
        startAttribution();
    }

    private void startAttribution() {
        AppsFlyerLib.getInstance().init(ATTRIBUTION_KEY,
                new AttributionListener(LazyKt.lazy(new PrefsProvider(this)), null), this);
        AppsFlyerLib.getInstance().start(this);
        // Every value pushed on the two subjects is also passed to MessageLogger.
        AttributionStore.originSubject.subscribe(MessageLogger.origin::onResult);
        AttributionStore.campaignSubject.subscribe(MessageLogger.campaign::onResult);
        // zip pairs the n-th origin that passes NonOrganicFilter with the n-th campaign, so a
        // campaign waits until a matching origin arrives. PairFirstSelector turns each pair into
        // one String.
        Observable<AtomicReference<String>> links = Observable.zip(
                        AttributionStore.originSubject.filter(NonOrganicFilter.instance),
                        AttributionStore.campaignSubject, new PairFirstSelector<String, String, String>())
                .flatMapSingle(new LinkLoaderFactory<>(this));
        // Using Handler::post as the executor moves OpenLinkAction onto the main thread, which
        // starting an activity requires. An error from any stage goes to ErrorLogger and ends this
        // chain.
        links.observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe(new OpenLinkAction(this)::invoke, ErrorLogger.instance::invoke);
    }

    /** Shows that screen alone; a screen already in the history is gone back to. */
    public void showScreen(int viewId, String title) {
        HistoryEntry entry = new HistoryEntry(viewId, title);
        // Example: with history [menu, game, pause], showScreen(menu) finds index 0 and drops game
        // and pause, so back from the menu then ends the app.
        int index = history.indexOf(entry);
        if (index >= 0) {
            history.subList(index + 1, history.size()).clear();
        } else {
            history.add(entry);
        }
        show(viewId);
    }

    private void show(int viewId) {
        for (int id : SCREENS) {
            // Exactly one screen stays visible, and an id not in SCREENS hides them all.
            findViewById(id).setVisibility(id == viewId ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the screen before; from the first screen, the main menu, the app ends. */
    @Override
    public void onBackPressed() {
        if (history.size() > 1) {
            // The current screen is the last entry. It is dropped, and the new last one is shown
            // directly, so the history is not searched again.
            history.remove(history.size() - 1);
            show(history.get(history.size() - 1).viewId);
        } else {
            // This also runs when history is empty, though onCreate's showScreen leaves one entry.
            finish();
        }
    }

    public void playSound(int resId) {
        // Plays at full left and right volume, priority 1, no loop, normal rate. A resId that was
        // never preloaded maps to 0, SparseIntArray's default.
        soundPool.play(soundIds.get(resId), 1f, 1f, 1, 0, 1f);
    }

    /** Level 0 (silent) to 3 (full) for the music and the sounds, which both play on the music stream. */
    public void setMusicVolume(int level) {
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // This is integer math on the stream maximum: with a max of 15, level 2 gives 10 and level
        // 3 gives 15. Flag 0 shows no system volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max * level / 3, 0);
    }
}
