/*
 * Runs a ball-chain shooting game on a SurfaceView. The view passes surface callbacks to an inner
 * thread. That thread loads the sprites, builds a table of track points for the chosen level, and
 * then loops: it advances the queue of balls, moves up to two launched balls, explodes runs of
 * three or more of one color, and draws each frame. A ball's position is an index into the point
 * table, and slot 0 of the ball array holds the ball furthest along the track. Score and lives
 * reach two TextViews through a Handler, so the game thread never touches the widgets.
 */
package com.zaldaren.Zuminja;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * LunarThread is an inner class, so it reads and writes the fields declared below directly.
 * Outside code reaches the game through getThread, the setters here and the public fields.
 */
class GameAct extends SurfaceView implements SurfaceHolder.Callback {
    public int dpi;
    public boolean setScene;

    private LunarThread thread;

    public GameAct(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // handleMessage runs there and not on the game thread. updateScore posts an empty message.
        // The text is rebuilt from curScore and lifesLeft when the message is handled, so it shows
        // the values those fields hold at that moment.
        thread = new LunarThread(holder, context, new Handler() {
            @Override
            public void handleMessage(Message m) {
                // left-pad the score so the text keeps its width
                String scoreText;
                // Scores from 0 to 9999 come out seven characters wide: 7 becomes six spaces plus
                // "7", 250 becomes four spaces plus "250", and 1234 becomes three spaces plus
                // "1234". From 10000 up, a single space is prepended, so 10000 gives six
                // characters. Negative values fall to the last branch.
                if (curScore >= 10000) {
                    scoreText = " " + curScore;
                } else if (curScore >= 1000) {
                    scoreText = "   " + curScore;
                } else if (curScore >= 100) {
                    scoreText = "    " + curScore;
                } else if (curScore >= 10) {
                    scoreText = "     " + curScore;
                } else {
                    scoreText = "      " + curScore;
                }
                // Both TextViews must be set through setTextView and setTextViewL before the first
                // score message arrives, because they are used here without a null check.
                txt.setVisibility(View.VISIBLE);
                txt.setText(scoreText.toCharArray(), 0, scoreText.length());
                txtL.setVisibility(View.VISIBLE);
                txtL.setText(Integer.toString(lifesLeft));
            }
        });
        setFocusable(true);
    }

    /**
     * Fetches the animation thread corresponding to this view.
     *
     * @return the animation thread
     */
    public LunarThread getThread() {
        return thread;
    }
    
