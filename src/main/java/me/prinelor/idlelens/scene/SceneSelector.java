/*
 * Picks the next camera scene from SceneRegistry.ALL with a seeded Random, remembering the
 * previous pick and whether any pick has happened yet. next filters by config, clearance and name
 * repeats, then prefers scenes angled away from the previous one and switching between close and
 * wide. If none qualify it relaxes to the filtered list, and if that is empty it uses FALLBACK,
 * then draws by weight.
 */
package me.prinelor.idlelens.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.util.Mth;

public final class SceneSelector {
    private final Random random;
    private Scene previous;
    /**
     * On the first call only fixed-radius scenes qualify in both passes, and FALLBACK is itself
     * static, so the first pick is never a zoom.
     */
    private boolean first = true;

    public SceneSelector(long seed) {
        random = new Random(seed);
    }

    public Scene next(double availableClearance) {
        List<Scene> enabled = new ArrayList<>();
        for (Scene scene : SceneRegistry.ALL) {
            if (enabledByConfig(scene) && scene.minimumClearance() <= availableClearance
                    && (previous == null || !scene.name().equals(previous.name()))) {
                enabled.add(scene);
            }
        }

        List<Scene> candidates = new ArrayList<>();
        for (Scene scene : enabled) {
            boolean lockedOff = Math.abs(scene.startRadius() - scene.endRadius()) < 1.0E-4;
            // After right_profile at 45 degrees, wide_orbit at 0 is 45 degrees away and passes,
            // while low_hero at 24 is only 21 away and is rejected.
            boolean separated = previous == null
                    || angleDistance(midAngle(scene), midAngle(previous)) >= 35.0;
            boolean alternatesScale = previous == null || scene.closeShot() != previous.closeShot();
            // The coin flip runs only when the scale would repeat, because || short-circuits; each
            // flip also advances the seeded Random and shifts later picks for the same seed.
            if ((!first || lockedOff) && separated && (alternatesScale || random.nextBoolean())) {
                candidates.add(scene);
            }
        }

        // Relax the separation and scale rules when nothing satisfied them.
        if (candidates.isEmpty()) {
            for (Scene scene : enabled) {
                if (!first || Math.abs(scene.startRadius() - scene.endRadius()) < 1.0E-4) {
                    candidates.add(scene);
                }
            }
        }
        if (candidates.isEmpty()) {
            // FALLBACK skips the name, clearance and config checks, so it can repeat the previous
            // scene.
            candidates.add(SceneRegistry.FALLBACK);
        }

        Scene result = weighted(candidates);
        previous = result;
        first = false;
        return result;
    }

    private boolean enabledByConfig(Scene scene) {
        for (String entry : IdleLensConfig.ENABLED_SCENES.get()) {
            if (scene.name().equals(entry) || scene.name().startsWith(entry + "_")) return true;
        }
        return false;
    }

    private Scene weighted(List<Scene> candidates) {
        int total = candidates.stream().mapToInt(Scene::weight).sum();
        // With weights 8, 3 and 15 the total is 26; a draw of 10 falls to 2 after the first scene
        // and to -1 after the second, so the second is chosen. A zero total draws from nextInt(1)
        // and ends at getFirst.
        int value = random.nextInt(Math.max(total, 1));
        for (Scene scene : candidates) {
            value -= scene.weight();
            if (value < 0) return scene;
        }
        return candidates.getFirst();
    }

    private static double midAngle(Scene scene) {
        return (scene.startAngle() + scene.endAngle()) * 0.5;
    }

    private static double angleDistance(double first, double second) {
        // wrapDegrees brings the difference into -180 to 180, so 145 and -145 are 70 degrees
        // apart, not 290.
        return Math.abs(Mth.wrapDegrees(first - second));
    }
}
