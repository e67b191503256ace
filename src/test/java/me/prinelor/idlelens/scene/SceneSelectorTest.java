/*
 * Tests SceneSelector with fixed seeds. It checks which scenes the ENABLED_SCENES names and
 * prefixes allow, that a first pick is static, that picks fit the given clearance and never repeat
 * the previous scene, and that FALLBACK comes back when nothing fits. The config default is read
 * when the test instance is created and restored after each test.
 */
package me.prinelor.idlelens.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.prinelor.idlelens.config.IdleLensConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SceneSelectorTest {
    private final List<? extends String> defaults = IdleLensConfig.ENABLED_SCENES.get();

    @AfterEach
    void restore() {
        IdleLensConfig.ENABLED_SCENES.set(defaults);
    }

    @Test
    void configNamesAndPrefixesChooseTheScenes() {
        // Every pick must start with wide_reveal_below_ or low_hero.
        IdleLensConfig.ENABLED_SCENES.set(List.of("wide_reveal_below", "low_hero"));
        SceneSelector selector = new SceneSelector(3L);
        for (int i = 0; i < 30; i++) {
            String name = selector.next(64D).name();
            assertTrue(name.startsWith("wide_reveal_below_") || name.startsWith("low_hero"), name);
        }
        IdleLensConfig.ENABLED_SCENES.set(List.of("right_prof"));
        // With only right_prof listed, the selector falls back.
        assertSame(SceneRegistry.FALLBACK, new SceneSelector(3L).next(64D));
    }

    @Test
    void picksStartStaticFitTheClearanceAndNeverRepeat() {
        for (long seed = 0L; seed < 20L; seed++) {
            Scene first = new SceneSelector(seed).next(64D);
            // Equal start and end radius means the first scene neither moves in nor moves out.
            assertEquals(first.startRadius(), first.endRadius(), first.name());
        }
        SceneSelector selector = new SceneSelector(11L);
        Scene previous = selector.next(2.3D);
        for (int i = 0; i < 50; i++) {
            Scene scene = selector.next(2.3D);
            assertTrue(scene.minimumClearance() <= 2.3D, scene.name());
            assertNotEquals(previous.name(), scene.name());
            previous = scene;
        }
        // Clearance 0.5 fits no scene, so FALLBACK is returned.
        assertSame(SceneRegistry.FALLBACK, selector.next(0.5D));
    }
}
