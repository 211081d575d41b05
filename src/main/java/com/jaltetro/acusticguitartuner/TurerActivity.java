/*
 * Plays the raw clip picked for one guitar string, or the clip for all strings, and repeats it
 * until Stop is pressed. A click plays the clip at once on the main thread and posts a delayed
 * message. When that message arrives, the Handler starts a PlaySoundThread that calls playAllSound
 * again and sleeps between repeats. The loop runs only while both mNeedPlay and the thread's own
 * flag stay true: a new click clears the old thread's flag, and Stop clears mNeedPlay.
 * playAllSound, stopPlay and onDestroy share one MediaPlayer and synchronize on the activity,
 * releasing the old player before another is made.
 */
package com.jaltetro.acusticguitartuner;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.adview.AdViewInterface;

public class TurerActivity extends Activity implements AdViewInterface {
    /**
     * The PLAY codes act both as Handler message what values and as playAllSound selectors: 1
     * means all strings, and 2 through 7 run from the sixth string down to the first.
     */
    public static final int PLAYALL=1;
    /**
     * Milliseconds between repeats of the all-strings clip. It is used both as the delay after a
     * click and as the thread's sleep.
     */
    public static final int PLAYALLNOTETIMESPACE=10000;
    public static final int PLAYFIFTHSTR=3;
    public static final int PLAYFIRSTSTR=7;
    public static final int PLAYFOURTHSTR=4;
    public static final int PLAYSECONDSTR=6;
    /**
     * Milliseconds between repeats of a single note. For example, a click at 0 plays the note, the
     * handler starts the thread at 2000, and the thread then plays at 2000, 4000, 6000 and so on.
     */
    public static final int PLAYSINGLENOTETIMESPACE=2000;
    public static final int PLAYSIXTHSTR=2;
    public static final int PLAYTHIRDSTR=5;
    private Context mContext;
    private View.OnClickListener mListener;
    /**
     * At most one player is held here; it is replaced or released only inside the synchronized
     * methods.
     */
    private MediaPlayer mMediaPlayer;
    private Message mMessage;
    /**
     * Gates every repeat. Each click sets it again, stopPlay and onDestroy clear it, so after Stop
     * the next note button starts its loop anew.
     */
    private boolean mNeedPlay=true;
    private Button mPlayAllBtn;
    private Button mPlayFifthStrBtn;
    private Button mPlayFirstStrBtn;
    private Button mPlayFourthStrBtn;
    private Button mPlaySecondStrBtn;
    private Button mPlaySixthStrBtn;
    /**
     * The current repeater. A Thread can be started only once, so the handler swaps in a new
     * instance once this one has left the NEW state.
     */
    private PlaySoundThread mPlaySoundThread;
    private Button mPlayThirdStrBtn;
    private Button mStopPlayBtn;
    /**
     * Built with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on the main thread, the same thread as the click handlers.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // stopPlay clears mNeedPlay but leaves queued messages in place, so a message that
            // arrives after Stop is dropped here.
            if(mNeedPlay) {
                switch(msg.what) {
                    default:
                        break;

                    case PLAYALL:
                        Log.e("Tuner", "mPlaySoundThread.getState():" + mPlaySoundThread.getState());
                        // Clearing the old thread's flag makes it exit after its current sleep
                        // without playing again, because the loop condition is checked only after
                        // the sleep.
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                            Log.e("Tuner", "handleMessage--mPlaySoundThread.isAlive()");
                        }
                        // The first message finds the NEW thread made in onCreate and starts it
                        // directly. Later messages find it RUNNABLE, TIMED_WAITING or TERMINATED
                        // and build a fresh one.
                        if(mPlaySoundThread.getState()!=Thread.State.NEW){
                            mPlaySoundThread=new PlaySoundThread();
                        }
                        Log.e("Tuner", "handleMessage--22");
                        // The all-strings loop repeats every 10000 ms. The single-string cases
                        // below follow the same steps with 2000 ms and their own code.
                        mPlaySoundThread.setPlayAllNoteTimeSpace(PLAYALLNOTETIMESPACE, PLAYALL);
                        mPlaySoundThread.start();
                        break;

                    case PLAYSIXTHSTR:
                        Log.e("Tuner", "playsixthstr:mPlaySoundThread.getState():" + mPlaySoundThread.getState());
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        if(mPlaySoundThread.getState()!=Thread.State.NEW){
                            mPlaySoundThread=new PlaySoundThread();
                        }
                        mPlaySoundThread.setPlayAllNoteTimeSpace(PLAYSINGLENOTETIMESPACE, PLAYSIXTHSTR);
                        mPlaySoundThread.start();
                        break;

                    case PLAYFIFTHSTR:
                        Log.e("Tuner", "playfifthstr:mPlaySoundThread.getState():" + mPlaySoundThread.getState());
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        if(mPlaySoundThread.getState()!=Thread.State.NEW){
                            mPlaySoundThread=new PlaySoundThread();
                        }
                        mPlaySoundThread.setPlayAllNoteTimeSpace(PLAYSINGLENOTETIMESPACE, PLAYFIFTHSTR);
                        mPlaySoundThread.start();
                        break;

                    case PLAYFOURTHSTR:
                        Log.e("Tuner", "playfourthstr:mPlaySoundThread.getState():" + mPlaySoundThread.getState());
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        if(mPlaySoundThread.getState()!=Thread.State.NEW){
                            mPlaySoundThread=new PlaySoundThread();
                        }
                        mPlaySoundThread.setPlayAllNoteTimeSpace(PLAYSINGLENOTETIMESPACE, PLAYFOURTHSTR);
                        mPlaySoundThread.start();
                        break;

                    case PLAYTHIRDSTR:
                        Log.e("Tuner", "playthirdstr:mPlaySoundThread.getState():" + mPlaySoundThread.getState());
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        if(mPlaySoundThread.getState()!=Thread.State.NEW){
                            mPlaySoundThread=new PlaySoundThread();
                        }
                        mPlaySoundThread.setPlayAllNoteTimeSpace(PLAYSINGLENOTETIMESPACE, PLAYTHIRDSTR);
                        mPlaySoundThread.start();
                        break;

                    case PLAYSECONDSTR:
                        Log.e("Tuner", "playsecondstr:mPlaySoundThread.getState():" + mPlaySoundThread.getState());
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                            Log.e("Tuner", "handleMessage--mPlaySoundThread.isAlive()");
                        }
                        if(mPlaySoundThread.getState()!=Thread.State.NEW){
                            mPlaySoundThread=new PlaySoundThread();
                        }
                        mPlaySoundThread.setPlayAllNoteTimeSpace(PLAYSINGLENOTETIMESPACE, PLAYSECONDSTR);
                        mPlaySoundThread.start();
                        break;

                    case PLAYFIRSTSTR:
                        Log.e("Tuner", "playfirststr::mPlaySoundThread.getState():" + mPlaySoundThread.getState());
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        if(mPlaySoundThread.getState()!=Thread.State.NEW){
                            mPlaySoundThread=new PlaySoundThread();
                        }
                        mPlaySoundThread.setPlayAllNoteTimeSpace(PLAYSINGLENOTETIMESPACE, PLAYFIRSTSTR);
                        mPlaySoundThread.start();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turer_activity_layout);
        mContext=this.getApplicationContext();
        // Created unstarted, so the first delayed message can start this instance without
        // replacing it.
        mPlaySoundThread=new PlaySoundThread();
        initContentView();
    }

    /**
     * Both ad callbacks are left empty, so these events trigger nothing in the tuner.
     */
    @Override
    public void onClickAd(){
    }

