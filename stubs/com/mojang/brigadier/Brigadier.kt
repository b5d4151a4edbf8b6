// Stand-in for Mojang's Brigadier command library; the real game provides it.
package com.mojang.brigadier

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext

fun interface Command<S> {
	fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
	private val commands = mutableMapOf<String, Command<S>?>()

	fun register(command: LiteralArgumentBuilder<S>) { commands[command.literal] = command.command }

	// Runs the command named by the first word of the typed line and returns its result.
	fun execute(input: String, source: S): Int {
		val command = commands[input.substringBefore(' ')] ?: throw IllegalArgumentException("Unknown command: $input")
		return command.run(CommandContext(source))
	}
}
