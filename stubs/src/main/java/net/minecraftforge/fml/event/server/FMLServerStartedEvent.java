/* Stand-in for Forge's FMLServerStartedEvent. */
package net.minecraftforge.fml.event.server;

public class FMLServerStartedEvent {
}
