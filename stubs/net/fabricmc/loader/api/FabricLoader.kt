// Stand-in for Fabric Loader; the real game provides it. The game directory is the working directory.
package net.fabricmc.loader.api

import java.nio.file.Path

object FabricLoader {
	val configDir: Path = Path.of("config")

	fun getInstance() = this
}
