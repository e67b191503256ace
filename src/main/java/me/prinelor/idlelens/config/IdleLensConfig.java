/*
 * Declares the mod's configuration as a NeoForge ModConfigSpec, built once in a static initializer
 * and exposed through public constant handles that other code reads at runtime. Values are grouped
 * into general, cancellation, camera, scenes, safety and integration sections. Every numeric value
 * carries a permitted range, and the string and list values carry validators. The handles only
 * reflect a config file once SPEC has been registered and loaded.
 */
package me.prinelor.idlelens.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class IdleLensConfig {
    /**
     * This builder is used only inside the static block. Its push and pop calls nest the keys, so
     * a value's full path is section.key, which lets both general and scenes use the key
     * "enabled".
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue ENABLED;
    /**
     * The four CANCEL toggles map to onRotation, onDamage, onVehicle and onSleep in the
     * cancellation section. AFK_STATE_API_ENABLED lives under integration, and AVOID_HOSTILES
     * lives under safety.
     */
    public static final ModConfigSpec.BooleanValue CANCEL_ROTATE; public static final ModConfigSpec.BooleanValue CANCEL_DAMAGE; public static final ModConfigSpec.BooleanValue CANCEL_VEHICLE; public static final ModConfigSpec.BooleanValue CANCEL_SLEEP; public static final ModConfigSpec.BooleanValue COLLISION_CHECK; public static final ModConfigSpec.BooleanValue DEBUG; public static final ModConfigSpec.BooleanValue AVOID_HOSTILES; public static final ModConfigSpec.BooleanValue AFK_STATE_API_ENABLED;
    /**
     * MAX_SESSIONS is stored under the file key maxConcurrentCinematics rather than a name
     * matching the field.
     */
    public static final ModConfigSpec.IntValue IDLE_SECONDS; public static final ModConfigSpec.IntValue COOLDOWN_SECONDS; public static final ModConfigSpec.IntValue MAX_SESSIONS;
    /**
     * Field names differ from the file keys; for example, MIN_PLAYER_DISTANCE is
     * minimumPlayerDistance and MIN_TPS is stopBelowTps.
     */
    public static final ModConfigSpec.DoubleValue MOVE_TOLERANCE; public static final ModConfigSpec.DoubleValue ROTATION_TOLERANCE; public static final ModConfigSpec.DoubleValue MIN_RADIUS; public static final ModConfigSpec.DoubleValue MAX_RADIUS; public static final ModConfigSpec.DoubleValue MIN_HEIGHT; public static final ModConfigSpec.DoubleValue MAX_HEIGHT; public static final ModConfigSpec.DoubleValue MIN_PLAYER_DISTANCE; public static final ModConfigSpec.DoubleValue SCENE_SPEED; public static final ModConfigSpec.DoubleValue HANDHELD_INTENSITY; public static final ModConfigSpec.DoubleValue HANDHELD_SPEED; public static final ModConfigSpec.DoubleValue FOCUS_HEIGHT; public static final ModConfigSpec.DoubleValue MIN_TPS; public static final ModConfigSpec.DoubleValue HOSTILE_RADIUS;
    /**
     * SPEC is declared final here and assigned only after every other handle has been defined.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENABLED_SCENES; public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOWED_DIMENSIONS; public static final ModConfigSpec.ConfigValue<String> EXIT_HINT; public static final ModConfigSpec SPEC;
    static { B.push("general"); ENABLED=B.comment("Enable automatic idle cinematics").define("enabled",true); IDLE_SECONDS=B.comment("Seconds without activity before AFK state and automatic cinematics begin").defineInRange("idleSeconds",120,1,86400); COOLDOWN_SECONDS=B.comment("Minimum delay before a stopped cinematic may start again").defineInRange("cooldownSeconds",10,0,3600); MAX_SESSIONS=B.comment("Maximum simultaneous cinematic sessions").defineInRange("maxConcurrentCinematics",16,1,1000); DEBUG=B.comment("Enable periodic diagnostic logging").define("debug",false); MIN_TPS=B.comment("Stop active cinematics below this TPS; 0 disables the check.","Uses Spark's 5-second TPS when Spark is installed, otherwise Minecraft's built-in average.").defineInRange("stopBelowTps",15.0D,0.0D,20.0D); EXIT_HINT=B.comment("English action-bar hint shown beside the AFK timer; leave empty to hide").define("exitHint","Left-click or Scroll to exit AFK",value -> value instanceof String text && text.length()<=160&&text.indexOf('\n')<0&&text.indexOf('\r')<0);
        // B.pop() closes general before cancellation opens. The four cancel toggles have no
        // comment and default to true. The rotation tolerance is bounded to 0–180 and the movement
        // tolerance to 0–16.
        B.pop().push("cancellation"); CANCEL_ROTATE=B.define("onRotation",true); CANCEL_DAMAGE=B.define("onDamage",true); CANCEL_VEHICLE=B.define("onVehicle",true); CANCEL_SLEEP=B.define("onSleep",true); MOVE_TOLERANCE=B.comment("Movement always ends a cinematic for camera safety; this value ignores tiny position jitter").defineInRange("movementTolerance",0.12D,0.0D,16.0D); ROTATION_TOLERANCE=B.comment("Rotation change ignored below this amount").defineInRange("rotationToleranceDegrees",2.0D,0.0D,180.0D);
        // Each camera range is checked on its own: minimumRadius 0.5–32, maximumRadius 1–64, and
        // minimumHeight may go as low as -16. sceneSpeed and handheldSpeed both accept 0.1–5.
        B.pop().push("camera"); MIN_RADIUS=B.defineInRange("minimumRadius",1.5D,0.5D,32.0D); MAX_RADIUS=B.defineInRange("maximumRadius",7.0D,1.0D,64.0D); MIN_HEIGHT=B.defineInRange("minimumHeight",0.25D,-16.0D,32.0D); MAX_HEIGHT=B.defineInRange("maximumHeight",4.0D,0.0D,32.0D); MIN_PLAYER_DISTANCE=B.defineInRange("minimumPlayerDistance",1.25D,0.5D,8.0D); SCENE_SPEED=B.defineInRange("sceneSpeed",1.0D,0.1D,5.0D); HANDHELD_INTENSITY=B.comment("Strength of coherent positional camera sway").defineInRange("handheldIntensity",1.0D,0.0D,3.0D); HANDHELD_SPEED=B.comment("Speed of coherent positional camera sway").defineInRange("handheldSpeed",1.0D,0.1D,5.0D); FOCUS_HEIGHT=B.defineInRange("focusHeight",1.35D,0.2D,3.0D); COLLISION_CHECK=B.define("collisionCheck",true);
        // The scenes list may be empty. The supplier gives "right_profile" as the template for new
        // entries, and each entry must be a non-blank string. The section is popped at the end of
        // this line, so the next line pushes safety at the root.
        B.pop().push("scenes"); ENABLED_SCENES=B.comment("Enabled scene names or prefixes. An empty/invalid result uses the safe fallback scene.").defineListAllowEmpty("enabled",List.of("right_profile","wide_orbit","front_close","rear_shoulder","low_hero","wide_reveal"),()->"right_profile",value->value instanceof String text&&!text.isBlank()); B.pop();
        // Each dimension entry must parse as a resource location such as minecraft:overworld, and
        // the default list is empty. hostileMobRadius is bounded to 1–64 with a default of 8.
        B.push("safety"); ALLOWED_DIMENSIONS=B.comment("Allowed dimension ids; empty allows every dimension").defineListAllowEmpty("allowedDimensions",List.of(),()->"minecraft:overworld",value->value instanceof String text&&ResourceLocation.tryParse(text)!=null); AVOID_HOSTILES=B.define("disableNearHostileMobs",false); HOSTILE_RADIUS=B.defineInRange("hostileMobRadius",8.0D,1.0D,64.0D);
        B.pop();
        // Integration is the last section, and the API toggle defaults to true.
        B.push("integration"); AFK_STATE_API_ENABLED=B.comment("Expose AFK state through IdleLensApi and post PlayerAfkStateChangedEvent.","No external mod is required; consumers may integrate with IdleLens optionally.").define("afkStateApiEnabled",true);
        // Every push has been matched by a pop by this point, so build runs at the root level and
        // freezes the collected entries into SPEC.
        B.pop(); SPEC=B.build(); }
    /**
     * The class only holds static handles and is never instantiated.
     */
    private IdleLensConfig() {}
}
