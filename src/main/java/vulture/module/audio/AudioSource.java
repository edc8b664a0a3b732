/*
 * Read-only view of an audio source's state, volume, priority, name and enabled flag.
 */
package vulture.module.audio;

public interface AudioSource {
    int getState();
    int getVolume();
    int getPriority();

    String getName();
    boolean isEnabled();
}
