/*
 * Builds a settings screen with two text fields and two buttons, filled from AdCasterManager when
 * built and written back only on save. The toggle-key button arms waitingForKey, after which
 * method_25404 captures the next key press before the widgets see it: Escape cancels, and any
 * other key is stored at once through setToggleKey without waiting for save. The save button trims
 * both fields, hands them to updateSettingsFromGui and closes. method_25394 draws the labels at
 * the same offsets from baseY that method_25426 uses for the widgets.
 */
package com.ralsanex.adcaster

import net.minecraft.class_11908
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_4185
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

class AdCasterScreen : class_437(class_2561.method_43470("AdCaster")) {
	private lateinit var werbetextField: class_342
	private lateinit var delayField: class_342
	private lateinit var toggleKeyButton: class_4185
	private lateinit var saveButton: class_4185
	private var waitingForKey = false

	override fun method_25426() {
		val cx = field_22789 / 2
		val baseY = field_22790 / 4
		val inputY = baseY + 40
		werbetextField = class_342(field_22793, cx - 150, inputY, 300, 20, class_2561.method_43470("Werbetext")).apply {
			// The 512-char limit is longer than one chat chunk, and sendSplitMessage breaks it
			// into 240-char pieces.
			method_1880(512); method_1852(AdCasterManager.message)
			if (method_1882().isEmpty()) method_1887("Werbetext eingeben...")
		}
		method_37063(werbetextField)

		val delayY = baseY + 110
		delayField = class_342(field_22793, cx - 150, delayY, 300, 20, class_2561.method_43470("Delay in Minuten")).apply {
			method_1880(6); method_1852(if (AdCasterManager.delayMinutes > 0) AdCasterManager.delayMinutes.toString() else "")
			if (method_1882().isEmpty()) method_1887("z.B. 30")
		}
		method_37063(delayField)

		val toggleY = baseY + 160
		// The click only arms capture and relabels the button, and the key itself arrives in
		// method_25404.
		toggleKeyButton = class_4185.method_46430(class_2561.method_43470("Toggle-Taste: ${currentKeyLabel()}")) { waitingForKey = true; it.method_25355(class_2561.method_43470("Taste drücken...")) }
			.method_46434(cx - 150, toggleY, 300, 20).method_46431()
		method_37063(toggleKeyButton)

		val saveY = baseY + 205
		saveButton = class_4185.method_46430(class_2561.method_43470("Speichern & Schließen")) { saveValues(); method_25419() }
			.method_46434(cx - 150, saveY, 300, 20).method_46431()
		method_37063(saveButton)

		method_48265(werbetextField)
	}

	/**
	 * Falls back to KEY_<code> when GLFW gives no printable name, and passes scan code 0 here
	 * while method_25404 passes the real one, so the two labels can differ.
	 */
	private fun currentKeyLabel(): String = if (AdCasterManager.toggleKeyCode != -1) GLFW.glfwGetKeyName(AdCasterManager.toggleKeyCode, 0) ?: "KEY_${AdCasterManager.toggleKeyCode}" else "nicht gesetzt"

	override fun method_25404(input: class_11908): Boolean {
		if (waitingForKey) {
			val keyCode = input.comp_4795()
			val scanCode = input.comp_4796()
			// Escape only cancels the capture, and returning true consumes it so the key press
			// goes no further.
			if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
				toggleKeyButton.method_25355(class_2561.method_43470("Toggle-Taste: ${currentKeyLabel()}"))
			} else {
				AdCasterManager.setToggleKey(keyCode)
				val name = GLFW.glfwGetKeyName(keyCode, scanCode) ?: "KEY_$keyCode"
				toggleKeyButton.method_25355(class_2561.method_43470("Toggle-Taste: $name"))
			}
			waitingForKey = false
			return true
		}
		return super.method_25404(input)
	}

	private fun saveValues() {
		val msg = werbetextField.method_1882().trim()
		val delayText = delayField.method_1882().trim()
		// Empty or non-numeric text such as "abc" keeps the current delay, while "0" or "-5" parse
		// but are then ignored by updateSettingsFromGui.
		val delay = delayText.toIntOrNull() ?: AdCasterManager.delayMinutes
		AdCasterManager.updateSettingsFromGui(msg, delay)
	}

	/**
	 * Closing discards field edits, since saveValues runs only from the save button.
	 */
	override fun method_25419() { class_310.method_1551().method_1507(null) }

	override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
		super.method_25394(context, mouseX, mouseY, delta)
		val cx = field_22789 / 2
		val baseY = field_22790 / 4
		// Colours are ARGB with full alpha, and toInt() is needed because the literal is larger
		// than Int.MAX_VALUE.
		context.method_25300(field_22793, "AdCaster Einstellungen", cx, baseY - 10, 0xFFFFFFFF.toInt())
		context.method_25303(field_22793, "Werbetext:", cx - 150, baseY + 28, 0xFFA0A0A0.toInt())
		context.method_25303(field_22793, "Delay (in Minuten):", cx - 150, baseY + 98, 0xFFA0A0A0.toInt())
		context.method_25303(field_22793, "Taste zum Start/Stop:", cx - 150, baseY + 148, 0xFFA0A0A0.toInt())
	}
}
