/*
 * Lifecycle stages a cinematic session moves through, from starting to ended.
 */
package me.prinelor.idlelens.cinematic;

public enum SessionState {
    STARTING, ACTIVE, CUTTING, RESTORING, ENDED
}
