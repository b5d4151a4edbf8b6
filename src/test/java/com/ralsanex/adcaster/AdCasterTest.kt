package com.ralsanex.adcaster

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.fabric.api.client.command.v2.*
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import standin.*
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

class AdCasterTest {
	/**
	 * Relative to the working directory, the same folder the FabricLoader stub gives as configDir.
	 */
	private val config = Path.of("config/adcaster.json")
	private val client = class_310.method_1551()
	private lateinit var dispatcher: CommandDispatcher<FabricClientCommandSource>

	// The mod's objects outlive a test, so each test starts the mod anew from a clean state.
	private fun startWith(json: String?) {
		// Without clearing, start() would add a second tick listener beside the old one, and the
		// first test expects exactly one.
		ClientCommandRegistrationCallback.EVENT.listeners.clear()
		ClientTickEvents.END_CLIENT_TICK.listeners.clear()
		AdCasterManager.apply { message = ""; delayMinutes = 30; toggleKeyCode = -1; enabled = false }
		// The client is one shared instance, so a screen left open by an earlier test would
		// otherwise still be there.
		client.field_1755 = null
		Files.createDirectories(config.parent)
		// A null argument leaves no config file at all, so the mod starts from whatever it does
		// when nothing is found.
		if (json == null) Files.deleteIfExists(config) else Files.writeString(config, json)
		dispatcher = start()
	}

	private fun capture(block: () -> Unit): String {
		val out = ByteArrayOutputStream()
		val console = System.out
		System.setOut(PrintStream(out, true, Charsets.UTF_8))
		// The finally block puts the console back even if the block throws; otherwise later output
		// would keep going into the buffer.
		try { block() } finally { System.setOut(console) }
		return out.toString(Charsets.UTF_8)
	}

	private fun play(vararg lines: String) = capture { lines.forEach { act(dispatcher, it) } }

	/**
	 * Keeps only the lines printed by class_634.method_45729, i.e. messages sent as chat, without
	 * their prefix.
	 */
	private fun chat(output: String) = output.lines().filter { it.startsWith("[Chat] ") }.map { it.removePrefix("[Chat] ") }
	private fun saved() = JsonParser.parseString(Files.readString(config)).asJsonObject
	private fun settings() = Triple(AdCasterManager.message, AdCasterManager.delayMinutes, AdCasterManager.toggleKeyCode)

	@Test
	fun startReadsConfigAndRegistersTickListener() {
		startWith("""{"message":"Hallo","delayMinutes":0,"toggleKeyCode":75}""")
		// The stored delay of 0 comes back as 1, so loading raises a zero delay.
		assertEquals(Triple("Hallo", 1, 75), settings())
		assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size)
		Files.writeString(config, """{"message":""")
		// Truncated JSON must be reported and must leave the settings loaded before unchanged.
		assertTrue("Failed to load config" in capture { AdCasterManager.loadConfig() })
		assertEquals(Triple("Hallo", 1, 75), settings())
	}

	@Test
	fun commandOpensScreenOnThirdUnpausedTickAndOnlyOnce() {
		startWith(null)
		assertEquals(1, dispatcher.execute("adcaster", source))
		// Two unpaused ticks plus five paused ones are not enough, so the screen is still closed
		// after them.
		play("tick 2", "pause on", "tick 5", "pause off")
		assertNull(client.field_1755)
		play("tick 1")
		val screen = client.field_1755
		assertTrue(screen is AdCasterScreen)
		// A second command while the screen is open prints no new "opened" line, and the same
		// screen instance stays.
		assertTrue("opened" !in play("/adcaster", "tick 3"))
		assertSame(screen, client.field_1755)
	}

	@Test
	fun settingsScreenShowsAndSavesTrimmedMessageAndValidDelay() {
		startWith("""{"message":"Alt","delayMinutes":5}""")
		val shown = play("/adcaster", "tick 3", "render")
		assertTrue(": Alt\n" in shown && ": 5\n" in shown && "Einstellungen" in shown && "Werbetext:" in shown)
		// The line splits into at most three parts, so field 0 receives "  Neu  " with its spaces
		// and field 1 receives "7"; button 1 then saves "Neu".
		play("text 0   Neu  ", "text 1 7", "click 1")
		assertEquals("Neu", saved()["message"].asString)
		assertEquals(7, saved()["delayMinutes"].asInt)
		assertNull(client.field_1755)
		// A delay that is not a number is not saved, so the stored 7 remains.
		play("/adcaster", "tick 3", "text 1 abc", "click 1")
		assertEquals(7, saved()["delayMinutes"].asInt)
	}

	@Test
	fun toggleKeyButtonTakesNextKeyButEscapeCancels() {
		startWith("""{"toggleKeyCode":74}""")
		assertTrue("[Taste drücken...]" in play("/adcaster", "tick 3", "click 0", "render"))
		// Escape (256) while a key is awaited neither closes the screen nor changes the stored
		// key.
		play("press 256", "release 256")
		assertNotNull(client.field_1755)
		assertEquals(74, AdCasterManager.toggleKeyCode)
		// Ticks pass while the key is held on the screen; binding it toggles nothing.
		val bound = play("click 0", "press 75", "tick 1", "release 75", "tick 1", "render")
		// Key code 75 is GLFW's K, shown as "k".
		assertTrue("[Toggle-Taste: k]" in bound && "aktiviert" !in bound)
		assertEquals(75, saved()["toggleKeyCode"].asInt)
	}

	@Test
	fun toggleKeySendsAtOnceThenAfterDelayUntilToggledOff() {
		startWith("""{"message":"Kauft Brot","delayMinutes":1,"toggleKeyCode":75}""")
		val on = play("press 75", "tick 1")
		assertEquals(listOf("Kauft Brot"), chat(on))
		assertTrue("AdCaster aktiviert." in on)
		// The key stays held, and paused ticks do not count.
		assertEquals("", play("pause on", "tick 3000", "pause off", "tick 1199"))
		assertEquals(listOf("Kauft Brot"), chat(play("tick 1")))
		// Releasing and pressing again turns sending off, after which 3000 ticks send nothing.
		val off = play("release 75", "tick 1", "press 75", "tick 1", "release 75", "tick 3000")
		assertTrue("AdCaster deaktiviert." in off)
		assertEquals(listOf<String>(), chat(off))
	}

	@Test
	fun longTextIsSplitAtLastSpaceWithinLimitOrCutHard() {
		val spaced = "a".repeat(200) + " " + "b".repeat(99)
		// 200 a's, a space and 99 b's make 300 characters; the split happens at the space and
		// drops it, giving 200 and 99. 300 x's with no space are cut at 240, leaving 60.
		for ((text, lengths) in listOf(spaced to listOf(200, 99), "x".repeat(300) to listOf(240, 60))) {
			startWith("""{"message":"$text","delayMinutes":1,"toggleKeyCode":75}""")
			assertEquals(lengths, chat(play("press 75", "tick 1", "release 75", "tick 1")).map { it.length })
		}
	}
}
