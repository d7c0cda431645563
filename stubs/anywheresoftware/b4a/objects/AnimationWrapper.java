// Stand-in for the B4A runtime's Animation object (scale around the centre).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import anywheresoftware.b4a.BA;

public class AnimationWrapper {
    public static final int REPEAT_REVERSE = Animation.REVERSE;
    private Animation animation;

    public void InitializeScaleCenter(BA ba, String eventName, float fromX, float fromY, float toX, float toY,
            View view) {
        // ba, eventName and view are ignored, so no AnimationEnd event is raised, unlike B4A's
        // Animation, which raises one.
        animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
    }

    public boolean IsInitialized() {
        return animation != null;
    }

    public Animation getObject() {
        return animation;
    }

    public void setDuration(long duration) {
        animation.setDuration(duration);
    }

    public void setRepeatCount(int count) {
        animation.setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        animation.setRepeatMode(mode);
    }

    public void Start(View view) {
        view.startAnimation(animation);
    }

    public void Stop(View view) {
        view.clearAnimation();
    }
}
