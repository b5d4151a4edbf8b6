/*
 * Registers a client-side /adcaster command, loads the saved settings once at startup and forwards
 * each end-of-tick event to AdCasterManager unless client.method_1493() is true. All state lives
 * in the manager, and this object only connects it to the client's command and tick events.
 */
package com.ralsanex.adcaster

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import org.slf4j.LoggerFactory

object AdCasterClient : ClientModInitializer {
	private val LOGGER = LoggerFactory.getLogger("AdCasterClient")

	override fun onInitializeClient() {
		LOGGER.info("[AdCasterClient] Initializing")
		AdCasterManager.loadConfig()
		ClientCommandRegistrationCallback.EVENT.register { dispatcher, access ->
			dispatcher.register(
				ClientCommandManager.literal("adcaster")
					.executes {
						LOGGER.info("[AdCasterClient] /adcaster -> schedule GUI open")
						// The trailing 1 is the command's success result, and the screen is opened
						// a few ticks later by onClientTick, not here.
						AdCasterManager.scheduleGuiOpen(); 1
					}
			)
		}
		ClientTickEvents.END_CLIENT_TICK.register { client ->
			if (client.method_1493()) return@register
			AdCasterManager.onClientTick(client)
		}
		LOGGER.info("[AdCasterClient] Setup complete")
	}
}
