/*
 * Holds the settings and runtime counters as a singleton and persists message, delay and toggle
 * key to adcaster.json in the Fabric config directory. All work runs from onClientTick: it counts
 * down a pending screen open, watches the toggle key for a press edge and, while enabled, counts
 * ticks to the next send, then sends the message in chunks. The screen writes settings back
 * through setToggleKey and updateSettingsFromGui, which both save at once. enabled is never
 * written to the file, so it starts false on every launch.
 */
package com.ralsanex.adcaster

import com.google.gson.Gson
import com.google.gson.JsonObject
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_3675
import java.nio.file.Files
import java.nio.file.Path

object AdCasterManager {
	var message: String = ""
	var delayMinutes: Int = 30
	/**
	 * -1 means no key is bound, and the key is polled only when it differs from -1.
	 */
	var toggleKeyCode: Int = -1
	var enabled: Boolean = false

	/**
	 * Ticks until the next send, at 20 ticks per second, so a 30-minute delay gives 30 * 60 * 20 =
	 * 36000.
	 */
	private var ticksUntilNext: Int = 0
	private var lastToggleKeyDown: Boolean = false
	private var openGuiDelayTicks: Int = 0

	private val gson = Gson()
	private val configPath: Path = FabricLoader.getInstance().configDir.resolve("adcaster.json")

	fun loadConfig() {
		try {
			// With no file, or with keys absent from it, the current values stay unchanged.
			if (!Files.exists(configPath)) return
			Files.newBufferedReader(configPath).use { r ->
				val obj = gson.fromJson(r, JsonObject::class.java) ?: return
				if (obj.has("message")) message = obj.get("message").asString
				// A stored delay of 0 or less becomes 1 minute, while a non-numeric value throws
				// and is caught below, leaving fields already read set.
				if (obj.has("delayMinutes")) delayMinutes = obj.get("delayMinutes").asInt.coerceAtLeast(1)
				if (obj.has("toggleKeyCode")) toggleKeyCode = obj.get("toggleKeyCode").asInt
			}
		} catch (e: Exception) { println("[AdCaster] Failed to load config: ${e.message}") }
	}

	fun saveConfig() {
		try {
			val obj = JsonObject().apply {
				addProperty("message", message)
				addProperty("delayMinutes", delayMinutes.coerceAtLeast(1))
				addProperty("toggleKeyCode", toggleKeyCode)
			}
			Files.createDirectories(configPath.parent)
			Files.newBufferedWriter(configPath).use { w -> gson.toJson(obj, w) }
		} catch (e: Exception) { println("[AdCaster] Failed to save config: ${e.message}") }
	}

	/**
	 * A repeated call resets the countdown to 3, and onClientTick opens the screen when it reaches
	 * 0.
	 */
	fun scheduleGuiOpen() { openGuiDelayTicks = 3 }

	fun onClientTick(client: class_310) {
		if (openGuiDelayTicks > 0) {
			openGuiDelayTicks--
			if (openGuiDelayTicks == 0) {
				// The screen opens only if an AdCasterScreen isn't already the current one.
				client.execute { if (client.field_1755 !is AdCasterScreen) client.method_1507(AdCasterScreen()) }
			}
		}
		// Without a player or window the rest of the tick is skipped, so the send countdown pauses
		// too.
		val player = client.field_1724 ?: return
		val win = client.method_22683() ?: return
		if (toggleKeyCode != -1) {
			val downNow = class_3675.method_15987(win, toggleKeyCode)
			// Only the press edge toggles, so holding the key flips the state once; with a screen
			// open the key is typed or bound there and toggles nothing.
			if (downNow && !lastToggleKeyDown && client.field_1755 == null) {
				enabled = !enabled
				if (enabled) {
					// Enabling sends at once and restarts the timer, so the next send comes a full
					// delay later.
					if (message.isNotBlank() && delayMinutes > 0) {
						sendSplitMessage(client, message)
						ticksUntilNext = delayMinutes.coerceAtLeast(1) * 60 * 20
					}
					player.method_7353(class_2561.method_43470("§aAdCaster aktiviert."), false)
				} else {
					player.method_7353(class_2561.method_43470("§cAdCaster deaktiviert."), false)
				}
			}
			lastToggleKeyDown = downNow
		}
		if (!enabled) return
		if (message.isNotBlank() && delayMinutes > 0) {
			// The send happens on the tick after the counter reaches 0, so a blank message set
			// later is sent on its first tick once filled.
			if (ticksUntilNext > 0) ticksUntilNext--
			else { sendSplitMessage(client, message); ticksUntilNext = delayMinutes * 60 * 20 }
		}
	}

	// Sends the text in chunks of at most maxLen chars, breaking at the last space where possible.
	private fun sendSplitMessage(client: class_310, full: String) {
		val handler = client.method_1562() ?: return
		val maxLen = 240
		var remaining = full.trim()
		while (remaining.isNotEmpty()) {
			if (remaining.length <= maxLen) { handler.method_45729(remaining); break }
			// The search runs backward from index 240, so a 300-char text with its last space
			// before 240 at 200 sends 200 chars, then the trimmed rest of 99. Without such a space
			// (idx -1 or 0) it cuts hard at 240.
			var idx = remaining.lastIndexOf(' ', maxLen)
			if (idx <= 0) idx = maxLen
			handler.method_45729(remaining.substring(0, idx).trimEnd())
			remaining = remaining.substring(idx).trimStart()
		}
	}

	fun setToggleKey(keyCode: Int) { toggleKeyCode = keyCode; saveConfig() }
	/**
	 * A non-positive delay keeps the old one, but the message is always replaced, and a blank one
	 * stops sending.
	 */
	fun updateSettingsFromGui(newMessage: String, newDelay: Int) { message = newMessage; if (newDelay > 0) delayMinutes = newDelay; saveConfig() }
}
