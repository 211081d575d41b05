/*
 * Robolectric tests of the tuner's note buttons: each click must play its raw sound at once,
 * replace the earlier player, and repeat after the button's period until stop or destroy. setUp
 * gives every media source a 1500 ms duration and collects each ShadowMediaPlayer as it is
 * created, so tests refer to players by creation index. The first play happens during the click
 * itself. advance() moves the main looper in fake time to bring a repeat due, and awaitStarted()
 * polls in real time for the player that the repeat thread then makes.
 */
package com.jaltetro.acusticguitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class TurerActivityTest {
    /** Each button, the raw sound it plays and its repeat period. */
    private static final int[][] BUTTONS = {
        {R.id.ee, R.raw.ee, TurerActivity.PLAYSINGLENOTETIMESPACE},
        {R.id.a, R.raw.a, TurerActivity.PLAYSINGLENOTETIMESPACE},
        {R.id.d, R.raw.d, TurerActivity.PLAYSINGLENOTETIMESPACE},
        {R.id.g, R.raw.g, TurerActivity.PLAYSINGLENOTETIMESPACE},
        {R.id.b, R.raw.b, TurerActivity.PLAYSINGLENOTETIMESPACE},
        {R.id.e, R.raw.e, TurerActivity.PLAYSINGLENOTETIMESPACE},
        {R.id.all, R.raw.eeadgbe, TurerActivity.PLAYALLNOTETIMESPACE},
    };

    /** Every player the tuner makes, in order, on any thread. */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private ActivityController<TurerActivity> controller;
    private TurerActivity tuner;

    @Before
    public void setUp() {
        // The host's part: how media plays, and a look at each player made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1500, 0));
        // Records players in creation order, so index 0 is the first click's player. The list type
        // lets this listener run on the repeat thread while the test thread reads.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // setup() resumes the activity so its buttons can be clicked.
        controller = Robolectric.buildActivity(TurerActivity.class).setup();
        tuner = controller.get();
    }

    @After
    public void tearDown() {
        // Ends any repeat loop, so that no thread plays into the next test.
        if (!tuner.isDestroyed()) {
            // Skipped when a test has already destroyed the activity, as
            // destroyReleasesThePlayerAndEndsTheRepeat does.
            controller.pause().stop().destroy();
        }
    }

    private void click(int id) {
        tuner.findViewById(id).performClick();
    }

    private void advance(int ms) {
        // Runs only main-looper tasks due within ms of fake time. It does not wait for work on
        // background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for player number index, which a PlaySoundThread makes and starts. */
    private ShadowMediaPlayer awaitStarted(int index) throws InterruptedException {
        // Polls every 10 ms for up to 5000 ms of real time, which is 500 checks. A repeat's player
        // is made off the main thread after advance() returns.
        for (int waited = 0; waited < 5000; waited += 10) {
            if (players.size() > index && players.get(index).getState() == State.STARTED) {
                return players.get(index);
            }
            Thread.sleep(10);
        }
        fail("player " + index + " never started");
        // Never reached, since fail throws, but the method needs a return to compile.
        return null;
    }

    @Test
    public void eachButtonPlaysItsOwnSoundAndCutsThePreviousOne() {
        for (int[] button : BUTTONS) {
            int before = players.size();
            click(button[0]);
            ShadowMediaPlayer player = players.get(players.size() - 1);
            // Exactly one new player per click.
            assertEquals(before + 1, players.size());
            assertEquals(button[1], player.getSourceResId());
            assertEquals(State.STARTED, player.getState());
            if (before > 0) {
                // The previous player must have been released, which the shadow reports as END.
                assertEquals(State.END, players.get(before - 1).getState());
            }
        }
    }

    @Test
    public void eachButtonRepeatsItsSoundOnePeriodLater() throws Exception {
        for (int[] button : BUTTONS) {
            click(button[0]);
            // Index the repeat's player will get, one past the click's own player.
            int played = players.size();
            // One millisecond short of the period nothing may be due. The next advance reaches it.
            advance(button[2] - 1);
            assertEquals("no repeat before the period", played, players.size());
            advance(1);
            assertEquals(button[1], awaitStarted(played).getSourceResId());
        }
    }

    @Test
    public void stopCutsTheNoteAndEndsTheRepeat() throws Exception {
        // Stop while the repeat runs: the loop ends after its sleep without playing again.
        click(R.id.ee);
        // Brings the repeat due, so the background thread makes player 1.
        advance(TurerActivity.PLAYSINGLENOTETIMESPACE);
        awaitStarted(1);
        click(R.id.stop);
        assertEquals(State.END, players.get(1).getState());
        // Real sleep, because the repeat loop sleeps in real time. The extra 500 ms gives a loop
        // that wrongly continues time to create a third player.
        Thread.sleep(TurerActivity.PLAYSINGLENOTETIMESPACE + 500);
        assertEquals(2, players.size());

        // Stop before the repeat starts: the queued start is dropped.
        click(R.id.ee);
        click(R.id.stop);
        assertEquals(State.END, players.get(2).getState());
        // The repeat queued by the second click comes due here and must not play.
        advance(TurerActivity.PLAYSINGLENOTETIMESPACE);
        // Gives any thread started by that task time to make a player before the count is checked.
        Thread.sleep(300);
        assertEquals(3, players.size());

        click(R.id.stop);
        assertEquals("Stop with nothing playing makes no player", 3, players.size());
    }

    @Test
    public void aStringRepeatsAgainAfterStop() throws Exception {
        click(R.id.ee);
        click(R.id.stop);
        click(R.id.a);
        advance(TurerActivity.PLAYSINGLENOTETIMESPACE);
        // Player 0 is ee, 1 is a's click and 2 is a's repeat, so a stop must not leave repeating
        // switched off.
        assertEquals(R.raw.a, awaitStarted(2).getSourceResId());
    }

    @Test
    public void destroyReleasesThePlayerAndEndsTheRepeat() throws Exception {
        click(R.id.e);
        controller.pause().stop().destroy();
        // Destroy alone, with no stop click, must release the playing player.
        assertEquals(State.END, players.get(0).getState());
        advance(TurerActivity.PLAYSINGLENOTETIMESPACE);
        Thread.sleep(300);
        assertEquals(1, players.size());
    }
}
