/*
 * Holds a WaveView and the start level, end level and duration, which default to 1000 ms and are
 * set before start. start builds an ObjectAnimator on the "waterLevelRatio" property, which
 * reaches the view's setWaterLevelRatio, so the view redraws on each frame.
 */
package ads.helper;

import android.animation.ObjectAnimator;

import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;

/**
 * Animates a WaveView's water level from a start level to an end level.
 */
public class WaveHelper {
    private WaveView waveView;
    private float startLevel;
    private float endLevel;
    private long duration = 1000;
    private ObjectAnimator animator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    /**
     * The level the view shows now, also while an animation runs.
     */
    public float getWaterLevel() {
        return waveView.getWaterLevelRatio();
    }

    public void setStartLevel(float startLevel) {
        this.startLevel = startLevel;
    }

    public void setEndLevel(float endLevel) {
        this.endLevel = endLevel;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Starts the animation, stopping one still running, so the level has a single driver.
     */
    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        // The animation begins at startLevel, not at the level shown now. To continue from where a
        // cancelled animation stopped, set the start level to getWaterLevel() first.
        animator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", startLevel, endLevel);
        animator.setDuration(duration);
        animator.start();
    }
}
