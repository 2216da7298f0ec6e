/* Stand-in for Forge's WorldEvent: the world save. */
package net.minecraftforge.event.world;

public class WorldEvent {
    public static class Save extends WorldEvent {
    }
}
