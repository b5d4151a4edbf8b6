// Stand-in for Brigadier's command context; the real game provides it.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S)