    @Override
    public void onDisplayAd(){
    }

    private void initContentView(){
        mListener=new View.OnClickListener(){
            public void onClick(View v){
                // This re-arms the handler and the thread loop after an earlier Stop; without it a
                // pending message would be ignored.
                mNeedPlay=true;
                switch(v.getId()){
                    case R.id.ee:
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        // The note sounds at once here. The thread only takes over after the delay
                        // set just below.
                        playAllSound(PLAYSIXTHSTR);
                        Log.i("Tuner", "mHandler.removeCallbacksAndMessages");
                        // Passing null removes every pending message and callback. If the first
                        // string is pressed and then the fifth within 2 seconds, only the fifth
                        // string's delayed start remains.
                        mHandler.removeCallbacksAndMessages(null);
                        mMessage=new Message();
                        mMessage.what=PLAYSIXTHSTR;
                        mHandler.sendMessageDelayed(mMessage, PLAYSINGLENOTETIMESPACE);
                        break;

                    // Same steps as the single notes, but the delayed start waits 10000 ms,
                    // matching the length of the all-strings repeat.
                    case R.id.all:
                        Log.i("Tuner", "case R.id.all:");
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        playAllSound(PLAYALL);
                        Log.i("Tuner", "mHandler.removeCallbacksAndMessages");
                        mHandler.removeCallbacksAndMessages(null);
                        mMessage=new Message();
                        mMessage.what=PLAYALL;
                        mHandler.sendMessageDelayed(mMessage, PLAYALLNOTETIMESPACE);
                        break;

                    // The remaining ids map to strings as a to fifth, d to fourth, g to third, b
                    // to second and e to first. Each uses the same stop, play, clear and post
                    // steps.
                    case R.id.a:
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        playAllSound(PLAYFIFTHSTR);
                        Log.i("Tuner", "mHandler.removeCallbacksAndMessages");
                        mHandler.removeCallbacksAndMessages(null);
                        mMessage=new Message();
                        mMessage.what=PLAYFIFTHSTR;
                        mHandler.sendMessageDelayed(mMessage, PLAYSINGLENOTETIMESPACE);
                        break;

                    case R.id.d:
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        playAllSound(PLAYFOURTHSTR);
                        Log.i("Tuner", "mHandler.removeCallbacksAndMessages");
                        mHandler.removeCallbacksAndMessages(null);
                        mMessage=new Message();
                        mMessage.what=PLAYFOURTHSTR;
                        mHandler.sendMessageDelayed(mMessage, PLAYSINGLENOTETIMESPACE);
                        break;

                    case R.id.g:
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        playAllSound(PLAYTHIRDSTR);
                        Log.i("Tuner", "mHandler.removeCallbacksAndMessages");
                        mHandler.removeCallbacksAndMessages(null);
                        mMessage=new Message();
                        mMessage.what=PLAYTHIRDSTR;
                        mHandler.sendMessageDelayed(mMessage, PLAYSINGLENOTETIMESPACE);
                        break;

                    case R.id.b:
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        playAllSound(PLAYSECONDSTR);
                        Log.i("Tuner", "mHandler.removeCallbacksAndMessages");
                        mHandler.removeCallbacksAndMessages(null);
                        mMessage=new Message();
                        mMessage.what=PLAYSECONDSTR;
                        mHandler.sendMessageDelayed(mMessage, PLAYSINGLENOTETIMESPACE);
                        break;

                    case R.id.e:
                        if(mPlaySoundThread.isAlive()){
                            mPlaySoundThread.setIsRunCurrentRunMethod(false);
                        }
                        playAllSound(PLAYFIRSTSTR);
                        Log.i("Tuner", "mHandler.removeCallbacksAndMessages");
                        mHandler.removeCallbacksAndMessages(null);
                        mMessage=new Message();
                        mMessage.what=PLAYFIRSTSTR;
                        mHandler.sendMessageDelayed(mMessage, PLAYSINGLENOTETIMESPACE);
                        break;

                    case R.id.stop:
                        // Stop releases the player and clears mNeedPlay. A running thread then
                        // ends after its sleep, and a queued message is ignored by the handler.
                        stopPlay();
                }
            }
        };
        // All eight buttons share the one listener, which tells them apart by view id.
        mPlayAllBtn=findViewById(R.id.all);
        mPlaySixthStrBtn=findViewById(R.id.ee);
        mPlayFifthStrBtn=findViewById(R.id.a);
        mPlayFourthStrBtn=findViewById(R.id.d);
        mPlayThirdStrBtn=findViewById(R.id.g);
        mPlaySecondStrBtn=findViewById(R.id.b);
        mPlayFirstStrBtn=findViewById(R.id.e);
        mStopPlayBtn=findViewById(R.id.stop);
        mPlayAllBtn.setOnClickListener(mListener);
        mPlaySixthStrBtn.setOnClickListener(mListener);
        mPlayFifthStrBtn.setOnClickListener(mListener);
        mPlayFourthStrBtn.setOnClickListener(mListener);
        mPlayThirdStrBtn.setOnClickListener(mListener);
        mPlaySecondStrBtn.setOnClickListener(mListener);
        mPlayFirstStrBtn.setOnClickListener(mListener);
        mStopPlayBtn.setOnClickListener(mListener);
    }

