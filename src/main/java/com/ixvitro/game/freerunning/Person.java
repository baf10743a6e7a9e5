/*
 * Controls the runner character as a state machine driven by queued commands. Callers add Command
 * objects through the add*Command methods, and each logic() call runs and clears them; running a
 * command only sets state. The switch then starts the matching animation and shifts Y so frames of
 * different heights share the run frame's bottom edge. It also updates energy and rebuilds the
 * collision rectangle. Jump and roll are accepted only once a run animation has settled, and a
 * full energy bar queues a power-up that drains energy until the runner returns to running.
 */
package com.ixvitro.game.freerunning;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvitro.game.command.Command;
import com.ixvitro.game.command.CommandQuence;
import com.ixvitro.game.core.AchievementManager;
import com.ixvitro.game.core.GameActivity;
import com.ixvitro.game.items.GameSprite;

public class Person extends GameSprite {

    public static final int RUN = 0;
    public static final int JUMP = 1;
    public static final int ROLL = 2;
    public static final int HURT = 3;
    public static final int POWER_UP = 4;
    /**
     * Set true only on a RUN tick whose run animation is already playing, and cleared whenever
     * another action starts; addJumpCommand and addRollCommand drop their command while it is
     * false.
     */
    private boolean canDoAction = false;
    /**
     * Requested action, one of the constants above; it can lead the sprite's action index by a
     * tick, because logic() starts an animation only when the two differ.
     */
    private int state;
    /**
     * Rises by 1 per running tick and by 2 per jump or roll tick, drops to 0 on hurt, and is
     * drained by level on each power-up tick.
     */
    private int energy = 0;
    
    /**
     * Each command only overwrites state; the animation switch happens in the next logic() pass.
     */
    Command C_JUMP = new Command() {

        @Override
        public void execute() {
            state = JUMP;
        }
    };
    Command C_POWER = new Command() {

        @Override
        public void execute() {
            state = POWER_UP;
        }
    };
    Command C_ROLL = new Command() {

        @Override
        public void execute() {
            state = ROLL;
        }
    };
    Command C_HURT = new Command() {

        @Override
        public void execute() {
            state = HURT;
        }
    };
    Command C_RUN = new Command() {

        @Override
        public void execute() {
            state = RUN;
        }
    };
    /**
     * Holds commands between ticks; logic() runs and clears it at the start of each call.
     */
    private CommandQuence queue;
    /**
     * Vertical shift applied when the last non-run action started, kept so the return to RUN can
     * undo it.
     */
    private int per_offsetY = 0;
    /**
     * Counts power-ups started by this Person; the third one unlocks achievement 2.
     */
    private int index = 0;
    
    /**
     * Energy removed per power-up tick; at the default of 5, an energy of 951 lasts about 190
     * ticks.
     */
    private int level = 5;

    public Person(Bitmap[] img, int x, int y) {
        super(img, x, y);
        // Person(x, y) passes no images, so there are no sheets to cut frames from.
        if (img != null) {
            // Each init reads getImgs() at its action constant, so img needs entries for indices 0
            // to 4.
            initRunAction();
            initJumpAction();
            initRollAction();
            initHurtAction();
            initPowerAction();
        }
        queue = new CommandQuence();
    }

