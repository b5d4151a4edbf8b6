// Stand-in for Fabric API's client commands; the real game provides them.
package net.fabricmc.fabric.api.client.command.v2

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_7157

/**
 * Empty here, unlike Fabric API, whose source offers the client, the player and feedback methods.
 */
interface FabricClientCommandSource

fun interface ClientCommandRegistrationCallback {
	fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>, registryAccess: class_7157)

	companion object {
		val EVENT = Event<ClientCommandRegistrationCallback>()
	}
}

object ClientCommandManager {
	fun literal(name: String) = LiteralArgumentBuilder<FabricClientCommandSource>(name)
}
