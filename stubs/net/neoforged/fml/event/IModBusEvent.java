// Stand-in for NeoForge 21.1 (see shared/HOST.md): marks the events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