    public void logic() {
        // Commands queued since the last tick run in order, so when several are queued the last
        // one decides state.
        for (Command cmd : queue.getList()) {
            cmd.execute();
        }
        // The queue is cleared before the switch, so a C_POWER added further down survives and
        // runs on the next call.
        queue.clear();

        switch (state) {
            case RUN:
                // When coming back from another action, the earlier offset is subtracted to
                // restore the running Y, and canDoAction stays false for this tick.
                if (getActionIndex() != RUN) {
                    setY(getY() - per_offsetY);
                    setAction(RUN);
                } else {
                    canDoAction = true;
                }
                // Example: the tick that sees 950 queues C_POWER and leaves energy at 951, and the
                // power-up starts on the next call.
                if (energy >= 950) {
                    queue.add(C_POWER);
                }
                energy++;
                break;
            case JUMP:
                if (getActionIndex() != JUMP) {
                    // Difference of the run and jump frame heights; with a 120-pixel run frame and
                    // a 100-pixel jump frame it is 20, so y+20+100 keeps the bottom edge at y+120.
                    per_offsetY = getFramePositions().get(RUN)[0][3] - getFramePositions().get(JUMP)[0][3];

                    setY(getY() + per_offsetY);
                    setAction(JUMP);
                    canDoAction = false;
                } else {
                    // Switches back to RUN once the frame index reaches the last registered jump
                    // frame; the next tick then undoes the offset.
                    if (getCurrentFrameIndex() >= getFramePositions().get(JUMP).length - 1) {
                        state = RUN;
                    }
                }
                energy += 2;
                break;
            case ROLL:
                // Same bottom-edge alignment as the jump branch, using the roll frame height.
                if (getActionIndex() != ROLL) {
                    per_offsetY = getFramePositions().get(RUN)[0][3] - getFramePositions().get(ROLL)[0][3];

                    setY(getY() + per_offsetY);
                    setAction(ROLL);
                    canDoAction = false;
                } else {
                    if (getCurrentFrameIndex() >= getFramePositions().get(ROLL).length - 1) {
                        state = RUN;
                    }
                }
                energy += 2;
                break;
            case HURT:
                if (getActionIndex() != HURT) {
                    per_offsetY = getFramePositions().get(RUN)[0][3] - getFramePositions().get(HURT)[0][3];

                    setY(getY() + per_offsetY);
                    setAction(HURT);
                    canDoAction = false;
                    // A hit empties the energy bar, so a power-up has to be earned again.
                    energy = 0;
                } else {
                    if (getCurrentFrameIndex() >= getFramePositions().get(HURT).length - 1) {
                        state = RUN;
                    }
                    // While the hurt animation plays, the runner is pushed back 6 pixels per tick.
                    setX(getX() - 6);
                }
                break;
            case POWER_UP:
                if (getActionIndex() != POWER_UP) {
                    per_offsetY = getFramePositions().get(RUN)[0][3] - getFramePositions().get(POWER_UP)[0][3];
                    setY(getY() + per_offsetY);                    
                    // Achievement 1 is granted the first time any power-up starts, if it is not
                    // stored already.
                    if(!AchievementManager.getAchievement(GameActivity.context, 1)) {
                        AchievementManager.makeAchievement(GameActivity.context, 1);
                        ((GameActivity)GameActivity.context).showToast();
                    }
                    // index only grows here, so achievement 2 is checked from the third power-up
                    // on.
                    index++;   
                    if(index >= 3 && !AchievementManager.getAchievement(GameActivity.context, 2)) {
                        AchievementManager.makeAchievement(GameActivity.context, 2);
                        ((GameActivity)GameActivity.context).showToast();
                    }
                    setAction(POWER_UP);
                    canDoAction = false;
                }
                
                // The drain happens on every power-up tick, including the first; clamping at 0
                // keeps energy from going negative before the return to RUN.
                energy -= level;
                if(energy <= 0) {
                    energy = 0;
                    state = RUN;
                }
                break;
        }
        // Recomputed after the state switch so collision checks see the rectangle for this tick's
        // action.
        setPlayerCollideRect();
    }

    public void hurt() {
        // A jump or roll shifted Y by per_offsetY. Undoing that shift first gives the HURT branch
        // the running Y to shift from, because that branch overwrites per_offsetY.
        if (getActionIndex() == JUMP) {
            setY(getY() - per_offsetY);
        } else if (getActionIndex() == ROLL) {
            setY(getY() - per_offsetY);
        }
        addHurtCommand();
    }