    /**
     * release stops the note and frees the player. Dropping the reference makes the next
     * playAllSound create a fresh player.
     */
    private synchronized void stopPlay(){
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        mNeedPlay=false;
    }

    /**
     * Called from click handlers on the main thread and from PlaySoundThread on its own thread,
     * so it holds the activity's lock. The previous player is released first, so a new note cuts
     * off the one still sounding.
     */
    private synchronized void playAllSound(int playWhichString){
        // Releasing first means a new note cuts off one still sounding, even when the thread and a
        // click call this at nearly the same time.
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        // Each code picks one raw clip; PLAYALL plays eeadgbe.
        switch(playWhichString){
            default:
                break;

            case PLAYALL:
                mMediaPlayer=MediaPlayer.create(TurerActivity.this, R.raw.eeadgbe);
                break;

            case PLAYSIXTHSTR:
                mMediaPlayer=MediaPlayer.create(TurerActivity.this, R.raw.ee);
                break;

            case PLAYFIFTHSTR:
                mMediaPlayer=MediaPlayer.create(TurerActivity.this, R.raw.a);
                break;

            case PLAYFOURTHSTR:
                mMediaPlayer=MediaPlayer.create(TurerActivity.this, R.raw.d);
                break;

            case PLAYTHIRDSTR:
                mMediaPlayer=MediaPlayer.create(TurerActivity.this, R.raw.g);
                break;

            case PLAYSECONDSTR:
                mMediaPlayer=MediaPlayer.create(TurerActivity.this, R.raw.b);
                break;

            case PLAYFIRSTSTR:
                mMediaPlayer=MediaPlayer.create(TurerActivity.this, R.raw.e);
        }
        mMediaPlayer.start();
    }

