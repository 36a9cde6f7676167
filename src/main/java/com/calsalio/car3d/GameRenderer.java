/*
 * Runs one race of a 3D car game as its OpenGL renderer. loadTextures builds the sprites, sounds
 * and cached glyphs once. onDrawFrame then either rebuilds the whole race over two frames behind a
 * loading sprite, when restarting or when raceState is 4, or it advances the countdown, timers,
 * player, opponents, lap wrap and ranking before drawing the sky, the track segments and the HUD.
 * Almost all state is kept in static fields, and many of them are public. handleSteer and
 * onTouchEvent change that state from touch input: they fire items, spend item counts stored in
 * GamePrefs, and open purchase or control-switch dialogs after pausing the race with raceState 5.
 */
package com.calsalio.car3d;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.calsalio.car3d.engine.BaseRenderer;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.engine.sound.MusicPlayer;
import com.calsalio.car3d.engine.sound.Sound;
import com.calsalio.car3d.engine.sound.SoundPlayer;
import com.calsalio.car3d.engine.sound.SoundPool;
import com.calsalio.car3d.engine.text.FontSource;
import com.calsalio.car3d.engine.text.TextRenderer;
import com.calsalio.car3d.view.GameView;
import com.calsalio.car3d.level.LevelData;
import com.calsalio.car3d.world.Car;
import com.calsalio.car3d.world.CarFactory;
import com.calsalio.car3d.world.GlHelper;
import com.calsalio.car3d.world.Segment;
import com.calsalio.car3d.world.Track;

