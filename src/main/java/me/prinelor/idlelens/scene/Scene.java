/*
 * Immutable camera shot: start and end angle, radius and height, a focus point, a duration in
 * ticks with its easing, a selection weight, required clearance and a close-or-wide flag.
 */
package me.prinelor.idlelens.scene;

public record Scene(
        String name,
        double startAngle,
        double endAngle,
        double startRadius,
        double endRadius,
        double startHeight,
        double endHeight,
        double focusHeight,
        double focusSideOffset,
        int durationTicks,
        Easing easing,
        int weight,
        double minimumClearance,
        boolean closeShot
) {
}