    /**
     * release frees the player's resources. Clearing mNeedPlay ends any thread loop after its
     * current sleep.
     */
    protected synchronized void onDestroy(){
        super.onDestroy();
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        mNeedPlay=false;
    }

    // Replays the selected sound every timeSpace ms until playback is stopped
    public class PlaySoundThread extends Thread{
        /**
         * Which clip to play and the sleep between plays; the handler sets both before start.
         */
        private int playWhichString;
        /**
         * When false, the loop stops at its next check. This is cleared when a newer thread or
         * click takes over.
         */
        private boolean runCurrentRunMethod;
        private int timeSpace;

        {
            // Defaults are all strings every 10000 ms with the loop enabled. The handler
            // overwrites them before every start.
            timeSpace=PLAYALLNOTETIMESPACE;
            playWhichString=PLAYALL;
            runCurrentRunMethod=true;
        }

        /**
         * Stores the same two fields in the same way as setPlayAllNoteTimeSpace.
         */
        public void setSingleNoteTimeSpace(int timeSpace,int whichString){
            this.timeSpace=timeSpace;
            playWhichString=whichString;
        }

        /**
         * The handler calls this for every case, single strings included, before starting the
         * thread.
         */
        public void setPlayAllNoteTimeSpace(int timeSpace,int whichString){
            this.timeSpace=timeSpace;
            playWhichString=whichString;
        }

        public void setIsRunCurrentRunMethod(boolean isRun){
            runCurrentRunMethod=isRun;
        }

        public void run(){
            // Thread.run with no Runnable target does nothing, so this call has no effect on
            // playback.
            super.run();
            // The clip plays before any flag is checked. If Stop comes during the sleep, the
            // thread wakes, sees mNeedPlay false and exits without playing again.
            do{
                // This call runs on the repeater thread and takes the activity's lock, so it is
                // serialized with clicks, stopPlay and onDestroy.
                playAllSound(playWhichString);
                try{
                    sleep(timeSpace);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }while(mNeedPlay && runCurrentRunMethod);
        }
    }
}