import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends BaseRenderer {
    /**
     * Its playback rate follows player speed every simulated frame, clamped to 0.5..2; it is
     * skipped while null.
     */
    static SoundPlayer timeScaler;
    public static Sound explodeSound;
    static Sound startSound;
    static Sound countdownOneSound;
    static Sound countdownTwoSound;
    static Sound countdownThreeSound;
    static Sound lastLapSound;
    public static Sound mineSound;
    public static Sound missileSound;
    /**
     * Shown by showToast; it is not assigned anywhere in this class.
     */
    static Toast toast;
    public static long lastPlayMs;
    /**
     * Set true once the countdown reaches tick 0 and false by drawResults; onTouchEvent only
     * honours the four item buttons while it is true.
     */
    public static boolean buttonsActive;
    public static int frameCounter;
    /**
     * Holds four texture names generated in loadTextures.
     */
    static int[] textureIds;
    static Context appContext;
    private static Sprite loadingSprite;
    private static Sprite zoomSprite;
    private static Sprite mineIcon;
    private static Sprite missileIcon;
    private static Sprite missileIcon2;
    private static Sprite barOn;
    private static Sprite speedPanel;
    private static Sprite barOff;
    private static Sprite boostIcon;
    /**
     * Sized opponentCount on each restart; in the duel mode index 0 is the single rival that the
     * win, loss and distance checks compare against.
     */
    private static Car[] opponents;
    private static Sprite[] startLights;
    public static String currentControlLabel;
    public static String otherControlLabel;
    public static Sound accelSound;
    static Sound menuSound;
    public static Sound booSound;
    static Sound fanSound;
    public static Sound boostSound;
    /**
     * Opponents fill indexes 0..opponentCount-1 and the player always sits in the last slot,
     * totalCars - 1.
     */
    public static Car[] cars;
    public static float offsetX = 0.0F;
    /**
     * Smoothed camera pitch that chases the current segment's pitch each frame; it is re-based on
     * lap wrap and also feeds the sky, the view and player.cameraPitch.
     */
    public static float rollOffset = 0.0F;
    static float accumulator = 0.0F;
    static int stepCounter = 0;
    static float stepOffset = 0.0F;
    static float steerOffset = 0.0F;
    /**
     * Passed to Track.load on restart and reload.
     */
    public static int trackIndex = 0;
    /**
     * Selects between the two camera placements in applyCamera.
     */
    public static boolean cameraFlip = false;
    /**
     * 1 is tap steering (left or right half of the screen) with the item button band moved up; 0
     * shows the zhongli HUD icon; 2 suppresses the control-switch dialog.
     */
    public static int controlMode = 0;
    /**
     * yawOffset and pitchOffset are shifted on lap wrap so the view does not jump, then decay
     * toward zero by at most 0.5 per frame.
     */
    private static float yawOffset = 0.0F;
    private static float pitchOffset = 0.0F;
    /**
     * Font size ids passed to TextRenderer; restart and reloadTrack set them to 4 and 6.
     */
    static int digitSize = 0;
    static int labelSize = 0;
    /**
     * Grows with speed above the car's top-speed stat; applyCamera pushes the camera back by it
     * and applyViewport scales the HUD with it.
     */
    public static float zoom = 0.0F;
    /**
     * Decays in applyViewport; while above 0.1 it makes shakeX and shakeY random-walk.
     */
    public static float shake = 0.0F;
    public static float shakeX = 0.0F;
    public static float shakeY = 0.0F;
    /**
     * Set on each lap wrap, then cleared if any opponent is still ahead after the shift; it picks
     * the size of the lap-time readout and whether that time is frozen.
     */
    private static boolean playerLeading = false;
    private static int lapHundredths = 0;
    private static int lapMinutes = 0;
    private static int lapSeconds = 0;
    /**
     * Moment the lap-time readout froze while the player led; reset to 0 when no opponent has a
     * positive segment index.
     */
    private static long stopMs = 0L;
    /**
     * Time the first opponent passed Track.segmentCount in this lap; the lap-time readout of a
     * trailing player measures from it.
     */
    private static long leaderFinishMs = 0L;
    public static boolean finished = false;
    public static boolean eliminated = false;
    /**
     * Lets the first restart frame only draw the loading sprite, so the heavy rebuild happens on
     * the next frame with that sprite already on screen.
     */
    public static boolean justRestarted = false;
    private static int scrollStep = 219;
    public static float cameraLateral = 0.0F;
    /**
     * While true the HUD is skipped and handleSteer locks steering until the next onTouchEvent.
     */
    private static boolean hudHidden = false;
    /**
     * Race clock recomputed each frame from raceStartMs; in the circuit mode it restarts with each
     * lap.
     */
    private static int hundredths = 0;
    public static int minutes = 0;
    public static int seconds = 0;
    /**
     * 0 means the clock has not started yet; the first timed frame after the countdown sets it.
     */
    private static long raceStartMs = 0L;
    static int lapCount = 0;
    /**
     * Time of the lap just ended, blinked for the first three seconds of the next lap.
     */
    private static int prevHundredths = 0;
    private static int prevMinutes = 0;
    private static int prevSeconds = 0;
    /**
     * Start at -365 and take the track and mode of each restart.
     */
    static int lastMode = -365;
    static int lastTrack = -365;
    /**
     * Input handlers write steerAngle; when controlMode is above 0 each frame copies it here, and
     * the simulation steers from this copy.
     */
    public static float prevSteerAngle = 0.0F;
    public static float steerAngle = 0.0F;
    /**
     * Guards the rebuild so it runs once even though the loading branch returns every frame.
     */
    private static boolean restarting = false;
    /**
     * 0 is a lap race against six opponents, 1 is a duel against one rival decided by a 30-segment
     * gap, and 2 is a solo run with fuel and score and no opponents.
     */
    public static int raceMode = 1;
    /**
     * Lap totals: the short count applies to the first two levels or tracks, the long count to all
     * others.
     */
    static int lapsShort = 2;
    static int lapsLong = 4;
    static int lapMargin = 16;
    /**
     * Keeps the sound loading in loadTextures to its first run.
     */
    static boolean assetsLoaded = false;
    public static Car player = new Car();
    /**
     * 1-based rank, counted each frame from the opponents ahead of the player.
     */
    public static int playerPosition = 0;
    public static int score = 0;
    /**
     * 1 runs the race, 2 and 3 end it with the results screen (3 pays the reward and allows a new
     * record), 4 triggers a rebuild, and 5 halts simulation and shows a banner.
     */
    public static int raceState = 1;
    private static boolean steerLocked = false;
    /**
     * When true onDrawFrame skips the screen clear and the restart branch.
     */
    public static boolean frozen = false;
    /**
     * Values above 4 are shifted by 2 before CarFactory.create because models 5 and 6 are the
     * missile and mine, so index 5 builds model 7.
     */
    public static int carIndex = 0;
    private static int minesCount = 0;
    private static int missile2Count = 0;
    private static int missileCount = 0;
    private static int boostCount = 0;
    /**
     * Slot 0 boost, 1 missile, 2 second missile, 3 mines, refilled from GamePrefs on every HUD
     * draw.
     */
    public static int[] itemCounts = new int[5];
    /**
     * Set to 1 while a purchase or control dialog is open, which stops a tap from unpausing the
     * race.
     */
    public static int dialogFlag = 0;
    /**
     * Counts up toward resultScore by 218 per results frame to animate the score.
     */
    public static int displayedScore = 17;
    public static int blinkCounter = 0;
    public static int blinkFrame = 1;
    public static int starCount = 0;
    /**
     * Drives the four-frame light overlay after boost pad 2; starting at 29 and 5, the first frame
     * sees 29 % 5 = 4, leaves lightIndex at 5 and stops the animation.
     */
    public static int lightFrame = 29;
    public static int lightIndex = 5;
    /**
     * Sprite names for the three result stars; over_star_2 is the unlit frame, and the animation
     * switches them to over_star_1.
     */
    public static String starNameA = "over_star_2";
    public static String starNameB = "over_star_2";
    public static String starNameC = "over_star_2";
    /**
     * Makes drawResults take its snapshot of time and best score only on its first call after a
     * restart.
     */
    public static boolean resultsComputed = false;
    public static int resultScore = 0;
    public static int starTick = 0;
    public static boolean hasNextLevel = true;
    public static float steerSample = 0.0F;
    static int opponentCount = 4;
    /**
     * Computed here from the initial four opponents (5 cars) and recomputed on each restart.
     */
    public static int totalCars = opponentCount + 1;
    /**
     * Number of track segments rendered ahead of the player, taken from Track.viewDepth when the
     * class loads.
     */
    static int drawDepth = Track.viewDepth;
    public static Handler rankingHandler = new RankingHandler();
    /**
     * The four *TapMs fields give each item button a 2500 ms cooldown; the control button reuses
     * lastBoostTapMs.
     */
    long lastMinesTapMs;
    /**
     * Fallback circuit-mode score, drawn uniformly from 65000 to 65555 once per results screen.
     */
    long randomBonus;
    public long lastBlinkMs;
    long lastMissile2TapMs;
    long lastMissileTapMs;
    long lastBoostTapMs;
    public String pendingMessage = "";
    int resultMinutes = 0;
    int resultSeconds = 0;
    int resultTotalSeconds = 0;
    int bestScore = 0;
    String resultLabel = "";
    int rewardMoney = 0;
    boolean rewardGiven = false;
    String pendingText = "";
    /**
     * Added to the speed readout of a moving car, chosen by carIndex 0..4; other indexes keep the
     * last value set.
     */
    int speedOffset = 0;
    boolean controlSwitchNotice = false;
    /**
     * Steer values sampled at countdown ticks 1, 2 and 3, compared at tick 4 to detect a tilt
     * sensor that never moves.
     */
    float steerSample1 = 0.0F;
    float steerSample2 = 0.0F;
    float steerSample3 = 0.0F;

    /**
     * Stored statically because the static loaders and dialogs need resources and a Context.
     */
    public GameRenderer(Context context) {
        appContext = context;
    }

    public static int getMode() {
        return raceState;
    }

    /**
     * A tap inside the right-hand band fires the held item; the band spans y 176..304, or 120..220
     * in touch mode, where the item icon is also drawn 80 higher. Otherwise, in touch mode, a tap
     * left of x 400 sets -30 and a tap right of it sets +30; x exactly 400 changes nothing. The
     * tap clears again in onTouchEvent.
     */
    public static void handleSteer(float x1, float y1) {
        if (hudHidden) {
            steerLocked = true;
        }
        if (player.itemState != 0 && (controlMode != 1 && x1 > 640.0F && y1 > 176.0F && y1 < 304.0F
                || controlMode == 1 && x1 > 640.0F && y1 > 120.0F && y1 < 220.0F)) {
            player.fireItem("", 100);
        } else if (x1 < 400.0F && controlMode == 1) {
            steerAngle = -30.0F;
        } else if (x1 > 400.0F && controlMode == 1) {
            steerAngle = 30.0F;
        }
    }

    /**
     * Spends one stored unit of the item at slot index (0 boost .. 3 mines) without going below
     * zero; any other index does nothing.
     */
    private static void consumeItem(int index) {
        int count;
        if (index == 3) {
            count = GamePrefs.getInt("mines_num", 0);
            if (count > 0) {
                GamePrefs.putInt("mines_num", count - 1);
            }
        }
        if (index == 2) {
            count = GamePrefs.getInt("miss2_num", 0);
            if (count > 0) {
                GamePrefs.putInt("miss2_num", count - 1);
            }
        }
        if (index == 1) {
            count = GamePrefs.getInt("miss_num", 0);
            if (count > 0) {
                GamePrefs.putInt("miss_num", count - 1);
            }
        }
        if (index == 0) {
            count = GamePrefs.getInt("boost_num", 0);
            if (count > 0) {
                GamePrefs.putInt("boost_num", count - 1);
            }
        }
    }

    /**
     * Draws each character as the sprite prefix+char, 29 pixels apart at y 10, then the o_m sprite
     * one step after the last. "300" from x 25 lands at 25, 54 and 83, with o_m at 112; an empty
     * text puts o_m at 29.
     */
    private static void drawDigits(String text, int startX, String prefix) {
        char[] chars = text.toCharArray();
        int x = 0;
        for (int i = 0; i < chars.length; i++) {
            x = i * 29 + startX;
            sprites.draw(prefix + chars[i], x, 10);
        }
        x += 29;
        sprites.draw("o_m", x, 12);
    }

    /**
     * The sky is drawn from an identity matrix with depth, blend and fog off, so it only carries
     * the camera rotation and sits behind all later geometry. The matrix push and pop leave the
     * camera untouched. Blend and depth are turned back on afterwards, but fog is left off for the
     * segment loop to enable.
     */
    private static void drawSky(GL10 gl, float yaw, float pitch, float roll) {
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_FOG);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glRotatef(pitchOffset + pitch, 1.0F, 0.0F, 0.0F);
        gl.glRotatef(yawOffset + yaw, 0.0F, 1.0F, 0.0F);
        gl.glRotatef(roll, 0.0F, 0.0F, 1.0F);
        gl.glTranslatef(0.0F, 0.6F, 0.0F);
        Track.skyModel.draw(gl);
        gl.glPopMatrix();
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_DEPTH_TEST);
    }

    static void showToast() {
        toast.show();
    }

    /**
     * Each call starts a new Timer that runs RefreshTask once after 60 ms.
     */
    static void scheduleTimer() {
        new Timer().schedule(new RefreshTask(), 60L);
    }

    /**
     * Reloads the current track while keeping the car objects. Each car is reset, given a fresh
     * missile and mine, and added back to its segment's vehicle list, since the reload builds new
     * segments. The missile speed is 1.4 above the player's top speed for every car. A running
     * race (state 1) comes back paused in state 5.
     */
    public static void reloadTrack(GL10 gl) {
        digitSize = 4;
        labelSize = 6;
        System.out.println("c'est parti, on recharge");
        System.out.println("allez hop, la piste");
        Track.load(trackIndex, gl);
        for (Car car : cars) {
            CarFactory.reset(car);
            car.missile = CarFactory.create(5);
            car.activeProjectile = car.missile;
            car.mine = CarFactory.create(6);
            car.missile.stats[3] = 1.4F + player.stats[3];
            car.mine.stats[3] = 0.0F;
            car.segment = Track.segment(car.segmentIndex);
            car.segment.vehicles.add(car);
        }
        Track.setCurrent(player.segmentIndex);
        MusicPlayer.restart();
        System.out.println("jviens de relancer le moteur");
        if (raceState == 1) {
            raceState = 5;
        }
    }

    /**
     * Runs every frame while the results overlay shows. The first call takes the elapsed time and
     * the stored best score, and later calls recompute the score, stars and reward, animate them,
     * and may store a new record. The best-score key joins level number, type, LevelData.mode and
     * game mode, e.g. "score3_0_0_1".
     */
    private void drawResults() {
        finished = true;
        GameView.finishRace();
        int currentScore = score;
        int levelNum;
        int type;
        if (LevelData.mode == 0) {
            levelNum = LevelData.levelIndex;
            type = 0;
        } else {
            levelNum = LevelData.trackIndex;
            type = 1;
        }
        int mode = LevelData.gameMode;

        if (!resultsComputed) {
            resultMinutes = GameView.elapsedMinutes;
            resultSeconds = GameView.elapsedSeconds;
            bestScore = GamePrefs.getInt("score" + levelNum + "_" + type + "_" + LevelData.mode + "_" + mode, 0);
            resultTotalSeconds = resultMinutes * 60 + resultSeconds;
            starNameA = "over_star_2";
            starNameB = "over_star_2";
            starNameC = "over_star_2";
            starTick = 0;
            starCount = 0;
            rewardMoney = 0;
            hasNextLevel = true;
            // Math.random() * 555 + 65000 rounds to a value from 65000 to 65555 inclusive.
            randomBonus = Math.round(Math.random() * 555.0D + 65000.0D);

            // rewardMoney was reset to 0 just above, so on this first pass the money balance is
            // written back unchanged.
            if (raceState == 3) {
                int money = GamePrefs.getInt("money", -1);
                Log.w("money", money + "-------GiveMoney=" + rewardMoney);
                GamePrefs.putInt("money", money + rewardMoney);
            }
            resultsComputed = true;
        }

        // Time left from a 600-second budget, floored at 0; a 2:30 race leaves 450 seconds.
        int timeLeft = 600 - resultTotalSeconds;
        if (timeLeft <= 0) {
            timeLeft = 0;
        }

        // Circuit score is timeLeft * 100 + score; at 65000 or below, or in first place, it
        // becomes randomBonus, so the result is always at least 65000.
        if (raceMode == 0) {
            resultScore = timeLeft * 100 + currentScore;
            if (resultScore <= 65000 || playerPosition == 1) {
                resultScore = (int) randomBonus;
            }
        }
        // Duel score: 450 seconds left and a score of 1000 give 450 * 120 - 1000 = 53000.
        if (raceMode == 1) {
            resultScore = timeLeft * 120 - currentScore;
        }
        // Integer division runs before the multiply, so 3000 points in 60 seconds give 50 * 101 =
        // 5050.
        if (raceMode == 2) {
            resultScore = currentScore / resultTotalSeconds * 101;
        }
        if (resultScore < 0) {
            resultScore = 0;
        }

        // Level 21 (index 20) and track 8 (index 7) are the last ones that offer a next level.
        if (LevelData.mode == 0 && LevelData.levelIndex + 1 <= 22) {
            int next = LevelData.levelIndex + 1;
            if (next >= 21) {
                hasNextLevel = false;
            }
        }
        if (LevelData.mode == 1 && LevelData.trackIndex + 1 <= 8) {
            if (LevelData.trackIndex + 1 > 7) {
                hasNextLevel = false;
            }
        }

        // Frames at least 1000 ms after the last switch draw over_guo0 and restart the interval;
        // all other frames draw over_guo1.
        if (hasNextLevel) {
            buttonsActive = false;
            long now = System.currentTimeMillis();
            if (now - lastBlinkMs >= 1000L) {
                lastBlinkMs = System.currentTimeMillis();
                sprites.draw("over_guo0", -250, -270);
            } else {
                sprites.draw("over_guo1", -250, -270);
            }
        } else {
            buttonsActive = false;
            sprites.draw("over_guo01", -250, -270);
        }

        // Only a won race (state 3) stores a new best, and a stored best of 0 counts as beaten.
        if ((resultScore > bestScore || bestScore == 0) && raceState == 3) {
            sprites.draw("over_light_0" + blinkFrame, -120, -280);
            sprites.draw("over_xinjilu", 50, -110);
            GamePrefs.putInt("score" + levelNum + "_" + type + "_" + LevelData.mode + "_" + mode, resultScore);
        }

        int stars = 0;
        // Star thresholds per mode: circuit 65000/60000, duel 60000/55000, solo 11000/8000. Below
        // the lower one a win still earns one star, and a race not in state 3 earns none and shows
        // over_lost.
        if (raceState == 3) {
            if (raceMode == 0) {
                if (resultScore >= 65000 || playerPosition == 1) {
                    resultLabel = "over_win3";
                    stars = 3;
                } else if (resultScore >= 60000 && resultScore < 65000) {
                    resultLabel = "over_win2";
                    stars = 2;
                } else {
                    resultLabel = "over_win1";
                    stars = 1;
                }
            }
            if (raceMode == 1) {
                if (resultScore >= 60000) {
                    resultLabel = "over_win3";
                    stars = 3;
                } else if (resultScore >= 55000 && resultScore < 60000) {
                    resultLabel = "over_win2";
                    stars = 2;
                } else {
                    resultLabel = "over_win1";
                    stars = 1;
                }
            }
            if (raceMode == 2) {
                if (resultScore >= 11000) {
                    resultLabel = "over_win3";
                    stars = 3;
                } else if (resultScore >= 8000 && resultScore < 11000) {
                    resultLabel = "over_win2";
                    stars = 2;
                } else {
                    resultLabel = "over_win1";
                    stars = 1;
                }
            }

            // Only LevelData.mode 0 pays money, read from the rewards row levelNum + 1: column
            // 1..3 by finishing place, column 10 for a duel and column 0 for a solo run.
            if (LevelData.mode == 0) {
                BonusTable bonusTable = new BonusTable();
                if (raceMode == 0) {
                    if (playerPosition == 1) {
                        rewardMoney = bonusTable.rewards[levelNum + 1][1];
                    }
                    if (playerPosition == 2) {
                        rewardMoney = bonusTable.rewards[levelNum + 1][2];
                    }
                    if (playerPosition == 3) {
                        rewardMoney = bonusTable.rewards[levelNum + 1][3];
                    }
                }
                if (raceMode == 1) {
                    rewardMoney = bonusTable.rewards[levelNum + 1][10];
                }
                if (raceMode == 2) {
                    Log.w("aaaaaaaa", levelNum + 1 + "-----" + bonusTable.rewards[levelNum + 1][10]);
                    rewardMoney = bonusTable.rewards[levelNum + 1][0];
                }
            } else {
                rewardMoney = 0;
            }

            // rewardGiven limits the payout to once per race; restart clears it.
            if (!rewardGiven) {
                if (raceState == 3) {
                    int money = GamePrefs.getInt("money", -1);
                    Log.w("money", money + "-------GiveMoney=" + rewardMoney);
                    GamePrefs.putInt("money", money + rewardMoney);
                }
                rewardGiven = true;
            }
        } else {
            stars = 0;
            resultLabel = "over_lost";
            resultScore = 0;
        }

        sprites.draw(starNameA, -150, -20);
        sprites.draw(starNameB, -50, -20);
        sprites.draw(starNameC, 50, -20);
        sprites.draw(resultLabel, -240, -210);
        sprites.draw("over_best", -205, -105);
        sprites.draw("over_now", -205, -78);
        sprites.draw("over_time", -205, -51);
        sprites.draw("over_money", -205, -24);

        MainMenuView.drawNumber(bestScore, -105, -105, "over_");
        MainMenuView.drawNumber(displayedScore, -105, -78, "over_");
        MainMenuView.drawText(resultMinutes + ":" + resultSeconds, -145, -51, "over_");
        MainMenuView.drawNumber(rewardMoney, -105, -24, "over_");

        // One star lights every 15 frames up to the earned count, so three stars are lit by about
        // frame 30.
        int tickRemainder = starTick % 15;
        starTick++;
        if (tickRemainder == 0) {
            starCount++;
        }

        if (starCount <= stars) {
            if (starCount == 1) {
                starNameA = "over_star_1";
            }
            if (starCount == 2) {
                starNameB = "over_star_1";
            }
            if (starCount == 3) {
                starNameC = "over_star_1";
            }
        }
        // When starTick passes 1000 it is wrapped to a small value to keep the modulo running.
        if (starTick > 1000) {
            starTick = tickRemainder * stars + 1;
        }

        // The record glow steps through frames 1..4, one frame per five calls.
        int blinkRemainder = blinkCounter % 5;
        blinkCounter++;
        if (blinkRemainder == 0) {
            blinkFrame++;
        }
        if (blinkFrame == 5) {
            blinkFrame = 1;
            blinkCounter = 0;
        }

        // Counts up by 218 per frame and then snaps to the exact score, so the last step never
        // overshoots.
        if (displayedScore < resultScore) {
            displayedScore += 218;
            return;
        }
        displayedScore = resultScore;
    }

    /**
     * The counts are re-read from GamePrefs on every draw so that purchases made in a dialog show
     * at once. The icons at x 0, 100, 200 and 300 are in the same left-to-right order as the touch
     * boxes in onTouchEvent: boost, missile, second missile, mines.
     */
    private static void drawItemCounts(GL10 gl) {
        itemCounts[3] = GamePrefs.getInt("mines_num", 0);
        itemCounts[2] = GamePrefs.getInt("miss2_num", 0);
        itemCounts[1] = GamePrefs.getInt("miss_num", 0);
        itemCounts[0] = GamePrefs.getInt("boost_num", 0);

        boostCount = itemCounts[0];
        missileCount = itemCounts[1];
        missile2Count = itemCounts[2];
        minesCount = itemCounts[3];

        sprites.draw("ac_mines", 300, -220);
        TextRenderer.draw(gl, minesCount + "", 340, -175, 22, 34);
        sprites.draw("ac_miss2", 200, -220);
        TextRenderer.draw(gl, missile2Count + "", 240, -175, 22, 34);
        sprites.draw("ac_miss", 100, -220);
        TextRenderer.draw(gl, missileCount + "", 140, -175, 22, 34);
        sprites.draw("ac_boost", 0, -220);
        TextRenderer.draw(gl, boostCount + "", 40, -175, 22, 34);

        if (controlMode == 0) {
            sprites.draw("zhongli", -140, -250);
        } else if (controlMode == 1) {
            sprites.draw("chuping", -140, -250);
        }
    }

    /**
     * Handles one tap, but only after the countdown has reached tick 0. The previous item state is
     * passed to fireItem. An item button with stock sets its state code (mine 4, second missile 3,
     * missile 2, boost 5), fires, and spends one unit locally and in GamePrefs. Without stock it
     * pauses the race and opens a purchase of 10 units at ten times the unit cost.
     */
    public final void onTouchEvent(float x1, float y1, Context context) {
        int prevItemState = player.itemState;
        if (countdownTick >= 0) {
            if (buttonsActive) {
                if (x1 >= 710.0F && x1 <= 770.0F && y1 <= 120.0F && System.currentTimeMillis() - lastMinesTapMs >= 2500L) {
                    if (minesCount > 0) {
                        lastMinesTapMs = System.currentTimeMillis();
                        player.itemState = 4;
                        player.fireItem("item", prevItemState);
                        minesCount--;
                        consumeItem(3);
                    } else {
                        raceState = 5;
                        dialogFlag = 1;
                        MainMenuView.confirmPurchase(context, MainMenuView.mineCost * 10, MainMenuView.mineName, 3, 10, "startgame");
                    }
                }

                if (x1 >= 610.0F && x1 <= 680.0F && y1 <= 120.0F && System.currentTimeMillis() - lastMissile2TapMs >= 2500L) {
                    if (missile2Count > 0) {
                        lastMissile2TapMs = System.currentTimeMillis();
                        player.itemState = 3;
                        player.fireItem("item", prevItemState);
                        missile2Count--;
                        consumeItem(2);
                    } else {
                        raceState = 5;
                        dialogFlag = 1;
                        MainMenuView.confirmPurchase(context, MainMenuView.miss2Cost * 10, MainMenuView.miss2Name, 2, 10, "startgame");
                    }
                }

                if (x1 >= 510.0F && x1 <= 580.0F && y1 <= 120.0F && System.currentTimeMillis() - lastMissileTapMs >= 2500L) {
                    if (missileCount > 0) {
                        lastMissileTapMs = System.currentTimeMillis();
                        player.itemState = 2;
                        player.fireItem("item", prevItemState);
                        missileCount--;
                        consumeItem(1);
                    } else {
                        raceState = 5;
                        dialogFlag = 1;
                        MainMenuView.confirmPurchase(context, MainMenuView.missCost * 10, MainMenuView.missName, 1, 10, "startgame");
                    }
                }

                if (x1 >= 410.0F && x1 <= 480.0F && y1 <= 120.0F && System.currentTimeMillis() - lastBoostTapMs >= 2500L) {
                    if (boostCount > 0) {
                        lastBoostTapMs = System.currentTimeMillis();
                        player.itemState = 5;
                        player.fireItem("item", prevItemState);
                        boostCount--;
                        consumeItem(0);
                    } else {
                        raceState = 5;
                        dialogFlag = 1;
                        MainMenuView.confirmPurchase(context, MainMenuView.boostCost * 10, MainMenuView.boostName, 0, 10, "startgame");
                    }
                }
            }

            // Control-switch button; it shares the boost cooldown, pauses the race, and builds the
            // dialog only for modes 0 and 1.
            if (x1 >= 300.0F && x1 <= 380.0F && y1 <= 120.0F && System.currentTimeMillis() - lastBoostTapMs >= 2500L) {
                raceState = 5;
                dialogFlag = 1;
                if (controlMode != 2) {
                    if (controlMode == 0) {
                        currentControlLabel = "\u91cd\u529b\u611f\u5e94";
                        otherControlLabel = "\u89e6\u5c4f";
                    } else if (controlMode == 1) {
                        currentControlLabel = "\u89e6\u5c4f";
                        otherControlLabel = "\u91cd\u529b\u611f\u5e94";
                    }

                    new AlertDialog.Builder(context)
                            .setTitle("\u5207\u6362\u64cd\u4f5c\u65b9\u5f0f")
                            .setMessage("\u60a8\u5f53\u524d\u7684\u64cd\u4f5c\u65b9\u5f0f\u662f:\u3010" + currentControlLabel + "\u3011,\u662f\u5426\u5207\u6362\u6210:\u3010" + otherControlLabel + "\u3011\u64cd\u4f5c\u65b9\u5f0f?")
                            .setPositiveButton("\u5207\u6362", new ControlModeClickListener(context))
                            .setNegativeButton("\u4e0d\u5207\u6362", new ResetStateClickListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        }

        // The steering lock set in handleSteer lasts until this next touch event.
        if (hudHidden) {
            steerLocked = false;
        }

        // A tap while paused without an open dialog resumes the race and restarts the score
        // animation.
        if (raceState == 5 && dialogFlag != 1) {
            raceState = 1;
            displayedScore = 1;
        }

        // In touch mode the steering reverts to straight here, after handleSteer has set it.
        if (controlMode == 1) {
            steerAngle = 0.0F;
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Touch mode copies the latest input into prevSteerAngle at the start of each frame, so
        // the whole frame steers with one value.
        if (!frozen) {
            if (controlMode > 0) {
                prevSteerAngle = steerAngle;
            }

            gl.glDisable(GL10.GL_LIGHTING);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            // Loading branch: the first frame only draws the sprite, and the second rebuilds
            // everything and returns, so no simulation runs on a rebuild frame.
            if (restarting || raceState == 4) {
                applyViewport(gl);
                gl.glTranslatef(-160.0F, -240.0F, 0.0F);
                gl.glTranslatef(96.0F, 176.0F, 0.0F);
                loadingSprite.draw(gl);

                if (!justRestarted) {
                    justRestarted = true;
                    return;
                }

                if (!restarting) {
                    restarting = true;
                    // Race mode is copied once so the whole rebuild uses one value even if
                    // raceMode changes meanwhile.
                    int myRaceMode = raceMode;
                    digitSize = 4;
                    labelSize = 6;
                    System.out.println("c'est parti, on restart");
                    leaderFinishMs = 0L;
                    seconds = 0;
                    minutes = 0;
                    hundredths = 0;
                    raceStartMs = 0L;
                    playerLeading = false;
                    lapSeconds = 0;
                    lapMinutes = 0;
                    lapHundredths = 0;
                    stopMs = 0L;
                    yawOffset = 0.0F;
                    pitchOffset = 0.0F;
                    cameraLateral = 0.0F;
                    lapCount = 0;
                    eliminated = false;
                    System.out.println("allez hop, la piste");
                    Track.load(trackIndex, glContext);
                    // Opponent counts per mode: circuit 6, duel 1, solo 0, plus the player.
                    if (myRaceMode == 0) {
                        opponentCount = 6;
                    } else if (myRaceMode == 1) {
                        opponentCount = 1;
                    } else if (myRaceMode == 2) {
                        opponentCount = 0;
                    }

                    totalCars = opponentCount + 1;
                    opponents = new Car[opponentCount];
                    cars = new Car[totalCars];
                    finished = false;
                    lastTrack = trackIndex;
                    lastMode = myRaceMode;
                    score = 0;
                    steerAngle = 0.0F;
                    frameCounter = 0;
                    // The countdown starts four ticks before the race, at -4, and the item buttons
                    // and timer wait for tick 0.
                    countdownTick = -4;
                    countdownPhase = 0;
                    stepCounter = 0;
                    stepOffset = 0.0F;
                    displayedScore = 10;
                    resultsComputed = false;
                    resultMinutes = 0;
                    resultSeconds = 0;
                    resultScore = 0;
                    resultTotalSeconds = 0;
                    resultLabel = "";
                    rewardGiven = false;
                    controlSwitchNotice = false;
                    System.out.println("bon, on va creer le player");
                    // Values above 4 skip models 5 and 6, which are the missile and mine, so
                    // carIndex 5 builds model 7.
                    if (carIndex > 4) {
                        player = CarFactory.create(carIndex + 2);
                    } else {
                        player = CarFactory.create(carIndex);
                    }

                    player.isPlayer = true;
                    player.laneOffset = 1.0F;
                    player.segmentIndex = 1;
                    player.segment = Track.segment(player.segmentIndex);
                    player.segment.vehicles.add(player);
                    // The solo run fixes the top speed at 1.4 and centres the lane regardless of
                    // the chosen car.
                    if (myRaceMode == 2) {
                        player.stats[3] = 1.4F;
                        player.laneOffset = 0.0F;
                    }

                    player.fuel = 10.0F;
                    System.out.println("puis les ennemis aussi");
                    // The duel rival uses model 3 when the player drives car 2 and model 2
                    // otherwise, starting at segment 6 against the player's segment 1.
                    if (myRaceMode == 1) {
                        for (int i = 0; i < opponentCount; ++i) {
                            if (carIndex == 2) {
                                opponents[i] = CarFactory.create(3);
                            } else {
                                opponents[i] = CarFactory.create(2);
                            }

                            opponents[i].laneOffset = -1.0F;
                            opponents[i].stats[2] = 1.2F;
                            opponents[i].stats[1] = 0.2F;
                            if (LevelData.mode == 0) {
                                opponents[i].stats[3] = (float) (CarFactory.stats[LevelData.carIndexes[LevelData.levelIndex]][3]
                                        * LevelData.speedFactors[LevelData.levelIndex] + 0.01F * i);
                            } else {
                                // Outside career mode the rival is 2% faster than the player's top
                                // speed, e.g. 1.0 becomes 1.02.
                                opponents[i].stats[3] = player.stats[3] * (1.02F + 0.01F * i);
                            }

                            opponents[i].stats[4] = player.stats[4] * (1.01F + 0.2F * i);
                            opponents[i].segmentIndex = i * 2 + 6;
                            opponents[i].segment = Track.segment(opponents[i].segmentIndex);
                            opponents[i].segment.vehicles.add(opponents[i]);
                            cars[i] = opponents[i];
                        }
                    } else {
                        for (int i = 0; i < opponentCount; ++i) {
                            // Circuit opponents cycle models 0..4 and alternate lanes -2 and +2
                            // (even i gets -2), starting at segments 3, 5, 7, 9, 11 and 13.
                            opponents[i] = CarFactory.create(i % 5);
                            opponents[i].laneOffset = i % 2 * 4 - 2;
                            opponents[i].stats[2] = 1.2F;
                            opponents[i].stats[1] = 0.2F;
                            if (LevelData.mode == 0) {
                                opponents[i].stats[3] = (float) (0.95
                                        * CarFactory.stats[LevelData.carIndexes[LevelData.levelIndex]][3]
                                        * LevelData.speedFactors[LevelData.levelIndex] + 0.02F * i);
                            } else {
                                // Outside career mode speeds climb from 0.984 of the player's top
                                // speed by 0.01 per opponent, so opponent 2 gets 1.004 of it.
                                opponents[i].stats[3] = player.stats[3] * (0.984F + 0.01F * i);
                            }

                            opponents[i].stats[4] = player.stats[4] * (1.0F + 0.2F * i);
                            opponents[i].segmentIndex = i * 2 + 3;
                            opponents[i].segment = Track.segment(opponents[i].segmentIndex);
                            opponents[i].segment.vehicles.add(opponents[i]);
                            cars[i] = opponents[i];
                        }
                    }

                    cars[totalCars - 1] = player;

                    // Every car gets its own missile and mine; all missiles are 1.4 faster than
                    // the player's top speed, and mines do not move.
                    for (Car car : cars) {
                        car.missile = CarFactory.create(5);
                        car.activeProjectile = car.missile;
                        car.mine = CarFactory.create(6);
                        car.missile.stats[3] = 1.4F + player.stats[3];
                        car.mine.stats[3] = 0.0F;
                    }

                    offsetX = 0.0F;
                    rollOffset = 0.0F;
                    // The fog colour comes from segment 20.
                    glContext.glFogfv(GL10.GL_FOG_COLOR, Track.segment(20).fogColor(), 0);
                    System.out.println("la musique");
                    if (MusicPlayer.enabled) {
                        // Circuit races pick 0..9 and other modes 0..5, so only circuit races
                        // reach the four starts at a seek offset. Volume starts at 0 and is faded
                        // in by the countdown code below.
                        int pick = (int) (6.0D * Math.random());
                        if (myRaceMode == 0) {
                            pick = (int) (10.0D * Math.random());
                        }

                        if (pick < 3) {
                            MusicPlayer.play("car3d_saidao2.mp3");
                        } else if (pick < 6) {
                            MusicPlayer.play("car3d_saidao3.mp3");
                        } else if (pick < 7) {
                            MusicPlayer.play("car3d_saidao2.mp3");
                            MusicPlayer.get().seekTo(142000);
                        } else if (pick < 8) {
                            MusicPlayer.play("car3d_saidao3.mp3");
                            MusicPlayer.get().seekTo(85000);
                        } else if (pick < 9) {
                            MusicPlayer.play("car3d_saidao2.mp3");
                            MusicPlayer.get().seekTo(85000);
                        } else if (pick < 10) {
                            MusicPlayer.play("car3d_saidao3.mp3");
                            MusicPlayer.get().seekTo(173000);
                        }
                        MusicPlayer.get().setVolume(0.0F, 0.0F);
                    }

                    // Clearing these three flags ends the rebuild and lets the next frame run the
                    // race.
                    restarting = false;
                    raceState = 1;
                    justRestarted = false;
                }
                return;
            }
        }

        // The track keeps updating even while paused; the countdown advances in states 1 and 2 and
        // always in solo mode.
        Track.update();
        if (raceState == 1 || raceState == 2 || raceMode == 2) {
            updateCountdown();
        }

        if (raceState == 1 || raceState == 2 || raceState == 3) {
            float steer = prevSteerAngle;
            steerSample = steer;
            // Steering and throttle go to zero below unless the race is timing; a lost race (state
            // 2) coasts with no throttle.
            if (!steerLocked && !frozen && raceState != 5) {
                float throttle;
                if (raceState != 2) {
                    throttle = 90.0F;
                } else {
                    throttle = 0.0F;
                }

                // Timing runs only after the countdown while the race is undecided. For 125300 ms
                // since the start this gives minutes 2, seconds 5, and 1253 in hundredths, which
                // counts tenths of a second in total.
                if (raceState != 2 && raceState != 3 && countdownTick >= 0 && !finished && !eliminated) {
                    if (raceStartMs == 0L) {
                        raceStartMs = System.currentTimeMillis();
                    }

                    long now = System.currentTimeMillis();
                    minutes = (int) ((now - raceStartMs) / 1000L / 60.0D);
                    seconds = (int) ((now - raceStartMs) / 1000.0D) % 60;
                    hundredths = (int) ((now - raceStartMs) / 100.0D);
                    // During the first three seconds of a new lap, while leading, the lap readout
                    // freezes at stopMs.
                    if (playerLeading && raceMode == 0 && minutes * 60 + seconds < 3) {
                        if (stopMs == 0L) {
                            stopMs = System.currentTimeMillis();
                        }

                        lapMinutes = (int) ((stopMs - raceStartMs) / 1000L / 60.0D);
                        lapSeconds = (int) ((stopMs - raceStartMs) / 1000.0D) % 60;
                        lapHundredths = (int) ((stopMs - raceStartMs) / 100.0D);
                    }

                    // In solo mode the top speed creeps up 0.0005 per frameDelta unit and fuel
                    // gains 0.1, capped at 10. Fuel below zero eliminates the player, which counts
                    // as a win (state 3) in LevelData.mode 1 and a loss otherwise.
                    if (raceMode == 2) {
                        player.stats[3] = (float) (player.stats[3] + 0.0005D * frameDelta);
                        player.fuel = (float) (player.fuel + 0.1D * frameDelta);
                        player.fuel = Math.min(player.fuel, 10.0F);
                        if (player.fuel < 0.0F) {
                            eliminated = true;
                            if (LevelData.mode == 1) {
                                raceState = 3;
                            } else {
                                raceState = 2;
                            }
                        }
                    }

                    // Still inside the current lap. On the final lap (lapCount 3 of lapsLong 4)
                    // the race finishes within 16 segments of the end, as a win when the place is
                    // within LevelData.lvlScore for the level. A duel is won 30 segments ahead of
                    // the rival and lost 30 behind.
                    if (player.segmentIndex <= Track.segmentCount) {
                        // the first two levels of each mode use the short lap count
                        if ((LevelData.levelIndex != 0 && LevelData.levelIndex != 1 || LevelData.mode != 0)
                                && (LevelData.trackIndex != 0 && LevelData.trackIndex != 1 || LevelData.mode != 1)) {
                            if (raceMode == 0 && lapCount == lapsLong - 1 && player.segmentIndex > Track.segmentCount - 16) {
                                finished = true;
                                if (playerPosition <= LevelData.lvlScore[LevelData.levelIndex]) {
                                    raceState = 3;
                                } else {
                                    raceState = 2;
                                }
                            } else if (raceMode == 1 && player.segmentIndex > opponents[0].segmentIndex + 30) {
                                raceState = 3;
                            } else if (raceMode == 1 && player.segmentIndex < opponents[0].segmentIndex - 30) {
                                raceState = 2;
                                eliminated = true;
                            }
                        } else if (raceMode == 0 && lapCount == lapsShort - 1 && player.segmentIndex > Track.segmentCount - 16) {
                            finished = true;
                            if (playerPosition <= LevelData.lvlScore[LevelData.levelIndex]) {
                                raceState = 3;
                            } else {
                                raceState = 2;
                            }
                        } else if (raceMode == 1 && player.segmentIndex > opponents[0].segmentIndex + 30) {
                            raceState = 3;
                        } else if (raceMode == 1 && player.segmentIndex < opponents[0].segmentIndex - 30) {
                            raceState = 2;
                            eliminated = true;
                        }
                    } else {
                        // Lap wrap: the player passed the last segment. Only the circuit mode
                        // restarts the clock per lap.
                        if (raceMode == 0) {
                            raceStartMs = 0L;
                        }

                        prevSeconds = seconds;
                        prevMinutes = minutes;
                        prevHundredths = hundredths;
                        ++lapCount;
                        // The last-lap sound plays when the lap just started is the final one,
                        // e.g. lapCount 3 with lapsLong 4.
                        if ((LevelData.levelIndex != 0 && LevelData.levelIndex != 1 || LevelData.mode != 0)
                                && (LevelData.trackIndex != 0 && LevelData.trackIndex != 1 || LevelData.mode != 1)) {
                            if (lapCount + 1 == lapsLong && raceMode == 0) {
                                lastLapSound.play(1.0F);
                            }
                        } else if (lapCount + 1 == lapsShort && raceMode == 0) {
                            lastLapSound.play(1.0F);
                        }

                        // The offsets lose the old segment's spans and gain the new one's around
                        // the renumbering, so the smoothed camera does not jump when the index
                        // drops by segmentCount.
                        rollOffset -= player.segment.pitchSpan;
                        yawOffset -= player.segment.yawSpan;
                        pitchOffset += player.segment.pitchSpan;
                        player.moveToSegment(player.segmentIndex - Track.segmentCount);
                        rollOffset += player.segment.pitchSpan;
                        yawOffset += player.segment.yawSpan;
                        pitchOffset -= player.segment.pitchSpan;
                        playerLeading = true;

                        // Opponents and live missiles are shifted by the same amount to keep
                        // relative positions; any opponent still ahead afterwards means the player
                        // is not leading.
                        for (int i = 0; i < opponentCount; ++i) {
                            opponents[i].moveToSegment(opponents[i].segmentIndex - Track.segmentCount);
                            if (opponents[i].missileActive) {
                                opponents[i].missile.moveToSegment(opponents[i].missile.segmentIndex - Track.segmentCount);
                            }

                            if (opponents[i].segmentIndex > player.segmentIndex) {
                                playerLeading = false;
                            }
                        }

                        // A trailing player sees the time since the leader crossed, e.g. 2300 ms
                        // gives 0:02 and 23 tenths.
                        if (!playerLeading) {
                            long lapNow = System.currentTimeMillis();
                            lapMinutes = (int) ((lapNow - leaderFinishMs) / 1000L / 60.0D);
                            lapSeconds = (int) ((lapNow - leaderFinishMs) / 1000.0D) % 60;
                            lapHundredths = (int) ((lapNow - leaderFinishMs) / 100.0D);
                        }

                        leaderFinishMs = 0L;
                        if (player.missileActive) {
                            player.missile.moveToSegment(player.missile.segmentIndex - Track.segmentCount);
                        }
                    }
                } else if (raceMode == 2 && eliminated) {
                    if (tickMillis < 500L) {
                        player.effects.spawn(CarFactory.crashEffect);
                    }

                    player.wobble = 0.15F;
                    steer = 0.0F;
                    throttle = 0.0F;
                } else {
                    steer = 0.0F;
                    throttle = 0.0F;
                }

                if (countdownTick == -3 && countdownPhase == 0) {
                    long now = System.currentTimeMillis();
                    boolean ready;
                    // Each slot of BaseRenderer.lastPlayTimes rate-limits one cue: the action runs
                    // only if its gap has passed since the slot's last stamp, and then it stamps
                    // the slot. Here music may start at most once per 2000 ms.
                    if (now > 2000L + BaseRenderer.lastPlayTimes[1]) {
                        BaseRenderer.lastPlayTimes[1] = now;
                        ready = true;
                    } else {
                        ready = false;
                    }

                    if (ready && MusicPlayer.enabled) {
                        MusicPlayer.get().start();
                    }
                }

                // The three countdown voices use slot 2 with a 600 ms gap, during the first 500 ms
                // of their tick.
                if (countdownTick < 0 && tickMillis < 500L) {
                    long now = System.currentTimeMillis();
                    boolean ready;
                    if (now > 600L + BaseRenderer.lastPlayTimes[2]) {
                        BaseRenderer.lastPlayTimes[2] = now;
                        ready = true;
                    } else {
                        ready = false;
                    }

                    if (ready) {
                        if (countdownTick == -3) {
                            countdownThreeSound.play(1.0F);
                        } else if (countdownTick == -2) {
                            countdownTwoSound.play(1.0F);
                        } else if (countdownTick == -1) {
                            countdownOneSound.play(1.0F);
                        }
                    }
                } else if (countdownTick == 0 && countdownPhase == 0 && tickMillis > 100L) {
                    long now = System.currentTimeMillis();
                    boolean ready;
                    if (now > 3000L + BaseRenderer.lastPlayTimes[3]) {
                        BaseRenderer.lastPlayTimes[3] = now;
                        ready = true;
                    } else {
                        ready = false;
                    }

                    if (ready) {
                        startSound.play(1.0F);
                    }
                }

                // During tick -3 the music volume follows tickMillis / 1000, so 500 ms in gives
                // half volume.
                if (countdownTick == -3 && countdownPhase == 0 && MusicPlayer.enabled) {
                    MusicPlayer.get().setVolume(tickMillis / 1000.0F, tickMillis / 1000.0F);
                }

                // In tick -2 the music goes to full volume; slot 2 is shared with the voices, so
                // its 900 ms gap also delays the next voice.
                if (countdownTick == -2 && countdownPhase == 0 && tickMillis < 500L) {
                    long now = System.currentTimeMillis();
                    boolean ready;
                    if (now > 900L + BaseRenderer.lastPlayTimes[2]) {
                        BaseRenderer.lastPlayTimes[2] = now;
                        ready = true;
                    } else {
                        ready = false;
                    }

                    if (ready && MusicPlayer.enabled) {
                        MusicPlayer.get().setVolume(1.0F, 1.0F);
                    }
                }

                player.update(throttle, steer, frameDelta);
                // The rate is speed / 1.5 clamped to 0.5..2: 0.6 gives 0.5, 1.5 gives 1.0, and 4.5
                // gives 2.
                if (timeScaler != null) {
                    timeScaler.setRate(Math.min(2.0F, Math.max(0.5F, player.speed / 1.5F)));
                }

                // A boost pad sets speed to the top-speed stat plus 0.7 for the player and plus
                // 0.9 for opponents; pad 2 also restarts the light overlay.
                if (player.touches(Track.boostPads[0]) || player.touches(Track.boostPads[1]) || player.touches(Track.boostPads[2])) {
                    if (player.touches(Track.boostPads[2])) {
                        lightFrame = 0;
                        lightIndex = 0;
                    }

                    player.speed = 0.7F + player.stats[3];
                    long now = System.currentTimeMillis();
                    boolean ready;
                    if (now > 500L + BaseRenderer.lastPlayTimes[4]) {
                        BaseRenderer.lastPlayTimes[4] = now;
                        ready = true;
                    } else {
                        ready = false;
                    }

                    if (ready) {
                        accelSound.play(1.0F);
                    }
                }

                boolean opponentOnTrack = false;

                for (int i = 0; i < opponentCount; ++i) {
                    // Opponents steer with -5 times their lane offset, so lane +2 gives -10 and
                    // lane 0 gives none.
                    opponents[i].update(throttle, -5.0F * opponents[i].laneOffset, frameDelta);
                    if (opponents[i].touches(Track.boostPads[0]) || opponents[i].touches(Track.boostPads[1]) || opponents[i].touches(Track.boostPads[2])) {
                        opponents[i].speed = 0.9F + opponents[i].stats[3];
                    }

                    // A passing whoosh plays when an opponent is more than 1.2 times faster and
                    // within 2 segments behind to 3 ahead, at most once per 500 ms.
                    if (opponents[i].speed > 1.2F * player.speed && opponents[i].segmentIndex >= player.segmentIndex - 2
                            && opponents[i].segmentIndex <= player.segmentIndex + 3) {
                        long now = System.currentTimeMillis();
                        boolean ready;
                        if (now > 500L + BaseRenderer.lastPlayTimes[9]) {
                            BaseRenderer.lastPlayTimes[9] = now;
                            ready = true;
                        } else {
                            ready = false;
                        }

                        if (ready) {
                            accelSound.play(0.75F);
                        }
                    }

                    if (opponents[i].segmentIndex > 0) {
                        opponentOnTrack = true;
                    }

                    // Stamps the first opponent past the end of this lap; the lap-wrap code clears
                    // it again.
                    if (opponents[i].segmentIndex > Track.segmentCount && leaderFinishMs == 0L) {
                        leaderFinishMs = System.currentTimeMillis();
                    }
                }

                if (!opponentOnTrack) {
                    stopMs = 0L;
                }

                for (int i = 0; i < opponentCount; ++i) {
                    if (opponents[i].collide(player)) {
                        GamePrefs.vibrate();
                    }
                }

                // Place is 1 plus the opponents ahead by segment, or on the same segment with more
                // progress. Opponents in the segment just behind are instead collided with every
                // later opponent. With the player at segment 10 and progress 0.5, opponents at 12,
                // at 10 with 0.7, at 9 and at 3 give place 3.
                if (!finished) {
                    playerPosition = 1;

                    for (int i = 0; i < opponentCount; ++i) {
                        if (opponents[i].segmentIndex > player.segmentIndex - 2 && opponents[i].segmentIndex < player.segmentIndex) {
                            for (int j = i + 1; j < opponentCount; ++j) {
                                opponents[i].collide(opponents[j]);
                            }
                        } else if (opponents[i].segmentIndex > player.segmentIndex
                                || opponents[i].segmentIndex == player.segmentIndex && opponents[i].progress > player.progress) {
                            ++playerPosition;
                        }
                    }
                }

                // Shared car effects advance at most every 50 ms.
                long now = System.currentTimeMillis();
                boolean ready;
                if (now > 50L + BaseRenderer.lastPlayTimes[10]) {
                    BaseRenderer.lastPlayTimes[10] = now;
                    ready = true;
                } else {
                    ready = false;
                }

                if (ready) {
                    CarFactory.updateEffects();
                }
            }
        }

        // Roll moves toward the segment pitch by 0.2 * frameDelta of the gap: target 5, roll 0 and
        // frameDelta 1 give 1.
        float pitchTarget = player.segment.pitchAt(player.progress);
        float pitchDelta = -(rollOffset - pitchTarget);
        rollOffset = Math.min(0.2F * (frameDelta * pitchDelta), pitchDelta) + rollOffset;
        cameraLateral = (float) (cameraLateral - 0.5D * cameraLateral * frameDelta);
        // Decay is capped at 0.5 per frame: yawOffset 10 with frameDelta 1 drops to 9.5, not 5.
        yawOffset = (float) (yawOffset - Math.max(Math.min(0.5D * yawOffset * frameDelta, 0.5D), -0.5D));
        pitchOffset = (float) (pitchOffset - Math.max(Math.min(0.5D * pitchOffset * frameDelta, 0.5D), -0.5D));
        applyCamera(gl);
        // After the finish the sky is fixed to the segment 24 before the end, matching the fixed
        // camera below.
        if (Track.showSky) {
            if (finished) {
                Segment endSegment = Track.segment(Track.segmentCount - 24);
                drawSky(gl, endSegment.yawAt(0.0F), endSegment.pitchAt(0.0F), 0.0F);
            } else {
                drawSky(gl, -player.heading - player.segment.yawAt(player.progress) + cameraLateral, rollOffset, -player.tilt / 12.0F);
            }
        }

        gl.glEnable(GL10.GL_DEPTH_TEST);
        // Each frame pulls the lane toward 0 by 6% (capped at 0.35) or 12% (capped at 0.5): lane 2
        // becomes 1.88 or 1.76.
        if (Track.handlingLevel == 2) {
            player.laneOffset = player.laneOffset + Math.min(Math.max(0.94F * player.laneOffset - player.laneOffset, -0.35F), 0.35F);
        } else {
            player.laneOffset = player.laneOffset + Math.min(Math.max(0.88F * player.laneOffset - player.laneOffset, -0.5F), 0.5F);
        }

        float lane = player.laneOffset;
        // After the finish the camera is fixed at the segment 16 before the end.
        if (finished) {
            Track.segment(Track.segmentCount - 16).applyFinishView(gl);
        } else {
            player.segment.applyView(gl, player.progress, lane, player.heading - cameraLateral, -player.tilt / 3.0F, -player.wobble, rollOffset);
        }

        // A w of 0 makes it a directional light.
        float[] lightPosition = new float[]{1.0F, 0.25F, 0.3F, 0.0F};
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
        player.cameraPitch = rollOffset;
        int baseSegment = player.segmentIndex;
        if (finished) {
            baseSegment = Track.segmentCount - 24;
        }

        // Segments are drawn far to near. With drawDepth 20 and base 50, ground goes from 66 down
        // to 49, objects from 67 down to 50, and fog only covers 66 to 53 unless lowEnd.
        for (int rank = 2; rank < drawDepth; ++rank) {
            if (!lowEnd && rank < drawDepth - 4) {
                gl.glEnable(GL10.GL_FOG);
            }

            Track.segment(drawDepth + baseSegment - 2 - rank).draw(gl);
            if (!lowEnd && rank < drawDepth - 4) {
                gl.glDisable(GL10.GL_FOG);
            }

            Track.segment(drawDepth + baseSegment - 2 - rank + 1).drawObjects(gl, true);
            Track.segment(drawDepth + baseSegment - 2 - rank + 1).drawObjects(gl, false);
        }

        // The segment just behind the player gets both object passes last, and only when its index
        // is not negative.
        if (baseSegment - 2 + 1 >= 0) {
            Track.segment(baseSegment - 2 + 1).drawObjects(gl, true);
            baseSegment -= 2;
            Track.segment(baseSegment + 1).drawObjects(gl, false);
        }

        if (tickMillis < 500L && eliminated) {
            player.effects.spawn(CarFactory.wreckEffect);
        }

        gl.glDisable(GL10.GL_DEPTH_TEST);
        if (!hudHidden) {
            applyViewport(gl);
            if (!finished && !eliminated) {
                // The speed readout is 200 times speed plus the car's offset: speed 1.0 with car 0
                // shows 145; a stopped car shows 0 without the offset.
                if (carIndex == 0) {
                    speedOffset = -55;
                }

                if (carIndex == 1) {
                    speedOffset = -15;
                }

                if (carIndex == 2) {
                    speedOffset = -5;
                }

                if (carIndex == 3) {
                    speedOffset = 20;
                }

                if (carIndex == 4) {
                    speedOffset = 46;
                }

                speedPanel.drawAt(gl, 220, 150);
                TextRenderer.drawText(gl, "\u901f\u5ea6", 310, 168, 29, labelSize, 0);
                int speed = (int) (200.0F * player.speed);
                if (speed > 0) {
                    speed += speedOffset;
                }

                drawValue(speed, 4, 376, 196, digitSize, 2);
            }

            if (raceMode == 2) {
                speedPanel.drawAt(gl, -480, -278);
            } else {
                speedPanel.drawAt(gl, -600, -278);
            }

            // The circuit HUD shows place, item counts and lap x of y, where y follows the
            // short/long rule of the lap checks.
            if (raceMode == 0) {
                TextRenderer.drawText(gl, "\u4f4d\u7f6e", -376, -182, 29, labelSize, 0);
                TextRenderer.drawNumber(gl, playerPosition, -314, -184, digitSize);
                if (!finished) {
                    drawItemCounts(gl);
                    TextRenderer.drawText(gl, "\u5708\u6570", -376, -228, 29, labelSize, 0);
                    TextRenderer.drawNumber(gl, lapCount + 1, -314, -230, digitSize);
                    TextRenderer.drawText(gl, "/", -280, -226, 26, digitSize, 0);
                    if ((LevelData.levelIndex != 0 && LevelData.levelIndex != 1 || LevelData.mode != 0)
                            && (LevelData.trackIndex != 0 && LevelData.trackIndex != 1 || LevelData.mode != 1)) {
                        TextRenderer.drawNumber(gl, lapsLong, -254, -230, digitSize);
                    } else {
                        TextRenderer.drawNumber(gl, lapsShort, -254, -230, digitSize);
                    }
                }
            }

            // The overlay advances every 5 frames through sdm_light_01..04 and stops when
            // lightIndex reaches 5, about 20 frames after lightFrame was reset to 0.
            if (lightFrame >= 0) {
                int lightRemainder = lightFrame % 5;
                ++lightFrame;
                if (lightRemainder == 0) {
                    ++lightIndex;
                }

                if (lightIndex < 5) {
                    sprites.draw("sdm_light_0" + lightIndex, -400, -280);
                } else {
                    lightFrame = -1;
                }
            }

            // The objective banner appears during the countdown, after the first 500 ms of each
            // tick. In career mode its type comes from levelModes; type 1 shows the target times
            // ten, e.g. 30 shows 300.
            if (countdownTick <= 0 && countdownPhase == 0) {
                if (tickMillis > 500L) {
                    if (LevelData.mode == 0 && LevelData.levelIndex + 1 <= 22) {
                        int condition = LevelData.levelModes[LevelData.levelIndex];
                        if (condition == 0) {
                            sprites.draw("o_huodeqian", -125, 10);
                            Log.w("Car3dSd.lvlScore[Car3dSd.currentLvl]", LevelData.lvlScore[LevelData.levelIndex] + "--" + LevelData.levelIndex);
                            MainMenuView.drawNumber(LevelData.lvlScore[LevelData.levelIndex], 45, 10, "o_");
                        }

                        if (condition == 1) {
                            sprites.draw("o_chaoguo", -190, 10);
                            drawDigits("" + LevelData.lvlScore[LevelData.levelIndex] * 10, 25, "o_");
                        }

                        if (condition == 2) {
                            sprites.draw("o_wusunhui", -190, 10);
                            drawDigits("" + LevelData.lvlScore[LevelData.levelIndex], 45, "o_");
                        }
                    }

                    if (LevelData.mode == 1 && LevelData.trackIndex + 1 <= 8) {
                        int condition = LevelData.gameMode;
                        if (condition == 0) {
                            sprites.draw("o_huodeqian", -125, 10);
                            MainMenuView.drawNumber(LevelData.lvlScore[LevelData.levelIndex], 45, 10, "o_");
                        }

                        if (condition == 1) {
                            sprites.draw("o_chaoguo", -190, 10);
                            drawDigits("300", 25, "o_");
                        }

                        if (condition == 2) {
                            sprites.draw("o_keep", -140, 10);
                        }
                    }

                    sprites.draw("o_tiaojian", -100, -50);
                }
            }

            // Tick 0 shows the start sprite and enables the item buttons; ticks -3, -2 and -1 show
            // the start321 slices at x 0, 64 and 128.
            if (countdownTick == 0 && countdownPhase == 0) {
                buttonsActive = true;
                startLights[0].drawAt(gl, -128, -190);
            }

            if (countdownTick == -3 && countdownPhase == 0) {
                startLights[3].drawAt(gl, -64, -190);
            }

            if (countdownTick == -2 && countdownPhase == 0) {
                startLights[2].drawAt(gl, -64, -190);
            }

            if (countdownTick == -1 && countdownPhase == 0) {
                startLights[1].drawAt(gl, -64, -190);
            }

            if (countdownTick == 1) {
                steerSample1 = steerSample;
            }

            if (countdownTick == 2) {
                steerSample2 = steerSample;
            }

            if (countdownTick == 3) {
                steerSample3 = steerSample;
            }

            // a steering value that never changed means the tilt sensor does not work
            if (countdownTick == 4 && steerSample1 == steerSample && steerSample2 == steerSample && steerSample3 == steerSample
                    && controlMode == 0 && GamePrefs.getInt("qiehuan", 0) != 901) {
                // The stored 901 marker keeps this automatic switch to touch mode from repeating
                // while that stored value stays.
                GamePrefs.putInt("qiehuan", 901);
                GamePrefs.putInt("controlMode", 1);
                controlMode = 1;
                controlSwitchNotice = true;
            }

            if (countdownTick < 7 && controlSwitchNotice) {
                TextRenderer.drawText(gl, "\u91cd\u529b\u611f\u5e94\u65e0\u6548", -120, -29, 40, digitSize, 0);
                TextRenderer.drawText(gl, "\u81ea\u52a8\u4e3a\u60a8\u5207\u6362\u4e3a\u89e6\u5c4f\u6a21\u5f0f.", -180, 29, 40, digitSize, 0);
            }

            if (countdownTick >= 7) {
                controlSwitchNotice = false;
            }

            // The held item's icon is raised 80 pixels in touch mode to sit over handleSteer's
            // raised tap band.
            if (player.itemState == Car.itemMissile && raceState == 1) {
                missileIcon.drawAt(gl, 290, -40 - (controlMode == 1 ? 80 : 0));
            } else if (player.itemState == Car.itemMissile2 && raceState == 1) {
                missileIcon2.drawAt(gl, 290, -40 - (controlMode == 1 ? 80 : 0));
            } else if (player.itemState == Car.itemMine && raceState == 1) {
                mineIcon.drawAt(gl, 290, -40 - (controlMode == 1 ? 80 : 0));
            } else if (player.itemState == Car.itemBoost && raceState == 1) {
                boostIcon.drawAt(gl, 290, -40 - (controlMode == 1 ? 80 : 0));
            }

            // Solo HUD: score, plus ten bars where bar i is drawn with barOn while i < 10 - fuel,
            // so fuel 7 gives three barOn bars.
            if (raceMode == 2) {
                if (!finished) {
                    drawItemCounts(gl);
                }

                TextRenderer.drawText(gl, "\u5f97\u5206", -316, -224, 29, labelSize, 0);
                drawValue(score, 6, -316, -194, digitSize, 0);

                for (int i = 0; i < 10; ++i) {
                    if (i < 10.0F - player.fuel) {
                        barOn.drawAt(gl, -375, i * 6 - 224);
                    } else {
                        barOff.drawAt(gl, -375, i * 6 - 224);
                    }
                }
            }

            // The duel distance is ten times the segment-plus-progress gap, so 2.35 shows 23; when
            // behind it is drawn with size 5.
            if (raceMode == 1) {
                if (player.progress + player.segmentIndex > opponents[0].segmentIndex + opponents[0].progress) {
                    if (!finished) {
                        drawItemCounts(gl);
                    }

                    TextRenderer.drawText(gl, "\u8ddd\u79bb", -376, -224, 29, digitSize, 0);
                    drawValue((int) (10.0D * Math.abs(player.progress + player.segmentIndex - (opponents[0].segmentIndex + opponents[0].progress))), 3, -376, -194, digitSize, 0);
                } else {
                    if (!finished) {
                        drawItemCounts(gl);
                    }

                    TextRenderer.drawText(gl, "\u8ddd\u79bb", -376, -224, 29, digitSize, 0);
                    drawValue((int) (10.0D * Math.abs(player.progress + player.segmentIndex - (opponents[0].segmentIndex + opponents[0].progress))), 3, -376, -194, 5, 0);
                }
            }

            // Both branches show results, but the player is stopped unless this is a won solo run
            // already at rest.
            if (eliminated) {
                if (raceState == 3 && player.speed == 0.0F && raceMode == 2) {
                    drawResults();
                } else {
                    player.speed = 0.0F;
                    drawResults();
                }
            }

            if (raceState == 5) {
                TextRenderer.drawText(gl, "\u6682\u505c", -50, -24, 48, digitSize, 0);
            }

            // In the first three seconds of a new circuit lap the timer blinks the last lap's
            // time, visible when tickMillis % 500 is over 250.
            if (!finished) {
                speedPanel.drawAt(gl, -590, 168);
                if (minutes * 60 + seconds > 3 || lapCount == 0 || raceMode != 0) {
                    drawTime(minutes, seconds, hundredths, -376, 196, digitSize, 0, 1);
                } else if (tickMillis % 500L > 250L) {
                    drawTime(prevMinutes, prevSeconds, prevHundredths, -376, 196, digitSize, 0, 1);
                }
            }

            // The lap summary shows last-lap text on the final lap, and the frozen lap time at
            // size 7 when leading or at size 5 otherwise.
            if (raceMode == 0 && minutes * 60 + seconds < 3 && lapCount > 0) {
                if ((LevelData.levelIndex != 0 && LevelData.levelIndex != 1 || LevelData.mode != 0)
                        && (LevelData.trackIndex != 0 && LevelData.trackIndex != 1 || LevelData.mode != 1)) {
                    if (lapCount + 1 == lapsLong && tickMillis > 500L) {
                        TextRenderer.drawText(gl, "\u6700\u540e\u4e00\u5708", -110, -24, 48, digitSize, 0);
                    }

                    if (!playerLeading) {
                        drawTime(lapMinutes, lapSeconds, lapHundredths, 0, -110, 5, 1, 2);
                    }

                    if (playerLeading) {
                        drawTime(lapMinutes, lapSeconds, lapHundredths, 0, -110, 7, 1, 3);
                    }
                } else {
                    if (lapCount + 1 == lapsShort && tickMillis > 500L) {
                        TextRenderer.drawText(gl, "\u6700\u540e\u4e00\u5708", -110, -24, 48, digitSize, 0);
                    }

                    if (!playerLeading) {
                        drawTime(lapMinutes, lapSeconds, lapHundredths, 0, -110, 5, 1, 2);
                    }

                    if (playerLeading) {
                        drawTime(lapMinutes, lapSeconds, lapHundredths, 0, -110, 7, 1, 3);
                    }
                }
            }

            if (raceState == 3 && (raceMode == 0 || raceMode == 1)) {
                drawResults();
            }

            // A career solo run ends as a win when the score is between target and target + 300
            // (exclusive) with score % 100 under 50: at target 1000, 1020 ends it and 1060 does
            // not.
            if (raceMode == 2 && LevelData.mode == 0 && score > LevelData.lvlScore[LevelData.levelIndex]
                    && score < LevelData.lvlScore[LevelData.levelIndex] + 300 && score % 100 < 50) {
                player.speed = 0.0F;
                raceState = 3;
                drawResults();
            }

            if (raceState == 3 && player.speed == 0.0F && !eliminated && raceMode < 0) {
                drawResults();
            }

            // A finished race that was not won still shows the results screen, which then scores
            // it as lost.
            if (finished && raceState != 3) {
                drawResults();
            }

            // A heading beyond ±50 degrees in a live race shows the lock1 sprite.
            if ((player.heading >= 50.0F || player.heading <= -50.0F) && raceState != 3 && !finished && !eliminated) {
                try {
                    sprites.draw("lock1", -128, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void applyCamera(GL10 gl) {
        // glTranslatex takes 16.16 fixed point, where 65536 is 1.0. Flipped, the camera sits 0.5
        // down and 2.0 back, otherwise 2.5 down and 2.0 back.
        super.applyCamera(gl);

        // If cameraFlip is true, apply an additional rotation and translation
        if (cameraFlip) {
            // Rotate the camera based on the player's tilt
            gl.glRotatef(player.tilt * 0.5F, 0.0F, 0.0F, 1.0F);
            gl.glTranslatex(0, -32768, -131072);
        } else {
            gl.glTranslatex(0, -163840, -131072);
        }

        // Rotate the camera -170 degrees around the X-axis
        gl.glRotatef(-170.0F, 1.0F, 0.0F, 0.0F);

        // Apply the camera translation depending on the flip state
        if (cameraFlip) {
            // After the -170 degree tilt the flipped view moves by (0, 0.8, -2.6) units and the
            // normal view by (0, -0.7, 0.1).
            gl.glTranslatex(0, 52428, -170393);
        } else {
            gl.glTranslatex(0, -45875, 6553);
        }

        // Adjust camera zoom based on the player's speed
        if (player.speed > 0.2F + player.stats[3]) {
            // If the player is moving fast, increase zoom
            zoom = (float) (zoom + 0.3D * (player.speed + 0.5F - player.stats[3] - zoom) * frameDelta);
        } else {
            // If the player is moving slowly, smoothly reduce zoom
            zoom = (float) (zoom - 0.6D * zoom * frameDelta);
        }

        // Apply the final zoom effect only if zoom is greater than a threshold
        if (zoom > 0.01D) {
            // Zoom goes up when speed exceeds the top-speed stat by 0.2, toward speed + 0.5 -
            // stat: stat 1.0 at speed 1.7 aims for 1.2, which pulls the camera back 0.36 units
            // (-23592 fixed).
            gl.glTranslatex(0, 0, (int) (65536.0F * (0.3F * -zoom)));
        }
    }

    @Override
    public final void loadTextures(GL10 gl) {
        // Fonts are loaded once for the process; everything else is rebuilt on each call because
        // GL textures need the current context.
        if (!TextRenderer.fontsLoaded) {
            TextRenderer.loadFonts(new FontSource("car3d_ziti0.ttf"), new FontSource("car3d_ziti.ttf"));
        }

        loadingSprite = new Sprite(gl, 128, 128,
                appContext.getResources().openRawResource(R.drawable.loading), (byte) 0);
        zoomSprite = new Sprite(gl, 320, 480,
                appContext.getResources().openRawResource(R.drawable.car3d_zoom));

        // RGB_565 with density scaling off keeps start321 at its pixel size, so the 64-pixel
        // slices below fall on the right offsets.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inDither = true;
        Car3DActivity.loadProgress = 59;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inScaled = false;
        Bitmap startLightsBmp = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.start321, opts);

        // When the decoder reports no config, the bitmap is copied to ARGB_8888 before slicing.
        if (startLightsBmp.getConfig() == null) {
            startLightsBmp = startLightsBmp.copy(Bitmap.Config.ARGB_8888, false);
        }

        // Slot 0 is the start sprite; slots 3, 2 and 1 are 64-pixel slices of start321 at x 0, 64
        // and 128, shown on ticks -3, -2 and -1.
        startLights = new Sprite[4];
        startLights[0] = new Sprite(gl, 256, 128,
                appContext.getResources().openRawResource(R.drawable.start), (byte) 0);
        startLights[3] = new Sprite(gl, 128, 128, startLightsBmp, 0, 64, 64);
        startLights[2] = new Sprite(gl, 128, 128, startLightsBmp, 64, 64, 64);
        startLights[1] = new Sprite(gl, 128, 128, startLightsBmp, 128, 64, 64);
        Car3DActivity.loadProgress = 60;

        barOff = new Sprite(gl, 40, 4,
                appContext.getResources().openRawResource(R.drawable.car3d_spbgie), (byte) 0);
        barOn = new Sprite(gl, 39, 3,
                appContext.getResources().openRawResource(R.drawable.duo), (byte) 0);
        missileIcon = new Sprite(gl, 80, 80,
                appContext.getResources().openRawResource(R.drawable.it_daodan_ico), (byte) 0);
        missileIcon2 = new Sprite(gl, 80, 80,
                appContext.getResources().openRawResource(R.drawable.it_daodan2_ico), (byte) 0);
        Car3DActivity.loadProgress = 61;
        mineIcon = new Sprite(gl, 80, 80,
                appContext.getResources().openRawResource(R.drawable.it_dilei_ico), (byte) 0);
        boostIcon = new Sprite(gl, 80, 80,
                appContext.getResources().openRawResource(R.drawable.it_jiasu_ico), (byte) 0);
        speedPanel = new Sprite(gl, 400, 128,
                appContext.getResources().openRawResource(R.drawable.car3d_rect), (byte) 0);
        textureIds = new int[4];
        gl.glGenTextures(4, textureIds, 0);
        // The source bitmap is recycled only after all three slices have been built from it.
        startLightsBmp.recycle();
        Car3DActivity.loadProgress = 62;
        GlHelper.gl = gl;
        CarFactory.init(gl, appContext);

        // Named sprites used by the HUD and the results screen; the over_ and o_ digit, colon and
        // dot entries are what drawNumber, drawText and drawDigits look up from a prefix and a
        // character.
        sprites.putSprite("lock1", R.drawable.turnwrong, 128, 0, 256, 64);
        sprites.putSprite("ac_miss", R.drawable.it_daodan_ico, 100, 100, 64, 64);
        sprites.putSprite("ac_miss2", R.drawable.it_daodan2_ico, 100, 100, 64, 64);
        Car3DActivity.loadProgress = 63;
        sprites.putSprite("ac_mines", R.drawable.it_dilei_ico, 100, 100, 64, 64);
        sprites.putSprite("ac_boost", R.drawable.it_jiasu_ico, 100, 100, 64, 64);

        sprites.putSprite("ui_good", R.drawable.ui_good, 0, 0, 512, 128);
        sprites.putSprite("ui_perfect", R.drawable.ui_perfect, 0, 0, 512, 128);
        sprites.putSprite("ui_ordinary", R.drawable.ui_ordinary, 0, 0, 512, 128);
        sprites.putSprite("ui_failure", R.drawable.over_ui_failure, 0, 0, 512, 128);
        Car3DActivity.loadProgress = 64;

        sprites.putSprite("ui_star_01", R.drawable.over_star_1, 100, 100, 64, 64);
        sprites.putSprite("ui_star_02", R.drawable.over_star_2, 100, 100, 64, 64);
        sprites.putSprite("over_guo", R.drawable.over_guo, 100, 100, 512, 512);
        sprites.putSprite("over_guo01", R.drawable.over_guo01, 100, 100, 512, 512);
        sprites.putSprite("over_win1", R.drawable.over_ui_good, 100, 100, 512, 128);
        Car3DActivity.loadProgress = 65;

        sprites.putSprite("over_win2", R.drawable.over_ui_ordinary, 100, 100, 512, 128);
        sprites.putSprite("over_win3", R.drawable.over_ui_perfect, 100, 100, 512, 128);
        sprites.putSprite("over_lost", R.drawable.over_ui_failure, 100, 100, 512, 128);
        sprites.putSprite("over_xinjilu", R.drawable.over_xinjilu, 100, 100, 128, 128);
        Car3DActivity.loadProgress = 66;
        sprites.putSprite("over_best", R.drawable.over_best, 100, 100, 128, 32);

        sprites.putSprite("over_now", R.drawable.over_now, 100, 100, 128, 32);
        sprites.putSprite("over_time", R.drawable.over_time, 100, 100, 128, 32);
        sprites.putSprite("over_money", R.drawable.over_money, 100, 100, 128, 32);
        Car3DActivity.loadProgress = 67;
        sprites.putSprite("over_star_1", R.drawable.over_star_1, 100, 100, 128, 128);
        sprites.putSprite("over_star_2", R.drawable.over_star_2, 100, 100, 128, 128);

        sprites.putSprite("over_0", R.drawable.over_0, 100, 100, 32, 32);
        sprites.putSprite("over_1", R.drawable.over_1, 100, 100, 32, 32);
        sprites.putSprite("over_2", R.drawable.over_2, 100, 100, 32, 32);
        sprites.putSprite("over_3", R.drawable.over_3, 100, 100, 32, 32);
        Car3DActivity.loadProgress = 68;
        sprites.putSprite("over_4", R.drawable.over_4, 100, 100, 32, 32);

        sprites.putSprite("over_5", R.drawable.over_5, 100, 100, 32, 32);
        sprites.putSprite("over_6", R.drawable.over_6, 100, 100, 32, 32);
        sprites.putSprite("over_7", R.drawable.over_7, 100, 100, 32, 32);
        Car3DActivity.loadProgress = 69;
        sprites.putSprite("over_8", R.drawable.over_8, 100, 100, 32, 32);
        sprites.putSprite("over_9", R.drawable.over_9, 100, 100, 32, 32);

        sprites.putSprite("over_:", R.drawable.over_dot_01, 100, 100, 32, 32);
        sprites.putSprite("over_.", R.drawable.over_dot_02, 100, 100, 32, 32);
        Car3DActivity.loadProgress = 70;
        sprites.putSprite("over_light_01", R.drawable.over_light_01, 100, 100, 512, 512);
        sprites.putSprite("over_light_02", R.drawable.over_light_02, 100, 100, 512, 512);
        sprites.putSprite("over_light_03", R.drawable.over_light_03, 100, 100, 512, 512);

        sprites.putSprite("over_light_04", R.drawable.over_light_04, 100, 100, 512, 512);
        sprites.putSprite("over_xinjilu", R.drawable.over_xinjilu, 100, 100, 128, 128);
        Car3DActivity.loadProgress = 71;

        sprites.putSprite("o_chaoguo", R.drawable.o_chaoguo, 100, 100, 256, 64);
        sprites.putSprite("o_huodeqian", R.drawable.o_huodeqian, 100, 100, 256, 64);
        sprites.putSprite("o_keep", R.drawable.o_keep, 100, 100, 256, 64);

        sprites.putSprite("o_tiaojian", R.drawable.o_tiaojian, 100, 100, 256, 64);
        sprites.putSprite("o_wusunhui", R.drawable.o_wusunhui, 100, 100, 256, 64);
        Car3DActivity.loadProgress = 72;
        sprites.putSprite("o_0", R.drawable.o_0, 100, 100, 64, 64);
        sprites.putSprite("o_1", R.drawable.o_1, 100, 100, 64, 64);
        sprites.putSprite("o_2", R.drawable.o_2, 100, 100, 64, 64);

        sprites.putSprite("o_3", R.drawable.o_3, 100, 100, 64, 64);
        sprites.putSprite("o_4", R.drawable.o_4, 100, 100, 64, 64);
        sprites.putSprite("o_5", R.drawable.o_5, 100, 100, 64, 64);
        Car3DActivity.loadProgress = 73;
        sprites.putSprite("o_6", R.drawable.o_6, 100, 100, 64, 64);
        sprites.putSprite("o_7", R.drawable.o_7, 100, 100, 64, 64);

        sprites.putSprite("o_8", R.drawable.o_8, 100, 100, 64, 64);
        sprites.putSprite("o_9", R.drawable.o_9, 100, 100, 64, 64);
        sprites.putSprite("o_m", R.drawable.o_m, 100, 100, 64, 64);
        Car3DActivity.loadProgress = 74;
        sprites.putSprite("sdm_light_01", R.drawable.sdm_light_01, 100, 100, 800, 555);
        sprites.putSprite("sdm_light_02", R.drawable.sdm_light_02, 100, 100, 800, 555);

        // sdm_light_03 and 04 reuse images 01 and 02, so the boost overlay alternates between two
        // pictures.
        sprites.putSprite("sdm_light_03", R.drawable.sdm_light_01, 100, 100, 800, 555);
        sprites.putSprite("sdm_light_04", R.drawable.sdm_light_02, 100, 100, 800, 555);
        sprites.putSprite("chuping", R.drawable.chuping, 100, 100, 128, 128);
        sprites.putSprite("zhongli", R.drawable.zhongli, 100, 100, 128, 128);
        sprites.putSprite("over_guo0", R.drawable.over_guo, 100, 100, 512, 512);

        sprites.putSprite("over_guo1", R.drawable.over_guo_1, 100, 100, 512, 512);
        Car3DActivity.loadProgress = 75;

        // Sounds and the opponents array are created only on the first load; SoundPool.instance is
        // created if missing and then reused.
        if (!assetsLoaded) {
            opponents = new Car[opponentCount];
            if (SoundPool.instance == null) {
                SoundPool.instance = new SoundPool();
            }

            Car3DActivity.loadProgress = 76;
            menuSound = SoundPool.instance.load("car3d_caidan.mp3");
            startSound = SoundPool.instance.load("car3d_start.mp3");
            countdownThreeSound = SoundPool.instance.load("car3d_3.mp3");
            countdownTwoSound = SoundPool.instance.load("car3d_2.mp3");
            countdownOneSound = SoundPool.instance.load("car3d_1.mp3");
            Car3DActivity.loadProgress = 77;

            lastLapSound = SoundPool.instance.load("car3d_zuihouyiquan.mp3");
            accelSound = SoundPool.instance.load("car3d_acc.mp3");
            booSound = SoundPool.instance.load("car3d_boo.mp3");
            Car3DActivity.loadProgress = 78;
            fanSound = SoundPool.instance.load("car3d_fang.mp3");

            missileSound = SoundPool.instance.load("car3d_daodan.mp3");
            explodeSound = SoundPool.instance.load("car3d_baozha.mp3");
            boostSound = SoundPool.instance.load("car3d_jiasu.mp3");
            mineSound = SoundPool.instance.load("car3d_dilei.mp3");
            Car3DActivity.loadProgress = 79;
        }

        Track.loadTextures(gl);
        Car3DActivity.loadProgress = 80;

        // Digits are cached at the three sizes the HUD draws: digitSize, 5 and 7, which the lap
        // readout uses.
        for (int i = 0; i < 10; ++i) {
            TextRenderer.cacheDigit(gl, i, digitSize);
            TextRenderer.cacheDigit(gl, i, 5);
            TextRenderer.cacheDigit(gl, i, 7);
        }
        Car3DActivity.loadProgress = 81;

        TextRenderer.cacheText(gl, ".", 7, digitSize, 0);
        TextRenderer.cacheText(gl, ".", 7, 5, 0);
        TextRenderer.cacheText(gl, ".", 7, 7, 0);
        TextRenderer.cacheText(gl, "+", 31, 5, 0);
        TextRenderer.cacheText(gl, "-", 31, 7, 0);
        Car3DActivity.loadProgress = 82;
        TextRenderer.cacheText(gl, "/", 30, digitSize, 0);
        TextRenderer.cacheText(gl, "\u8ddd\u79bb", 20, digitSize, 0);
        TextRenderer.cacheText(gl, "\u5708\u6570", 24, digitSize, 0);
        TextRenderer.cacheText(gl, "\u540d\u6b21", 20, digitSize, 0);
        TextRenderer.cacheText(gl, "\u5f97\u5206", 20, digitSize, 0);

        // Marks the sounds as loaded and reports the load as complete.
        assetsLoaded = true;
        Car3DActivity.loadProgress = 100;
    }

    @Override
    public final void applyViewport(GL10 gl) {
        // Called for every HUD pass, so the shake decay runs once per pass: shake 1 with
        // frameDelta 1 drops to 0.4.
        super.applyViewport(gl);
        shake = (float) (shake - 0.6D * shake * frameDelta);

        // 将视口平移到显示区域的中心
        gl.glTranslatex((int) (65536.0F * (viewWidth / 2.0F)), (int) (65536.0F * (viewHeight / 2.0F)), 0);

        // 如果缩放值较大，则应用缩放效果
        if (zoom > 0.1D) {
            // Zoom 1.2 scales the HUD by 1.096.
            float scaleFactor = zoom * 0.08F + 1.0F;
            gl.glScalef(scaleFactor, scaleFactor, scaleFactor);
        }

        // 如果晃动值较大，则产生晃动效果
        if (shake > 0.1D) {
            // While shaking, the offsets random-walk by up to ±0.8 * frameDelta per call;
            // otherwise they decay by 1.6 * frameDelta of their value.
            shakeX = (float) (shakeX + (Math.random() - 0.5D) * 1.6D * frameDelta);
            shakeY = (float) (shakeY + (Math.random() - 0.5D) * 1.6D * frameDelta);
        } else {
            shakeX = (float) (shakeX - shakeX * 1.6D * frameDelta);
            shakeY = (float) (shakeY - shakeY * 1.6D * frameDelta);
        }

        // 应用晃动效果
        gl.glTranslatef(14.0F * shakeX, 14.0F * shakeY, 0.0F);
    }
}
