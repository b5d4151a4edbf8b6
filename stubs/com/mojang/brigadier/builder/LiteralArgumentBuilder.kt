// Stand-in for Brigadier's literal builder; the real game provides it.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command

class LiteralArgumentBuilder<S>(val literal: String) {
	var command: Command<S>? = null

	fun executes(command: Command<S>) = apply { this.command = command }
}