    /**
     * Gives an x coordinate tied to the current level's launcher. It takes the launcher x from the
     * level's field (index - 1, since levels count from 1) and scales it by three quarters. It
     * then shifts the result by a per-level fraction of BALL_SIZE and by 20 on 800- and 854-wide
     * cameras. Example: launcher x 400 on level 12 with an 800-wide camera gives 300 +
     * BALL_SIZE/3*2 + 20. Levels not named in the chain get no BALL_SIZE shift.
     */
    public float getLX(){
        int ofsetX = 0;
        // The offset depends only on Coordinate.CAMERA_WIDTH, so it is the same for every level.
        if(Coordinate.CAMERA_WIDTH == 800 ||Coordinate.CAMERA_WIDTH == 854){
            ofsetX = 20;
        }
        if(index == 10 || index == 18 || index == 13 ||index == 19){
            // Multiplying by 3 before dividing by 4 keeps more precision if these values are
            // integers. The BALL_SIZE terms divide first, so with an integer BALL_SIZE,
            // BALL_SIZE/3*2 can differ from BALL_SIZE*2/3.
            return 
                    (gameField.getFieldByIndex(index-1).getLauncherPos().x)*3/4+Coordinate.BALL_SIZE/8+ofsetX;
        } else{
            if(index == 2 || index == 8 || index == 15 ||index == 16){
                return 
                        (gameField.getFieldByIndex(index-1).getLauncherPos().x)*3/4-Coordinate.BALL_SIZE/4+ofsetX;
            } else {
                if(index == 5){
                    return 
                            (gameField.getFieldByIndex(index-1).getLauncherPos().x)*3/4-Coordinate.BALL_SIZE/2+ofsetX;
                }else{
                    // Levels 7 and 20 get the same half-ball shift as level 5, through a separate
                    // branch.
                    if(index == 7 || index == 20){
                        return 
                            (gameField.getFieldByIndex(index-1).getLauncherPos().x)*3/4-Coordinate.BALL_SIZE/2+ofsetX;
                    }else{
                        if(index == 12){
                            return 
                            (gameField.getFieldByIndex(index-1).getLauncherPos().x)*3/4+Coordinate.BALL_SIZE/3*2+ofsetX;
                        }else{
                            return 
                            (gameField.getFieldByIndex(index-1).getLauncherPos().x)*3/4+ofsetX;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Vertical counterpart of getLX, with its own list of levels. It scales the launcher y by
     * three quarters and subtracts a per-level fraction of BALL_SIZE. It then adds a camera
     * offset: 10 for 800 or 854, -15 for 480, and 15 for 1024-wide cameras. Example: launcher y
     * 600 on level 10 with a 480-wide camera gives 450 - BALL_SIZE*3/2 - 15.
     */
    public float getLY(){
        int ofsetY = 0;
        if(Coordinate.CAMERA_WIDTH == 800 ||Coordinate.CAMERA_WIDTH == 854){
            ofsetY = 10;
        }
                // The three camera checks are separate ifs, but the widths are distinct, so at
                // most one applies. Any other width keeps offset 0.
                if(Coordinate.CAMERA_WIDTH == 480){
            ofsetY = -15;
        }
                if(Coordinate.CAMERA_WIDTH == 1024){
                    ofsetY = 15;
                }
        if(index == 10 || index == 18){
            return 
                    (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE*3/2+ofsetY;
        } else{
            // Level 23 is shifted here by a whole ball, while getLX leaves its x unshifted.
            if(index == 13 || index == 23){
                return 
                        (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE+ofsetY;
            } else {
                // Levels 2, 8, 15, 16 and 20 here, and 7, 9 and 17 further down, all subtract half
                // a ball through three separate branches.
                if(index == 2 || index == 8 || index == 15 ||index == 16 || index == 20){
                    return 
                            (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE/2+ofsetY;
                }else{
                    if(index == 3){
                        return 
                                (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE/4+ofsetY;
                    }
                    else{
                        if(index == 5){
                            return 
                                    (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE+ofsetY;
                        }
                        else{
                            if(index == 7){
                            return                                     
                                    (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE/2+ofsetY;
                            }else{
                                if(index == 9 || index == 17){
                                    return 
                                            (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE/2+ofsetY;
                                }else{
                                    if(index == 12){
                                        return 
                                            (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE/6+ofsetY;
                                    }else{
                                        if(index == 11){
                                            return 
                                                (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4-Coordinate.BALL_SIZE/3*2+ofsetY;
                                        }else{            
                                            return 
                                            (gameField.getFieldByIndex(index-1).getLauncherPos().y)*3/4+ofsetY;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Aim angle in degrees. The thread uses it to rotate the launcher and, at shot time, to set
     * the flight direction. 0 points straight up: the thread works with degree - 90, so at 0
     * degrees cos gives 0 and sin gives -1, which moves y toward the top.
     */
    public void setDegree(float degree) {
        this.degree = degree;
    }

    /**
     * A shot request is ignored once the losing sequence has started (stepLose above 0).
     * getNextInL consumes the flag in the next drawing pass that shows the loaded ball, which
     * happens only when boomStep has reached 14.
     */
    public void setShooted(boolean shooted) {
        if (stepLose == 0) {
            this.shooted = shooted;
        }
    }

    public void setTextView(TextView txt) {
        this.txt = txt;
    }

    public void setTextViewL(TextView txtL) {
        this.txtL = txtL;
    }

    /**
     * Callback invoked when the surface dimensions change.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // The sizes are passed on as the surface reports them; setSurfaceSize reorders them so
        // that the smaller one becomes the width.
        thread.setSurfaceSize(width, height);
    }

    /**
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // mRun must be true before start(); otherwise run() would see false and return at once.
        thread.setRunning(true);
        // A Thread can be started only once. A second start throws IllegalThreadStateException,
        // which this catch absorbs.
        try {
        thread.start();
        } catch (Exception e) {
            
        }
    }

    /**
     * Callback invoked when the Surface has been destroyed; stops the thread
     * and waits for it to finish.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing mRun lets run() leave its loop after the current pass. join then blocks until
        // the thread has ended, retrying if this thread is interrupted while waiting. Once this
        // callback returns, nothing more is drawn to the surface.
        boolean retry = true;
            thread.setRunning(false);
        
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Score and lives widgets, written only from the Handler built in the constructor.
     */
    private TextView txt;
    private TextView txtL;
    /**
     * Level geometry, created by the thread's constructor. getFieldByIndex(index - 1) gives the
     * current level's launcher position and its first track.
     */
    private GameField gameField;
    /**
     * Explosion frames fill slots 0 to 4 of a seven-slot array. doDraw picks frame ballBoomStep /
     * 2, so ballBoomStep values 0 to 8 map to slots 0 to 4.
     */
    public Bitmap[] ballExplosive;
    /**
     * Two flight slots. doFly, flyX, flyY, flyDx, flyDy and flyColor serve the first launched
     * ball. The fields ending in 2 serve a second ball fired while the first is still in the air.
     * Coordinates are top-left drawing positions, and dx and dy are added once per physics step.
     */
    public boolean doFly;
    public boolean doFly2;
    public int flyColor;
    public int flyColor2;
    public int colliedBallNum;
    /**
     * Current level, counted from 1; gameField is indexed with index - 1.
     */
    public int index;
    /**
     * Number of color slots. Queue balls get random colors 1..colorsCount-1, and the launcher
     * preview can also draw 0, which insert treats as matching whatever ball it hits.
     * setCoordArray sets this to 6, or to 7 above level 10.
     */
    public int colorsCount;
    public float flyX;
    public float flyX2;
    public float flyDx;
    public float flyDx2;
    public float flyY;
    public float flyY2;
    public float flyDy;
    public float flyDy2;
    /**
     * Top-left corner of the base sprite. setCoordArray places it near the last track point.
     */
    public float baseX;
    public float baseY;
    /**
     * Frame counters for the active bonuses: 0 means off and tryToDelete sets 1. updatePhysics
     * then counts up until 10000 / curSpeed for speed or 12000 / curSpeed for score, which is 222
     * and 266 frames at the 45 ms step.
     */
    public int speedBonus;
    public int scoreBonus;
    /**
     * tryToDelete raises this when the score passes a multiple of Coordinate.SCORE_FOR_LIFE, up to
     * a cap of 9.
     */
    private int lifesLeft;
    /**
     * Track point spacing in pixels. setCoordArray rescales it per level and cuts each track
     * segment into points about koef apart. As a result, BALL_SIZE / koef is the number of points
     * between two touching balls, the spacing unit the physics uses throughout. Each setCoordArray
     * call changes the value in place, so it starts from whatever the previous call left.
     */
    public float koef = 1.555f;
    private float degree;
    /**
     * Pending fire request from setShooted, cleared by getNextInL once the shot has been launched.
     */
    private boolean shooted;
    public int mCanvasWidth;
    public int mCanvasHeight;
    public int maxLoseSteps;
    /**
     * rollBack sets this once the level's delete quota is met and the queue is empty; doDraw then
     * stops drawing balls.
     */
    public boolean win;
    /**
     * True while the explosion of firstBallToDel..lastBallToDel is being drawn. doDraw clears it
     * and calls rollBack when the animation finishes outside the losing sequence.
     */
    public boolean animateBoom;
    /**
     * Set once the rearmost ball has been pushed off the end of the track during the losing
     * sequence.
     */
    public boolean StateLose;
    /**
     * Cannon flash frame. It is 0 right after a shot and goes up once per drawn frame, with sprite
     * boomStep / 2. While it is below 14, the loaded ball is not drawn and no new shot is taken.
     */
    public int boomStep;
    /**
     * Bonus-icon animation frame. doDraw cycles it through 0..7 to index the eight-frame bonus
     * sprites.
     */
    public int speedStep;
    /**
     * Chain depth, used as a score multiplier. It is 1 for a direct hit or a match at spawn and
     * rises by 1 for each follow-up match after the queue closes a gap.
     */
    public int deepLevel;
    /**
     * Index range of the balls being exploded. setBoom sets it and rollBack consumes it.
     * tryToDelete uses locals of the same names and writes these fields only through setBoom.
     */
    public int firstBallToDel;
    public int lastBallToDel;
    /**
     * Explosion frame counter; setBoom resets it to 0, and doDraw raises it once per frame that
     * draws an exploding ball.
     */
    public int ballBoomStep;
    /**
     * Counters of pending sound events. playBallBoom and setPlayShoot raise them, and decBallBoom
     * and decPlayShoot zero them. Readers poll them through getPlayBall and getPlayShoot.
     */
    private int playBall;
    private int playShoot;
    /**
     * Set when a group pulled back by rollBack (fromRoll true) comes to rest against the balls
     * behind the gap. updatePhysics then tries a chain match at firstBallToDel.
     */
    public boolean rolledBack;
    public boolean scoreExists;
    public boolean speedExists;    
    public boolean boomExists;
    public boolean moveAfter;
    public boolean updated;
    public int backStepsCount;
    public int backStepsCountW;
    /**
     * Number of balls spawned by updatePhysics. The fast-fill branch runs only while it is 0.
     */
    public int CommonCount;
    /**
     * Frames left for the coin. It is 15000 / curSpeed, or 333 frames at 45 ms, when the coin
     * appears, and 0 when there is no coin or it has been collected.
     */
    public int coinTime;
    /**
     * Scratch flag inside tryToDelete that marks a bomb bonus in the matched range. It is cleared
     * before the range is widened.
     */
    public int bomb;
    /**
     * Time of the last physics step, from System.currentTimeMillis. run() compares it with
     * curSpeed to pace the steps.
     */
    public long mLastTime = 0;
    /**
     * readyToLaunchColor is the ball loaded in the launcher (L), and readyToLaunchColorF is the
     * preview shown beside it (F). When a ball is fired, getNextInL moves F into L.
     */
    private int readyToLaunchColor;
    private int readyToLaunchColorF;
    public boolean readyToDec;
    /**
     * Asks the next getNextInL call to rotate colors without firing. It is set when the loaded or
     * preview color no longer exists in the queue.
     */
    public boolean getNext;
    /**
     * 0 during play. ShowLose sets it to 1, and updatePhysics then raises it every frame while
     * pushing the queue out. doDraw shows baseBoom[stepLose] only while it is below 7.
     */
    public int stepLose;
    /**
     * Committed score. tryToDelete computes the new totals into curScore2 and curDeleted2, and
     * doDraw copies them into curScore and curDeleted when the explosion ends.
     */
    private int curScore;
    public int curScore2;
    public int curDeleted2;
    /**
     * Extra density factor for the sound icon and coins; the 800, 854 and high-DPI 1024 cameras
     * set it to 0.8.
     */
    public float koefSo = 1.0f;
    /**
     * scale is applied to the canvas in doDraw's configure pass. scale2 scales the launcher matrix
     * and the launch point so that balls leave from the drawn launcher.
     */
    public float scale = 0.5f;
    public float scale2 = 0.5333f;
    /**
     * Multiplier that maps field launcher coordinates to drawing coordinates before scale2 is
     * applied.
     */
    public float sKoef = 1.875f;
    /**
     * Densities passed to Bitmap.setDensity and Canvas.setDensity. Android scales a drawn bitmap
     * by canvas density over bitmap density. So a sprite with density secondDPI 600 on a canvas of
     * density 480 is drawn at 0.8 of its pixel size, before the canvas scale applies.
     */
    public int firstDPI = 480;
    public int firstDPI2 = 720;
    public int secondDPI = 600;
    /**
     * One-shot request read through getVibro; tryToDelete sets it when a bomb ball is part of a
     * match.
     */
    public boolean vibro = false;
    /**
     * Drawing is skipped until setLevel has loaded a background and set this.
     */
    public boolean readyToDraw = false;
    public boolean locked = false;

    /**
     * Owns the sprites and the game loop. The constructor loads every sprite and the saved level.
     * run() then paces steps at curSpeed, calling updatePhysics and doDraw while holding the
     * SurfaceHolder lock. The many small getters and setters read and write the shared game
     * fields, or the sound and vibration requests.
     */
    class LunarThread extends Thread {

        public static final int PHYS_FUEL_INIT = 60;
        public static final int PHYS_FUEL_MAX = 100;
        public static final int PHYS_FUEL_SEC = 10;
        public static final int PHYS_SPEED_INIT = 30;
        public static final int PHYS_SPEED_HYPERSPACE = 180;
        public static final int PHYS_SLEW_SEC = 120;
        public static final int PHYS_SPEED_MAX = 120;
        public static final int PHYS_DOWN_ACCEL_SEC = 35;
        public static final int PHYS_FIRE_ACCEL_SEC = 80;
        public static final int DIFFICULTY_EASY = 0;
        public static final int DIFFICULTY_MEDIUM = 2;
        public static final int DIFFICULTY_HARD = 1;
        public static final int STATE_LOSE = 1;
        public static final int STATE_PAUSE = 2;
        public static final int STATE_READY = 3;
        public static final int STATE_RUNNING = 4;
        public static final int STATE_WIN = 5;
        public static final int TARGET_ANGLE = 18;
        public static final int TARGET_BOTTOM_PADDING = 17;
        public static final int TARGET_PAD_HEIGHT = 8;
        public static final int TARGET_SPEED = 28;
        public static final double TARGET_WIDTH = 1.6;
        /**
         * Whether the loop in run() keeps going
         */
        private boolean mRun = false;
        private Bitmap mHeart;
        /**
         * Set by setLevel and cleared by the next doDraw, which then only applies density and
         * scale.
         */
        private boolean configureCanvas;
        private boolean times5;
        View relativeLayout;

        /**
         * Handle to the surface manager object we interact with
         */
        private SurfaceHolder mSurfaceHolder;
        /**
         * Frame interval in milliseconds
         */
        private long curSpeed;
        /**
         * Message handler used by thread to interact with TextView
         */
        private Handler mHandler;
        /**
         * The drawable to use as the background of the animation canvas
         */
        private Bitmap mBackgroundImage;
        /**
         * Coin images
         */
        private Bitmap mCoin;
        private Bitmap mCoin1;
        private Bitmap mCoin2;
        private Bitmap soundIcon;
        private Bitmap mBottom;
        private Context context;
        private Resources res;
        private Bitmap launcher;
        private Bitmap launcherMask;
        private Bitmap[] bonusScore;
        private Bitmap[] bonusBomb;
        private Bitmap[] bonusSpeed;
        private Bitmap[] balls;
        private Bitmap[] fly;
        private Bitmap[] nests;
        private Bitmap[] baseBoom;
        private Bitmap[] canonExplosive;
        private Bitmap speedBig;
        private Bitmap scoreBig;
        /**
         * Track points, each stored as {x, y, flag}. x and y are where a ball's top-left corner is
         * drawn, and flag 1 marks a point where balls are drawn and can be hit. Entries past the
         * last filled point stay all zero, and a ball on a point with x 0 counts as off the track.
         */
        private float[][] coordArray;        
        /**
         * The queue, front first. Index 0 is the ball furthest along the track, and higher indexes
         * lie behind it at lower positions. ballsCount entries are live, and the array's 100
         * entries cap the queue length.
         */
        private Ball[] ballsArray;
        private int ballsCount;       
        /**
         * Spawn counter for the fast-fill branch of updatePhysics, cycling modulo BALL_SIZE /
         * koef.
         */
        private int padding;
        private int StepMove;
        private Random random;
        /**
         * Running total of points from matches and coins; rollBack compares it with the win quota
         * and updatePhysics with the spawn limit.
         */
        private int curDeleted;
        private int curChgNum;
        public boolean newWait;
        /**
         * True when the current pull-back was started by rollBack, false when tryToDelete started
         * it. Only the rollBack case sets rolledBack when the group lands.
         */
        private boolean fromRoll;

        public void decBallBoom() {
            playBall = 0;
        }

        public void decPlayShoot() {
            playShoot = 0;
        }

        /**
         * Decodes a resource with a power-of-two inSampleSize, halving while both halves stay at
         * least IMAGE_MAX_SIZE. Example: a 1024x768 image with limit 200 halves once to 512x384
         * (scale 2), then stops because 384/2 = 192 is below 200. Any exception gives null.
         */
        public Bitmap decodeImage(Resources res, int resId, int IMAGE_MAX_SIZE) {
            Bitmap b = null;
            try {
                final int REQUIRED_SIZE = IMAGE_MAX_SIZE;
                BitmapFactory.Options o = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(res, resId, o);
                int width_tmp = o.outWidth;
                int height_tmp = o.outHeight;
                int scale = 1;
                while (true) {
                    if (width_tmp / 2 < REQUIRED_SIZE
                            || height_tmp / 2 < REQUIRED_SIZE) {
                        break;
                    }
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                System.out.println("\nREQUIRED_SIZE " + REQUIRED_SIZE + ", o.outWidth " + o.outWidth
                        + ", scale " + scale);
                b = BitmapFactory.decodeResource(res, resId, o2);

            } catch (Exception e) {
            }
            return b;
        }

        public boolean getAnimateBoom() {
            return animateBoom;
        }

        /*
         * Try to load internal asset in small memory size.
         */
        public Bitmap getAssetImage(String filename) throws IOException {
            // Reads from img/<IMG_PATH>gf/<filename> in the assets. A missing file throws
            // IOException to the caller, and a file that cannot be decoded yields null.
            AssetManager asset = context.getResources().getAssets();
            BufferedInputStream buf = new BufferedInputStream(asset.open("img/"+Coordinate.IMG_PATH+"gf/" + filename),8192);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            // These options let the decoder keep pixel memory purgeable and share the input; newer
            // Android releases ignore both.
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[32 * 1024];
            return BitmapFactory.decodeStream(buf, null, options);
        }

        public int getBackSteps() {
            return backStepsCount;
        }

        public int getBackStepsW() {
            return backStepsCountW;
        }

        public Ball[] getBalls() {
            return ballsArray;
        }

        public int getBallsCount() {
            return ballsCount;
        }

        public int getBoomStep() {
            return boomStep;
        }

        public int getColorInF() {
            return readyToLaunchColorF;
        }

        public int getColorInL() {
            return readyToLaunchColor;
        }

        public int getCommonCount() {
            return CommonCount;
        }

        public int getCurDeleted() {
            return curDeleted;
        }

        public int getCurDeleted2() {
            return curDeleted2;
        }

        public int getCurScore2() {
            return curScore2;
        }

        public int getDeleted() {
            return curDeleted;
        }

        public int getFirstToDel() {
            return firstBallToDel;
        }

        public int getLastToDel() {
            return lastBallToDel;
        }

        public int getLifes() {
            return lifesLeft;
        }

        public boolean getLoose() {
            return stepLose > 0;
        }

        public int getPlayBall() {
            return playBall;
        }
        private boolean playScore;

        public boolean getPlayScore() {
            return playScore;
        }

        public int getPlayShoot() {
            return playShoot;
        }
        private boolean playSpeed;

        public boolean getPlaySpeed() {
            return playSpeed;
        }

        public int getScore() {
            return curScore;
        }

        public int getScoreBon() {
            return scoreBonus;
        }

        public int getSpeedBon() {
            return speedBonus;
        }

        public boolean getStateBoom() {
            return animateBoom;
        }

        public boolean getStateLose() {
            return StateLose;
        }

        public boolean getStateWin() {
            return win;
        }

        /**
         * A consume-once read: it returns true at most once per vibro request and clears the flag
         * as it does so.
         */
        public boolean getVibro() {
            boolean ret = false;
            if (vibro) {
                ret = true;
                vibro = false;
            }
            return ret;
        }

        /**
         * Releases the sprites loaded in the constructor and the current background: each is
         * recycled and then set to null so it cannot be drawn again. The method then stops the
         * loop.
         */
        public void onDestroy() {
            if (mBackgroundImage != null) {
                mBackgroundImage.recycle();
                mBackgroundImage = null;
            }
            if (launcher != null) {
                launcher.recycle();
                launcher = null;
            }
            if (launcherMask != null) {
                launcherMask.recycle();
                launcherMask = null;
            }
            if (bonusScore[0] != null) {
                bonusScore[0].recycle();
                bonusScore[0] = null;
            }
            if (bonusScore[1] != null) {
                bonusScore[1].recycle();
                bonusScore[1] = null;
            }
            if (bonusScore[2] != null) {
                bonusScore[2].recycle();
                bonusScore[2] = null;
            }
            if (bonusScore[3] != null) {
                bonusScore[3].recycle();
                bonusScore[3] = null;
            }
            if (bonusScore[4] != null) {
                bonusScore[4].recycle();
                bonusScore[4] = null;
            }
            if (bonusScore[5] != null) {
                bonusScore[5].recycle();
                bonusScore[5] = null;
            }
            if (bonusScore[6] != null) {
                bonusScore[6].recycle();
                bonusScore[6] = null;
            }
            if (bonusScore[7] != null) {
                bonusScore[7].recycle();
                bonusScore[7] = null;
            }
            if (bonusBomb[0] != null) {
                bonusBomb[0].recycle();
                bonusBomb[0] = null;
            }
            if (bonusBomb[1] != null) {
                bonusBomb[1].recycle();
                bonusBomb[1] = null;
            }
            if (bonusBomb[2] != null) {
                bonusBomb[2].recycle();
                bonusBomb[2] = null;
            }
            if (bonusBomb[3] != null) {
                bonusBomb[3].recycle();
                bonusBomb[3] = null;
            }
            if (bonusBomb[4] != null) {
                bonusBomb[4].recycle();
                bonusBomb[4] = null;
            }
            if (bonusBomb[5] != null) {
                bonusBomb[5].recycle();
                bonusBomb[5] = null;
            }
            if (bonusBomb[6] != null) {
                bonusBomb[6].recycle();
                bonusBomb[6] = null;
            }
            if (bonusBomb[7] != null) {
                bonusBomb[7].recycle();
                bonusBomb[7] = null;
            }
            if (bonusSpeed[0] != null) {
                bonusSpeed[0].recycle();
                bonusSpeed[0] = null;
            }
            if (bonusSpeed[1] != null) {
                bonusSpeed[1].recycle();
                bonusSpeed[1] = null;
            }
            if (bonusSpeed[2] != null) {
                bonusSpeed[2].recycle();
                bonusSpeed[2] = null;
            }
            if (bonusSpeed[3] != null) {
                bonusSpeed[3].recycle();
                bonusSpeed[3] = null;
            }
            if (bonusSpeed[4] != null) {
                bonusSpeed[4].recycle();
                bonusSpeed[4] = null;
            }
            if (bonusSpeed[5] != null) {
                bonusSpeed[5].recycle();
                bonusSpeed[5] = null;
            }
            if (bonusSpeed[6] != null) {
                bonusSpeed[6].recycle();
                bonusSpeed[6] = null;
            }
            if (bonusSpeed[7] != null) {
                bonusSpeed[7].recycle();
                bonusSpeed[7] = null;
            }
            if (balls[0] != null) {
                balls[0].recycle();
                balls[0] = null;
            }
            if (balls[1] != null) {
                balls[1].recycle();
                balls[1] = null;
            }
            if (balls[2] != null) {
                balls[2].recycle();
                balls[2] = null;
            }
            if (balls[3] != null) {
                balls[3].recycle();
                balls[3] = null;
            }
            if (balls[4] != null) {
                balls[4].recycle();
                balls[4] = null;
            }
            if (balls[5] != null) {
                balls[5].recycle();
                balls[5] = null;
            }
            if (balls[6] != null) {
                balls[6].recycle();
                balls[6] = null;
            }
            if (fly[0] != null) {
                fly[0].recycle();
                fly[0] = null;
            }
            if (fly[1] != null) {
                fly[1].recycle();
                fly[1] = null;
            }
            if (fly[2] != null) {
                fly[2].recycle();
                fly[2] = null;
            }
            if (fly[3] != null) {
                fly[3].recycle();
                fly[3] = null;
            }
            if (fly[4] != null) {
                fly[4].recycle();
                fly[4] = null;
            }
            if (fly[5] != null) {
                fly[5].recycle();
                fly[5] = null;
            }
            if (fly[6] != null) {
                fly[6].recycle();
                fly[6] = null;
            }
            if (nests[0] != null) {
                nests[0].recycle();
                nests[0] = null;
            }
            if (nests[1] != null) {
                nests[1].recycle();
                nests[1] = null;
            }
            if (nests[2] != null) {
                nests[2].recycle();
                nests[2] = null;
            }
            if (nests[3] != null) {
                nests[3].recycle();
                nests[3] = null;
            }
            if (nests[4] != null) {
                nests[4].recycle();
                nests[4] = null;
            }
            if (nests[5] != null) {
                nests[5].recycle();
                nests[5] = null;
            }
            if (nests[6] != null) {
                nests[6].recycle();
                nests[6] = null;
            }
            if (baseBoom[0] != null) {
                baseBoom[0].recycle();
                baseBoom[0] = null;
            }
            if (baseBoom[1] != null) {
                baseBoom[1].recycle();
                baseBoom[1] = null;
            }
            if (baseBoom[2] != null) {
                baseBoom[2].recycle();
                baseBoom[2] = null;
            }
            if (baseBoom[3] != null) {
                baseBoom[3].recycle();
                baseBoom[3] = null;
            }
            if (baseBoom[4] != null) {
                baseBoom[4].recycle();
                baseBoom[4] = null;
            }
            if (baseBoom[5] != null) {
                baseBoom[5].recycle();
                baseBoom[5] = null;
            }
            if (baseBoom[6] != null) {
                baseBoom[6].recycle();
                baseBoom[6] = null;
            }
            if (canonExplosive[0] != null) {
                canonExplosive[0].recycle();
                canonExplosive[0] = null;
            }
            if (canonExplosive[1] != null) {
                canonExplosive[1].recycle();
                canonExplosive[1] = null;
            }
            if (canonExplosive[2] != null) {
                canonExplosive[2].recycle();
                canonExplosive[2] = null;
            }
            if (canonExplosive[3] != null) {
                canonExplosive[3].recycle();
                canonExplosive[3] = null;
            }
            if (canonExplosive[4] != null) {
                canonExplosive[4].recycle();
                canonExplosive[4] = null;
            }
            if (canonExplosive[5] != null) {
                canonExplosive[5].recycle();
                canonExplosive[5] = null;
            }
            if (canonExplosive[6] != null) {
                canonExplosive[6].recycle();
                canonExplosive[6] = null;
            }
            if (speedBig != null) {
                speedBig.recycle();
                speedBig = null;
            }
            if (scoreBig != null) {
                scoreBig.recycle();
                scoreBig = null;
            }
            if (ballExplosive[0] != null) {
                ballExplosive[0].recycle();
                ballExplosive[0] = null;
            }
            if (ballExplosive[1] != null) {
                ballExplosive[1].recycle();
                ballExplosive[1] = null;
            }
            if (ballExplosive[2] != null) {
                ballExplosive[2].recycle();
                ballExplosive[2] = null;
            }
            if (ballExplosive[3] != null) {
                ballExplosive[3].recycle();
                ballExplosive[3] = null;
            }
            if (ballExplosive[4] != null) {
                ballExplosive[4].recycle();
                ballExplosive[4] = null;
            }
            boolean retry = true;
            // thread is the outer view's field and refers to this same LunarThread. The loop ends
            // because mRun is now false; interrupt only wakes blocking calls. The retry loop exits
            // after the first interrupt unless that call throws.
            thread.setRunning(false);

            while (retry) {
                try {
                    thread.interrupt();
                    retry = false;
                } catch (Exception e) {
                }
            }
        }

        public void playBallBoom() {
            playBall++;
        }

        @Override
        public void run() {
            // Each pass holds the SurfaceHolder lock while it decides whether a step is due and,
            // if it is, locks the canvas, advances physics and draws. setSurfaceSize takes the
            // same lock, so a resize never lands mid-frame. The loop does not sleep between
            // passes.
            while (mRun) {
                Canvas c = null;

                boolean doUnlock = true;
                try {
                    synchronized (mSurfaceHolder) {

                        long now = System.currentTimeMillis();

                        boolean update = true;

                        // A step is due only once more than curSpeed (45) ms have passed since
                        // mLastTime.
                        if (mLastTime + curSpeed >= now) {
                            update = false;
                        }

                        // With the speed bonus active, the queue steps at most every curSpeed * 5
                        // / 2 = 112 ms. Each such step first calls updateFly, so launched balls
                        // still move twice per step: once here and once in updatePhysics.
                        if (speedBonus > 0) {
                            if (mLastTime + (curSpeed * 5) / 2 >= now) {
                                update = false;
                            } else {
                                updateFly();
                            }
                        }

                        if (update) {
                            // locked records that a canvas is held. It is cleared only after the
                            // canvas has been posted in the finally block; a surface not yet valid
                            // gives no canvas and leaves it clear.
                            if(!locked){
                            c = mSurfaceHolder.lockCanvas(null);
                            locked = c != null;
                            }
                            // updatePhysics runs and mLastTime advances even when no canvas was
                            // obtained. doDraw then fails inside its own catch and draws nothing,
                            // which also skips the shot handling in getNextInL.
                            updatePhysics();
                            doDraw(c);
                            mLastTime = now;
                        }
                    }
                } finally {
                    if (c != null && doUnlock) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                        locked = false;
                    }
                }
            }
        }

        public void setAnimateBoom(boolean animate) {
            animateBoom = animate;
        }

        public void setBackSteps(int steps) {
            backStepsCount = steps;
        }

        public void setBackStepsW(int steps) {
            backStepsCountW = steps;
        }

        /**
         * Copies the first size balls of array into ballsArray from index 0, building new Ball
         * objects from the source's fields. ballsCount goes up by one per ball from its current
         * value, so it ends equal to size only if it was 0 before the call.
         */
        public void setBalls(int size, Ball[] array) {
            for (int i = 0; i < size; i++) {
                ballsArray[i] = new Ball(array[i].position, array[i].color, array[i].state, array[i].bonus, array[i].bonusTime, array[i].stateMove, array[i].stateMoveBack);
                ballsCount++;
            }
        }

        public void setBoomStep(int step) {
            boomStep = step;
        }

        public void setColorInF(int color) {
            readyToLaunchColorF = color;
        }

        public void setColorInL(int color) {
            readyToLaunchColor = color;
        }

        public void setCommonCount(int count) {
            CommonCount = count;
        }

        public void setCurDeleted(int count) {
            curDeleted = count;
        }

        public void setCurDeleted2(int count) {
            curDeleted2 = count;
        }

        public void setCurScore2(int score) {
            curScore2 = score;
        }

        public void setDPI(int value) {
            dpi = value;
        }

        public void setFirstToDel(int count) {
            firstBallToDel = count;
        }

        public void setLastToDel(int count) {
            lastBallToDel = count;
        }

        /**
         * Switches to a level: it rebuilds the track table, reloads the HUD bitmaps and the level
         * background, and requests a configure pass from doDraw. setCoordArray needs gameField, so
         * this must run after the constructor has created it.
         */
        public void setLevel(int level, boolean sound) {
            index = level;
            setCoordArray();
            try {
                mCoin1 = getAssetImage("coin1.png");
                mCoin2 = getAssetImage("coin2.png");
                mCoin = getAssetImage("coin.png");
                mHeart = getAssetImage("heart.png");
                mBottom = getAssetImage("bottom.png");
                if (sound) {
                    soundIcon = getAssetImage("sound_on.png");
                } else {
                    soundIcon = getAssetImage("sound_off.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // These densities pair with the canvas density firstDPI. mHeart and mBottom at
            // firstDPI draw at their pixel size before the canvas scale applies. The coins at
            // firstDPI*5/4*koefSo draw smaller: for example, 480*5/4 = 600 gives 0.8 of their
            // pixel size on a 480 canvas.
            soundIcon.setDensity((int) (firstDPI * koefSo));
            mHeart.setDensity(firstDPI);
            mBottom.setDensity(firstDPI);
            mCoin.setDensity((int) (firstDPI * 5 / 4 * koefSo));
            mCoin1.setDensity((int) (firstDPI * 5 / 4 * koefSo));
            mCoin2.setDensity((int) (firstDPI * 5 / 4 * koefSo));
            // The old background is recycled before the new one is loaded. Only setSurfaceSize
            // scales the background to the surface.
            if (mBackgroundImage != null) {
                mBackgroundImage.recycle();
                mBackgroundImage = null;
            }
            // Each level from 1 to 30 has its own background asset. There is no default case, so
            // any other index leaves mBackgroundImage null for the setDensity call after the
            // switch.
            switch (index) {
                case 1:
                    try {
                        mBackgroundImage = getAssetImage("line8_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        mBackgroundImage = getAssetImage("line3_2_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        mBackgroundImage = getAssetImage("line9_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        mBackgroundImage = getAssetImage("line10_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        mBackgroundImage = getAssetImage("line6_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        mBackgroundImage = getAssetImage("beach1_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        mBackgroundImage = getAssetImage("beach2_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 8:
                    try {
                        mBackgroundImage = getAssetImage("a2_3on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 9:
                    try {
                        mBackgroundImage = getAssetImage("a2_4on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 10:
                    try {
                        mBackgroundImage = getAssetImage("beach7_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 11:
                    try {
                        mBackgroundImage = getAssetImage("water2_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 12:
                    try {
                        mBackgroundImage = getAssetImage("a3_2on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 13:
                    try {
                        mBackgroundImage = getAssetImage("a3_3on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 14:
                    try {
                        mBackgroundImage = getAssetImage("a3_4on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 15:
                    try {
                        mBackgroundImage = getAssetImage("water11_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 16:
                    try {
                        mBackgroundImage = getAssetImage("snow9_2_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 17:
                    try {
                        mBackgroundImage = getAssetImage("snow3_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 18:
                    try {
                        mBackgroundImage = getAssetImage("snow7_off.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 19:
                    try {
                        mBackgroundImage = getAssetImage("a4_4on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 20:
                    try {
                        mBackgroundImage = getAssetImage("a4_5on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 21:
                    try {
                        mBackgroundImage = getAssetImage("a5_1on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 22:
                    try {
                        mBackgroundImage = getAssetImage("a5_2on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 23:
                    try {
                        mBackgroundImage = getAssetImage("a5_3on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 24:
                    try {
                        mBackgroundImage = getAssetImage("a5_4on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 25:
                    try {
                        mBackgroundImage = getAssetImage("a5_5on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 26:
                    try {
                        mBackgroundImage = getAssetImage("a6_1on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 27:
                    try {
                        mBackgroundImage = getAssetImage("a6_2on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 28:
                    try {
                        mBackgroundImage = getAssetImage("a6_3on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 29:
                    try {
                        mBackgroundImage = getAssetImage("a6_4on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 30:
                    try {
                        mBackgroundImage = getAssetImage("a6_5on.jpg");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            // configureCanvas makes the next doDraw only configure the canvas. readyToDraw allows
            // drawing at all.
            mBackgroundImage.setDensity(firstDPI);
            configureCanvas = true;
            readyToDraw = true;
        }

        public void setLifes(int count) {
            lifesLeft = count;
        }

        public void setPlayScore(boolean b) {
            playScore = b;
        }

        public void setPlayShoot() {
            playShoot++;
        }

        public void setPlaySpeed(boolean b) {
            playSpeed = b;
        }

        public void setRunning(boolean b) {
            mRun = b;
        }

        public void setScore(int count) {
            curScore = count;
        }

        public void setScoreBon(int score) {
            scoreBonus = score;
        }

        /**
         * Swaps the sound icon asset and gives it the same density that setLevel uses, so it is
         * drawn at the same size.
         */
        public void setSound(boolean b) {
            if (b) {
                try {
                    soundIcon = getAssetImage("sound_on.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                soundIcon.setDensity((int) (firstDPI * koefSo));
            } else {
                try {
                    soundIcon = getAssetImage("sound_off.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                soundIcon.setDensity((int) (firstDPI * koefSo));
            }
        }

        public void setSpeedBon(int speed) {
            speedBonus = speed;
        }

        /* Callback invoked when the surface dimensions change. */
        public void setSurfaceSize(int width, int height) {
            // synchronized to make sure these all change atomically
            synchronized (mSurfaceHolder) {
                // Orders the sizes so that the smaller one becomes the width: 800 x 480 becomes
                // width 480 and height 800.
                int t;
                if (height < width) {
                    t = height;
                    height = width;
                    width = t;
                }
                mCanvasWidth = width;
                mCanvasHeight = height;
                // resize the background image
                if (mCanvasWidth != Coordinate.CAMERA_HEIGHT) {
                    try {
                        // Scaling happens only when the canvas width differs from
                        // Coordinate.CAMERA_HEIGHT. The background is stretched over the whole
                        // surface, and the heart and bottom strips to its width at their fixed
                        // heights. Any exception, including one from a null bitmap, is swallowed
                        // and leaves the old bitmaps in place.
                        mBackgroundImage = Bitmap.createScaledBitmap(
                                mBackgroundImage, width, height, true);
                        mHeart = Bitmap.createScaledBitmap(mHeart, width, Coordinate.HEART_HEIGHT, true);
                        mBottom = Bitmap.createScaledBitmap(mBottom, width, Coordinate.BOTTOM_HEIGHT, true);
                    } catch (Exception ex) {
                    }
                }
            }
        }

        /**
         * Posts an empty message. The Handler built in GameAct's constructor reads curScore and
         * lifesLeft when it handles the message, on the Handler's own thread.
         */
        public void updateScore() {
            Message msg = mHandler.obtainMessage();
            mHandler.sendMessage(msg);
        }

        /**
         * Picks scaling constants for the camera size, loads every sprite with its density, and
         * creates the level geometry and an empty queue. It then draws the first two launcher
         * colors and finally loads the saved level. The order matters: gameField must exist before
         * setLevel runs, because setLevel calls setCoordArray.
         */
        public LunarThread(SurfaceHolder surfaceHolder, Context context,
                Handler handler) {
            // get handles to some important objects
            this.context = context;
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            res = context.getResources();
            dpi = Coordinate.DPI;
            System.out.println("DPI = " + dpi + ";");
            // Camera-specific tuning. The 1024 case splits on DPI 200, and the 480, 800 and 854
            // cases override densities, scales and koef. Other widths keep the field initializers.
            // setScene is true only in the low-DPI 1024 branch.
            if (Coordinate.CAMERA_WIDTH == 1024 && dpi <= 200) {
                firstDPI = 480;
                secondDPI = 400;
                scale = 0.5f;
                scale2 = 0.8f;
                sKoef = 1.25f;
                setScene = true;
            }
            if (Coordinate.CAMERA_WIDTH == 1024 && dpi > 200) {
                setScene = false;
                koefSo = 0.8f;
                firstDPI = 240;
                secondDPI = 290;
                scale = 0.25f;
            }
            if (Coordinate.CAMERA_WIDTH == 480) {
                firstDPI = 240;
                secondDPI = 230;
                firstDPI2 = 360;
                scale2 = 1.0f;
                sKoef = 0.85714287f;
                koef = 0.83f;
            }
            if (Coordinate.CAMERA_WIDTH == 800) {
                setScene = false;
                koefSo = 0.8f;
                firstDPI = 240;
                secondDPI = 300;
                scale = 0.25f;
                koef = 1.16f;
                sKoef = 31f / 16f;
            }
            if (Coordinate.CAMERA_WIDTH == 854) {
                setScene = false;
                koefSo = 0.8f;
                firstDPI = 240;
                secondDPI = 300;
                scale = 0.25f;
                koef = 1.16f;
            }

            // setDensity replaces the density that decoding assigned, so each sprite is drawn at a
            // size relative to the canvas density firstDPI set in doDraw. The nests keep the
            // density that decoding gave them.
            launcher = BitmapFactory.decodeResource(res, R.drawable.launcher1);
            launcher.setDensity(firstDPI2);
            launcherMask = BitmapFactory.decodeResource(res, R.drawable.mlauncher1);
            launcherMask.setDensity(firstDPI2);
            bonusScore = new Bitmap[8];
            bonusScore[0] = BitmapFactory.decodeResource(res, R.drawable.score0);
            bonusScore[0].setDensity(secondDPI);
            bonusScore[1] = BitmapFactory.decodeResource(res, R.drawable.score1);
            bonusScore[1].setDensity(secondDPI);
            bonusScore[2] = BitmapFactory.decodeResource(res, R.drawable.score2);
            bonusScore[2].setDensity(secondDPI);
            bonusScore[3] = BitmapFactory.decodeResource(res, R.drawable.score3);
            bonusScore[3].setDensity(secondDPI);
            bonusScore[4] = BitmapFactory.decodeResource(res, R.drawable.score4);
            bonusScore[4].setDensity(secondDPI);
            bonusScore[5] = BitmapFactory.decodeResource(res, R.drawable.score5);
            bonusScore[5].setDensity(secondDPI);
            bonusScore[6] = BitmapFactory.decodeResource(res, R.drawable.score6);
            bonusScore[6].setDensity(secondDPI);
            bonusScore[7] = BitmapFactory.decodeResource(res, R.drawable.score7);
            bonusScore[7].setDensity(secondDPI);
            bonusBomb = new Bitmap[8];
            bonusBomb[0] = BitmapFactory.decodeResource(res, R.drawable.bomb0);
            bonusBomb[0].setDensity(secondDPI);
            bonusBomb[1] = BitmapFactory.decodeResource(res, R.drawable.bomb1);
            bonusBomb[1].setDensity(secondDPI);
            bonusBomb[2] = BitmapFactory.decodeResource(res, R.drawable.bomb2);
            bonusBomb[2].setDensity(secondDPI);
            bonusBomb[3] = BitmapFactory.decodeResource(res, R.drawable.bomb3);
            bonusBomb[3].setDensity(secondDPI);
            bonusBomb[4] = BitmapFactory.decodeResource(res, R.drawable.bomb4);
            bonusBomb[4].setDensity(secondDPI);
            bonusBomb[5] = BitmapFactory.decodeResource(res, R.drawable.bomb5);
            bonusBomb[5].setDensity(secondDPI);
            bonusBomb[6] = BitmapFactory.decodeResource(res, R.drawable.bomb6);
            bonusBomb[6].setDensity(secondDPI);
            bonusBomb[7] = BitmapFactory.decodeResource(res, R.drawable.bomb7);
            bonusBomb[7].setDensity(secondDPI);
            bonusSpeed = new Bitmap[8];
            bonusSpeed[0] = BitmapFactory.decodeResource(res, R.drawable.speed0);
            bonusSpeed[0].setDensity(secondDPI);
            bonusSpeed[1] = BitmapFactory.decodeResource(res, R.drawable.speed1);
            bonusSpeed[1].setDensity(secondDPI);
            bonusSpeed[2] = BitmapFactory.decodeResource(res, R.drawable.speed2);
            bonusSpeed[2].setDensity(secondDPI);
            bonusSpeed[3] = BitmapFactory.decodeResource(res, R.drawable.speed3);
            bonusSpeed[3].setDensity(secondDPI);
            bonusSpeed[4] = BitmapFactory.decodeResource(res, R.drawable.speed4);
            bonusSpeed[4].setDensity(secondDPI);
            bonusSpeed[5] = BitmapFactory.decodeResource(res, R.drawable.speed5);
            bonusSpeed[5].setDensity(secondDPI);
            bonusSpeed[6] = BitmapFactory.decodeResource(res, R.drawable.speed6);
            bonusSpeed[6].setDensity(secondDPI);
            bonusSpeed[7] = BitmapFactory.decodeResource(res, R.drawable.speed7);
            bonusSpeed[7].setDensity(secondDPI);
            balls = new Bitmap[7];
            balls[0] = BitmapFactory.decodeResource(res, R.drawable.egg_1);
            balls[0].setDensity(secondDPI);
            balls[1] = BitmapFactory.decodeResource(res, R.drawable.egg_2);
            balls[1].setDensity(secondDPI);
            balls[2] = BitmapFactory.decodeResource(res, R.drawable.egg_3);
            balls[2].setDensity(secondDPI);
            balls[3] = BitmapFactory.decodeResource(res, R.drawable.egg_4);
            balls[3].setDensity(secondDPI);
            balls[4] = BitmapFactory.decodeResource(res, R.drawable.egg_5);
            balls[4].setDensity(secondDPI);
            balls[5] = BitmapFactory.decodeResource(res, R.drawable.egg_6);
            balls[5].setDensity(secondDPI);
            balls[6] = BitmapFactory.decodeResource(res, R.drawable.egg_8);
            balls[6].setDensity(secondDPI);
            fly = new Bitmap[7];
            fly[0] = BitmapFactory.decodeResource(res, R.drawable.fly_1);
            fly[0].setDensity(secondDPI);
            fly[1] = BitmapFactory.decodeResource(res, R.drawable.fly_2);
            fly[1].setDensity(secondDPI);
            fly[2] = BitmapFactory.decodeResource(res, R.drawable.fly_3);
            fly[2].setDensity(secondDPI);
            fly[3] = BitmapFactory.decodeResource(res, R.drawable.fly_4);
            fly[3].setDensity(secondDPI);
            fly[4] = BitmapFactory.decodeResource(res, R.drawable.fly_5);
            fly[4].setDensity(secondDPI);
            fly[5] = BitmapFactory.decodeResource(res, R.drawable.fly_6);
            fly[5].setDensity(secondDPI);
            fly[6] = BitmapFactory.decodeResource(res, R.drawable.fly_8);
            fly[6].setDensity(secondDPI);
            nests = new Bitmap[7];
            nests[0] = BitmapFactory.decodeResource(res, R.drawable.nest_1);
            nests[1] = BitmapFactory.decodeResource(res, R.drawable.nest_2);
            nests[2] = BitmapFactory.decodeResource(res, R.drawable.nest_3);
            nests[3] = BitmapFactory.decodeResource(res, R.drawable.nest_4);
            nests[4] = BitmapFactory.decodeResource(res, R.drawable.nest_5);
            nests[5] = BitmapFactory.decodeResource(res, R.drawable.nest_6);
            nests[6] = BitmapFactory.decodeResource(res, R.drawable.nest_8);
            baseBoom = new Bitmap[7];
            baseBoom[0] = BitmapFactory.decodeResource(res, R.drawable.base1);
            baseBoom[0].setDensity(secondDPI);
            baseBoom[1] = BitmapFactory.decodeResource(res, R.drawable.base2);
            baseBoom[1].setDensity(secondDPI);
            baseBoom[2] = BitmapFactory.decodeResource(res, R.drawable.base3);
            baseBoom[2].setDensity(secondDPI);
            baseBoom[3] = BitmapFactory.decodeResource(res, R.drawable.base4);
            baseBoom[3].setDensity(secondDPI);
            baseBoom[4] = BitmapFactory.decodeResource(res, R.drawable.base5);
            baseBoom[4].setDensity(secondDPI);
            baseBoom[5] = BitmapFactory.decodeResource(res, R.drawable.base6);
            baseBoom[5].setDensity(secondDPI);
            baseBoom[6] = BitmapFactory.decodeResource(res, R.drawable.base7);
            baseBoom[6].setDensity(secondDPI);
            canonExplosive = new Bitmap[7];
            canonExplosive[0] = BitmapFactory.decodeResource(res, R.drawable.cannonexploisive);
            canonExplosive[0].setDensity(firstDPI2);
            canonExplosive[1] = BitmapFactory.decodeResource(res, R.drawable.cannonexploisive_0);
            canonExplosive[1].setDensity(firstDPI2);
            canonExplosive[2] = BitmapFactory.decodeResource(res, R.drawable.cannonexploisive_1);
            canonExplosive[2].setDensity(firstDPI2);
            canonExplosive[3] = BitmapFactory.decodeResource(res, R.drawable.cannonexploisive_2);
            canonExplosive[3].setDensity(firstDPI2);
            canonExplosive[4] = BitmapFactory.decodeResource(res, R.drawable.cannonexploisive_3);
            canonExplosive[4].setDensity(firstDPI2);
            canonExplosive[5] = BitmapFactory.decodeResource(res, R.drawable.cannonexploisive_4);
            canonExplosive[5].setDensity(firstDPI2);
            canonExplosive[6] = BitmapFactory.decodeResource(res, R.drawable.cannonexploisive_5);
            canonExplosive[6].setDensity(firstDPI2);
            speedBig = BitmapFactory.decodeResource(res, R.drawable.speed_big);
            speedBig.setDensity(firstDPI2);
            scoreBig = BitmapFactory.decodeResource(res, R.drawable.score_big);
            scoreBig.setDensity(firstDPI2);
            ballExplosive = new Bitmap[7];
            ballExplosive[0] = BitmapFactory.decodeResource(res, R.drawable.explosion1);
            ballExplosive[0].setDensity(firstDPI2);
            ballExplosive[1] = BitmapFactory.decodeResource(res, R.drawable.explosion2);
            ballExplosive[1].setDensity(firstDPI2);
            ballExplosive[2] = BitmapFactory.decodeResource(res, R.drawable.explosion3);
            ballExplosive[2].setDensity(firstDPI2);
            ballExplosive[3] = BitmapFactory.decodeResource(res, R.drawable.explosion4);
            ballExplosive[3].setDensity(firstDPI2);
            ballExplosive[4] = BitmapFactory.decodeResource(res, R.drawable.explosion5);
            ballExplosive[4].setDensity(firstDPI2);
            gameField = new GameField(context);
            ballsArray = new Ball[100];
            ballsCount = 0;
            // This uses the koef value from before setLevel's setCoordArray rescales it at the end
            // of this constructor.
            padding = (int) (Coordinate.BALL_SIZE / koef-1f);

            random = new Random();
            // Step interval in ms. It also divides the bonus, coin and ball-bonus durations, so
            // changing it changes those frame counts.
            curSpeed = 45;
            degree = 0.0f;

            colorsCount = 5;
            // nextInt(colorsCount - 1) + 1 gives 1..4 here, because colorsCount is still 5;
            // setLevel raises it afterwards.
            readyToLaunchColor = random.nextInt(colorsCount - 1) + 1;
            readyToLaunchColorF = random.nextInt(colorsCount - 1) + 1;
            shooted = false;
            win = false;
            rolledBack = false;
            boomStep = 14;
            doFly = false;
            doFly2 = false;
            flyColor = 0;
            flyColor2 = 0;
            animateBoom = false;
            newWait = true;
            StateLose = false;
            stepLose = 0;
            curChgNum = 0;
            CommonCount = 0;
            curDeleted = 0;

            // Level and sound setting come from the ZumaPref preferences, defaulting to level 1
            // with sound on.
            SharedPreferences settings = context.getSharedPreferences("ZumaPref", 0);
            setLevel(settings.getInt("level_index", 1), settings.getBoolean("AllowMusic", true));
        }

        /**
         * Starts the losing sequence; from the next step, updatePhysics pushes every ball 8 points
         * per frame.
         */
        private void ShowLose() {
            stepLose = 1;
            maxLoseSteps = ballsCount * 3;
        }

        /**
         * Appends a ball at track position 0, behind the queue. While nothing has been deleted
         * yet, the first ball takes the preview color F and the second the loaded color L, so both
         * launcher colors appear on the track. Later balls get a random color in 1..colorsCount-1.
         */
        private void addBall() {
            if (curDeleted == 0 && ballsCount == 0) {
                ballsArray[ballsCount] = new Ball(0, readyToLaunchColorF, 0, 0, 0, 0, 0);
            } else {
                if (curDeleted == 0 && ballsCount == 1) {
                    ballsArray[ballsCount] = new Ball(0, readyToLaunchColor, 0, 0, 0, 0, 0);
                } else {
                    ballsArray[ballsCount] = new Ball(0, (random.nextInt(colorsCount - 1) + 1), 0, 0, 0, 0, 0);
                }
            }
            // Color 0 can arrive only from a preview color F of 0, and a queue ball never keeps
            // it.
            if (ballsArray[ballsCount].color == 0) {
                ballsArray[ballsCount].color = (random.nextInt(colorsCount - 1) + 1);
            }
            ballsCount++;
            // A new ball that matches the ball ahead is tested for a match only when that ball is
            // more than two spacings away. deepLevel 1 scores it like a direct hit.
            if (ballsCount > 2) {
                if (ballsArray[ballsCount - 1].color == ballsArray[ballsCount - 2].color) {
                    if (ballsArray[ballsCount - 2].position - ballsArray[ballsCount - 1].position > Coordinate.BALL_SIZE / koef * 2) {
                        colliedBallNum = ballsCount - 1;
                        deepLevel = 1;
                        tryToDelete();
                    }
                }
            }
        }

        private void addBall(int pos, int color) {
            ballsCount++;
        }

        private void addCoin() {
        }

        /**
         * Checks the flying balls first against the coin and then against the queue. Each test
         * compares x and y separately with half a ball, so the hit area is a square of side
         * BALL_SIZE, not a circle.
         */
        private void detectCollision() {
            if (ballsCount > 0) {
                if (doFly) {
                    if (coinTime > 0) {
                        if ((flyX - Coordinate.COIN_X) * (flyX - Coordinate.COIN_X) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                            if ((flyY - Coordinate.COIN_Y) * (flyY - Coordinate.COIN_Y) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                                // Taking the coin sets coinTime to 0, so it stops being drawn. It
                                // adds 50 to the score and to both delete tallies, or 100 while
                                // the score bonus runs.
                                coinTime = 0;
                                curScore += 50;
                                curDeleted += 50;
                                curDeleted2 += 50;
                                if (scoreBonus > 0) {
                                    curScore += 50;
                                    curDeleted += 50;
                                    curDeleted2 += 50;
                                }
                             }
                        }
                    }
                }

                if (doFly2) {
                    if (coinTime > 0) {
                        if ((flyX2 - Coordinate.COIN_X) * (flyX2 - Coordinate.COIN_X) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                            if ((flyY2 - Coordinate.COIN_Y) * (flyY2 - Coordinate.COIN_Y) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                                coinTime = 0;
                                curScore += 50;
                                curDeleted += 50;
                                curDeleted2 += 50;
                                if (scoreBonus > 0) {
                                    curScore += 50;
                                    curDeleted += 50;
                                    curDeleted2 += 50;
                                }
                                 }
                        }
                    }
                }
                // Scans from the rearmost ball forward and reacts to the first ball hit on a point
                // with flag 1. Each hit returns, so at most one flying ball lands per call.
                for (int i = ballsCount - 1; i >= 0; i--) {
                    float X_Coord = coordArray[ballsArray[i].position][0];
                    float Y_Coord = coordArray[ballsArray[i].position][1];
                    if (doFly) {
                        if ((X_Coord - flyX) * (X_Coord - flyX) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                            if ((Y_Coord - flyY) * (Y_Coord - flyY) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                                if (coordArray[ballsArray[i].position][2] == 1) {
                                    colliedBallNum = i;
                                    // insert puts the flying ball at index i, in front of the hit
                                    // ball. That index, colliedBallNum, is where the match test
                                    // then starts.
                                    insert(1);
                                    deepLevel = 1;
                                    tryToDelete();
                                    doFly = false;
                                    return;
                                }
                            }
                        }
                    }
                    if (doFly2) {

                        if ((X_Coord - flyX2) * (X_Coord - flyX2) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                            if ((Y_Coord - flyY2) * (Y_Coord - flyY2) < Coordinate.BALL_SIZE * Coordinate.BALL_SIZE / 4) {
                                if (coordArray[ballsArray[i].position][2] == 1) {
                                    colliedBallNum = i;
                                    insert(2);
                                    deepLevel = 1;
                                    tryToDelete();
                                    doFly2 = false;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Draws the field, the balls and the launcher to the canvas.
         *
         * @param canvas the canvas.
         */
        private void doDraw(Canvas canvas) {
            // The drawing order sets the layering: background, HUD strips, sound icon and base
            // come first. Then come the balls from rear to front, so front ones overlap, then the
            // preview ball and coin. After that come the launcher, the loaded ball, the flying
            // balls, the launcher mask over them, the cannon flash and the bonus indicators. Any
            // exception, including one from a null canvas, ends the frame silently.
            try {
                if (readyToDraw) {
                    if (configureCanvas) {
                        canvas.setDensity(firstDPI);
                        canvas.scale(scale, scale);
                        configureCanvas = false;
                    } else {


                        // Advances the bonus-icon frame once per drawn frame.
                        speedStep = (speedStep + 1) % 8;
                        // draw the background image
                        canvas.drawBitmap(mBackgroundImage, 0, 0, null);
                        canvas.drawBitmap(mHeart, 0, 0, null);
                        // Reads the Free preference every frame. When it is false, the bottom
                        // strip moves down by Coordinate.BANNER_H, or by 10 px less on a 540-wide
                        // canvas.
                        if (context.getSharedPreferences("ZumaPref", 0).getBoolean("Free", true)) {
                        canvas.drawBitmap(mBottom, 0, Coordinate.CAMERA_WIDTH2 - Coordinate.BOTTOM_HEIGHT, null);
                        } else{
                            if(mCanvasWidth==540){
                                canvas.drawBitmap(mBottom, 0, Coordinate.CAMERA_WIDTH2 - Coordinate.BOTTOM_HEIGHT-10 + Coordinate.BANNER_H, null);
                            } else {
                        canvas.drawBitmap(mBottom, 0, Coordinate.CAMERA_WIDTH2 - Coordinate.BOTTOM_HEIGHT + Coordinate.BANNER_H, null);
                            }
                        }
                        try{                           
                            canvas.drawBitmap(soundIcon, Coordinate.SOUND_LX, Coordinate.SOUND_LY, null);
                        } catch (Exception e){
                            
                        }
                        // baseBoom has seven frames, so stepLose 0..6 is drawn and the base
                        // disappears after that.
                        if (stepLose < 7) {
                            canvas.drawBitmap(baseBoom[stepLose], baseX, baseY, null);
                        }
                        if (ballsCount > 0) {
                            if (!win) {
                                boolean drawSmth = false;
                                for (int i = ballsCount - 1; i >= 0; i--) {
                                    // During an explosion, the balls in
                                    // firstBallToDel..lastBallToDel show frame ballBoomStep / 2
                                    // instead of their color. They are drawn wherever x is
                                    // nonzero, including points with flag 0.
                                    if (animateBoom && i <= lastBallToDel && i >= firstBallToDel) {
                                        drawSmth = true;
                                        if (coordArray[ballsArray[i].position][0] != 0) {
                                            canvas.drawBitmap(ballExplosive[ballBoomStep / 2], coordArray[ballsArray[i].position][0], coordArray[ballsArray[i].position][1], null);
                                        }
                                    } else {
                                        // Normal balls are drawn only on points with nonzero x and
                                        // flag 1, and any bonus icon is offset about a third of a
                                        // ball into the sprite.
                                        if (coordArray[ballsArray[i].position][0] != 0 && coordArray[ballsArray[i].position][2] == 1) {
                                            canvas.drawBitmap(balls[ballsArray[i].color], (coordArray[ballsArray[i].position][0]),
                                                    (coordArray[ballsArray[i].position][1]), null);
                                            if (ballsArray[i].bonus == 1) {//speed
                                                canvas.drawBitmap(bonusSpeed[speedStep], (coordArray[ballsArray[i].position][0]) + Coordinate.BALL_SIZE / 3 - 2,
                                                        (coordArray[ballsArray[i].position][1]) + Coordinate.BALL_SIZE / 3, null);
                                            }
                                            if (ballsArray[i].bonus == 2) {//score
                                                canvas.drawBitmap(bonusScore[speedStep], (coordArray[ballsArray[i].position][0]) + Coordinate.BALL_SIZE / 3 - 2,
                                                        (coordArray[ballsArray[i].position][1]) + Coordinate.BALL_SIZE / 3, null);
                                            }
                                            if (ballsArray[i].bonus == 3) {//bomb
                                                canvas.drawBitmap(bonusBomb[speedStep], (coordArray[ballsArray[i].position][0]) + Coordinate.BALL_SIZE / 3,
                                                        (coordArray[ballsArray[i].position][1]) + Coordinate.BALL_SIZE / 3 - 2, null);
                                            }
                                        }
                                    }
                                }
                                // ballBoomStep goes up once per frame that drew an exploding ball.
                                // After frames 0..8 (images 0..4), the pending score is committed
                                // and rollBack closes the gap. During the losing sequence the
                                // animation is never finished here.
                                if (drawSmth) {
                                    ballBoomStep++;
                                    if (ballBoomStep >= 9) {
                                        if (stepLose == 0) {
                                            animateBoom = false;
                                            curScore = curScore2;
                                            curDeleted = curDeleted2;
                                            curScore2 = 0;
                                            curDeleted2 = 0;
                                            rollBack();
                                        }
                                    }
                                }
                            
                                
                            }
                        }
                        // getNextInF has no side effects; getNextInL, further down, rotates colors
                        // and fires.
                        canvas.drawBitmap(balls[getNextInF()], Coordinate.NEXT_BALL_X, Coordinate.NEXT_BALL_Y, null);
                        // The coin image follows coinTime counting down from 333 at 45 ms: mCoin
                        // above 322, mCoin2 from 316 to 322, then mCoin1.
                        if (coinTime > 0) {
                            if (coinTime > (14500 / curSpeed)) {
                                canvas.drawBitmap(mCoin, Coordinate.COIN_X, Coordinate.COIN_Y, null);
                            } else {

                                if (coinTime > (14200 / curSpeed)) {

                                    canvas.drawBitmap(mCoin2, Coordinate.COIN_X, Coordinate.COIN_Y, null);
                                } else {
                                    canvas.drawBitmap(mCoin1, Coordinate.COIN_X, Coordinate.COIN_Y, null);
                                }
                            }
                        }
                        // Rotates the launcher about its center by degree, moves it to the
                        // launcher point times sKoef plus 10 px, then scales by scale2. getNextInL
                        // starts shots from the same moved and scaled point, so balls leave from
                        // the drawn launcher.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree, launcher.getWidth() / 2, launcher.getHeight() / 2);
                        matrix.postTranslate(((gameField.getFieldByIndex(index - 1).getLauncherPos().x)*sKoef + 10) , (gameField.getFieldByIndex(index - 1).getLauncherPos().y)*sKoef);
                        matrix.postScale(scale2, scale2);
                        canvas.drawBitmap(launcher, matrix, new Paint());
                
                        // This call to getNextInL is what consumes shooted and getNext. Shots are
                        // therefore taken only when the cannon flash is over (boomStep at least
                        // 14) and the frame is being drawn.
                        if (boomStep >= 14) {
                            canvas.drawBitmap(nests[getNextInL()], matrix, new Paint());
                        }
                        if (doFly) {
                            canvas.drawBitmap(fly[flyColor], flyX, flyY, null);
                        }
                        if (doFly2) {
                            canvas.drawBitmap(fly[flyColor2], flyX2, flyY2, null);
                        }
                        // The mask is drawn after the loaded and flying balls so that they appear
                        // inside the launcher.
                        canvas.drawBitmap(launcherMask, matrix, new Paint());
                        // The flash sits along the barrel, TOUCH_DELTA * 0.4 from the launcher
                        // point in the aim direction, using the same degree - 90 convention as the
                        // shot. boomStep runs 0..13, which gives sprites 0..6.
                        if (boomStep < 14) {
                            float ptX = gameField.getFieldByIndex(index - 1).getLauncherPos().x + Coordinate.BALL_PADD2 + (float) Math.cos((degree - 90.0f) * Math.PI / 180.0) * Coordinate.TOUCH_DELTA / 10.0f * 4.0f - Coordinate.BALL_PADD;
                            float ptY = gameField.getFieldByIndex(index - 1).getLauncherPos().y + Coordinate.BALL_PADD2_Y + (float) Math.sin((degree - 90.0f) * Math.PI / 180.0) * Coordinate.TOUCH_DELTA / 10.0f * 4.0f - Coordinate.BALL_PADD;
                            canvas.drawBitmap(canonExplosive[boomStep / 2], ptX, ptY, null);
                            boomStep++;
                        }
                        if (speedBonus > 0) {
                            canvas.drawBitmap(speedBig, Coordinate.INDICATION_SPEED_X, Coordinate.INDICATION_SPEED_Y, null);
                        }
                        if (scoreBonus > 0) {
                            canvas.drawBitmap(scoreBig, Coordinate.INDICATION_SCORE_X, Coordinate.INDICATION_SCORE_Y, null);
                        }
                        canvas.restore();


                    }
                }

            } catch (
            Exception e) {
            }
        }

        private int getNextInF() {
            return readyToLaunchColorF;
        }

        /**
         * Returns the loaded color. When a shot or re-roll is pending, it first rotates colors: L
         * goes to a flight slot, F becomes L, and a new F is drawn from 0..colorsCount-1. That
         * draw moves forward (mod 7) to the first color still in the queue. Color 0 always counts
         * as present, so the search ends: with only colors 2 and 5 in the queue, a 3 becomes 5 and
         * a 6 wraps to 0.
         */
        private int getNextInL() {
            if (shooted || getNext) {
                if (doFly == false) {
                    flyColor = readyToLaunchColor;
                } else {
                    flyColor2 = readyToLaunchColor;
                }
                readyToLaunchColor = readyToLaunchColorF;
                readyToLaunchColorF = random.nextInt(colorsCount);
                boolean[] isThereColor = new boolean[7];
                for (int i = 0; i < 7; i++) {
                    isThereColor[i] = false;
                }
                for (int i = 0; i < ballsCount; i++) {
                    // Ball colors must lie in 0..6 to fit this table.
                    isThereColor[ballsArray[i].color] = true;
                }
                isThereColor[0] = true;
                while (isThereColor[readyToLaunchColorF] == false) {
                    readyToLaunchColorF = (readyToLaunchColorF + 1) % 7;
                }
                // A shot resets boomStep to start the flash and counts a shoot sound. It launches
                // from the launcher point at BALL_SIZE/3 per step along the aim, with one step
                // already taken. The first flight slot is used if free, otherwise the second.
                if (shooted) {
                    boomStep = 0;
                    setPlayShoot();
                    if (doFly == false) {
                        doFly = true;
                        flyDx = ((float) Math.cos((degree - 90.0f) * Math.PI / 180.0) * Coordinate.BALL_SIZE / 3);
                        flyDy = ((float) Math.sin((degree - 90.0f) * Math.PI / 180.0) * Coordinate.BALL_SIZE / 3);
                        flyX = ((gameField.getFieldByIndex(index - 1).getLauncherPos().x)*sKoef + 10) * scale2 + Coordinate.TOUCH_DELTA / 2 - Coordinate.BALL_SIZE / 2 +flyDx;
                        flyY = (gameField.getFieldByIndex(index - 1).getLauncherPos().y)*sKoef * scale2 + Coordinate.TOUCH_DELTA / 2 - Coordinate.BALL_SIZE / 2 +flyDy;
                    } else {
                        doFly2 = true;
                        flyDx2 = ((float) Math.cos((degree - 90.0f) * Math.PI / 180.0) * Coordinate.BALL_SIZE / 3);
                        flyDy2 = ((float) Math.sin((degree - 90.0f) * Math.PI / 180.0) * Coordinate.BALL_SIZE / 3);
                        flyX2 = ((gameField.getFieldByIndex(index - 1).getLauncherPos().x)*sKoef + 10) * scale2 + Coordinate.TOUCH_DELTA / 2 - Coordinate.BALL_SIZE / 2 +flyDx2;
                        flyY2 = (gameField.getFieldByIndex(index - 1).getLauncherPos().y)*sKoef * scale2 + Coordinate.TOUCH_DELTA / 2 - Coordinate.BALL_SIZE / 2 +flyDy2;

                    }

                }
                getNext = false;
                shooted = false;
                // If either launcher color is missing from the queue, the next call rotates again
                // without firing.
                if (isThereColor[readyToLaunchColor] == false || isThereColor[readyToLaunchColorF] == false) {
                    getNext = true;
                }
                return readyToLaunchColor;
            } else {
                return readyToLaunchColor;
            }
        }

        /**
         * Makes room at colliedBallNum by moving that ball and every ball behind it one index
         * back. Positions move with them, so no ball changes place, and the new ball starts on the
         * hit ball's point. stateMove 1 then makes updatePhysics slide it forward one spacing,
         * pushing the balls ahead. stateMove and stateMoveBack are not shifted, so they stay with
         * the index.
         */
        private void insert(int num) {
            ballsCount++;
            ballsArray[ballsCount - 1] = new Ball(0, 0, 0, 0, 0, 0, 0);
            for (int i = ballsCount - 1; i > colliedBallNum; i--) {
                ballsArray[i].position = ballsArray[i - 1].position;
                ballsArray[i].color = ballsArray[i - 1].color;
                ballsArray[i].state = ballsArray[i - 1].state;
                ballsArray[i].bonus = ballsArray[i - 1].bonus;
                ballsArray[i].bonusTime = ballsArray[i - 1].bonusTime;
            }
            ballsArray[colliedBallNum].stateMove = 1;
            StepMove = 1;
            // A flying color of 0 takes the hit ball's color and so always joins its run. The hit
            // ball keeps its bonus at its new index, and the inserted ball gets none.
            if (num == 1) {
                if (flyColor == 0) {
                    flyColor = ballsArray[colliedBallNum].color;
                }
                ballsArray[colliedBallNum].color = flyColor;
                ballsArray[colliedBallNum].bonus = 0;
                ballsArray[colliedBallNum].bonusTime = 0;
            } else {
                if (flyColor2 == 0) {
                    flyColor2 = ballsArray[colliedBallNum].color;
                }
                ballsArray[colliedBallNum].color = flyColor2;
                ballsArray[colliedBallNum].bonus = 0;
                ballsArray[colliedBallNum].bonusTime = 0;
            }
        }

        private void removeCoin() {
        }

        /**
         * Removes the exploded range once its animation ends. It moves the balls behind the range
         * forward in the array by count, clears the freed tail slots, and stops every ball ahead
         * of the gap. If the colors on both sides of the gap match, it pulls the front group back.
         * Example: deleting 2..4 out of 8 balls gives count 3; balls 5..7 move to 2..4, slots 5..7
         * become null, and 5 balls remain.
         */
        private void rollBack() {
            int count = (lastBallToDel - firstBallToDel) + 1;
            // Field values are copied into the existing Ball objects; references are not moved.
            if (lastBallToDel < ballsCount) {
                for (int i = firstBallToDel; i < ballsCount - count; i++) {
                    ballsArray[i].state = ballsArray[i + count].state;
                    ballsArray[i].stateMove = ballsArray[i + count].stateMove;
                    ballsArray[i].stateMoveBack = ballsArray[i + count].stateMoveBack;
                    ballsArray[i].color = ballsArray[i + count].color;
                    ballsArray[i].position = ballsArray[i + count].position;
                    ballsArray[i].bonus = ballsArray[i + count].bonus;
                    ballsArray[i].bonusTime = ballsArray[i + count].bonusTime;
                }
            }

            for (int i = ballsCount - count; i < ballsCount; i++) {
                ballsArray[i] = null;
            }
            // Balls ahead of the gap stop with state 1 and start again when the moving rear group
            // reaches them in updatePhysics.
            for (int i = firstBallToDel - 1; i >= 0; i--) {
                if (i >= 0) {
                    ballsArray[i].state = 1;
                }
            }

            ballsCount -= count;
            // The pull-back targets the run of touching balls just ahead of the gap. The scan
            // walks forward while neighbours are within one spacing plus 3 points. Example: with
            // spacing 20, balls ahead at positions 300, 280 and 260 are all pulled. fromRoll makes
            // their landing trigger a chain match.
            if (firstBallToDel > 0 && firstBallToDel < ballsCount) {
                if (ballsArray[firstBallToDel].color == ballsArray[firstBallToDel - 1].color) {
                    // pull back the touching group in front of the gap
                    int pullFrom = 0;
                    int d = firstBallToDel - 1;
                    if (firstBallToDel > 1) {
                        d--;
                        while (ballsArray[d].position - ballsArray[d + 1].position <= Coordinate.BALL_SIZE / koef + 3) {
                            d--;
                            if (d == -1) {
                                break;
                            }
                        }
                        pullFrom = d + 1;
                    }

                    for (int j = pullFrom; j < firstBallToDel; j++) {
                        ballsArray[j].stateMoveBack = 1;
                    }
                    fromRoll = true;
                }
            }
            // A win needs both the level's delete quota, DEL_TO_WIN_COUNT plus index times
            // DEL_TO_WIN_KOEF, and an empty queue.
            if (curDeleted >= Coordinate.DEL_TO_WIN_COUNT + (index * Coordinate.DEL_TO_WIN_KOEF) && ballsCount <= 0) {
                win = true;
            }
            boolean[] isThereColor = new boolean[7];
            if (ballsCount > 0) {
                for (int i = 0; i < 7; i++) {
                    isThereColor[i] = false;
                }
                for (int i = 0; i < ballsCount; i++) {
                    isThereColor[ballsArray[i].color] = true;
                }
                isThereColor[0] = true;
                // getNextInL is called here for its value, but it also rotates colors if shooted
                // or getNext is already set.
                if (isThereColor[getNextInL()] == false || isThereColor[getNextInF()] == false) {
                    getNext = true;
                }
            }
        }

        /**
         * Starts the explosion of first..last, counts a ball-boom sound, and stores the range in
         * the fields that doDraw and rollBack read.
         */
        private void setBoom(int first, int last) {
            animateBoom = true;
            ballBoomStep = 0;
            playBallBoom();
            firstBallToDel = first;
            lastBallToDel = last;
        }

        /**
         * Turns the level's first track into the point table. Each segment between consecutive
         * track points is cut into floor(length / koef) equal steps, so points lie at least koef
         * apart. Example: on level 1 the default koef 1.555 becomes 1.555 / 49 * 58 * 15 / 11,
         * about 2.51, so a 100 px segment yields 39 points 2.56 px apart. A segment shorter than
         * koef adds no point.
         */
        private void setCoordArray() {
            // The table size limits how many points the whole track may produce.
            if (Coordinate.CAMERA_WIDTH >= 1024) {
                coordArray = new float[4000][3];
            } else {
                coordArray = new float[2600][3];
            }
            int pointCount = 0;
            int trackSize = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getSize();
            // colorsCount is reset on every call: 6 up to level 10 and 7 above.
            if (index > 0) {
                colorsCount = 6;
            }

            if (index > 10) {
                colorsCount = 7;
            }
            switch (index) {
                case 1:
                    // The per-level factors rescale koef, and all of this arithmetic is done in
                    // float.
                    koef = (koef / 49) * 58;
                    break;
                case 2:
                    koef = (koef / 53) * 59 * 18 / 16;
                    break;
                case 3:
                    koef = (koef / 52) * 61 * 19 / 17;
                    break;
                case 4:
                    koef = (koef / 43) * 52;
                    break;
                case 5:
                    koef = (koef / 41) * 46;
                    break;
                case 6:
                    koef = (koef / 41) * 34 * 10 / 11;
                    break;
                case 7:
                    koef = (koef / 43) * 38;
                    break;
                case 8:
                    koef = (koef / 53) * 62 * 6 / 5;
                    break;
                case 9:
                    koef = (koef / 62) * 73 * 7 / 5;
                    break;
                case 10:
                    koef = (koef / 57) * 49;
                    break;
                case 11:
                    koef = (koef / 35) * 43 * 5 / 6;
                    break;
                case 12:
                    koef = (koef / 45) * 45 * 7 / 5;
                    break;
                case 13:
                    koef = (koef / 44) * 49 * 11 / 9;
                    break;
                case 14:
                    koef = (koef / 54) * 32 * 13 / 10;
                    break;
                case 15:
                    koef = (koef / 58) * 56 * 15 / 10;
                    break;
                case 16:
                    koef = (koef / 37) * 33 * 15 / 10;
                    break;
                case 17:
                    koef = (koef / 37) * 41 * 13 / 9;
                    break;
                case 18:
                    koef = (koef / 51) * 30 * 13 / 9;
                    break;
                case 19:
                    koef = (koef / 37) * 41 * 13 / 9;
                    break;
                case 20:
                    koef = (koef / 39) * 52 * 15 / 10;
                    break;
                case 21:
                    koef = (koef / 20) * 21;
                    break;
                case 22:
                    koef = (koef / 20) * 22;
                    break;
                case 23:
                    koef = (koef / 20) * 18;
                    break;
                case 24:
                    koef = (koef / 20) * 24;
                    break;
                case 25:
                    koef = (koef / 20) * 28;
                    break;
                case 26:
                    koef = (koef / 20) * 26;
                    break;
                case 27:
                    koef = (koef / 20) * 27;
                    break;
                case 28:
                    koef = (koef / 20) * 28;
                    break;
                case 29:
                    koef = (koef / 20) * 29;
                    break;
                case 30:
                    koef = (koef / 20) * 30;
                    break;
            }
            koef = koef * 15f / 11f;
            for (int k = 0; k < trackSize - 1; k++) {
                int x1 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(k).x + Coordinate.BALL_PADD_X / 2;
                int x2 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(k + 1).x + Coordinate.BALL_PADD_X / 2;
                int y1 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(k).y + Coordinate.BALL_PADD_Y;
                int y2 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(k + 1).y + Coordinate.BALL_PADD_Y;
                // On the 854-wide camera, level 1 subtracts 15 from any y above 300.
                if(Coordinate.CAMERA_WIDTH==854&&index==1){
                    if(y2 > 300){
                        y2 = y2 - 15;
                    }
                    if (y1>300){
                        y1 = y1 -15;
                    }
            }
                float dx = x1 - x2;
                float dy = y1 - y2;
                double distance = (Math.sqrt(dx * dx + dy * dy));
                int split = (int) (distance / koef);
                // split the segment into points along the track
                for (int j = 0; j < split; j++) {
                    // Every point of a segment takes its flag from the segment's start point: z 0
                    // gives flag 0, and any other value gives 1.
                    if (gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(k).z == 0) {
                         coordArray[pointCount][2] = 0;
                    } else {
                        coordArray[pointCount][2] = 1;
                    }
                    // Steps run from the start point toward the next one. The next point itself
                    // comes out as the first point of the following segment, and the final track
                    // point is never emitted.
                    coordArray[pointCount][0] = x1 - (dx / split) * j;
                    coordArray[pointCount][1] = y1 - (dy / split) * j;
                    pointCount++;
                }
            }
            // The base sprite is placed up and to the left of the last point by five thirds of a
            // ball plus BASE_PADD. A track that emitted no points would index -1 here.
            baseX = coordArray[pointCount - 1][0] - Coordinate.BALL_SIZE * 5 / 3 - Coordinate.BASE_PADD;
            baseY = coordArray[pointCount - 1][1] - Coordinate.BALL_SIZE * 5 / 3 - Coordinate.BASE_PADD;            
        }

        /**
         * Tests for a match at colliedBallNum and, if it finds one, starts the explosion and
         * computes the pending score. Runs are counted over array neighbours of the same color;
         * positions are not compared. Example: colors 4,2,2,2,1 with colliedBallNum 2 give first
         * 1, last 3, count 3.
         */
        private void tryToDelete() {
            // Outside a chain step, a same-colored ball directly ahead makes the touching group
            // ahead of colliedBallNum roll back toward it. fromRoll is false, so its landing
            // starts no chain match.
            if (rolledBack == false) {
                if (colliedBallNum > 0) {
                    if (ballsArray[colliedBallNum].color == ballsArray[colliedBallNum - 1].color) {
                        int pullFrom = 0;
                        int d = colliedBallNum - 1;
                        if (d > 0) {
                            d--;
                            while (ballsArray[d].position - ballsArray[d + 1].position <= Coordinate.BALL_SIZE / koef + 3) {
                                d--;
                                if (d == -1) {
                                    break;
                                }
                            }
                            pullFrom = d + 1;
                        }

                        for (int j = pullFrom; j < colliedBallNum; j++) {
                            ballsArray[j].stateMoveBack = 1;
                        }
                        fromRoll = false;
                    }
                }
            }
            int countDeleted = 0;
            // These locals shadow the fields of the same names; the fields change only through
            // setBoom.
            int to, firstBallToDel;
            to = firstBallToDel = colliedBallNum;
            int lastBallToDel = colliedBallNum - 1;
            // count same-colored balls behind the hit one
            if (to < ballsCount) {
                while (ballsArray[colliedBallNum].color == ballsArray[to].color && to < ballsCount - 1) {
                    countDeleted++;
                    lastBallToDel++;
                    to++;
                }
                // The loop stops before the last index, so the last ball is checked separately;
                // this also covers a hit on the rearmost ball.
                if(to==ballsCount-1){
                    if (ballsArray[colliedBallNum].color == ballsArray[to].color) {
                        countDeleted++;
                        lastBallToDel++;
                    }
                }
            }
            // and in front of it
            int from = colliedBallNum - 1;
            if (from >= 0) {
                while (ballsArray[colliedBallNum].color == ballsArray[from].color && from > 0) {
                    countDeleted++;
                    firstBallToDel--;
                    from--;
                }
                // The loop stops at index 0 without testing it, so the front ball is checked here.
                if (from == 0) {
                    if (ballsArray[colliedBallNum].color == ballsArray[from].color) {
                        countDeleted++;
                        firstBallToDel--;
                    }
                }
            }
            System.out.print("\n Count Deleted = " + countDeleted);
            // A run of three or more, counting the hit ball, explodes.
            if (countDeleted >= 3) {
                for (int i = firstBallToDel; i <= lastBallToDel; i++) {
                    // A bomb in the run widens the range by up to two balls on each side, clipped
                    // to the ends of the queue, and requests vibration.
                    if (ballsArray[i].bonus == 3) {
                        bomb = 1;
                        vibro = true;
                    }
                }
                if (bomb > 0) {
                    bomb = 0;
                    if (firstBallToDel > 0) {
                        firstBallToDel--;
                        countDeleted++;
                    }
                    if (firstBallToDel > 0) {
                        firstBallToDel--;
                        countDeleted++;
                    }
                    if (lastBallToDel < ballsCount - 1) {
                        lastBallToDel++;
                        countDeleted++;
                    }
                    if (lastBallToDel < ballsCount - 1) {
                        lastBallToDel++;
                        countDeleted++;
                    }
                }



                // Speed and score bonuses in the final range switch on and flag their sounds, and
                // every bonus in the range is cleared.
                for (int i = firstBallToDel; i <= lastBallToDel; i++) {
                    if (ballsArray[i].bonus == 1) {
                        speedBonus = 1;
                        playSpeed = true;
                    }
                    if (ballsArray[i].bonus == 2) {
                        scoreBonus = 1;
                        playScore = true;
                    }
                    ballsArray[i].bonus = 0;
                }



                setBoom(firstBallToDel, lastBallToDel);
                int precurScore = curScore;
                int scoreFactor = 1;
                if (scoreBonus > 0) {
                    scoreFactor = 2;
                }
                // Points are (deepLevel * count * 2 - 3), doubled under the score bonus. A plain
                // three-ball match gives 3, and a second-level four-ball chain gives 13, or 26
                // with the bonus. The totals wait in curScore2 and curDeleted2 until the explosion
                // ends.
                curScore2 = curScore + (((deepLevel * countDeleted * 2) - 3) * scoreFactor);

                System.out.print("\n countDeleted = " + countDeleted + ", deepLevel = " + deepLevel + ", koefH = " + scoreFactor + ", curScore = " + curScore);
                curDeleted2 = curDeleted + (((deepLevel * countDeleted * 2) - 3) * scoreFactor);
                // An extra life comes when the score passes a multiple of SCORE_FOR_LIFE: the old
                // remainder must be in the upper half and the new one in the lower half. With
                // 1000, for instance, going from 980 to 1005 qualifies. Lives are capped at 9.
                if (precurScore % Coordinate.SCORE_FOR_LIFE > (Coordinate.SCORE_FOR_LIFE / 2) && curScore2 % Coordinate.SCORE_FOR_LIFE < (Coordinate.SCORE_FOR_LIFE / 2) && lifesLeft < 9) {
                    lifesLeft++;
                }

                rolledBack = false;
            }
        }

        
        /**
         * Extra flight step that run() calls under the speed bonus. It does the same movement,
         * collision test and off-screen check as updatePhysics, with x bounded by
         * Coordinate.CAMERA_HEIGHT and y by Coordinate.CAMERA_WIDTH.
         */
        private void updateFly() {
            if (doFly) {
                flyX += flyDx;
                flyY += flyDy;
                detectCollision();
                if (flyX < 0 || flyY < 0 || flyX > Coordinate.CAMERA_HEIGHT || flyY > Coordinate.CAMERA_WIDTH) {
                    doFly = false;
                }
            }

            if (doFly2) {
                flyX2 += flyDx2;
                flyY2 += flyDy2;
                detectCollision();
                if (flyX2 < 0 || flyY2 < 0 || flyX2 > Coordinate.CAMERA_HEIGHT || flyY2 > Coordinate.CAMERA_WIDTH) {
                    doFly2 = false;
                }
            }
        }

        /**
         * One game step. While losing, it only drives the queue into the base. Otherwise it moves
         * the flying balls, advances and spaces the queue, runs inserts and pull-backs, and checks
         * for a loss or a chain match. It also spawns balls and ticks the bonuses, the coin and
         * the random events.
         */
        private void updatePhysics() {
            if (stepLose > 0) {
                // lost: push the whole queue into the base
                for (int i = ballsCount - 1; i >= 0; i--) {
                    // Balls on points with x 0 are already past the end and stay put; the others
                    // move 8 points per frame. StateLose is set once the rearmost ball has left
                    // the track.
                    if (coordArray[ballsArray[i].position][0] != 0) {
                        ballsArray[i].position++;
                        ballsArray[i].position++;
                        ballsArray[i].position++;
                        ballsArray[i].position++;
                        ballsArray[i].position++;
                        ballsArray[i].position++;
                        ballsArray[i].position++;
                        ballsArray[i].position++;
                    }
                }
                stepLose++;

                if(coordArray[ballsArray[ballsCount - 1].position][0] == 0){
                    StateLose = true;
                }
            } else {
                if (doFly) {
                    flyX += flyDx;
                    flyY += flyDy;
                    detectCollision();
                    if (flyX < 0 || flyY < 0 || flyX > Coordinate.CAMERA_HEIGHT || flyY > Coordinate.CAMERA_WIDTH) {
                        doFly = false;
                    }
                }
                if (doFly2) {
                    flyX2 += flyDx2;
                    flyY2 += flyDy2;
                    detectCollision();
                    if (flyX2 < 0 || flyY2 < 0 || flyX2 > Coordinate.CAMERA_HEIGHT || flyY2 > Coordinate.CAMERA_WIDTH) {
                        doFly2 = false;
                    }
                }
                // An empty queue gets a ball at once, which keeps index 0 valid for the checks
                // below.
                if (ballsCount == 0) {
                    addBall();
                    CommonCount++;
                }
                for (int i = ballsCount - 1; i >= 0; i--) {
                    // state 0 marks a ball pushed along the track, and state 1 marks a stopped
                    // ball. While the queue holds at most 6 balls and its front ball moves within
                    // 6 spacings of the start, each moving ball takes 7 points per step instead of
                    // 1.
                    if (ballsArray[i].state == 0) {
                        ballsArray[i].position++;
                        if (ballsCount <= 6) {
                            if (ballsArray[0].state == 0) {
                                if (ballsArray[0].position <= Coordinate.BALL_SIZE / koef * 6) {
                                    ballsArray[i].position++;
                                    ballsArray[i].position++;
                                    ballsArray[i].position++;
                                    ballsArray[i].position++;
                                    ballsArray[i].position++;
                                    ballsArray[i].position++;
                                }
                            }
                        }
                    }
                    // An inserted ball (stateMove above 0) gains up to 10 points per step until it
                    // has moved one spacing. When the ball ahead is closer than a spacing, that
                    // ball takes over the push with a larger stateMove, so it moves fewer points,
                    // and so on up the queue.
                    for (int k = 0; k < 10; k++) {
                        if (ballsArray[i].stateMove > 0) {
                            if (ballsArray[i].stateMove <= Coordinate.BALL_SIZE / koef) {
                                ballsArray[i].position++;
                                ballsArray[i].stateMove++;
                                if (i > 0) {
                                    if (ballsArray[i - 1].position - ballsArray[i].position < Coordinate.BALL_SIZE / koef) {
                                        if (ballsArray[i - 1].stateMove == 0) {
                                            ballsArray[i - 1].stateMove = ballsArray[i].stateMove + 1;
                                        }
                                    }
                                }
                            } else {
                                ballsArray[i].stateMove = 0;
                            }
                        }
                    }

                    // Pulled-back balls lose up to 15 points per step. A ball stops once it is
                    // within a spacing of the ball behind it, unless that ball is itself moving
                    // back; the rearmost ball stops below position 10. When a group started by
                    // rollBack lands, rolledBack is set.
                    for (int k = 0; k < 15; k++) {
                        if (ballsArray[i].stateMoveBack > 0) {
                            ballsArray[i].position--;
                            if (i >= 0) {
                                if (i + 1 < ballsCount) {

                                    if (ballsArray[i].position - ballsArray[i + 1].position < Coordinate.BALL_SIZE / koef) {
                                        if (ballsArray[i + 1].stateMoveBack == 0) {
                                            ballsArray[i].stateMoveBack = 0;
                                            if (fromRoll) {
                                                rolledBack = true;
                                            }
                                        }
                                    }
                                } else {
                                    if (ballsArray[i].position < 10) {
                                        ballsArray[i].stateMoveBack = 0;
                                        if (fromRoll) {
                                            rolledBack = true;
                                        }
                                    }

                                }
                            }
                        } else {
                            ballsArray[i].stateMoveBack = 0;
                        }
                    }
                    // A moving ball that reaches a stopped ball ahead sets it moving again and
                    // nudges it 1 point. This is how the rear group resumes pushing the balls that
                    // rollBack stopped.
                    if (i > 0) {
                        if (ballsArray[i - 1].position - ballsArray[i].position <= Coordinate.BALL_SIZE / koef) {
                            if (ballsArray[i - 1].state == 1) {
                                if (ballsArray[i].state == 0) {
                                    ballsArray[i - 1].position++;
                                    ballsArray[i - 1].state = 0;
                                }
                            }
                        }
                    }
                }
                // rolledBack survives only if no ball is still moving back, so the chain test
                // waits until the whole group has landed.
                if (rolledBack && ballsCount > 0) {
                    boolean movingBack = false;
                    for (int i = ballsCount - 1; i >= 0; i--) {
                        if (ballsArray[i].stateMoveBack > 0) {
                            movingBack = true;
                        }
                    }
                    if (movingBack == false) {
                        rolledBack = true;
                    } else {
                        rolledBack = false;
                    }
                }
                // The front ball reaching an all-zero entry means the queue has run off the end of
                // the track, so the losing sequence starts.
                if (coordArray[ballsArray[0].position][0] == 0 && coordArray[ballsArray[0].position][1] == 0 && ballsCount > 0) {
                    if (stepLose == 0) {
                        ShowLose();
                    }
                } else {
                    // Chain step: the ball at the start of the old gap is tested again with a
                    // deeper multiplier.
                    if (rolledBack) {
                        colliedBallNum = firstBallToDel;
                        deepLevel++;
                        tryToDelete();
                        rolledBack = false;
                    }
                    // A new ball spawns once the rearmost ball has left one spacing of room, but
                    // only until the level's delete quota is reached.
                    if (ballsArray[ballsCount - 1].position > Coordinate.BALL_SIZE / koef && curDeleted < Coordinate.DEL_TO_WIN_COUNT + (index * Coordinate.DEL_TO_WIN_KOEF)) {
                        CommonCount++;
                        addBall();
                    }
                    // Spacing is enforced from the rear. Each ball that is not in an insert slide
                    // is pushed forward until it is at least one spacing ahead of the ball behind
                    // it.
                    for (int i = ballsCount - 2; i >= 0; i--) {
                        if (i >= 0 && ballsArray[i].stateMove == 0) {
                            while (ballsArray[i].position - ballsArray[i + 1].position < Coordinate.BALL_SIZE / koef) {
                                ballsArray[i].position++;
                            }
                        }
                    }
                    // If every ball has stopped, the rearmost starts moving again so the queue
                    // keeps advancing.
                    if (ballsCount > 0) {
                        boolean moving = false;
                        for (int i = ballsCount - 1; i >= 0; i--) {
                            if (ballsArray[i].state == 0) {
                                moving = true;
                            }
                        }
                        if (moving == false) {
                            ballsArray[ballsCount - 1].state = 0;
                        }
                    }
                    updated = true;
                    times5 = false;
                    // Fast fill while CommonCount is 0 and the queue holds at most 5 balls.
                    // padding counts five times per step modulo the spacing, and each wrap to 0
                    // spawns a ball.
                    if (ballsCount <= 5 && CommonCount == 0) {
                        times5 = true;
                        for (int k = 0; k < 5; k++) {
                            padding = (int) ((padding + 1) % (Coordinate.BALL_SIZE / koef));
                            if (padding == 0) {
                                addBall();
                            }
                        }
                    }

                //bonus
                    if (speedBonus > 0) {
                        speedBonus++;
                        if (speedBonus > (10000 / curSpeed)) {
                            speedBonus = 0;
                        }
                    }
                    if (scoreBonus > 0) {
                        scoreBonus++;
                        if (scoreBonus > (12000 / curSpeed)) {
                            scoreBonus = 0;
                        }
                    }
                    // Ball bonuses expire after their bonusTime frames, which is 333 at 45 ms.
                    for (int i = 0; i < ballsCount; i++) {
                        if (ballsArray[i].bonus > 0) {
                            ballsArray[i].bonusTime--;
                            if (ballsArray[i].bonusTime <= 0) {
                                ballsArray[i].bonusTime = 0;
                                ballsArray[i].bonus = 0;
                            }
                        }
                    }
                    // coinTime counts down once per step; when it reaches 0 the coin is no longer
                    // drawn or collectable.
                    if (coinTime > 0) {
                        coinTime--;
                        if (coinTime == 0) {
                            removeCoin();
                        }
                    }

                    // One random draw per step picks the events. 187, 154 and 152 put a score,
                    // speed or bomb bonus on a random ball, if no ball already has one of that
                    // kind. 153 shows a coin. Each value has a 1 in 600 chance per step, about
                    // once every 27 s at 45 ms per step.
                    int addRes = random.nextInt(600);
                    if (ballsCount > 0) {
                        if (addRes == 187) {
                            scoreExists = false;
                            for (int i = 0; i < ballsCount; i++) {
                                if (ballsArray[i].bonus == 2) {
                                    scoreExists = true;
                                }
                            }
                            if (!scoreExists) {
                                int i = random.nextInt(ballsCount);
                                ballsArray[i].bonus = 2;
                                ballsArray[i].bonusTime = (int) (15000 / curSpeed);
                            }
                        }
                        if (addRes == 154) {
                            speedExists = false;
                            for (int i = 0; i < ballsCount; i++) {
                                if (ballsArray[i].bonus == 1) {
                                    speedExists = true;
                                }
                            }
                            if (!speedExists) {
                                int i = random.nextInt(ballsCount);
                                ballsArray[i].bonus = 1;
                                ballsArray[i].bonusTime = (int) (15000 / curSpeed);
                            }
                        }
                        if (addRes == 152) {
                            boomExists = false;
                            for (int i = 0; i < ballsCount; i++) {
                                if (ballsArray[i].bonus == 3) {
                                    boomExists = true;
                                }
                            }
                            if (!boomExists) {
                                int i = random.nextInt(ballsCount);
                                ballsArray[i].bonus = 3;
                                ballsArray[i].bonusTime = (int) (15000 / curSpeed);
                            }
                        }
                        if (addRes == 153) {
                            // A new coin replaces any coin already shown and restarts its time.
                            coinTime = (int) (15000 / curSpeed);
                            addCoin();

                        }
                    }
                    curChgNum++;

                    int x1 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(1).x + 200;
                    int x0 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(0).x + 200;
                    int y1 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(1).y;
                    int y0 = gameField.getFieldByIndex(index - 1).getTrackByIndex(0).getPointsByIndex(0).y;
                    float dx = x1 - x0;
                    float dy = y1 - y0;
                    float distance = -(float) Math.sqrt(dx * dx + dy * dy);
                }
            }
        }
    }
}
