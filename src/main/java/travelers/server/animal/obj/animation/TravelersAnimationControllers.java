package travelers.server.animal.obj.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The animation controllers every animal animator gets, in this order. Mods may add their own
 * before the first renderer is built.
 */
public class TravelersAnimationControllers {
    public static final List<AnimationController> controllers = new ArrayList<>(List.of(new AnimationController("root", 5)));

    /**
     * A controller's name and its transition length in ticks.
     */
    public record AnimationController(String name, int transitionLength) {
    }
}