    /**
     * Builds a Person with no sheets and a red, anti-aliased, fill-and-stroke paint.
     */
    public Person(int x, int y) {
        this(null, x, y);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.RED);
        setPaint(paint);
    }

    public void setPlayerCollideRect() {
        // Width and height come from frame 0 of the entry for state, while the case is picked by
        // the current action index.
        int[][] frameData = getFramePositions().get(state);
        int[] currentFrameData = frameData[0];
        switch (getActionIndex()) {
            case RUN:
                setCollisionRect(getX(), getY(), currentFrameData[2], currentFrameData[3]);
                break;
            case JUMP:
                // Jump frames 0 to 8 use a box 36 pixels shorter; later frames regain 2 pixels per
                // frame, so frame 11 gives the height minus 10.
                if (getCurrentFrameIndex() <= 8) {
                    setCollisionRect(getX(), getY(), currentFrameData[2], currentFrameData[3] - 36);
                } else {
                    setCollisionRect(getX(), getY(), currentFrameData[2], currentFrameData[3] - 32 + getCurrentFrameIndex() * 2);
                }
                break;
            case ROLL:
                // A 32 by 32 box in the bottom-right corner of the roll frame.
                setCollisionRect(getX() + currentFrameData[2] - 32, getY() + currentFrameData[3] - 32, 32, 32);
                break;
            case HURT:
                // An empty rectangle while hurt; POWER_UP matches no case, so the previous
                // rectangle is kept.
                setCollisionRect(0, 0, 0, 0);
                break;
        }
    }

    public void initRunAction() {
        Bitmap runMap = getImgs()[RUN];
        int[][] runFrameData = new int[8][4];
        // The run sheet is one row of 8 equal frames; an 800-pixel-wide sheet gives frame i at x =
        // 100i, 100 wide and full height.
        final int WIDTH = runMap.getWidth() / 8;
        final int HEIGHT = runMap.getHeight();
        for (int i = 0; i < 8; i++) {
            runFrameData[i][0] = i * WIDTH;
            runFrameData[i][1] = 0;
            runFrameData[i][2] = WIDTH;
            runFrameData[i][3] = HEIGHT;
        }
        initFramePositions(RUN, runFrameData);
    }
    
    public void initPowerAction() {
        Bitmap power = getImgs()[POWER_UP];
        final int WIDTH = power.getWidth();
        // Four frames stacked vertically, each the full sheet width and a quarter of its height.
        final int HEIGHT = power.getHeight() / 4;
        int[][] powerFrameData = new int[4][4];
        for(int i = 0; i < 4; i++) {
            powerFrameData[i][0] = 0;
            powerFrameData[i][1] = (i % 4) * HEIGHT;
            powerFrameData[i][2] = WIDTH;
            powerFrameData[i][3] = HEIGHT;
        }
        
        initFramePositions(POWER_UP, powerFrameData);
    }

    public void initJumpAction() {
        Bitmap jumpMap = getImgs()[JUMP];
        int[][] jumpFrameData = new int[12][4];
        final int WIDTH = jumpMap.getWidth() / 4;
        final int HEIGHT = jumpMap.getHeight() / 3;
        for (int i = 0; i < 12; i++) {
            // Frames are read left to right, then down a 4 by 3 grid; frame 6 sits in column 2,
            // row 1.
            jumpFrameData[i][0] = (i % 4) * WIDTH;
            jumpFrameData[i][1] = (i / 4) * HEIGHT;
            jumpFrameData[i][2] = WIDTH;
            jumpFrameData[i][3] = HEIGHT;
        }

        int[][] jumpData = new int[15][4];

        for (int i = 0; i < 5; i++) {
            jumpData[i] = jumpFrameData[i];
        }
        jumpData[5] = jumpData[6] = jumpFrameData[5];
        jumpData[7] = jumpData[8] = jumpFrameData[6];
        jumpData[9] = jumpData[10] = jumpFrameData[7];
        for (int i = 0; i < 5; i++) {
            jumpData[i + 10] = jumpFrameData[i + 7];
        }

        initFramePositions(JUMP, jumpFrameData);
    }

    public void initRollAction() {
        Bitmap rollMap = getImgs()[ROLL];
        int[][] rollFrameData = new int[12][4];
        final int WIDTH = rollMap.getWidth() / 4;
        final int HEIGHT = rollMap.getHeight() / 3;
        for (int i = 0; i < 12; i++) {
            // Same 4 by 3 grid layout as the jump sheet.
            rollFrameData[i][0] = (i % 4) * WIDTH;
            rollFrameData[i][1] = (i / 4) * HEIGHT;
            rollFrameData[i][2] = WIDTH;
            rollFrameData[i][3] = HEIGHT;
        }
        initFramePositions(ROLL, rollFrameData);
    }

    public void initHurtAction() {
        Bitmap hurtMap = getImgs()[HURT];
        int[][] hurtFrameData = new int[11][4];
        // Eleven equal frames in a single row at full sheet height.
        final int WIDTH = hurtMap.getWidth() / 11;
        final int HEIGHT = hurtMap.getHeight();
        for (int i = 0; i < 11; i++) {
            hurtFrameData[i][0] = i * WIDTH;
            hurtFrameData[i][1] = 0;
            hurtFrameData[i][2] = WIDTH;
            hurtFrameData[i][3] = HEIGHT;
        }
        initFramePositions(HURT, hurtFrameData);        
    }

    /**
     * Reads a queued command without removing it.
     */
    public Command getCommand(int index) {
        return queue.getCommand(index);
    }

    public void addJumpCommand() {
        if (canDoAction) {
            queue.add(C_JUMP);
        }
    }

    public void addRollCommand() {
        if (canDoAction) {
            queue.add(C_ROLL);
        }
    }

    /**
     * Run and hurt commands are queued regardless of canDoAction.
     */
    public void addRunCommand() {
        queue.add(C_RUN);
    }

    public void addHurtCommand() {
        queue.add(C_HURT);
    }

    public void removeCommand(Command cmd) {
        queue.remove(cmd);
    }

    /**
     * Drops pending commands before the next logic() call can run them.
     */
    public void clear() {
        queue.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    
}
