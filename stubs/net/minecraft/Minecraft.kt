// Stand-in for the Minecraft client classes AdCaster calls, under their intermediary names; the
// real game provides them. It prints messages to the player, chat sent, screens and drawn texts.
package net.minecraft

import org.lwjgl.glfw.GLFW

class class_2561 private constructor(private val text: String) {
	override fun toString() = text

	companion object {
		fun method_43470(text: String) = class_2561(text)
	}
}

class class_327

class class_7157

class class_11908(private val key: Int, private val scancode: Int) {
	fun comp_4795() = key
	fun comp_4796() = scancode
}

class class_746 {
	/**
	 * The overlay flag is ignored here, unlike Minecraft, where true shows the text above the
	 * hotbar instead of in chat.
	 */
	fun method_7353(message: class_2561, overlay: Boolean) = println("[Player] $message")
}

class class_634 {
	fun method_45729(message: String) = println("[Chat] $message")
}

class class_1041 {
	val keysDown = mutableSetOf<Int>()
}

object class_3675 {
	fun method_15987(window: class_1041, key: Int) = key in window.keysDown
}

class class_332 {
	// Colours are ARGB: text with alpha 0 is not drawn.
	fun method_25300(renderer: class_327, text: String, x: Int, y: Int, color: Int) { if (color ushr 24 != 0) println("[Draw] centred at $x,$y: $text") }
	fun method_25303(renderer: class_327, text: String, x: Int, y: Int, color: Int) { if (color ushr 24 != 0) println("[Draw] at $x,$y: $text") }
}

abstract class class_339(val x: Int, val y: Int) {
	abstract fun draw(context: class_332, renderer: class_327)
}

class class_342(renderer: class_327, x: Int, y: Int, width: Int, height: Int, label: class_2561) : class_339(x, y) {
	private var maxLength = 32
	private var text = ""
	private var hint = ""

	fun method_1880(maxLength: Int) { this.maxLength = maxLength; text = text.take(maxLength) }
	fun method_1852(text: String) { this.text = text.take(maxLength) }
	fun method_1882() = text
	fun method_1887(hint: String) { this.hint = hint }

	override fun draw(context: class_332, renderer: class_327) = context.method_25303(renderer, text.ifEmpty { hint }, x, y, -1)
}

class class_4185(private var label: class_2561, private val onPress: (class_4185) -> Unit, x: Int, y: Int) : class_339(x, y) {
	fun method_25355(label: class_2561) { this.label = label }
	fun press() = onPress(this)

	override fun draw(context: class_332, renderer: class_327) = context.method_25303(renderer, "[$label]", x, y, -1)

	class class_7840(private val label: class_2561, private val onPress: (class_4185) -> Unit) {
		private var x = 0
		private var y = 0

		fun method_46434(x: Int, y: Int, width: Int, height: Int) = apply { this.x = x; this.y = y }
		fun method_46431() = class_4185(label, onPress, x, y)
	}

	companion object {
		fun method_46430(label: class_2561, onPress: (class_4185) -> Unit) = class_7840(label, onPress)
	}
}

open class class_437(val title: class_2561) {
	var field_22789 = 0
	var field_22790 = 0
	lateinit var field_22793: class_327
	val widgets = mutableListOf<class_339>()

	open fun method_25426() {}
	fun <T : class_339> method_37063(widget: T) = widget.also { widgets += it }
	fun method_48265(widget: class_339) {}

	// Escape closes the screen.
	open fun method_25404(input: class_11908): Boolean {
		if (input.comp_4795() != GLFW.GLFW_KEY_ESCAPE) return false
		method_25419()
		return true
	}

	open fun method_25419() = class_310.method_1551().method_1507(null)
	open fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) = widgets.forEach { it.draw(context, field_22793) }
}

class class_310 {
	var field_1755: class_437? = null
	var field_1724: class_746? = null
	var networkHandler: class_634? = null
	var paused = false
	private val window = class_1041()
	private val textRenderer = class_327()

	fun method_22683() = window
	fun method_1562() = networkHandler
	fun method_1493() = paused
	fun execute(task: Runnable) = task.run()

	fun method_1507(screen: class_437?) {
		field_1755 = screen
		println(if (screen == null) "[Screen] closed" else "[Screen] opened: ${screen.title}")
		screen ?: return
		// A fixed 854 by 480 here, unlike Minecraft, which uses the window's scaled size.
		screen.field_22789 = 854
		screen.field_22790 = 480
		screen.field_22793 = textRenderer
		screen.widgets.clear()
		screen.method_25426()
	}

	companion object {
		private val instance = class_310()

		fun method_1551() = instance
	}
}
