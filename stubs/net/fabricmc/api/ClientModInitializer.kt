// Stand-in for Fabric Loader's client entrypoint type; the real game provides it.
package net.fabricmc.api

interface ClientModInitializer {
	fun onInitializeClient()
}
