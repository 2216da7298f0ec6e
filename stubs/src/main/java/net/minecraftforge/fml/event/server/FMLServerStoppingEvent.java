/* Stand-in for Forge's FMLServerStoppingEvent. */
package net.minecraftforge.fml.event.server;

public class FMLServerStoppingEvent {
}
