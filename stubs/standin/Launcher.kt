// Stand-in for the game and Fabric Loader: starts the client entrypoint named in fabric.mod.json,
// puts the player in a world and turns each typed line into a player action (see README).
package standin

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.*
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.*
import org.lwjgl.glfw.GLFW

val source = object : FabricClientCommandSource {}

fun start(): CommandDispatcher<FabricClientCommandSource> {
	val loader = ClientModInitializer::class.java.classLoader
	val mod = loader.getResourceAsStream("fabric.mod.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
	// Only the first client entrypoint is started, unlike Fabric Loader, which starts every one
	// listed.
	val entrypoint = mod["entrypoints"].asJsonObject["client"].asJsonArray[0].asJsonObject["value"].asString
	// The kotlin language adapter hands on the object's instance.
	(Class.forName(entrypoint, true, loader).getField("INSTANCE").get(null) as ClientModInitializer).onInitializeClient()
	// GLFW starts on its null platform, so no window opens, unlike the game.
	GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL)
	GLFW.glfwInit()
	val client = class_310.method_1551()
	client.field_1724 = class_746()
	client.networkHandler = class_634()
	val dispatcher = CommandDispatcher<FabricClientCommandSource>()
	ClientCommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, class_7157()) }
	return dispatcher
}

fun act(dispatcher: CommandDispatcher<FabricClientCommandSource>, line: String) {
	val client = class_310.method_1551()
	val screen = client.field_1755
	val (action, number, value) = line.split(" ", limit = 3) + listOf("", "")
	val n by lazy { number.toInt() }
	try {
		when {
			line.startsWith("/") -> dispatcher.execute(line.substring(1), source)
			action == "tick" -> repeat(n) { ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it.onEndTick(client) } }
			action == "pause" -> client.paused = number == "on"
			action == "text" -> screen!!.widgets.filterIsInstance<class_342>()[n].method_1852(value)
			action == "click" -> screen!!.widgets.filterIsInstance<class_4185>()[n].press()
			action == "press" -> {
				client.method_22683().keysDown += n
				screen?.method_25404(class_11908(n, GLFW.glfwGetKeyScancode(n)))
			}
			action == "release" -> client.method_22683().keysDown -= n
			action == "render" -> screen!!.method_25394(class_332(), 0, 0, 0f)
			else -> println("[Error] Unknown action: $line")
		}
	} catch (e: Exception) { println("[Error] $e") }
}

fun main() {
	val dispatcher = start()
	generateSequence(::readLine).forEach { act(dispatcher, it) }
}
